/*
 * Holds one serializable event notice as plain mutable fields: a BaseMsgBean mode, an event kind
 * from the nested EventType enum, a target object ID, sender code and resource, event time as
 * text, a user ID string, an integer value and a company ID. Callers fill it through setters, and
 * getEventType(String) turns a received type name back into an enum constant that can then be
 * stored with setEventType.
 */
package com.garnedor.mp.im.model;

import java.io.Serializable;

/**
 * <p>
 * 事件消息类
 * </p>
 *
 */
public class EventMsgBean implements Serializable {

    private BaseMsgBean.Mode mode;

    private EventMsgBean.EventType eventType;

    private String objID;

    private String senderCode;

    private String senderResource;

    private String eventTime;

    private String userIDs;

    /**
     * A primitive int, so an event that never calls setValue reads back as 0 rather than null.
     */
    private int value;

    private String companyID;

    /**
     * Scans the constants in declaration order and matches by exact, case-sensitive name, so
     * "MUTE" gives MUTE but "mute" gives null; it reads no field of this instance.
     */
    public EventType getEventType(String eventType) {
        for (EventType e : EventType.values()) {
            if (e.name().equals(eventType)) {
                return e;
            }
        }
        // Reached for any unknown name and for null input, since name().equals(null) is false.
        return null;
    }

    public enum EventType {
        BLANK, OPENWINDOW, CLOSEWINDOW, DELETELOG, MUTE, CANCELMUTE, ALLOWJOIN, NOTALLOWJOIN, TRANSFERORIGINATOR, KICKOUT, MEETING_CLOSE, MEETING_ADD, SENSITIVEWORD, UPDATE_UNREAD_NUM
    }

    public BaseMsgBean.Mode getMode() {
        return this.mode;
    }

    public void setMode(BaseMsgBean.Mode mode) {
        this.mode = mode;
    }

    public EventMsgBean.EventType getEventType() {
        return this.eventType;
    }

    public void setEventType(EventMsgBean.EventType eventType) {
        this.eventType = eventType;
    }

    public String getObjID() {
        return this.objID;
    }

    public void setObjID(String objID) {
        this.objID = objID;
    }

    public String getSenderCode() {
        return this.senderCode;
    }

    public void setSenderCode(String senderCode) {
        this.senderCode = senderCode;
    }

    public String getSenderResource() {
        return this.senderResource;
    }

    public void setSenderResource(String senderResource) {
        this.senderResource = senderResource;
    }

    public String getEventTime() {
        return this.eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getUserIDs() {
        return this.userIDs;
    }

    public void setUserIDs(String userIDs) {
        this.userIDs = userIDs;
    }

    public String getCompanyID() {
        return this.companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
