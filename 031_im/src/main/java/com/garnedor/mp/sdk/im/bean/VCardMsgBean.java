/*
 * Builds and carries a contact-card chat message. The static create factory fills a new bean from
 * the card details and the current SDK user, and marks it as an outgoing message in the sending
 * state. The fields hold the card contents. The bean crosses component boundaries through
 * Parcelable: writeToParcel and CREATOR must walk the same sequence of base fields, card strings,
 * recommendType and four enum ordinals. It also declares Serializable for plain Java
 * serialization.
 */
package com.garnedor.mp.sdk.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;

import java.io.Serializable;

public class VCardMsgBean extends BaseMsgBean implements Parcelable,
		Serializable {
	
	/**手机通讯录名片*/
	public static final String PHONEVCARD= "手机通讯录名片";
	/**内部联系人名片*/
	public static final String CONTACTVCARD= "内部联系人名片";

	/**
	 * Returns the new card typed as BaseMsgBean. SDKInit.getUser() is called four times and must
	 * return a user, or a NullPointerException ends the build. A type other than 0 or 1 matches
	 * neither branch, so recommendType keeps its default 0 and fromName stays null.
	 */
	public static BaseMsgBean create(String userId, String userName, int type, String positon,
                                     String phoneNum, String companyName, String email, String organiseName,
                                     String receiverCode, String receiverName, ChatMode chatMode) {

		// A new GUID on each call becomes the msgID set further down, so every card built here
		// gets its own ID.
		String id = PublicTool.generateGUID();

		VCardMsgBean msg = new VCardMsgBean();
		msg.setUserId(userId);
		msg.setUserName(userName);
		msg.setPositon(positon);
		msg.setPhoneNum(phoneNum);
		msg.setCompanyName(companyName);
		msg.setEmail(email);
		msg.setOrganiseName(organiseName);
		//内部联系人名片
		if (type == 0) {
			msg.setRecommendType(0);//0：代表内部联系人 1:代表手机通讯录
			msg.setFromName(CONTACTVCARD);
		}else if (type == 1) {
			msg.setRecommendType(1);//0：代表内部联系人 1:代表手机通讯录
			msg.setFromName(PHONEVCARD);
		}
		// The body is a fixed placeholder; the card details live only in the subclass fields, not
		// in the body text.
		msg.setBody("[名片]");// 消息中的内容
		msg.setMsgTime(DateUtil.getCurrentTime());
		msg.setReceiverCode(receiverCode);
		msg.setSenderCode(SDKInit.getUser().getUid());
		msg.setSenderName(SDKInit.getUser().getName());
		msg.setReceiverName(receiverName);
		msg.setResource(SDKConst.ORIGIN);
		msg.setMsgType(MsgType.VCARD);
		// The sender is the current user; the message starts in SENDING and is already marked
		// read.
		msg.setStatus(Status.SENDING); // 发送中
		msg.setMode(chatMode);
		msg.setMsgID(id);
		msg.setRead(Read.ISREAD); //消息已读
		msg.setCompName(SDKInit.getUser().getCompName());// 公司名字
		msg.setCompID(SDKInit.getUser().getCompId());// 公司id

		return msg;
	}

	private String userId;
	private String userName;
	private String phoneNum;
	private String email;
	private String positon;
	private String organiseName;
	/**
	 * Holds 0 for an internal contact and 1 for a phone-book card, as set by create. It is
	 * parcelled as an int after all nine strings.
	 */
	private int recommendType;
	private String companyName;
	private String fromName;

	
	/**
	 * create leaves this null; it is filled through setImageData or read back from a parcel.
	 */
	private String imageData;



	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPositon() {
		return positon;
	}

	public void setPositon(String positon) {
		this.positon = positon;
	}

	public String getOrganiseName() {
		return organiseName;
	}

	public void setOrganiseName(String organiseName) {
		this.organiseName = organiseName;
	}

	public int getRecommendType() {
		return recommendType;
	}

	public void setRecommendType(int recommendType) {
		this.recommendType = recommendType;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getImageData() {
		return imageData;
	}

	public void setImageData(String imageData) {
		this.imageData = imageData;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the parcel format. createFromParcel reads the same eleven base
		// fields, nine card strings, recommendType and four ordinals in exactly this sequence, so
		// a new field must be added at the same position in both methods.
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

		dest.writeString(this.userId);
		dest.writeString(this.userName);
		dest.writeString(this.phoneNum);
		dest.writeString(this.email);
		dest.writeString(this.positon);
		dest.writeString(this.organiseName);
		dest.writeString(this.companyName);
		dest.writeString(this.fromName);
		dest.writeString(this.imageData);

		dest.writeInt(this.recommendType);
		// Enums travel as ordinals, with -1 for null. For example, a Status with ordinal 2 is
		// written as 2 and mapped back through Status.values() on read, so reordering enum
		// constants changes what a parcel decodes to.
		dest.writeInt(this.getMsgType() == null ? -1 : this.getMsgType()
				.ordinal());
		dest.writeInt(this.getStatus() == null ? -1 : this.getStatus()
				.ordinal());
		dest.writeInt(this.getRead() == null ? -1 : this.getRead().ordinal());
		dest.writeInt(this.getMode() == null ? -1 : this.getMode().ordinal());
	}

	/**
	 * Parcelable requires this public static field, named exactly CREATOR, to rebuild beans from a
	 * parcel.
	 */
	public static final Parcelable.Creator<VCardMsgBean> CREATOR = new Parcelable.Creator<VCardMsgBean>() {

		@Override
		public VCardMsgBean createFromParcel(Parcel source) {
			VCardMsgBean vCardMsgBean = new VCardMsgBean();
			vCardMsgBean.setMsgID(source.readString());
			vCardMsgBean.setMsgTime(source.readString());
			vCardMsgBean.setBody(source.readString());
			vCardMsgBean.setSenderCode(source.readString());
			vCardMsgBean.setSenderName(source.readString());
			vCardMsgBean.setReceiverCode(source.readString());
			vCardMsgBean.setReceiverName(source.readString());
			vCardMsgBean.setShowOrder(source.readInt());
			vCardMsgBean.setResource(source.readString());
			vCardMsgBean.setCompID(source.readString());
			vCardMsgBean.setCompName(source.readString());

			vCardMsgBean.setUserId(source.readString());
			vCardMsgBean.setUserName(source.readString());
			vCardMsgBean.setPhoneNum(source.readString());
			vCardMsgBean.setEmail(source.readString());
			vCardMsgBean.setPositon(source.readString());
			vCardMsgBean.setOrganiseName(source.readString());
			vCardMsgBean.setCompanyName(source.readString());
			vCardMsgBean.setFromName(source.readString());
			vCardMsgBean.setImageData(source.readString());

			vCardMsgBean.setRecommendType(source.readInt());
			// All four ordinals are read before any is mapped, so the parcel stays aligned. A -1
			// ordinal leaves that enum null, and the others are still restored.
			int msgType = source.readInt();
			int status = source.readInt();
			int read = source.readInt();
			int mode = source.readInt();
			try {
				vCardMsgBean.setMsgType(enumAt(MsgType.values(), msgType));
				vCardMsgBean.setStatus(enumAt(Status.values(), status));
				vCardMsgBean.setRead(enumAt(Read.values(), read));
				vCardMsgBean.setMode(enumAt(ChatMode.values(), mode));
			} catch (Exception e) {
				// A failed mapping is only logged. Enums after the failing one stay unset, and the
				// partly filled bean is still returned.
				e.printStackTrace();
			}

			
			return vCardMsgBean;
		}

		@Override
		public VCardMsgBean[] newArray(int size) {
			// Used for typed arrays; every element starts as null.
			return new VCardMsgBean[size];
		}

	};
}
