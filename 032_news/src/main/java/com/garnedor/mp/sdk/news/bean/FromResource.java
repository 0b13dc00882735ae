/*
 * Holds one news source: an ID, a name, a file ID and an attention flag, with getters for all of
 * them except the file ID.
 */
package com.garnedor.mp.sdk.news.bean;

import java.io.Serializable;

/**
 * 新闻来源
 */
public class FromResource implements Serializable {

    private String fromResourceID;
    private String name;
    private String fileID;
    private boolean attention;

    public String getFromResourceID() {
        return fromResourceID;
    }

    public String getName() {
        return name;
    }

    public boolean isAttention() {
        return attention;
    }
}
