/*
 * Builds and parcels @-mention chat messages. The static create method fills the shared fields
 * from the current SDK user, marks the message as SENDING and read by the sender, and stores the
 * mention ID. writeToParcel writes the base fields, then mentionId, then four enum ordinals with
 * -1 for null, and CREATOR reads them back in the same order.
 */
package com.garnedor.mp.sdk.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;

public class MentionMsgBean extends BaseMsgBean implements Parcelable {
	
	/**
	 * This is the only field of its own, and it is parceled between the base fields and the enum
	 * ordinals.
	 */
	private String mentionId;
	
	/**
	 * 生成一条待发送的@消息
	 * @param receiver 接收者账号
	 * @param receiverName 接收者名称
	 * @param mode 消息模式
	 * @param body 消息内容
	 * @param mentionId @提醒的ID
	 * @return MentionMsgBean
	 */
	public static BaseMsgBean create(String receiver, String receiverName, ChatMode mode, String body, String mentionId) {
		// Neither body nor mentionId is checked, so both are stored as passed even when null or
		// empty.
		MentionMsgBean msg = new MentionMsgBean();
		msg.setBody(body);
		msg.setMsgTime(DateUtil.getCurrentTime());
		msg.setReceiverCode(receiver);
		msg.setSenderCode(SDKInit.getUser().getUid());
		msg.setSenderName(SDKInit.getUser().getName());
		msg.setReceiverName(receiverName);
		msg.setResource(SDKConst.ORIGIN);
		msg.setMsgType(MsgType.MENTION);
		msg.setStatus(Status.SENDING);
		msg.setMode(mode);
		// Here the fresh GUID serves only as the message ID, since this message type has no
		// thumbnail.
		msg.setMsgID(PublicTool.generateGUID());
		msg.setRead(Read.ISREAD);
		msg.setCompName(SDKInit.getUser().getCompName());
		msg.setCompID(SDKInit.getUser().getCompId());

		
		msg.setMentionId(mentionId);
		
		
		return msg;
	}
	
	public MentionMsgBean() {
		super();
	}
	
	public String getMentionId() {
		return mentionId;
	}

	public void setMentionId(String mentionId) {
		this.mentionId = mentionId;
	}


	@Override
	public int describeContents() {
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
		
		// Moving this write would misalign every ordinal read after it in createFromParcel.
		dest.writeString(mentionId);
		
		
		// There are four ordinals here and no fifth enum, so the reader must consume exactly four
		// ints.
		dest.writeInt(getMsgType() == null ? -1 : getMsgType().ordinal());
		dest.writeInt(getStatus() == null ? -1 : getStatus().ordinal());
		dest.writeInt(getRead() == null ? -1 :getRead().ordinal());
		dest.writeInt(getMode() == null ? -1 :getMode().ordinal());
	}
	
	public static final Parcelable.Creator<MentionMsgBean> CREATOR = new Parcelable.Creator<MentionMsgBean>() {
		@Override
		public MentionMsgBean createFromParcel(Parcel source) {
			MentionMsgBean msg = new MentionMsgBean();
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
			
			msg.setMentionId(source.readString());
			
			// The reads sit inside the try, so if one read or an enumAt call throws, the enums
			// after it stay null and the partly filled message is still returned.
			try {
				// All four ordinals are read first. A -1 ordinal leaves only that enum null.
				int msgType = source.readInt();
				int status = source.readInt();
				int read = source.readInt();
				int mode = source.readInt();
				msg.setMsgType(enumAt(MsgType.values(), msgType));
				msg.setStatus(enumAt(Status.values(), status));
				msg.setRead(enumAt(Read.values(), read));
				msg.setMode(enumAt(ChatMode.values(), mode));
			} catch (Exception e) {
				e.printStackTrace();
			}

			
			return msg;
		}

		@Override
		public MentionMsgBean[] newArray(int size) {
			return new MentionMsgBean[size];
		}
	};
	
}
