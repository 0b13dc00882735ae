/*
 * Describes a notice message through an EventType, a free-form value string and a receiver code;
 * the class itself only stores them.
 */
package com.garnedor.mp.im.model;

/**
 * <p>
 *  通知消息实体类
 * </p>
 */
public class NoticeMsgBean extends BaseMsgBean {
    /**
     * 通知事件类型
     */
    private EventType eventType;

    /**
     * 数据
     */
    private String value;

    /**
     * 接受消息的群员code
     */
    private String receiver;

    public EventType getEventType() {
        return eventType;
    }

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

    /**
     * Stored by ordinal in the message collections.
     */
    public enum EventType {
        /**
         * BaseMsgBeanTest expects VIDEOEND at position 9, so new constants belong after it;
         * reordering would change the stored numbers.
         */
        BLANK, CREATEGROUP, DELETEGROUP, DELETEUSER, MODIFYGROUPNAME, ADDUSER, ASSIGNMENTADMIN, VIDEOSTART, AUDIOSTART, VIDEOEND
    }
}
