/*
 * Carries a voice message: the audio file's name, id, size and state plus a duration, layered on
 * BaseMsgBean with no validation.
 */
package com.garnedor.mp.im.model;

/**
 * <p>
 *  语音消息实体类
 * </p>
 */
public class VoiceMsgBean extends BaseMsgBean {
    /**
     * 语音文件名称
     */
    private String fileName;

    /**
     * 语音文件id
     */
    private String fileID;

    /**
     * 语音文件大小
     */
    private String fileSize;

    /**
     * 语音文件状态
     */
    private FileStatus fileStatus;

    /**
     * 时长
     */
    private Integer length;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    /**
     * Size is text here, unlike the Float in MessageFileDO.
     */
    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public FileStatus getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(FileStatus fileStatus) {
        this.fileStatus = fileStatus;
    }

    /**
     * Duration is an Integer whose unit is not fixed here; MessageFileDO keeps a matching length
     * field for stored files.
     */
    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }
}
