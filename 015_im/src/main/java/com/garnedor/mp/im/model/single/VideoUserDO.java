/*
 * Records one participant of a group audio/video call as a MyBatis-Plus entity on table
 * eim_video_user, linking a call ID to a user with that user's name and call status. No field
 * carries @TableId, so the class declares no primary key of its own.
 */
package com.garnedor.mp.im.model.single;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

/**
 * <p>
 *  群聊音视频通话人员
 * </p>
 */
@TableName("eim_video_user")
public class VideoUserDO {
    /**
     * 音视频id
     */
    @TableField(value = "VIDEO_ID")
    private Long videoID;

    /**
     * 用户id
     */
    @TableField(value = "USER_ID")
    private Long userID;

    /**
     * 用户名称
     */
    @TableField(value = "USER_NAME")
    private String userName;

    /**
     * 通话状态，0：已结束，4：被邀请，5：发起人
     */
    @TableField(value = "DATA_STATUS")
    private Long dataStatus;

    /**
     * 创建时间
     */
    @TableField(value = "CREATE_TIME")
    private String createTime;

    /**
     * 修改时间
     */
    @TableField(value = "LAST_TIME")
    private String modifyTime;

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
     * dataStatus is a Long holding the codes listed on the field, for example 5 for the caller, 4
     * for an invitee and 0 once the call has ended.
     */
    public Long getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(Long dataStatus) {
        this.dataStatus = dataStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * modifyTime maps to column LAST_TIME, so queries written against the column must use that
     * name, not the field's.
     */
    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }
}
