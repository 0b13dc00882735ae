/*
 * Plain fields of one article: IDs, titles, URL, open type and display order, each read through an
 * accessor. Every field is a String, an int or an enum, so Java serialization can write the whole
 * object.
 */
package com.garnedor.mp.sdk.im.bean;

import java.io.Serializable;

/**
 * One article of an image-and-text message (ArticleMsgBean), one row of EIM_LOGS_ARTICLE.
 * Serializable, as ArticleMsgBean parcels its list with writeList.
 */
public class ArticleBean implements Serializable {

    /**
     * 打开方式. LINKTYPE stores the ordinal, so the order is the server's.
     */
    public enum LinkType {
        /**
         * Ordinals follow declaration order: NATIVE 0, HYBRID 1, WEB 2. Reordering or inserting a
         * constant changes what a stored ordinal means.
         */
        NATIVE,
        HYBRID,
        WEB
    }

    private String bid;
    private String fileID;
    private LinkType linkType;
    private String objID;
    private String subTitle;
    private String title;
    private String url;
    /**
     * showOrder has a getter but no setter, so it stays 0 unless filled by reflection.
     */
    private int showOrder;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public LinkType getLinkType() {
        return linkType;
    }

    public void setLinkType(LinkType linkType) {
        this.linkType = linkType;
    }

    public String getObjID() {
        return objID;
    }

    public void setObjID(String objID) {
        this.objID = objID;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getShowOrder() {
        return showOrder;
    }
}
