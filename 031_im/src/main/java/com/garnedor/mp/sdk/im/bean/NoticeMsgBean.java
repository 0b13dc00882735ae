/*
 * Carries system notices about chat events such as group changes and call start or end. The event
 * kind, a data string and a member code are added to the shared message fields. Parceling writes
 * the base fields, then value and receiver, then five ordinals ending with eventType, each -1 when
 * null. createFromParcel reads them back in that same order.
 */
package com.garnedor.mp.sdk.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;

public class NoticeMsgBean extends BaseMsgBean implements Parcelable {

	//通知消息类型
	private EventType eventType;
	private String value;//数据
	private String receiver;//接受消息的群员code

	/**
	 * Parcels carry these constants by ordinal, with BLANK at 0. Adding a constant after VIDEOEND
	 * keeps old ordinals valid, while inserting or reordering shifts them.
	 */
	public enum EventType{
		BLANK,
		CREATEGROUP,//创建了群聊
		DELETEGROUP,//删除了群聊
		DELETEUSER,//移除群成员
		MODIFYGROUPNAME,//修改了群聊名称
		ADDUSER,//添加群成员
		ASSIGNMENTADMIN,//群成员权限改变
		VIDEOSTART,//视频开始
		AUDIOSTART,//语音开始
		VIDEOEND; //视频结束
	}
	public NoticeMsgBean(){
		super();
	}
	
	/**
	 * 通知消息类型
	 * @return
	 */
	public EventType getEventType() {
		return eventType;
	}
	/**
	 * 设置通知消息类型
	 */
	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}
	
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getReceiver() {
		return receiver;
	}
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each string and the showOrder int must match createFromParcel position for position.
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
		
		dest.writeString(value);//数据
		dest.writeString(receiver);//接受消息的群员code

		dest.writeInt(getMsgType() == null ? -1 : getMsgType().ordinal());
		dest.writeInt(getStatus() == null ? -1 : getStatus().ordinal());
		dest.writeInt(getRead() == null ? -1 :getRead().ordinal());
		dest.writeInt(getMode() == null ? -1 :getMode().ordinal());
		// eventType is written last, so the reader takes it as the fifth int.
		dest.writeInt(eventType == null ? -1 :eventType.ordinal());

	}
	
	public static final Parcelable.Creator<NoticeMsgBean> CREATOR = new Parcelable.Creator<NoticeMsgBean>() {
		@Override
		public NoticeMsgBean createFromParcel(Parcel source) {
			NoticeMsgBean msg = new NoticeMsgBean();
			msg.setMsgID(source.readString());
			msg.setMsgTime(source.readString());
			msg.setBody(source.readString());
			msg.setSenderCode(source.readString());
			msg.setSenderName(source.readString());
			msg.setReceiverCode(source.readString());
			msg.setReceiverName(source.readString());
			msg.setShowOrder(source.readInt());
			msg.setResource(source.readString());
			msg.setCompID(source.readString());
			msg.setCompName(source.readString());
			
			//通知消息类型的相关数据
			msg.setValue(source.readString());
			msg.setReceiver(source.readString());

			// A failure here leaves the enums after it null, but the message keeps every string
			// already read.
			try {
				int msgType = source.readInt();
				int status = source.readInt();
				int read = source.readInt();
				int mode = source.readInt();
				// This is read last, after every earlier enum ordinal has been consumed.
				int eventType = source.readInt();
				msg.setMsgType(enumAt(MsgType.values(), msgType));
				msg.setStatus(enumAt(Status.values(), status));
				msg.setRead(enumAt(Read.values(), read));
				msg.setMode(enumAt(ChatMode.values(), mode));
				msg.setEventType(enumAt(EventType.values(), eventType));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return msg;
		}

		@Override
		public NoticeMsgBean[] newArray(int size) {
			return new NoticeMsgBean[size];
		}
	};
}
