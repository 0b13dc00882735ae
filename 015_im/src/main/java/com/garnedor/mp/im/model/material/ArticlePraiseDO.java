/*
 * Maps one row of EIM_ARTICLE_READPRAISE_INFO, a praise record that ties an article id in MSG_ID
 * to the person in B_ID and B_NAME, with a type code and a data status. READ_PRAISE_ID is the
 * primary key, held in objID. thumbState is marked exist = false, so MyBatis-Plus leaves it out of
 * the SQL it builds and it holds only what code sets in memory. Every accessor is a plain get or
 * set with no validation.
 */
package com.garnedor.mp.im.model.material;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;

/**
 * 文章赞DO
 */

@TableName(value = "EIM_ARTICLE_READPRAISE_INFO")
public class ArticlePraiseDO extends HussarBaseEntity {

    /**
     * 主键
     */
    @TableId(value = "READ_PRAISE_ID")
    private Long objID;

    /**
     * 文章id
     */
    @TableField(value = "MSG_ID")
    private Long msgID;

    /**
     * 赞类型
     */
    @TableField(value = "TYPE")
    private Integer type;

    /**
     * 点赞人id
     */
    @TableField(value = "B_ID")
    private Long bID;

    /**
     * 点赞人姓名
     */
    @TableField(value = "B_NAME")
    private String bName;

    /**
     * 数据状态
     */
    @TableField(value = "DATA_STATUS")
    private String dataStatus;

    /**
     * 是否点赞标识
     */
    @TableField(exist = false)
    private String thumbState;

    public Long getObjID() {
        return objID;
    }

    public void setObjID(Long objID) {
        this.objID = objID;
    }

    /**
     * The article id sits in column MSG_ID, the same column name ArticleDO uses for its primary
     * key.
     */
    public Long getMsgID() {
        return msgID;
    }

    public void setMsgID(Long msgID) {
        this.msgID = msgID;
    }

    /**
     * Stored as a bare Integer; nothing in this class restricts which codes it may hold.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getBID() {
        return bID;
    }

    public void setBID(Long bID) {
        this.bID = bID;
    }

    public String getBName() {
        return bName;
    }

    public void setBName(String bName) {
        this.bName = bName;
    }

    /**
     * Kept as a String here, while NewsDO keeps its DATASTATUS as an Integer, so the two status
     * values cannot be compared without a conversion.
     */
    public String getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }

    /**
     * Not part of the table mapping, so inserts and updates built by MyBatis-Plus skip it and a
     * freshly loaded row carries null until code sets it.
     */
    public String getThumbState() {
        return thumbState;
    }

    public void setThumbState(String thumbState) {
        this.thumbState = thumbState;
    }
}
