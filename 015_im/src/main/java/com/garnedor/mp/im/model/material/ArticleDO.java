/*
 * Maps one row of the eim_article_resource table to a MyBatis-Plus entity. The class-level
 * @TableName picks the table, @TableId makes MSG_ID the primary key held in objId, and each
 * @TableField ties one field to its column. State lives only in the six private fields, read and
 * written through plain getter and setter pairs that do no checks, so a null passes straight
 * through to its column.
 */
package com.garnedor.mp.im.model.material;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;

/**
 * 文章实体类
 *
 */
@TableName("eim_article_resource")
public class ArticleDO extends HussarBaseEntity {

    /**
     * 文章id
     */
    @TableId(value = "MSG_ID")
    private Long objId;

    /**
     * 文章标题
     */
    @TableField(value = "MSG_TITLE")
    private String msgTitle;

    /**
     * 作者
     */
    @TableField(value = "AUTHOR")
    private String author;

    /**
     * 排序
     */
    @TableField(value = "SHOW_ORDER")
    private Integer showOrder;

    /**
     * html内容
     */
    @TableField(value = "HTML_BODY")
    private String htmlBody;

    /**
     * 是否允许分享 0：不允许，1：允许
     */
    @TableField(value = "IS_SHARE")
    private Integer isShare;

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
     * Boxed Integer, so the sort key is null when SHOW_ORDER is empty, and unboxing it for a
     * comparison would then throw NullPointerException.
     */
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
     * The field comment gives 0 for not allowed and 1 for allowed, but the setter accepts any
     * Integer or null, so a caller can meet values outside that pair.
     */
    public Integer getIsShare() {
        return isShare;
    }

    public void setIsShare(Integer isShare) {
        this.isShare = isShare;
    }
}
