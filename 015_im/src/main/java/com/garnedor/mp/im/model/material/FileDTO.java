/*
 * Transfers a material file's id, name, size, type code and image dimensions. Its six fields match
 * FileMaterialDO in name and type, so copying between the two needs no conversion.
 */
package com.garnedor.mp.im.model.material;

/**
 * 素材文件
 */
public class FileDTO {
    /**
     * 文件id
     */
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
     * 文件类型，1：图片
     */
    private Integer fileType;

    /**
     * 宽
     */
    private Integer width;

    /**
     * 高
     */
    private Integer height;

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

    /**
     * Size is a Float that may be null.
     */
    public Float getFileSize() {
        return fileSize;
    }

    public void setFileSize(Float fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * The type is a bare code with only 1 documented; nothing here checks it or ties width and
     * height to it.
     */
    public Integer getFileType() {
        return fileType;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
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
