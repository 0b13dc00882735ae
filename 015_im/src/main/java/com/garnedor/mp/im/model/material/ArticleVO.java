/*
 * Carries article data outside the persistence layer. It repeats ArticleDO's fields without any
 * table mapping and adds createUserId, editLink and url, which ArticleDO has no field for. It
 * extends SuperEntity rather than HussarBaseEntity. No method here converts between the two types;
 * the matching getter names are their only link.
 */
package com.garnedor.mp.im.model.material;

import com.garnedor.mp.common.model.SuperEntity;

/**
 * 文章
 */
public class ArticleVO extends SuperEntity {

    /**
     * 文章id
     */
    private Long objId;

    /**
     * 文章标题
     */
    private String msgTitle;

    /**
     * 作者
     */
    private String author;

    /**
     * 创建人Id
     */
    private Long createUserId;

    /**
     * 排序
     */
    private Integer showOrder;

    /**
     * html内容
     */
    private String htmlBody;

    /**
     * 是否允许分享 0：不允许，1：允许
     */
    private Integer isShare;

    /**
     * 编辑标识，0：界面，1：后台
     */
    private Integer editLink;

    /**
     * 原文链接
     */
    private String url;

    public Long getObjId() {
        return objId;
    }

    public void setObjId(Long objId) {
        this.objId = objId;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * ArticleDO has no field for the creator's id, so this value is not carried over when only
     * ArticleDO's fields are copied.
     */
    public Long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(Long createUserId) {
        this.createUserId = createUserId;
    }

    public Integer getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

    public String getHtmlBody() {
        return htmlBody;
    }

    public void setHtmlBody(String htmlBody) {
        this.htmlBody = htmlBody;
    }

    /**
     * Integer here as in ArticleDO, but MaterialArticleVO keeps its isShare as a String, so
     * copying between those two needs a conversion.
     */
    public Integer getIsShare() {
        return isShare;
    }

    public void setIsShare(Integer isShare) {
        this.isShare = isShare;
    }

    /**
     * Only 0 and 1 are documented here, and their meanings differ from those on
     * MaterialArticleVO's editLink, where 1 means a link address and 2 the article library; the
     * setter rejects nothing, so the same number can mean different things across the two classes.
     */
    public Integer getEditLink() {
        return editLink;
    }

    public void setEditLink(Integer editLink) {
        this.editLink = editLink;
    }

    /**
     * ArticleDO has no column for this link, so it is lost if only ArticleDO's fields are stored.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
