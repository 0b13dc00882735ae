/*
 * Builds and parcels the notice that replaces a recalled chat message. create takes the original
 * message and produces a new WITHDRAW bean. The bean keeps the original's routing, time, status,
 * read flag, mode and order, gets a fresh ID and a body naming the current user, and stores the
 * original's ID, body, type and time in the obj fields. writeToParcel and CREATOR share one
 * layout: eleven base fields, three obj strings, four base enum ordinals and the objMsgType
 * ordinal, with -1 standing for null.
 */
package com.garnedor.mp.sdk.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.core.utils.PublicTool;

public class WithDrawMsgBean extends BaseMsgBean implements Parcelable {

	/**
	 * obj must be non-null and SDKInit.getUser() must return a user, or a NullPointerException is
	 * thrown. The notice is returned typed as BaseMsgBean, and its msgTime equals the recalled
	 * message's time rather than the current time.
	 */
	public static BaseMsgBean create(BaseMsgBean obj) {
		WithDrawMsgBean withDrawMsg = new WithDrawMsgBean();
		withDrawMsg.setMsgTime(obj.getMsgTime());
		// A fresh GUID keeps the notice's own ID apart from objMsgID, which holds the recalled
		// message's ID.
		withDrawMsg.setMsgID(PublicTool.generateGUID());
		// The body uses the current user's name, not obj's senderName, followed by the fixed
		// recall text.
		withDrawMsg.setBody(SDKInit.getUser().getName() + "撤回了一条消息");
		withDrawMsg.setSenderCode(obj.getSenderCode());
		withDrawMsg.setSenderName(obj.getSenderName());
		withDrawMsg.setReceiverCode(obj.getReceiverCode());
		withDrawMsg.setReceiverName(obj.getReceiverName());
		// Status, read flag, mode and showOrder are copied as-is from the recalled message, while
		// msgType is forced to WITHDRAW below.
		withDrawMsg.setStatus(obj.getStatus());
		withDrawMsg.setMsgType(MsgType.WITHDRAW);
		withDrawMsg.setMode(obj.getMode());
		withDrawMsg.setRead(obj.getRead());
		withDrawMsg.setShowOrder(obj.getShowOrder());
		withDrawMsg.setResource(SDKConst.ORIGIN);
		withDrawMsg.setCompName(SDKInit.getUser().getCompName());// 公司名字
		withDrawMsg.setCompID(SDKInit.getUser().getCompId());// 公司id
		withDrawMsg.setObjMsgID(obj.getMsgID());//所撤回消息的消息ID
		withDrawMsg.setObjBody(obj.getBody());//所撤回消息的消息内容
		withDrawMsg.setObjMsgType(obj.getMsgType());//所撤回消息的消息类型
		withDrawMsg.setObjMsgTime(obj.getMsgTime());//所撤回消息的消息时间
		return withDrawMsg;
	}

	/**
	 * Snapshot of the recalled message; create fills all four fields from obj, and only objMsgType
	 * travels as an ordinal in parcels.
	 */
	private String objMsgID;//所撤回消息的消息ID
	private String objMsgTime;//所撤回消息的消息时间
	private String objBody;//所撤回消息的消息内容
	private MsgType objMsgType;//所撤回消息的消息类型

	public String getObjMsgID() {
		return objMsgID;
	}

	public void setObjMsgID(String objMsgID) {
		this.objMsgID = objMsgID;
	}

	public String getObjMsgTime() {
		return objMsgTime;
	}

	public void setObjMsgTime(String objMsgTime) {
		this.objMsgTime = objMsgTime;
	}

	public String getObjBody() {
		return objBody;
	}

	public void setObjBody(String objBody) {
		this.objBody = objBody;
	}

	public MsgType getObjMsgType() {
		return objMsgType;
	}

	public void setObjMsgType(MsgType objMsgType) {
		this.objMsgType = objMsgType;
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

		// objMsgTime is written before objMsgID, unlike the field declarations. createFromParcel
		// reads them in this same order, so swapping one side alone would exchange the two values.
		dest.writeString(this.objMsgTime);
		dest.writeString(this.objMsgID);
		dest.writeString(this.objBody);

		dest.writeInt(this.getMsgType() == null ? -1 : this.getMsgType().ordinal());
		dest.writeInt(this.getStatus() == null ? -1 : this.getStatus().ordinal());
		dest.writeInt(this.getRead() == null ? -1 : this.getRead().ordinal());
		dest.writeInt(this.getMode() == null ? -1 : this.getMode().ordinal());

		// objMsgType is written last, after the four base ordinals; the reader maps it through
		// MsgType.values() at the same position.
		dest.writeInt(this.objMsgType == null ? -1 : this.objMsgType.ordinal());

	}

	public static final Parcelable.Creator<WithDrawMsgBean> CREATOR = new Parcelable.Creator<WithDrawMsgBean>(){

        @Override
        public WithDrawMsgBean createFromParcel(Parcel source) {
			WithDrawMsgBean withDrawMsgBean = new WithDrawMsgBean();
			withDrawMsgBean.setMsgID(source.readString());
			withDrawMsgBean.setMsgTime(source.readString());
			withDrawMsgBean.setBody(source.readString());
			withDrawMsgBean.setSenderCode(source.readString());
			withDrawMsgBean.setSenderName(source.readString());
			withDrawMsgBean.setReceiverCode(source.readString());
			withDrawMsgBean.setReceiverName(source.readString());
			withDrawMsgBean.setShowOrder(source.readInt());
			withDrawMsgBean.setResource(source.readString());
			withDrawMsgBean.setCompID(source.readString());
			withDrawMsgBean.setCompName(source.readString());

			withDrawMsgBean.setObjMsgTime(source.readString());
			withDrawMsgBean.setObjMsgID(source.readString());
			withDrawMsgBean.setObjBody(source.readString());

			// All five ordinals are read first, so the parcel stays aligned for the next object.
			// A -1 ordinal from a null enum is restored as null and leaves the other enums intact.
			int msgType = source.readInt();
			int status = source.readInt();
			int read = source.readInt();
			int mode = source.readInt();
			int objMsgType = source.readInt();
			try {
				withDrawMsgBean.setMsgType(enumAt(MsgType.values(), msgType));
				withDrawMsgBean.setStatus(enumAt(Status.values(), status));
				withDrawMsgBean.setRead(enumAt(Read.values(), read));
				withDrawMsgBean.setMode(enumAt(ChatMode.values(), mode));
				withDrawMsgBean.setObjMsgType(enumAt(MsgType.values(), objMsgType));
			}catch (Exception e){
				// A failed mapping is only logged, and enums mapped after it keep their unset
				// state. The stream position is unaffected because all five ints were already
				// read.
				e.printStackTrace();
			}

			return withDrawMsgBean;
        }

        @Override
        public WithDrawMsgBean[] newArray(int size) {
            // Used for typed arrays; every element starts as null.
            return new WithDrawMsgBean[size];
        }
    };
}
