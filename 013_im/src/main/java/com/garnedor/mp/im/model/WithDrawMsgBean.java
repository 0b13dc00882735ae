/*
 * Extends the base message with a copy of the message being withdrawn: its ID, body, BaseMsgBean
 * message type and time, the time kept as text.
 */
package com.garnedor.mp.im.model;

/**
 * <p>
 *  撤回消息实体类
 * </p>
 *
 */
public class WithDrawMsgBean extends BaseMsgBean {
    private String objMsgID;

    private String objBody;

    private BaseMsgBean.MsgType objMsgType;

    private String objMsgTime;

    public String getObjMsgID() {
        return this.objMsgID;
    }

    public void setObjMsgID(String objMsgID) {
        this.objMsgID = objMsgID;
    }

    public String getObjBody() {
        return this.objBody;
    }

    public void setObjBody(String objBody) {
        this.objBody = objBody;
    }

    public BaseMsgBean.MsgType getObjMsgType() {
        return this.objMsgType;
    }

    public void setObjMsgType(BaseMsgBean.MsgType objMsgType) {
        this.objMsgType = objMsgType;
    }

    public String getObjMsgTime() {
        return this.objMsgTime;
    }

    public void setObjMsgTime(String objMsgTime) {
        this.objMsgTime = objMsgTime;
    }

    /**
     * Shows only these four fields, the strings in single quotes and the enum bare, and omits
     * every inherited field of the base message.
     */
    public String toString() {
        return "WithDrawMsgBean{objMsgID='" + this.objMsgID + '\'' + ", objBody='" + this.objBody + '\'' + ", objMsgType=" + this.objMsgType + ", objMsgTime='" + this.objMsgTime + '\'' + '}';
    }
}
