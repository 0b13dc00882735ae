/*
 * Pairs a logged-in mobile user's ID and name with the device record in mobileClient; all three
 * start null.
 */
package com.garnedor.mp.common.model;

import java.io.Serializable;

/**
 * 移动端登录用户（含登录设备信息）
 */
public class MobileUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userID;

    private String username;

    /**
     * Serializing a MobileUser also writes this object, so MobileClient must itself be
     * serializable whenever the field is set.
     */
    private MobileClient mobileClient;

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public MobileClient getMobileClient() {
        return mobileClient;
    }

    public void setMobileClient(MobileClient mobileClient) {
        this.mobileClient = mobileClient;
    }
}
