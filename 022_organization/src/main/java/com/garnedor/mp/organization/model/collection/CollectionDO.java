/*
 * Maps one row of the EIM_COLLECTION table, a user's saved message, to this entity through
 * MyBatis-Plus annotations. COLLECT_ID is the primary key, and every other field is bound to the
 * column named in its annotation. The class adds only accessors to what HussarBaseEntity provides,
 * so persistence comes from the annotations and the base class.
 */
package com.garnedor.mp.organization.model.collection;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;

/**
 * <p>
 * 收藏信息实体
 * </p>
 *
 */
@TableName("EIM_COLLECTION")
public class CollectionDO extends HussarBaseEntity {

    /**
     * 收藏消息ID
     */
    @TableId("COLLECT_ID")
    private Long collectID;

    /**
     * 用户ID
     */
    @TableField("USER_ID")
    private Long userID;

    /**
     * 消息来源ID
     */
    @TableField("FROM_ID")
    private Long fromID;

    /**
     * 消息来源名称
     */
    @TableField("FROM_NAME")
    private String fromName;

    /**
     * 辅助信息
     */
    @TableField("ASSIST_INFO")
    private String assistInfo;

    /**
     * 收藏内容
     */
    @TableField("CONTENT")
    private String content;

    /**
     * 收藏头像文件ID
     */
    @TableField("FILE_ID")
    private Long fileID;

    /**
     * 消息类型
     */
    @TableField("COLLECT_TYPE")
    private int collectType;

    /**
     * 消息内容ID
     */
    @TableField("CONTENT_ID")
    private Long contentID;

    /**
     * 数据状态
     */
    @TableField("DATA_STATUS")
    private int dataStatus;

    /**
     * url
     */
    @TableField("IMAGE_URL")
    private String imageURL;

    /**
     * Returns the COLLECT_ID primary key, which is null until it is set because the field is a
     * boxed Long.
     */
    public Long getCollectID() {
        return collectID;
    }

    public void setCollectID(Long collectID) {
        this.collectID = collectID;
    }

    /**
     * Returns the owning user's ID from the USER_ID column. CollectionDTO has no matching field,
     * so this value is not carried by the DTO.
     */
    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public Long getFromID() {
        return fromID;
    }

    public void setFromID(Long fromID) {
        this.fromID = fromID;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getAssistInfo() {
        return assistInfo;
    }

    public void setAssistInfo(String assistInfo) {
        this.assistInfo = assistInfo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getFileID() {
        return fileID;
    }

    public void setFileID(Long fileID) {
        this.fileID = fileID;
    }

    /**
     * collectType is a primitive int, so an entity whose setter was never called reports 0 here,
     * not null.
     */
    public int getCollectType() {
        return collectType;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    public Long getContentID() {
        return contentID;
    }

    public void setContentID(Long contentID) {
        this.contentID = contentID;
    }

    /**
     * Like collectType, this is a primitive int that reads 0 when never set. CollectionDTO does
     * not carry a data status.
     */
    public int getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    /**
     * Returns the value bound to the IMAGE_URL column.
     */
    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
