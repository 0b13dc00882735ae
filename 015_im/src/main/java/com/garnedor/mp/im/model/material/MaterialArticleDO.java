/*
 * Maps one article of an article-style material to a row of EIM_MATERIAL_ARTICLE through
 * MyBatis-Plus. ARTICLE_ID is the key and holds objID, and MSG_ID links the article to its
 * material, so a material with several articles has several rows sharing one msgID. Each row also
 * keeps titles, a cover file id, a link with its type, a display order and an optional related
 * business id.
 */
package com.garnedor.mp.im.model.material;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

/**
 * 图文素材中的文章
 */
@TableName("EIM_MATERIAL_ARTICLE")
public class MaterialArticleDO {
    /**
     * 文章id
     */
    @TableId(value = "ARTICLE_ID")
    private Long objID;

    /**
     * 素材id
     */
    @TableField(value = "MSG_ID")
    private Long msgID;

    /**
     * 标题
     */
    @TableField(value = "TITLE")
    private String title;

    /**
     * 副标题
     */
    @TableField(value = "SUB_TITLE")
    private String subTitle;

    /**
     * 封面图片id
     */
    @TableField(value = "FILE_ID")
    private Long fileID;

    /**
     * 链接地址
     */
    @TableField(value = "URL")
    private String url;

    /**
     * 链接类型
     */
    @TableField(value = "LINK_TYPE")
    private Integer linkType;

    /**
     * 显示顺序
     */
    @TableField(value = "SHOW_ORDER")
    private String showOrder;

    public Long getObjID() {
        return objID;
    }

    public void setObjID(Long objID) {
        this.objID = objID;
    }

    public Long getMsgID() {
        return msgID;
    }

    public void setMsgID(Long msgID) {
        this.msgID = msgID;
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

    public Integer getLinkType() {
        return linkType;
    }

    public void setLinkType(Integer linkType) {
        this.linkType = linkType;
    }

    /**
     * Display order is a String column, so sorting by it is textual: "10" sorts before "2".
     * MessageArticleDO keeps the same order as an Integer.
     */
    public String getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(String showOrder) {
        this.showOrder = showOrder;
    }

    /**
     * 关联的新闻或文章id，无关联时为"0"
     */
    @TableField(value = "B_ID")
    private String bID;

    /**
     * The accessors are named getbID and setbID; bean-based mapping derives the property name from
     * them, so renaming them changes that name.
     */
    public String getbID() {
        return bID;
    }

    public void setbID(String bID) {
        this.bID = bID;
    }
}
