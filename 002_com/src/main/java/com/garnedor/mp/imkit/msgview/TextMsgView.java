/*
 * Binds a text message to a chat row: the body is rendered with emoticons into a link-aware text
 * view capped at part of the screen width, and a long press may build the item menu. On
 * RIGHT-direction rows the bean's status drives the loading indicator. Only a FAILED message gets
 * a retry listener, which resends the text through IMClient and rebinds from each callback.
 * holderView must run before loadInfo.
 */
package com.garnedor.mp.imkit.msgview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.adapter.ChatMsgAdapter;
import com.garnedor.mp.imkit.customview.AutoLinkClickTextView;
import com.garnedor.mp.imkit.customview.diaolg.MPMsgItemLongClickDialog;
import com.garnedor.mp.imkit.customview.emoji.EmotionUtils;
import com.garnedor.mp.imkit.customview.emoji.SpanStringUtils;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.net.http.callback.ProgressCallback;
import com.garnedor.mp.sdk.core.utils.DensityUtil;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.IMsgBean;
import com.garnedor.mp.sdk.im.bean.TextMsgBean;
import com.garnedor.mp.sdk.im.client.IMClient;

public class TextMsgView extends BaseMsgView {

    private AutoLinkClickTextView tvChatMsgContentText;
    private ChatMsgAdapter chatMsgAdapter;

    public TextMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept here so loadInfo can pass this.context to SpanStringUtils on the first bind.
        this.context = context;
    }

    public void holderView(ModeFrameBean modeFrameBean) {
        super.holderView(modeFrameBean);
        tvChatMsgContentText = this.findViewById(R.id.tv_chat_msg_content_text);
    }

    public void loadInfo(RecyclerView.Adapter adapter, IMsgBean messageBean) {

        tvChatMsgContentText.setText(

                SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE,
                        this.context, tvChatMsgContentText, ((BaseMsgBean) messageBean).getBody(),
                        false, false, 11, true));
        // Integer arithmetic on the product: at 1080 px the cap is 1080 * 15 / 23 = 16200 / 23 =
        // 704.
        tvChatMsgContentText.setMaxWidth(DensityUtil.getScreenWidth(this.getContext()) * 15 / 23);
        this.adapter = adapter;
        if (this.adapter instanceof ChatMsgAdapter) {
            this.chatMsgAdapter = (ChatMsgAdapter) this.adapter;
        }
        tvChatMsgContentText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Unlike the location row, the dialog gets true as its third argument; the fourth
                // is true only for a RECEIVEING message sent by the current user's uid.
                if (chatMsgAdapter != null && chatMsgAdapter.isShowlogClick()) {
                    MPMsgItemLongClickDialog mpMsgItemLongClickDialog = new MPMsgItemLongClickDialog(chatMsgAdapter.getContext(),
                            ((BaseMsgBean) messageBean), true, BaseMsgBean.Status.RECEIVEING == ((BaseMsgBean) messageBean).getStatus()
                            && SDKInit.getUser().getUid().equals(((BaseMsgBean) messageBean).getSenderCode()),
                            BaseMsgBean.Status.RECEIVEING == ((BaseMsgBean) messageBean).getStatus(), 0);
                    mpMsgItemLongClickDialog.setOnItemClickListener(chatMsgAdapter.getOnItemClickListener());
                }
                // False is returned even after the dialog is built, so the long press is never
                // consumed here.
                return false;
            }
        });
        // Stored after the listeners are created; they read the method parameter, not this field.
        this.messageBean = (BaseMsgBean) messageBean;
        if (IMsgView.MSGDIRECTION.RIGHT == viewDirection) {
            // Cleared on every RIGHT bind so the retry tap exists only while the message is
            // FAILED, not on a row rebound from a failed message.
            ivChatLoading.setOnClickListener(null);
            // A null status or any status other than these three leaves the indicator as it was.
            if (this.messageBean.getStatus() != null && BaseMsgBean.Status.SENDING == this.messageBean.getStatus()) {
                showLoadingAnimation();

            } else if (this.messageBean.getStatus() != null && BaseMsgBean.Status.RECEIVEING == this.messageBean.getStatus()) {
                stopLoadingAnimation(true);
            } else if (this.messageBean.getStatus() != null && BaseMsgBean.Status.FAILED == this.messageBean.getStatus()) {
                stopLoadingAnimation(false);
                ivChatLoading.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a TextMsgBean can be resent; for any other bean the tap does
                        // nothing.
                        if (messageBean != null && messageBean instanceof TextMsgBean) {
                            TextMsgBean textMsgBean = (TextMsgBean) messageBean;
                            IMClient.chatManager().sendTextMessage(textMsgBean, new ProgressCallback<IMsgBean>() {
                                public void onProgress(long progress, long total, float percent) {
                                }

                                public void onStart() {
                                    refreshView();
                                }

                                @Override
                                public void onSuccess(IMsgBean result) {
                                    refreshView();
                                }

                                public void onError(Exception e) {
                                    refreshView();
                                }
                            });
                        }
                    }
                });

            }
        }
    }

}
