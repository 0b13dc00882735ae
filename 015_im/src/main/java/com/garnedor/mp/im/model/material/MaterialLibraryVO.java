/*
 * Represents one row of a material library listing: id, title, text body, type, file id and the
 * creator's name, with no persistence mapping.
 */
package com.garnedor.mp.im.model.material;

/**
 * 素材库列表项
 */
public class MaterialLibraryVO {
    /**
     * 主键
     */
    private Long objID;

    /**
     * 标题
     */
    private String title;

    /**
     * 文字
     */
    private String msgBody;

    /**
     * 素材类型
     */
    private Integer messageType;

    /**
     * 文件ID
     */
    private Long fileID;

    /**
     * 创建人姓名
     */
    private String createUserName;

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

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    /**
     * messageType is a raw Integer; its codes are not defined in this class.
     */
    public Integer getMessageType() {
        return messageType;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    /**
     * fileID may be null; nothing here requires it for any type.
     */
    public Long getFileID() {
        return fileID;
    }

    public void setFileID(Long fileID) {
        this.fileID = fileID;
    }

    /**
     * Only the creator's name is held, not an id, so this object alone cannot be joined back to
     * users.
     */
    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }
}
