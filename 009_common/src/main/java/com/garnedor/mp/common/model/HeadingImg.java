/*
 * MyBatis-Plus entity for table eim_headimg, keyed by the id of the image's owner, so there is one
 * row per owner. It holds the image file's id, name, path and size with plain accessors.
 */
package com.garnedor.mp.common.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 头像图片
 */
@TableName("eim_headimg")
public class HeadingImg implements Serializable {

    private static final long serialVersionUID = 1L;

    //头像所属对象id（用户、群、机器人）
    @TableId(value = "HEADIMG_ID")
    private Long headimgId;

    //文件id
    @TableField(value = "FILE_ID")
    private Long fileId;

    /**
     * FILE_NAME, FILE_PATH and FILE_SIZE are bound by explicit column names, so renaming a field
     * does not change its column.
     */
    @TableField(value = "FILE_NAME")
    private String fileName;

    @TableField(value = "FILE_PATH")
    private String filePath;

    /**
     * fileSize is a BigDecimal here while FileVO uses Double, so a size moved between the two
     * needs conversion.
     */
    @TableField(value = "FILE_SIZE")
    private BigDecimal fileSize;

    public Long getHeadimgId() {
        return headimgId;
    }

    public void setHeadimgId(Long headimgId) {
        this.headimgId = headimgId;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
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

    public BigDecimal getFileSize() {
        return fileSize;
    }

    public void setFileSize(BigDecimal fileSize) {
        this.fileSize = fileSize;
    }
}
