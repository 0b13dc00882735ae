/*
 * Renders a video-call record message as one line of text with a status icon. loadInfo maps the
 * bean's video status to a fixed label and one of two mipmap icons, then places the icon beside
 * the text according to the row direction. It also hides the loading indicator on every bind of a
 * VideoCallMsgBean.
 */
package com.garnedor.mp.imkit.msgview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.IMsgBean;
import com.garnedor.mp.sdk.im.bean.VideoCallMsgBean;

/**
 * 视频通话消息体
 *
 */
public class VideoCallMsgView extends BaseMsgView {
    private TextView tvChatMsgContentText;
    public VideoCallMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context stored here is replaced with getContext() on each bind.
        this.context = context;
    }

    @Override
    public void holderView(ModeFrameBean modeFrameBean) {
        super.holderView(modeFrameBean);
        tvChatMsgContentText = findViewById(R.id.tv_chat_msg_content_text);
    }

    @Override
    public void loadInfo(RecyclerView.Adapter adapter, IMsgBean messagesBean) {
        if (!(messagesBean instanceof VideoCallMsgBean)) {
            return;
        }
        this.context = getContext();
        this.adapter = adapter;
        this.messageBean = (BaseMsgBean) messagesBean;
        VideoCallMsgBean videoCallMsgBean = (VideoCallMsgBean) messagesBean;
        ivChatLoading.setVisibility(View.GONE);
        // Both start empty, so a status that matches none of the five branches shows an empty line
        // and, below, clears any icon left from a recycled row.
        String text ="";
        Drawable dra = null;
        if (VideoCallMsgBean.VideoStatus.VIDEOSTATUS_CANCEL == videoCallMsgBean.getVideoStatus()){
            text = "已取消";
            dra = getResources().getDrawable(R.mipmap.mp_im_videocall_end);
        }else if(VideoCallMsgBean.VideoStatus.VIDEOSTATUS_REFUSE == videoCallMsgBean.getVideoStatus()){
            text = "已拒绝";
            dra = getResources().getDrawable(R.mipmap.mp_im_videocall_end);

        }else if(VideoCallMsgBean.VideoStatus.VIDEOSTATUS_END == videoCallMsgBean.getVideoStatus()){
            // Only the ended status uses the connect icon, and its label is followed by
            // getLength() exactly as returned. The four other statuses share the end icon.
            text = "聊天时长" + videoCallMsgBean.getLength();
            dra = getResources().getDrawable(R.mipmap.mp_im_videocall_connect);
        }else if(VideoCallMsgBean.VideoStatus.VIDEOSTATUS_NORESPONSE == videoCallMsgBean.getVideoStatus()){
            text = "无应答";
            dra = getResources().getDrawable(R.mipmap.mp_im_videocall_end);
        }else if(VideoCallMsgBean.VideoStatus.VIDEOSTATUS_DROP == videoCallMsgBean.getVideoStatus()){
            text = "通话中断";
            dra = getResources().getDrawable(R.mipmap.mp_im_videocall_end);
        }

        tvChatMsgContentText.setText(text);

        if (dra != null) {
            /// 这一步必须要做,否则不会显示.
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            // Left rows put the icon before the text and right rows after it.
            if (IMsgView.MSGDIRECTION.LEFT == viewDirection){
                tvChatMsgContentText.setCompoundDrawables(dra, null, null, null);//只放左边
            } else if (IMsgView.MSGDIRECTION.RIGHT == viewDirection){
                tvChatMsgContentText.setCompoundDrawables(null, null, dra, null); //只放右边
            }
        } else {
            tvChatMsgContentText.setCompoundDrawables(null, null, null, null);
        }
    }
}
