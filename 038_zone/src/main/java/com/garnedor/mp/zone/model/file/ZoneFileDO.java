/*
 * Maps one row of EIM_ZONEFILE through MyBatis-Plus annotations. The row is keyed by FILE_ID and
 * linked to its owning message by MSG_ID. Each column is a plain nullable field with a getter and
 * setter and no validation. equals and hashCode compare all eleven fields declared here, including
 * the key, and do not call the superclass, so nothing inherited from HussarBaseEntity takes part.
 */
package com.garnedor.mp.zone.model.file;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;

import java.util.Objects;

/**
 * @desc 动态附件类
 */
@TableName("EIM_ZONEFILE")
public class ZoneFileDO extends HussarBaseEntity {
    /**
     * 所属动态ID
     */
    @TableField("MSG_ID")
    private Long msgID;

    @TableField("FILE_NAME")
    private String fileName;

    @TableField("FILE_TYPE")
    private Integer fileType;

    /**
     * FILE_ID is the table id for MyBatis-Plus; MSG_ID above is only an ordinary column, so
     * several files can share one message.
     */
    @TableId("FILE_ID")
    private Long fileID;

    @TableField("FILE_PATH")
    private String filePath;

    /**
     * Size is a Double, so equals uses Double.equals through Objects.equals: NaN equals NaN, while
     * 0.0 and -0.0 are unequal.
     */
    @TableField("FILE_SIZE")
    private Double fileSize;

    @TableField("FILE_STATUS")
    private Integer fileStatus;

    @TableField("MD5")
    private String md5;

    /**
     * Order time is kept as raw text, so equals matches it as an exact string and nothing here
     * parses or checks its format.
     */
    @TableField("ORDER_TIME")
    private String orderTime;

    /**
     * Width and height are nullable Doubles; two nulls count as equal in equals because
     * Objects.equals treats null as equal to null.
     */
    @TableField("WIDTH")
    private Double width;

    @TableField("HEIGHT")
    private Double height;

    public Long getMsgID() {
        return msgID;
    }

    public void setMsgID(Long msgID) {
        this.msgID = msgID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Integer getFileType() {
        return fileType;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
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

    public Double getFileSize() {
        return fileSize;
    }

    public void setFileSize(Double fileSize) {
        this.fileSize = fileSize;
    }

    public Integer getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(Integer fileStatus) {
        this.fileStatus = fileStatus;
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

    @Override
    public String toString() {
        // String fields are wrapped in quotes and null fields print as the word null, so a null
        // name shows as fileName='null'.
        return "ZoneFileDO{" +
                "msgID=" + msgID +
                ", fileName='" + fileName + '\'' +
                ", fileType=" + fileType +
                ", fileID=" + fileID +
                ", filePath='" + filePath + '\'' +
                ", fileSize=" + fileSize +
                ", fileStatus=" + fileStatus +
                ", md5='" + md5 + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of any subclass is
        // never equal to a plain ZoneFileDO.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ZoneFileDO that = (ZoneFileDO) o;
        // This is value equality over every column, not identity by key: two objects with the same
        // fileID but, say, a different fileStatus are unequal.
        return Objects.equals(msgID, that.msgID) && Objects.equals(fileName, that.fileName) && Objects.equals(fileType, that.fileType) && Objects.equals(fileID, that.fileID) && Objects.equals(filePath, that.filePath) && Objects.equals(fileSize, that.fileSize) && Objects.equals(fileStatus, that.fileStatus) && Objects.equals(md5, that.md5) && Objects.equals(orderTime, that.orderTime) && Objects.equals(width, that.width) && Objects.equals(height, that.height);
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields as equals, which keeps the two consistent; changing any
        // field through a setter after the object is in a HashSet or HashMap changes its hash and
        // it can no longer be found there.
        return Objects.hash(msgID, fileName, fileType, fileID, filePath, fileSize, fileStatus, md5, orderTime, width, height);
    }
}
