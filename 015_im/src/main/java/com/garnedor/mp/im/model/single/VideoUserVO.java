/*
 * Carries a call participant to callers with the same call ID, user ID, name and status as the
 * stored participant record, but without its create and modify times and with no table mapping.
 */
package com.garnedor.mp.im.model.single;

/**
 * <p>
 *  音视频通话人员
 * </p>
 */
public class VideoUserVO {
    /**
     * 音视频id
     */
    private Long videoID;

    /**
     * 用户id
     */
    private Long userID;

    /**
     * 用户名称
     */
    private String userName;

    /**
     * 通话状态
     */
    private Long dataStatus;

    public Long getVideoID() {
        return videoID;
    }

    public void setVideoID(Long videoID) {
        this.videoID = videoID;
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * dataStatus stays the stored Long code; nothing here turns it into text.
     */
    public Long getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(Long dataStatus) {
        this.dataStatus = dataStatus;
    }
}
