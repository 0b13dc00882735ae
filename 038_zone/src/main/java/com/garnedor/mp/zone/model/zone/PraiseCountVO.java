/*
 * A mutable holder that pairs a message ID with its praise count; both fields are boxed, so each
 * stays null until its setter is called.
 */
package com.garnedor.mp.zone.model.zone;

public class PraiseCountVO {

    private Integer praiseCount;

    private Long msgID;

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(Integer praiseCount) {
        this.praiseCount = praiseCount;
    }

    public Long getMsgID() {
        return msgID;
    }

    public void setMsgID(Long msgID) {
        this.msgID = msgID;
    }

    @Override
    public String toString() {
        // String concatenation renders an unset field as the text null, so this method does not
        // throw on a partly filled object.
        return "PraiseCountVO{" +
                "praiseCount=" + praiseCount +
                ", msgID=" + msgID +
                '}';
    }
}
