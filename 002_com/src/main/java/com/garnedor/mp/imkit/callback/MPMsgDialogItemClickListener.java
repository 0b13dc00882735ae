package com.garnedor.mp.imkit.callback;

import com.garnedor.mp.sdk.im.bean.BaseMsgBean;

/**
 * Callback for an option picked in a message's dialog; the flags say which actions apply to that
 * message.
 */
public interface MPMsgDialogItemClickListener {
    /**
     * 使用者点击得消息框里的某条消息
     * @param which     消息框里选项
     * @param message   消息bean
     * @param canCopy 是否可以复制
     * @param canWithdraw 是否可以撤回
     * @param canForward 是否可以转发
     * @param action    消息动作
     */
    void onItemClick(long which, BaseMsgBean message, boolean canCopy, boolean canWithdraw, boolean canForward, int action);
}
