/*
 * Holds one news column: an ID, a name and an unread count, with getters for the ID and the name
 * only.
 */
package com.garnedor.mp.sdk.news.bean;

import java.io.Serializable;

/**
 * 新闻栏目
 */
public class NewsTypeBean implements Serializable {

    private String typeID;
    private String typeName;
    private Integer unreadNum;

    public String getTypeID() {
        return typeID;
    }

    public String getTypeName() {
        return typeName;
    }
}
