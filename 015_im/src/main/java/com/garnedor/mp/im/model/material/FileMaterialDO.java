/*
 * Maps one row of EIM_MATERIAL_FILE through MyBatis-Plus, with FILE_ID as primary key and one
 * column per remaining field. It carries the same fields as FileDTO, which lets a row be copied
 * into the transfer object field by field. Unlike GroupDO it extends no base entity, so only these
 * six columns are mapped.
 */
package com.garnedor.mp.im.model.material;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

/**
 * 素材文件
 */
@TableName("EIM_MATERIAL_FILE")
public class FileMaterialDO {
    /**
     * 文件id
     */
    @TableId(value = "FILE_ID")
    private Long fileID;

    /**
     * 文件名称
     */
    @TableField(value = "FILE_NAME")
    private String fileName;

    /**
     * 文件大小
     */
    @TableField(value = "FILE_SIZE")
    private Float fileSize;

    /**
     * 文件类型序号
     */
    @TableField(value = "FILE_TYPE")
    private Integer fileType;

    /**
     * 宽
     */
    @TableField(value = "WIDTH")
    private Integer width;

    /**
     * 高
     */
    @TableField(value = "HEIGHT")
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

    public Float getFileSize() {
        return fileSize;
    }

    public void setFileSize(Float fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * The type column stores an index as an Integer, so the numbering behind it must stay stable
     * for stored rows to keep their meaning.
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
