/*
 * Pairs a message ID with its comment count as a simple result holder; both values are boxed, so a
 * missing count stays null instead of zero, and only toString is overridden.
 */
package com.garnedor.mp.zone.model.zone;

public class CommentCountVO {

    private Integer commentCount;

    private Long msgID;

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Long getMsgID() {
        return msgID;
    }

    public void setMsgID(Long msgID) {
        this.msgID = msgID;
    }

    @Override
    public String toString() {
        return "CommentCountVO{" +
                "commentCount=" + commentCount +
                ", msgID=" + msgID +
                '}';
    }
}
