/*
 * Serializable record of one user who praised a post, with read-only id and name; nothing shown
 * here sets the fields.
 */
package com.garnedor.mp.sdk.zone.bean;

import java.io.Serializable;

/**
 * 点赞的人
 */
public class PraiseUser implements Serializable {

    private String userID;
    private String userName;
    private String praiseTime;

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }
}
