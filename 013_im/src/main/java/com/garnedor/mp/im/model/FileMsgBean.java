/*
 * A file message: the common envelope fields from BaseMsgBean plus the file's name, id, path,
 * size, transfer status, type and MD5 text. It is a plain bean with no checks, so nothing ties the
 * path, id or MD5 to each other.
 */
package com.garnedor.mp.im.model;

/**
 * <p>
 *  文件消息实体类
 * </p>
 */
public class FileMsgBean extends BaseMsgBean {
    /**
     * 消息文件名称
     */
    private String fileName;

    /**
     * 文件id
     */
    private String fileID;

    /**
     * 消息文件实际路径
     */
    private String filePath;

    /**
     * 消息文件大小
     */
    private Float fileSize;

    /**
     * 消息文件状态
     */
    private FileStatus fileStatus;

    /**
     * 文件类型
     */
    private FileType fileType;

    /**
     * 文件MD5
     */
    private String md5;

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

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * A boxed Float, so a missing size stays null instead of 0.
     */
    public Float getFileSize() {
        return fileSize;
    }

    public void setFileSize(Float fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Uses BaseMsgBean.FileStatus, where upload states come before download states.
     */
    public FileStatus getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(FileStatus fileStatus) {
        this.fileStatus = fileStatus;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    /**
     * Stored as given. Nothing here computes or checks it against the file.
     */
    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * 文件类型; the order is the one FileTool sorts extensions into, and it is stored by ordinal.
     */
    public enum FileType {
        /**
         * Ordinals run from WORD 0 through IMAGEFILE 6 to OTHERFILE 9. Because stored values
         * depend on this order, new types belong at the end.
         */
        WORD, ZIP, VIDEO, TEXTFILE, PPT, PDF, IMAGEFILE, EXCEL, AUDIOFILE, OTHERFILE
    }
}
