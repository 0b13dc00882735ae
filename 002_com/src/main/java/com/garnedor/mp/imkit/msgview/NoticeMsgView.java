/*
 * Shows a notice message as grey text with emoticons converted by SpanStringUtils, capped at a
 * share of the screen width; holderView must run before loadInfo to find the text view.
 */
package com.garnedor.mp.imkit.msgview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.customview.MTextView;
import com.garnedor.mp.imkit.customview.emoji.EmotionUtils;
import com.garnedor.mp.imkit.customview.emoji.SpanStringUtils;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.core.utils.DensityUtil;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.IMsgBean;

public class NoticeMsgView extends BaseMsgView {
    private MTextView tvChatMsgContentText;

    public NoticeMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void holderView(ModeFrameBean modeFrameBean) {
        super.holderView(modeFrameBean);
        tvChatMsgContentText = findViewById(R.id.tv_chat_msg_content_text);
    }

    public void loadInfo(RecyclerView.Adapter adapter, IMsgBean messageBean) {
        tvChatMsgContentText.setTextColor(this.getResources().getColor(R.color.text_color3)); //设置textView文字颜色（这里以灰色为例）
        // The body gets the same emotion conversion as text messages, with 13 where TextMsgView
        // passes 11 and false where it passes true as the last argument.
        tvChatMsgContentText.setMText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, this.context, tvChatMsgContentText, ((BaseMsgBean) messageBean).getBody(),
                false, false, 13, false));//设置文字
        // Multiplying before dividing keeps integer arithmetic from cutting 15/18 to 0: at 1080 px
        // the cap is 1080 * 15 / 18 = 900.
        tvChatMsgContentText.setMaxWidth(DensityUtil.getScreenWidth(this.getContext()) * 15 / 18);//设置最大宽度
    }

}
