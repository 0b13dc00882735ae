/*
 * Adds to BaseMsgBean one comma-separated string of mentioned ids, stored and returned unsplit.
 */
package com.garnedor.mp.im.model;

/**
 * <p>
 *  提醒消息实体类
 * </p>
 */
public class MentionMsgBean extends BaseMsgBean {
    /**
     * 被提醒人id，逗号分隔
     */
    private String mentionId;

    public String getMentionId() {
        return mentionId;
    }

    public void setMentionId(String mentionId) {
        this.mentionId = mentionId;
    }
}
