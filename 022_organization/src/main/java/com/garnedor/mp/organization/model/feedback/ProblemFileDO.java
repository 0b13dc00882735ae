/*
 * Maps one row of EIM_PROBLEM_FILE, an attachment known by file id and name and tied to a problem
 * through businessID; it builds on SuperEntity.
 */
package com.garnedor.mp.organization.model.feedback;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.mp.common.model.SuperEntity;

/**
 * 问题附件
 */
@TableName(value = "EIM_PROBLEM_FILE")
public class ProblemFileDO extends SuperEntity {
    /**
     * 文件id
     */
    @TableId("FILEID")
    private Long fileID;

    /**
     * 所属问题id
     */
    @TableField("BUSINESSID")
    private Long businessID;

    /**
     * 文件名称
     */
    @TableField("FILENAME")
    private String fileName;

    public Long getFileID() {
        return fileID;
    }

    public void setFileID(Long fileID) {
        this.fileID = fileID;
    }

    public Long getBusinessID() {
        return businessID;
    }

    /**
     * The link runs from file to problem only; the class holds no file list, so a problem's
     * attachments are found by matching this column.
     */
    public void setBusinessID(Long businessID) {
        this.businessID = businessID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
