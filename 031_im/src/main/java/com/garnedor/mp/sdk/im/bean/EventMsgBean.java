/*
 * A plain holder for a session event, such as opening, closing or deleting a session or an audio
 * or video event. It carries the chat mode, event type, session id, sender, time, company and
 * member codes. It implements IMsgBean but not Parcelable, and its getters return stored values
 * without defaults, so any unset field reads as null.
 */
package com.garnedor.mp.sdk.im.bean;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;

/** 会话事件 */
public class EventMsgBean implements IMsgBean {

    /** 会话类型 */
    private ChatMode mode;
    /** 事件类型 */
    private EventType eventType;
    /** 会话ID */
    private String objID;
    /** 发送者code */
    private String senderCode;
    /** 发送者资源 */
    private String senderResource;
    /** 发送时间 */
    private String eventTime;
    /** 公司ID */
    private String companyID;
    /** 成员Code */
    private String userIDs;

    /**
     * No ordinal conversion is done in this class; the constants pass only through getEventType
     * and setEventType here.
     */
    public enum EventType {
        //空事件
        BLANK,
        //开启会话
        OPENWINDOW,
        //关闭会话
        CLOSEWINDOW,
        //删除会话
        DELETELOG,

        /**** 音视频 *****/
        VIDEO_OUT,
        VIDEOS_REFUSE,
        VIDEO_NORESPONSE,
        VIDEO_DROP,
        VIDEO_ADD,
        VIDEO_ING,
        VIDEO_REMOVE
    }

    /*** get/set ***/
    public ChatMode getChatMode() {
        // getChatMode/setChatMode and getMode/setMode read and write the same mode field, so
        // either pair sees changes made through the other.
        return mode;
    }

    public void setChatMode(ChatMode mode) {
        this.mode = mode;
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
        // Held as a single String; this class does no splitting or parsing of it.
        return userIDs;
    }

    public void setUserIDs(String userIDs) {
        this.userIDs = userIDs;
    }
}
