/*
 * Shows a withdrawn message as a single text line. holderView finds the text view, and loadInfo
 * hands the message body to ParseEmojiMsgUtil.SetMessageTextView to fill it.
 */
package com.garnedor.mp.imkit.msgview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.customview.SpacingTextView;
import com.garnedor.mp.imkit.customview.emoji.ParseEmojiMsgUtil;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.IMsgBean;

/**
 * 撤回消息体
 *
 */
public class WithdrawMsgView extends BaseMsgView {
    private SpacingTextView tvChatMsgContentText;

    public WithdrawMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void holderView(ModeFrameBean modeFrameBean) {
        super.holderView(modeFrameBean);
        tvChatMsgContentText = findViewById(R.id.tv_chat_msg_content_text);
    }

    @Override
    public void loadInfo(RecyclerView.Adapter adapter, IMsgBean messagesBean) {
        // Unlike its sibling views, this method does no type check and does not store adapter or
        // messageBean. The bean must be a BaseMsgBean or the cast throws, and the context used is
        // the one saved by the constructor.
        ParseEmojiMsgUtil.SetMessageTextView(context, tvChatMsgContentText, ((BaseMsgBean) messagesBean).getBody());
    }
}
