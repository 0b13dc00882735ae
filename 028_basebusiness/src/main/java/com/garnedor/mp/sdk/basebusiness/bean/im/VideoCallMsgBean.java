/*
 * Carries a video or audio call record as a chat message and moves it between Android components
 * through a Parcel. writeToParcel flattens the base message fields, then length, inputer and key,
 * then six enums as ordinals. CREATOR's createFromParcel reads them back in the same order into a
 * new bean. The two orders must match: adding, removing or reordering a field on one side only
 * shifts every later read. The call-specific state lives in videoStatus, videoType and three
 * string fields, alongside what BaseMsgBean holds.
 */
package com.garnedor.mp.sdk.basebusiness.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;

public class VideoCallMsgBean extends BaseMsgBean implements Parcelable {

    /**
     * Rebuilds a bean only from a Parcel written by this class's writeToParcel. A Parcel laid out
     * by another message class, such as WithDrawMsgBean, would land in the wrong fields from the
     * point where the layouts differ.
     */
    public static final Creator<VideoCallMsgBean> CREATOR = new Creator<VideoCallMsgBean>() {
        @Override
        public VideoCallMsgBean createFromParcel(Parcel source) {
            VideoCallMsgBean msgBean = new VideoCallMsgBean();
            msgBean.setMsgID(source.readString());
            msgBean.setMsgTime(source.readString());
            msgBean.setBody(source.readString());
            msgBean.setSenderCode(source.readString());
            msgBean.setSenderName(source.readString());
            msgBean.setReceiverCode(source.readString());
            msgBean.setReceiverName(source.readString());
            // showOrder is the only int among the leading values, matching the writeInt at the
            // same position in writeToParcel.
            msgBean.setShowOrder(source.readInt());
            msgBean.setResource(source.readString());
            msgBean.setCompID(source.readString());
            msgBean.setCompName(source.readString());
            msgBean.setLength(source.readString());
            msgBean.setInputer(source.readString());
            msgBean.setKey(source.readString());

            // Each enum travels as its ordinal, and -1 stands for null. A -1 is read back as null
            // without indexing values(), so the enums after it are still read. For
            // example, a null status still leaves read, mode, videoStatus and videoType set.
            try {
                int msgType = source.readInt();
                msgBean.setMsgType(enumAt(MsgType.values(), msgType));
                int status = source.readInt();
                msgBean.setStatus(enumAt(Status.values(), status));
                int read = source.readInt();
                msgBean.setRead(enumAt(Read.values(), read));
                int mode = source.readInt();
                msgBean.setMode(enumAt(ChatMode.values(), mode));
                int videoStatus = source.readInt();
                msgBean.setVideoStatus(enumAt(VideoStatus.values(), videoStatus));
                int videoType = source.readInt();
                msgBean.setVideoType(enumAt(VideoType.values(), videoType));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return msgBean;
        }

        @Override
        public VideoCallMsgBean[] newArray(int size) {
            return new VideoCallMsgBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that the parceled content holds no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getMsgID());
        dest.writeString(getMsgTime());
        dest.writeString(getBody());
        dest.writeString(getSenderCode());
        dest.writeString(getSenderName());
        dest.writeString(getReceiverCode());
        dest.writeString(getReceiverName());
        dest.writeInt(getShowOrder());
        dest.writeString(getResource());
        dest.writeString(getCompID());
        dest.writeString(getCompName());
        // length, inputer and key are written straight from the fields rather than through
        // getters. They sit between the company name and the enum block, matching the reads in
        // createFromParcel.
        dest.writeString(length);
        dest.writeString(inputer);
        dest.writeString(key);
        // Enums go last as ordinals, with -1 for null. For example, VIDEOTYPE_AUDIO has ordinal 1,
        // so writeInt(1) is written here and the reader maps 1 back through VideoType.values().
        dest.writeInt(getMsgType() == null ? -1 : getMsgType().ordinal());
        dest.writeInt(getStatus() == null ? -1 : getStatus().ordinal());
        dest.writeInt(getRead() == null ? -1 : getRead().ordinal());
        dest.writeInt(getMode() == null ? -1 : getMode().ordinal());
        dest.writeInt(videoStatus == null ? -1 : videoStatus.ordinal());
        dest.writeInt(videoType == null ? -1 : videoType.ordinal());
    }

    /**
     * Call state kept only by this subclass. Each field is also parceled, so a new field here
     * needs matching lines in both writeToParcel and createFromParcel.
     */
    private VideoStatus videoStatus;
    private VideoType videoType;
    private String length;
    private String inputer;
    private String key;

    /**
     * Both enums travel by ordinal, so reordering or inserting constants changes what already
     * parceled values decode to. New constants belong at the end.
     */
    public enum VideoType {
        VIDEOTYPE_VIDEO,
        VIDEOTYPE_AUDIO
    }

    /**
     * Ordinals run from 0 for VIDEOSTATUS_CANCEL to 4 for VIDEOSTATUS_DROP, and that number is
     * what the parcel carries.
     */
    public enum VideoStatus {
        VIDEOSTATUS_CANCEL,          //取消
        VIDEOSTATUS_END,             //结束
        VIDEOSTATUS_REFUSE,          //拒绝
        VIDEOSTATUS_NORESPONSE,      //未响应
        VIDEOSTATUS_DROP             //断开
    }

    public VideoStatus getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(VideoStatus videoStatus) {
        this.videoStatus = videoStatus;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    public void setVideoType(VideoType videoType) {
        this.videoType = videoType;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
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

}
