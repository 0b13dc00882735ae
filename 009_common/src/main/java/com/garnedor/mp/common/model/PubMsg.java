/*
 * Message summary that sorts by msgTime, newest first.
 */
package com.garnedor.mp.common.model;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.DateUtil;

/**
 * <p>消息</p>
 *
 */
public class PubMsg implements Comparable<PubMsg> {
    // 消息编号
    private Long msgNum;

    /**
     * Text time that DateUtil.parse must accept for compareTo to work.
     */
    private String msgTime;

    private String type;

    private Integer state;

    private String sendTime;

    @Override
    public int compareTo(PubMsg o) {
        // Parses both times with Hutool on every call and compares their epoch milliseconds as
        // strings, other before this, which gives descending order. Example: this at "1000" and
        // other at "2000" compares "2000" to "1000", which is positive, so this sorts after other.
        return Convert.toStr(DateUtil.parse(o.msgTime).getTime()).compareTo(Convert.toStr(DateUtil.parse(this.msgTime).getTime()));
    }

    public Long getMsgNum() {
        return this.msgNum;
    }

    public String getMsgTime() {
        return this.msgTime;
    }

    public String getType() {
        return this.type;
    }

    public Integer getState() {
        return this.state;
    }

    public String getSendTime() {
        return this.sendTime;
    }

    public void setMsgNum(final Long msgNum) {
        this.msgNum = msgNum;
    }

    public void setMsgTime(final String msgTime) {
        this.msgTime = msgTime;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setState(final Integer state) {
        this.state = state;
    }

    public void setSendTime(final String sendTime) {
        this.sendTime = sendTime;
    }
}
