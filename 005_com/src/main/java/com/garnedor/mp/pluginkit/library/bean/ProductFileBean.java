package com.garnedor.mp.pluginkit.library.bean;

import java.io.Serializable;

/**
 * 产品的附件：图片（宽高）或文件
 */
public class ProductFileBean implements Serializable {
    /**
     * 文件类型，顺序同 SDK 的 FileBean.FileType（按序号传递）
     */
    public enum FileType {
        WORD, ZIP, VIDEO, TEXTFILE, PPT, PDF, IMAGEFILE, EXCEL, AUDIOFILE, OTHERFILE, IMAGE, VIDEOFILE, GIF
    }

    private String fileID;
    private String fileName;
    private String filePath;
    private float fileSize;
    private FileType fileType;
    private int width;
    private int height;

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public float getFileSize() {
        return fileSize;
    }

    public void setFileSize(float fileSize) {
        this.fileSize = fileSize;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
