/*
 * Carries a saved item's fields without persistence annotations. It has the same content, source,
 * type and image fields as CollectionDO, but not the owner's user ID or the data status.
 */
package com.garnedor.mp.organization.model.collection;

/**
 * <p>
 * 收藏DTO
 * </p>
 *
 */
public class CollectionDTO {

    /**
     * 收藏消息ID
     */
    private Long collectID;

    /**
     * 消息来源ID
     */
    private Long fromID;

    /**
     * 消息来源姓名
     */
    private String fromName;

    /**
     * 辅助信息
     */
    private String assistInfo;

    /**
     * 收藏内容
     */
    private String content;

    /**
     * 收藏头像文件ID
     */
    private Long fileID;

    /**
     * 消息类型
     */
    private int collectType;

    /**
     * 消息内容ID
     */
    private Long contentID;

    /**
     * 图片URL
     */
    private String imageURL;

    /**
     * Returns null until the ID is set, because the DTO does not create or check IDs.
     */
    public Long getCollectID() {
        return collectID;
    }

    public void setCollectID(Long collectID) {
        this.collectID = collectID;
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
     * A primitive int, so a DTO whose type was never set reports 0 rather than null.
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
     * A plain getter, while the matching CollectionDO field is bound to the IMAGE_URL column.
     */
    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
