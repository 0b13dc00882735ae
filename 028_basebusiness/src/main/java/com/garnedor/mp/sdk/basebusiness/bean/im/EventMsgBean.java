/*
 * Carries an in-chat event rather than a message: what happened (EventType), the object it
 * concerns, who sent it and from which client, when, the company, and affected user IDs. It
 * implements IMsgBean but does not extend BaseMsgBean and is not Parcelable, so it shares none of
 * that class's fields or parcel logic.
 */
package com.garnedor.mp.sdk.basebusiness.bean.im;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;

public class EventMsgBean implements IMsgBean {

    /**
     * Backs both getChatMode/setChatMode and getMode/setMode; the two pairs read and write this
     * same field, and unlike BaseMsgBean there is no CHAT default, so it can be null.
     */
    private ChatMode mode;
    private EventType eventType;
    private String objID;
    private String senderCode;
    private String senderResource;// "origin", "ios", "android"
    private String eventTime;
    private String companyID;//公司ID
    /**
     * Held as one string; no splitting happens in this class.
     */
    private String userIDs;    // 用户ID s（踢人时的用户）

    // 事件类型
    public enum EventType {
        BLANK,
        OPENWINDOW, // 打开窗口
        CLOSEWINDOW, // 关闭窗口
        DELETELOG,   // 删除记录

        MUTE,        // 禁言
        CANCELMUTE,  // 取消禁言
        ALLOWJOIN,     // 允许加入
        NOTALLOWJOIN,  // 不允许加入
        TRANSFERORIGINATOR,//移交主持人
        KICKOUT,
        MEETING_CLOSE,
        MEETING_ADD,

        SENSITIVEWORD
    }

    public ChatMode getChatMode() {
        return mode;
    }

    public void setChatMode(ChatMode chatMode) {
        this.mode = chatMode;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public String getObjID() {
        return objID;
    }

    public void setObjID(String objID) {
        this.objID = objID;
    }

    public String getSenderCode() {
        return senderCode;
    }

    public void setSenderCode(String senderCode) {
        this.senderCode = senderCode;
    }

    public String getSenderResource() {
        return senderResource;
    }

    public void setSenderResource(String senderResource) {
        this.senderResource = senderResource;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public ChatMode getMode() {
        return mode;
    }

    public void setMode(ChatMode mode) {
        this.mode = mode;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getUserIDs() {
        return userIDs;
    }

    public void setUserIDs(String userIDs) {
        this.userIDs = userIDs;
    }
}
