/*
 * Holds one receipt entry: a user ID String and a receipt time as a boxed Long, so either may be
 * null.
 */
package com.garnedor.mp.im.model.single;

public class ReceiptVO {

    private String userID;
    private Long receiptTime;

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
