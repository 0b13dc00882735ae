/*
 * Chat message bean for a video or audio call record. It adds a call status, a call type and three
 * strings (length, inputer, key) to the base message fields. It has no factory, so callers fill it
 * through setters. writeToParcel and CREATOR share one fixed layout: the base fields, the three
 * strings, the four base enum ordinals, then the videoStatus and videoType ordinals, with -1 for
 * any null enum.
 */
package com.garnedor.mp.sdk.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;

public class VideoCallMsgBean extends BaseMsgBean implements Parcelable {

	/**视频状态*/
	public enum VideoStatus{
		/**取消*/
		VIDEOSTATUS_CANCEL,
		/**结束*/
		VIDEOSTATUS_END,
		/**拒绝*/
		VIDEOSTATUS_REFUSE,
		/**无回应*/
		VIDEOSTATUS_NORESPONSE,
		/**挂断*/
		VIDEOSTATUS_DROP
	}
	/**视频类型*/
	public enum VideoType{
		/** 视频类型*/
		VIDEOTYPE_VIDEO,
		/** 音频类型*/
		VIDEOTYPE_AUDIO
	}

	private VideoStatus videoStatus;//视频状态
	private VideoType videoType;//视频类型
	private String length;
	private String inputer;
	private String key;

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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.getMsgID());
		dest.writeString(this.getMsgTime());
		dest.writeString(this.getBody());
		dest.writeString(this.getSenderCode());
		dest.writeString(this.getSenderName());
		dest.writeString(this.getReceiverCode());
		dest.writeString(this.getReceiverName());
		dest.writeInt(this.getShowOrder());
		dest.writeString(this.getResource());
		dest.writeString(this.getCompID());
		dest.writeString(this.getCompName());

		// The three call strings follow the eleven base fields; createFromParcel reads length,
		// inputer and key in this same order.
		dest.writeString(this.length);
		dest.writeString(this.inputer);
		dest.writeString(this.key);

		dest.writeInt(this.getMsgType() == null ? -1 : this.getMsgType().ordinal());
		dest.writeInt(this.getStatus() == null ? -1 : this.getStatus().ordinal());
		dest.writeInt(this.getRead() == null ? -1 : this.getRead().ordinal());
		dest.writeInt(this.getMode() == null ? -1 : this.getMode().ordinal());

		// The two call enums are written after the four base ordinals and must stay last to match
		// the reader.
		dest.writeInt(this.videoStatus == null ? -1 : this.videoStatus.ordinal());
		dest.writeInt(this.videoType == null ? -1 : this.videoType.ordinal());

	}

	public static final Parcelable.Creator<VideoCallMsgBean> CREATOR = new Parcelable.Creator<VideoCallMsgBean>(){

        @Override
        public VideoCallMsgBean createFromParcel(Parcel source) {
			VideoCallMsgBean videoCallMsgBean = new VideoCallMsgBean();
			videoCallMsgBean.setMsgID(source.readString());
			videoCallMsgBean.setMsgTime(source.readString());
			videoCallMsgBean.setBody(source.readString());
			videoCallMsgBean.setSenderCode(source.readString());
			videoCallMsgBean.setSenderName(source.readString());
			videoCallMsgBean.setReceiverCode(source.readString());
			videoCallMsgBean.setReceiverName(source.readString());
			videoCallMsgBean.setShowOrder(source.readInt());
			videoCallMsgBean.setResource(source.readString());
			videoCallMsgBean.setCompID(source.readString());
			videoCallMsgBean.setCompName(source.readString());

			videoCallMsgBean.setLength(source.readString());
			videoCallMsgBean.setInputer(source.readString());
			videoCallMsgBean.setKey(source.readString());

			// Each enum is read in write order; a -1 ordinal is read back as null.
			try {
				videoCallMsgBean.setMsgType(enumAt(MsgType.values(), source.readInt()));
				videoCallMsgBean.setStatus(enumAt(Status.values(), source.readInt()));
				videoCallMsgBean.setRead(enumAt(Read.values(), source.readInt()));
				videoCallMsgBean.setMode(enumAt(ChatMode.values(), source.readInt()));
				videoCallMsgBean.setVideoStatus(enumAt(VideoStatus.values(), source.readInt()));
				videoCallMsgBean.setVideoType(enumAt(VideoType.values(), source.readInt()));
			}catch (Exception e){
				e.printStackTrace();
			}

			return videoCallMsgBean;
        }

        @Override
        public VideoCallMsgBean[] newArray(int size) {
            return new VideoCallMsgBean[size];
        }
    };
}
