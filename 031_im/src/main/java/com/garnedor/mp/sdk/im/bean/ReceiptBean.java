/*
 * Holds one message receipt: a user ID and its receipt time. It uses Java serialization, and the
 * time is a boxed Long that may be null.
 */
package com.garnedor.mp.sdk.im.bean;

import java.io.Serializable;

/**
 * 消息回执信息
 */
public class ReceiptBean implements Serializable{

	String userID;
	
	Long receiptTime;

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
