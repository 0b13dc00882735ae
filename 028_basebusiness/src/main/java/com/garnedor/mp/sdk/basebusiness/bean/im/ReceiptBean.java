/*
 * Pairs the ID of a user who received a message with the time they received it, as a serializable
 * holder whose Long time may be left null.
 */
package com.garnedor.mp.sdk.basebusiness.bean.im;

import java.io.Serializable;

public class ReceiptBean implements Serializable {
    String userID;	// 已经接收的人的ID
    Long receiptTime; // 这个人接收的时间

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public Long getReceiptTime() {
        return receiptTime;
    }

    public void setReceiptTime(Long receiptTime) {
        this.receiptTime = receiptTime;
    }
}
