/*
 * Describes one article entry of a material item: it extends FileDTO and adds title, link and
 * sharing fields on top of it. Several flags are typed loosely, with isShare and isNews as Strings
 * and linkType and editLink as Integers. No setter validates its input, so each field holds
 * whatever was last set, null included.
 */
package com.garnedor.mp.im.model.material;

/**
 * 素材文章
 */
public class MaterialArticleVO extends FileDTO {

    /**
     * A separate Long from msgID; nothing in this class derives one from the other.
     */
    private Long objID;

    /**
     * 标题
     */
    private String title;

    /**
     * 副标题
     */
    private String subTitle;

    /**
     * Typed Long, like ArticleDO's objId, whose column is MSG_ID.
     */
    private Long msgID;

    /**
     * 消息链接类型
     */
    private Integer linkType;

    /**
     * 消息链接
     */
    private String msgLink;

    /**
     * 消息链接ID
     */
    private Long msgLinkID;
    /**
     * 是否允许分享
     */
    private String isShare;

    /**
     * 消息标题
     */
    private String msgTitle;

    /**
     * 编辑链接标识，0：编辑界面，1：链接地址，2：文章库
     */
    private Integer editLink;

    /**
     * 是否是新闻文章
     */
    private String isNews;
    public Long getObjID() {
        return objID;
    }

    public void setObjID(Long objID) {
        this.objID = objID;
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

    public Long getMsgID() {
        return msgID;
    }

    public void setMsgID(Long msgID) {
        this.msgID = msgID;
    }

    /**
     * A bare Integer with no documented codes here; nothing in this class ties its value to
     * whether msgLink or msgLinkID is filled.
     */
    public Integer getLinkType() {
        return linkType;
    }

    public void setLinkType(Integer linkType) {
        this.linkType = linkType;
    }

    public String getMsgLink() {
        return msgLink;
    }

    public void setMsgLink(String msgLink) {
        this.msgLink = msgLink;
    }

    public Long getMsgLinkID() {
        return msgLinkID;
    }

    public void setMsgLinkID(Long msgLinkID) {
        this.msgLinkID = msgLinkID;
    }

    /**
     * A String here but an Integer in ArticleDO and ArticleVO, so moving the flag between them
     * needs a conversion such as Integer.valueOf: "1" becomes 1, while non-numeric text throws
     * NumberFormatException.
     */
    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    /**
     * Three codes are documented on the field, 0, 1 and 2, one more than ArticleVO lists for its
     * own editLink, so a 2 copied across has no meaning listed there.
     */
    public Integer getEditLink() {
        return editLink;
    }

    public void setEditLink(Integer editLink) {
        this.editLink = editLink;
    }

    /**
     * A String flag rather than a Boolean; this class fixes no set of accepted values.
     */
    public String getIsNews() {
        return isNews;
    }

    public void setIsNews(String isNews) {
        this.isNews = isNews;
    }
}
