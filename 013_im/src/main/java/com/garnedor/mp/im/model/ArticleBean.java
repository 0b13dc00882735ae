/*
 * Serializable bean for one article inside an article message, with plain getters and setters and
 * no validation or defaults. buildArticle in PushService fills every field except articleMsgId and
 * fileID. The article list in ArticleMsgBean holds these beans, and the first one's title becomes
 * the message body.
 */
package com.garnedor.mp.im.model;

import java.io.Serializable;

/**
 * <p>
 *  图文消息中的单篇文章
 * </p>
 */
public class ArticleBean implements Serializable {
    /**
     * 文章id
     */
    private String objID;

    /**
     * 所属图文消息id
     */
    private String articleMsgId;

    /**
     * 标题
     */
    private String title;

    /**
     * 副标题
     */
    private String subTitle;

    /**
     * 封面图片id
     */
    private String fileID;

    /**
     * 链接地址
     */
    private String url;

    /**
     * 网页链接地址
     */
    private String webUrl;

    /**
     * 链接类型
     */
    private LinkType linkType;

    /**
     * 业务id
     */
    private String bid;

    /**
     * 显示顺序
     */
    private String showOrder;

    public String getObjID() {
        return objID;
    }

    public void setObjID(String objID) {
        this.objID = objID;
    }

    /**
     * Points back to the parent article message. Nothing in this bean checks or fills it.
     */
    public String getArticleMsgId() {
        return articleMsgId;
    }

    public void setArticleMsgId(String articleMsgId) {
        this.articleMsgId = articleMsgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public LinkType getLinkType() {
        return linkType;
    }

    public void setLinkType(LinkType linkType) {
        this.linkType = linkType;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    /**
     * Text, unlike the Integer showOrder of the message envelope, so ordering by it compares
     * strings: "10" sorts before "9".
     */
    public String getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(String showOrder) {
        this.showOrder = showOrder;
    }

    /**
     * 链接类型(原生、混合应用、网页); stored by ordinal.
     */
    public enum LinkType {
        /**
         * The ordinals are NATIVE 0, HYBRID 1 and WEB 2, which are the integers
         * AppLinkUrl.linkType holds. Adding constants at the end keeps stored values valid, and
         * reordering changes what they mean.
         */
        NATIVE, HYBRID, WEB
    }
}
