/*
 * Serializable carrier of one file's metadata tied to a message. It has plain getters and setters,
 * and a FileType whose position numbers must stay in step with the SDK.
 */
package com.garnedor.mp.common.model;

import java.io.Serializable;

/**
 * 文件信息
 */
public class FileVO implements Serializable {

    /**
     * Fixed at 1L, so serialized copies stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 文件类型，顺序与 SDK 的 FileBean.FileType 相同（序号存库）
     */
    public enum FileType {
        /**
         * Ordinals run from WORD at 0 to GIF at 12. New types go at the end, because moving or
         * inserting a constant changes what every stored number means.
         */
        WORD, ZIP, VIDEO, TEXTFILE, PPT, PDF, IMAGEFILE, EXCEL, AUDIOFILE, OTHERFILE, IMAGE, VIDEOFILE, GIF
    }

    private Long msgID;

    private Long fileID;

    private String filePath;

    private String fileName;

    /**
     * The numeric fields are wrappers, so an unknown size, width or height is null rather than 0.
     */
    private Double fileSize;

    private FileType fileType;

    private String md5;

    /**
     * orderTime is a plain string; no date format is enforced here.
     */
    private String orderTime;

    private Double width;

    private Double height;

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

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Double getFileSize() {
        return fileSize;
    }

    public void setFileSize(Double fileSize) {
        this.fileSize = fileSize;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public Double getWidth() {
        return width;
    }

    public void setWidth(Double width) {
        this.width = width;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }
}
