/*
 * Describes a pending comment: item and comment positions, public or reply, and the user being
 * answered.
 */
package com.garnedor.mp.pluginkit.customview.circle;

import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;

/**
 * <p>评论输入的配置：直接评论或回复某人，以及所在条目与评论的位置</p>
 */
public class CommentConfig {

    public enum Type {
        PUBLIC, REPLY
    }

    public int circlePosition;
    public int commentPosition;
    public Type commentType;
    public RosterBean replyUser;
}
