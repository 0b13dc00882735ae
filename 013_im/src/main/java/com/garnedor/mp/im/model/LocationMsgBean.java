/*
 * Holds a location message: a place's name and detailed address, its coordinates, and a thumbnail
 * image identified by id, path and name, plus a size and send state like the file-bearing
 * messages. It is a plain bean extending BaseMsgBean; setters store whatever they get, so the
 * coordinates and thumbnail fields are neither validated nor kept consistent with each other.
 */
package com.garnedor.mp.im.model;

/**
 * <p>
 *  位置消息实体类
 * </p>
 */
public class LocationMsgBean extends BaseMsgBean {
    /**
     * 文件大小
     */
    private String fileSize;

    /**
     * 文件发送状态
     */
    private FileStatus fileStatus;

    /**
     * 地址详细信息
     */
    private String locationInfo;

    /**
     * 地址名称
     */
    private String locationName;

    /**
     * 经度
     */
    private String longitude;

    /**
     * 纬度
     */
    private String latitude;

    /**
     * 缩略图ID
     */
    private Long thumbnailId;

    /**
     * 缩略图地址
     */
    private String thumbnailPath;

    /**
     * 缩略图名称
     */
    private String thumbnailName;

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

    public String getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    /**
     * Longitude and latitude are kept as strings and never parsed here, so their format and range
     * are whatever the sender supplied; a reader must convert them itself.
     */
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * The thumbnail id is a Long, unlike the String fileID of ImgMsgBean.
     */
    public Long getThumbnailId() {
        return thumbnailId;
    }

    public void setThumbnailId(Long thumbnailId) {
        this.thumbnailId = thumbnailId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getThumbnailName() {
        return thumbnailName;
    }

    public void setThumbnailName(String thumbnailName) {
        this.thumbnailName = thumbnailName;
    }
}
