/*
 * Stores the file attached to a message as a MongoDB document in messagefile: the owning message
 * and file ids, name, size, type and status numbers, MD5, image dimensions, voice length and a
 * receiver code. Image, voice and other files share this one shape, so fields a given file does
 * not use are left unset and stay null.
 */
package com.garnedor.mp.im.model.single;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

import java.io.Serializable;

/**
 * 消息文件
 *
 * Shares the messagefile collection and its msgId/fileId keys with MessageFileIDDO. It is cached,
 * hence Serializable.
 */
@Document(collection = "messagefile")
public class MessageFileDO implements Serializable {
    /**
     * The Mongo _id, a String filled in on save when null; the message and file ids are separate
     * fields.
     */
    @Id
    private String id;

    /**
     * 消息id
     */
    @Field(value = "msgId")
    private Long msgID;

    /**
     * 文件id
     */
    @Field(value = "fileId")
    private Long fileID;

    /**
     * 文件名称
     */
    private String fileName;

    /**
     * 文件大小
     */
    private Float fileSize;

    /**
     * 文件类型序号
     */
    private Integer fileType;

    /**
     * 文件状态序号
     */
    private Integer fileStatus;

    /**
     * 文件MD5
     */
    private String md5;

    /**
     * 宽
     */
    private Integer width;

    /**
     * 高
     */
    private Integer height;

    /**
     * 语音时长
     */
    private Integer length;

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

    public Long getMsgID() {
        return msgID;
    }

    public void setMsgID(Long msgID) {
        this.msgID = msgID;
    }

    public Long getFileID() {
        return fileID;
    }

    public void setFileID(Long fileID) {
        this.fileID = fileID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Float getFileSize() {
        return fileSize;
    }

    public void setFileSize(Float fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Type and status are stored as Integer positions, not enum names; FileToolTest and
     * BaseMsgBeanTest pin OTHERFILE at 9 and UPLOADSUCCESS at 2.
     */
    public Integer getFileType() {
        return fileType;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }

    public Integer getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(Integer fileStatus) {
        this.fileStatus = fileStatus;
    }

    /**
     * The MD5 is kept as given; nothing here computes or checks it.
     */
    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    /**
     * length holds the voice duration; it stays null for other files unless set.
     */
    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public String getPubplatReceiverCode() {
        return pubplatReceiverCode;
    }

    public void setPubplatReceiverCode(String pubplatReceiverCode) {
        this.pubplatReceiverCode = pubplatReceiverCode;
    }
}
