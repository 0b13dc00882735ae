/*
 * Read-only Serializable record of one like: who gave it and when, as strings. With no setters,
 * its fields stay null unless written directly, for example by deserialization.
 */
package com.garnedor.mp.sdk.basebusiness.bean.news;

import java.io.Serializable;

/**
 * 点赞的人
 */
public class NewsPraiseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String praiseTime;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPraiseTime() {
        return praiseTime;
    }
}
