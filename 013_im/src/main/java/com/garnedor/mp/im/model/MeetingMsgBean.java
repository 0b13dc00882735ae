/*
 * Extends the base message with meeting details: a numeric status, a video-or-audio type, a
 * length, the strings inputer and key, the meeting name, the originator's ID and name, and start
 * and end times kept as text. Every field is a plain get/set pair with no checks, and toString
 * prints only the fields declared in this class.
 */
package com.garnedor.mp.im.model;

/**
 * <p>
 * 会议消息实体类
 * </p>
 *
 */
public class MeetingMsgBean extends BaseMsgBean {
    //会议状态
    private Integer meetingStatus;

    //类型
    private MeetingType meetingType;

    //时长
    private Integer length;

    private String inputer;

    private String key;

    private String meetingName;
    private String originatorID;
    private String originatorName;
    /**
     * Start and end times are stored as strings with no parsing or format check, so any ordering
     * or comparison between them is left to the caller.
     */
    private String startTime;
    private String endTime;

    public enum MeetingType {
        MEETING_VIDEO, MEETING_AUDIO
    }

    /**
     * Status and length are boxed Integers, so an unset value comes back as null and unboxing it
     * into an int throws NullPointerException.
     */
    public Integer getMeetingStatus() {
        return this.meetingStatus;
    }

    public void setMeetingStatus(Integer meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    public MeetingMsgBean.MeetingType getMeetingType() {
        return this.meetingType;
    }

    public void setMeetingType(MeetingMsgBean.MeetingType meetingType) {
        this.meetingType = meetingType;
    }

    public Integer getLength() {
        return this.length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public String getInputer() {
        return this.inputer;
    }

    public void setInputer(String inputer) {
        this.inputer = inputer;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMeetingName() {
        return this.meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public String getOriginatorID() {
        return this.originatorID;
    }

    public void setOriginatorID(String originatorID) {
        this.originatorID = originatorID;
    }

    public String getOriginatorName() {
        return this.originatorName;
    }

    public void setOriginatorName(String originatorName) {
        this.originatorName = originatorName;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Builds the text by concatenation without calling super.toString, so inherited message fields
     * are absent; strings are wrapped in single quotes and a null one prints as 'null', e.g.
     * key='null', while status, type and length print bare.
     */
    public String toString() {
        return "MeetingMsgBean{meetingStatus=" + this.meetingStatus + ", meetingType=" + this.meetingType + ", length=" + this.length + ", inputer='" + this.inputer + '\'' + ", key='" + this.key + '\'' + ", meetingName='" + this.meetingName + '\'' + ", originatorID='" + this.originatorID + '\'' + ", originatorName='" + this.originatorName + '\'' + ", startTime='" + this.startTime + '\'' + ", endTime='" + this.endTime + '\'' + '}';
    }
}
