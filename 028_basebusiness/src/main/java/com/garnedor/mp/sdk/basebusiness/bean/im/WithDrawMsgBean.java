/*
 * Represents the withdrawal of an earlier chat message and lets it cross Android components in a
 * Parcel. create builds one from the original message. It keeps the original's routing and display
 * fields, gives the new message its own id and a notice body, and takes the company from the
 * current user. It also copies the original's id, body, type and time into the obj fields.
 * writeToParcel and CREATOR then move the base fields, the three obj strings and five enum
 * ordinals in one fixed order that both sides must share.
 */
package com.garnedor.mp.sdk.basebusiness.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.core.utils.PublicTool;

public class WithDrawMsgBean extends BaseMsgBean implements Parcelable {
    /**
     * Data of the withdrawn message, filled by create or by createFromParcel through the setters.
     */
    private String objMsgID;
    private String objMsgTime;
    private String objBody;
    private MsgType objMsgType;

    /**
     * Reads SDKInit.getUser() three times, so a user must be available before calling; a null
     * there throws NullPointerException when the body is built. The result is declared as
     * BaseMsgBean, so callers need a cast to reach the obj getters.
     */
    public static BaseMsgBean create(BaseMsgBean msgBean) {
        WithDrawMsgBean msgBeanR = new WithDrawMsgBean();

        msgBeanR.setMsgTime(msgBean.getMsgTime());
        // A fresh GUID keeps the notice from sharing the original's id, which is kept separately
        // in objMsgID.
        msgBeanR.setMsgID(PublicTool.generateGUID());
        // The body is the current user's name followed by a fixed notice text, not the original
        // body.
        msgBeanR.setBody(SDKInit.getUser().getName() + "撤回了一条消息");
        msgBeanR.setSenderCode(msgBean.getSenderCode());
        msgBeanR.setSenderName(msgBean.getSenderName());
        msgBeanR.setReceiverCode(msgBean.getReceiverCode());
        msgBeanR.setReceiverName(msgBean.getReceiverName());
        msgBeanR.setStatus(msgBean.getStatus());
        msgBeanR.setMsgType(MsgType.WITHDRAW);
        msgBeanR.setMode(msgBean.getMode());
        msgBeanR.setRead(msgBean.getRead());
        msgBeanR.setShowOrder(msgBean.getShowOrder());
        // Resource is always SDKConst.ORIGIN, and the company name and id come from the current
        // user, whatever the original carried.
        msgBeanR.setResource(SDKConst.ORIGIN);
        msgBeanR.setCompName(SDKInit.getUser().getCompName());
        msgBeanR.setCompID(SDKInit.getUser().getCompId());

        msgBeanR.setObjMsgID(msgBean.getMsgID());
        msgBeanR.setObjBody(msgBean.getBody());
        msgBeanR.setObjMsgType(msgBean.getMsgType());
        msgBeanR.setObjMsgTime(msgBean.getMsgTime());
        return msgBeanR;
    }

    public static final Creator<WithDrawMsgBean> CREATOR = new Creator<WithDrawMsgBean>() {
        @Override
        public WithDrawMsgBean createFromParcel(Parcel source) {
            WithDrawMsgBean msgBean = new WithDrawMsgBean();
            msgBean.setMsgID(source.readString());
            msgBean.setMsgTime(source.readString());
            msgBean.setBody(source.readString());
            msgBean.setSenderCode(source.readString());
            msgBean.setSenderName(source.readString());
            msgBean.setReceiverCode(source.readString());
            msgBean.setReceiverName(source.readString());
            msgBean.setShowOrder(source.readInt());
            msgBean.setResource(source.readString());
            msgBean.setCompID(source.readString());
            msgBean.setCompName(source.readString());

            // The obj strings are read as time, id, body, the same order writeToParcel writes
            // them. Swapping either side alone would put the time into objMsgID.
            msgBean.setObjMsgTime(source.readString());
            msgBean.setObjMsgID(source.readString());
            msgBean.setObjBody(source.readString());

            // A -1 ordinal marks null and is read back as null. objMsgType is read last.
            try {
                // The msgType read here is the notice's own type, e.g. WITHDRAW when built by
                // create; the original's type comes last.
                msgBean.setMsgType(enumAt(MsgType.values(), source.readInt()));
                msgBean.setStatus(enumAt(Status.values(), source.readInt()));
                msgBean.setRead(enumAt(Read.values(), source.readInt()));
                msgBean.setMode(enumAt(ChatMode.values(), source.readInt()));
                msgBean.setObjMsgType(enumAt(MsgType.values(), source.readInt()));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return msgBean;
        }

        @Override
        public WithDrawMsgBean[] newArray(int size) {
            return new WithDrawMsgBean[size];
        }
    };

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
        dest.writeString(objMsgTime);
        dest.writeString(objMsgID);
        dest.writeString(objBody);
        // Enums follow the strings as ordinals, with -1 for null. The final int is objMsgType, the
        // original message's type, so it must stay after mode here and in createFromParcel.
        dest.writeInt(getMsgType() == null ? -1 : getMsgType().ordinal());
        dest.writeInt(getStatus() == null ? -1 : getStatus().ordinal());
        dest.writeInt(getRead() == null ? -1 : getRead().ordinal());
        dest.writeInt(getMode() == null ? -1 : getMode().ordinal());
        dest.writeInt(objMsgType == null ? -1 : objMsgType.ordinal());
    }
}
