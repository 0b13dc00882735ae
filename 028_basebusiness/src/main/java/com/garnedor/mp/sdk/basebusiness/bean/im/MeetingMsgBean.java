/*
 * Holds a meeting message: the shared message fields plus a meeting status, a video or audio type,
 * a length, an inputer, a key, the meeting name, its originator and start and end times, each kept
 * behind a plain getter and setter. writeToParcel flattens the shared fields, then the meeting
 * fields, then five enum ordinals. CREATOR reads them back in exactly that order, so the two lists
 * must change together.
 */
package com.garnedor.mp.sdk.basebusiness.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;

import java.io.Serializable;

// 会议消息体
public class MeetingMsgBean extends BaseMsgBean implements Parcelable, Serializable {
    /**
     * CREATOR builds an empty bean with this constructor and then fills it through the setters.
     */
    public MeetingMsgBean() {
    }

    /**
     * Holds one of the MeetingStatus int constants and is boxed so it can be null, but a null is
     * parceled as 0 and comes back as NOT_STARTED rather than null.
     */
    private @MeetingStatus Integer meetingStatus;
    private MeetingType meetingType;

    /**
     * Boxed so it can be unset; like meetingStatus, a null length is parceled as 0 and reads back
     * as 0.
     */
    private Integer length;

    private String inputer;

    private String key;
    private String meetingName;
    private String originatorID;
    private String originatorName;
    private String startTime;
    private String endTime;

    public Integer getMeetingStatus() {
        return meetingStatus;
    }

    public void setMeetingStatus(@MeetingStatus Integer meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    public MeetingType getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(MeetingType meetingType) {
        this.meetingType = meetingType;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public String getInputer() {
        return inputer;
    }

    public void setInputer(String inputer) {
        this.inputer = inputer;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public String getOriginatorID() {
        return originatorID;
    }

    public void setOriginatorID(String originatorID) {
        this.originatorID = originatorID;
    }

    public String getOriginatorName() {
        return originatorName;
    }

    public void setOriginatorName(String originatorName) {
        this.originatorName = originatorName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * A value's position is its only identity in the parcel, because CREATOR reads strings and
     * ints in this same sequence. Inserting, removing or reordering a write without the matching
     * read shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(getMsgID());
        parcel.writeString(getMsgTime());
        parcel.writeString(getBody());
        parcel.writeString(getSenderCode());
        parcel.writeString(getSenderName());
        parcel.writeString(getReceiverCode());
        parcel.writeString(getReceiverName());
        parcel.writeInt(getShowOrder());
        parcel.writeString(getResource());
        parcel.writeString(getCompID());
        parcel.writeString(getCompName());
        parcel.writeInt(meetingStatus == null ? 0 : meetingStatus);
        parcel.writeInt(length == null ? 0 : length);
        parcel.writeString(inputer);
        parcel.writeString(key);
        parcel.writeString(meetingName);
        parcel.writeString(originatorID);
        parcel.writeString(originatorName);
        parcel.writeString(startTime);
        parcel.writeString(endTime);
        // Enums travel as ordinals with -1 for null, so the number sent depends on declaration
        // order in MsgType, Status, Read, ChatMode and MeetingType. Inserting a constant ahead of
        // others renumbers them.
        parcel.writeInt(getMsgType() == null ? -1 : getMsgType().ordinal());
        parcel.writeInt(getStatus() == null ? -1 : getStatus().ordinal());
        parcel.writeInt(getRead() == null ? -1 : getRead().ordinal());
        parcel.writeInt(getMode() == null ? -1 : getMode().ordinal());
        parcel.writeInt(meetingType == null ? -1 : meetingType.ordinal());
    }

    public static final Creator<MeetingMsgBean> CREATOR = new Creator<MeetingMsgBean>() {
        @Override
        public MeetingMsgBean createFromParcel(Parcel parcel) {
            MeetingMsgBean messageBean = new MeetingMsgBean();
            // 基础属性
            messageBean.setMsgID(parcel.readString());
            messageBean.setMsgTime(parcel.readString());
            messageBean.setBody(parcel.readString());
            messageBean.setSenderCode(parcel.readString());
            messageBean.setSenderName(parcel.readString());
            messageBean.setReceiverCode(parcel.readString());
            messageBean.setReceiverName(parcel.readString());
            messageBean.setShowOrder(parcel.readInt());
            messageBean.setResource(parcel.readString());
            // 组织
            messageBean.setCompID(parcel.readString());
            messageBean.setCompName(parcel.readString());
            // 会议

            messageBean.setMeetingStatus(parcel.readInt());
            messageBean.setLength(parcel.readInt());
            messageBean.setInputer(parcel.readString());
            messageBean.setKey(parcel.readString());
            messageBean.setMeetingName(parcel.readString());
            messageBean.setOriginatorID(parcel.readString());
            messageBean.setOriginatorName(parcel.readString());
            messageBean.setStartTime(parcel.readString());
            messageBean.setEndTime(parcel.readString());

            // A -1 ordinal is read back as null. Every ordinal is read before any is looked up.
            int msgType = parcel.readInt();
            int status = parcel.readInt();
            int read = parcel.readInt();
            int mode = parcel.readInt();
            int meetingType = parcel.readInt();
            try {
                // 枚举
                messageBean.setMsgType(enumAt(MsgType.values(), msgType));
                messageBean.setStatus(enumAt(Status.values(), status));
                messageBean.setRead(enumAt(Read.values(), read));
                messageBean.setMode(enumAt(ChatMode.values(), mode));
                messageBean.setMeetingType(enumAt(MeetingType.values(), meetingType));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return messageBean;
        }

        @Override
        public MeetingMsgBean[] newArray(int i) {
            return new MeetingMsgBean[i];
        }
    };

    /**
     * Parceled by ordinal, so MEETING_VIDEO travels as 0 and MEETING_AUDIO as 1.
     */
    public enum MeetingType {
        MEETING_VIDEO,
        MEETING_AUDIO
    }

    /**
     * A plain annotation whose int constants name the meetingStatus values 0 to 3. It marks the
     * field and the setter, but nothing in this class checks the value against them.
     */
    public @interface MeetingStatus {
        int NOT_STARTED = 0;
        int IN_MEETING = 1;
        int MEETING_FINISHED = 2;
        int MEETING_JOIN_FAILED = 3;
    }
}
