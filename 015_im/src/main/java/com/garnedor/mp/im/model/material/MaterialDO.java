/*
 * Maps one row of EIM_MATERIAL_LIBRARY to a MyBatis-Plus entity, with LIBRARY_ID as the primary
 * key held in objID. A row pairs a title and a text body with a file referenced only by its id and
 * a type code. The property messageType is stored in column MSG_TYPE, so hand-written SQL must use
 * the column name while MyBatis-Plus property mapping uses the field name.
 */
package com.garnedor.mp.im.model.material;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;

/**
 * 素材库
 */
@TableName("EIM_MATERIAL_LIBRARY")
public class MaterialDO extends HussarBaseEntity {

    /**
     * 主键
     */
    @TableId(value = "LIBRARY_ID")
    private Long objID;

    /**
     * 标题
     */
    @TableField(value = "TITLE")
    private String title;

    /**
     * 文字
     */
    @TableField(value = "MSG_BODY")
    private String msgBody;

    /**
     * 文件类型，1：图片，2：语音，3：视频库
     */
    @TableField(value = "MSG_TYPE")
    private Integer messageType;

    /**
     * 文件ID
     */
    @TableField(value = "FILE_ID")
    private Long fileID;

    /**
     * 用户姓名
     */
    @TableField(value = "CREATE_USER_NAME")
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
     * The field comment lists 1, 2 and 3, but the setter takes any Integer or null.
     */
    public Integer getMessageType() {
        return messageType;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    /**
     * Only the file's id is kept; this entity holds no file content.
     */
    public Long getFileID() {
        return fileID;
    }

    public void setFileID(Long fileID) {
        this.fileID = fileID;
    }

    /**
     * Only a name is stored here, with no matching creator id field in this class.
     */
    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }
}
