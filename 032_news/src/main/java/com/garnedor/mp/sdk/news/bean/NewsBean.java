/*
 * Holds one news item with its text, column, source, file, time, counts and praise flag; only ID,
 * title and content have getters.
 */
package com.garnedor.mp.sdk.news.bean;

import java.io.Serializable;

/**
 * 新闻
 */
public class NewsBean implements Serializable {

    private String newsID;
    private String title;
    private String summary;
    private String content;
    private String typeID;
    private String fromResourceID;
    private String fromResourceName;
    private String fileID;
    private String createTime;
    /**
     * Boxed, so a count that was never set reads null rather than 0.
     */
    private Integer praiseNum;
    private Integer commentNum;
    private boolean praise;

    public String getNewsID() {
        return newsID;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
