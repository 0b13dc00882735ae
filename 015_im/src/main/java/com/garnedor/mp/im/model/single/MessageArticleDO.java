/*
 * Stores one article of an article message as a document in the MongoDB collection messageArticle.
 * articleMsgId ties it to its message, objID keeps the article's own id, and pubplatReceiverCode
 * records a receiver code. Besides titles, cover file id and show order, it keeps two link fields,
 * url and webUrl, with a link type number and a business id.
 */
package com.garnedor.mp.im.model.single;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 图文消息中的文章
 */
@Document(collection = "messageArticle")
public class MessageArticleDO {
    /**
     * The Mongo _id; as a String it is left null before insert and filled in by Spring Data when
     * saved.
     */
    @Id
    private String id;

    /**
     * 文章id
     */
    private Long objID;

    /**
     * 所属消息id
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
    private Long fileID;

    /**
     * 链接地址
     */
    private String url;

    /**
     * 网页链接地址
     */
    private String webUrl;

    /**
     * 链接类型序号
     */
    private Integer linkType;

    /**
     * 业务id
     */
    private String bid;

    /**
     * 显示顺序
     */
    private Integer showOrder;

    /**
     * 微应用消息接收人code
     */
    private String pubplatReceiverCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getObjID() {
        return objID;
    }

    public void setObjID(Long objID) {
        this.objID = objID;
    }

    /**
     * The message id is a String here, while MessageFileDO refers to messages by a Long msgID.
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

    public Long getFileID() {
        return fileID;
    }

    public void setFileID(Long fileID) {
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

    public Integer getLinkType() {
        return linkType;
    }

    public void setLinkType(Integer linkType) {
        this.linkType = linkType;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    /**
     * showOrder is an Integer, so it sorts numerically, unlike the String order of
     * MaterialArticleDO; copying between them needs a parse that fails on non-numeric text.
     */
    public Integer getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

    public String getPubplatReceiverCode() {
        return pubplatReceiverCode;
    }

    public void setPubplatReceiverCode(String pubplatReceiverCode) {
        this.pubplatReceiverCode = pubplatReceiverCode;
    }
}
