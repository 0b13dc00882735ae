/*
 * Carries an image message on top of what BaseMsgBean holds: the file's name, id, size and upload
 * state, plus the picture's pixel width and height. State is plain fields behind getters and
 * setters with no checks, so any field can be null and nothing ties width or height to the file.
 */
package com.garnedor.mp.im.model;

/**
 * <p>
 *  图片消息实体类
 * </p>
 */
public class ImgMsgBean extends BaseMsgBean {
    /**
     * 图片名称
     */
    private String fileName;

    /**
     * 图片文件id
     */
    private String fileID;

    /**
     * 图片大小
     */
    private String fileSize;

    /**
     * 图片文件状态
     */
    private FileStatus fileStatus;

    /**
     * 宽
     */
    private Integer width;

    /**
     * 高
     */
    private Integer height;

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

    public String getFileSize() {
        return fileSize;
    }

    /**
     * Size is kept as text here, while MessageFileDO keeps a Float, so moving it between the two
     * needs a conversion that this class does not do.
     */
    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public FileStatus getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(FileStatus fileStatus) {
        this.fileStatus = fileStatus;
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
}
