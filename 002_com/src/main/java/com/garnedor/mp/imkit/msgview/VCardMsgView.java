/*
 * Binds a business-card chat message to its row. holderView looks up the child views once, and
 * loadInfo fills them from a VCardMsgBean on every bind. The recommend type splits the work in
 * two: type 0 cards load a user avatar by id and open a contact-info route, while any other type
 * draws the avatar from embedded image data or a generated placeholder and opens
 * ChatPhoneContactInfoActivity. loadInfo also attaches the tap and long-press handlers. For
 * right-side rows only, it shows the sending, received and failed states, and a failed card can be
 * resent by tapping the status icon.
 */
package com.garnedor.mp.imkit.msgview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.activity.ChatActivity;
import com.garnedor.mp.imkit.activity.ChatPhoneContactInfoActivity;
import com.garnedor.mp.imkit.adapter.ChatMsgAdapter;
import com.garnedor.mp.imkit.customview.diaolg.MPMsgItemLongClickDialog;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.IMsgBean;
import com.garnedor.mp.sdk.im.bean.VCardMsgBean;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.uicore.customview.AvatarImageView;
import com.garnedor.mp.uicore.customview.MakeRandomPhoto;
import com.garnedor.mp.uicore.util.ContackUtil;
import com.garnedor.mp.uicore.customview.imageedit.editimage.utils.DensityUtil;

/**
 * 名片消息体
 *
 */
public class VCardMsgView extends BaseMsgView {
    private TextView phoneNum;
    private TextView typeName;
    private AvatarImageView vcardIcon;
    private TextView name;
    private LinearLayout chatMsgContent;
    /**
     * Set only when the bound adapter is a ChatMsgAdapter; the long-press handler checks it for
     * null and reads the long-click switch, dialog context and item listener from it.
     */
    private ChatMsgAdapter chatMsgAdapter;

    public VCardMsgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void holderView(ModeFrameBean modeFrameBean) {
        super.holderView(modeFrameBean);
        // These lookups must run before loadInfo, which uses the fields without null checks.
        vcardIcon = findViewById(R.id.iv_vcardicon_chat_item);
        name = findViewById(R.id.tv_vcardname_chat_item);
        phoneNum = findViewById(R.id.tv_phonenum_chat_item);
        chatMsgContent = findViewById(R.id.ll_chat_vcard_layout);
        typeName = findViewById(R.id.tv_vcard_type);
    }

    @Override
    public void loadInfo(RecyclerView.Adapter adapter, final IMsgBean messageBean) {
        // Beans of any other type leave the row untouched, so it keeps whatever an earlier bind
        // showed.
        if (!(messageBean instanceof VCardMsgBean)) {
            return;
        }

        this.context = getContext();
        this.adapter = adapter;
        this.messageBean = (BaseMsgBean) messageBean;
        if (this.adapter instanceof ChatMsgAdapter) {
            chatMsgAdapter = (ChatMsgAdapter) this.adapter;
        }
        final VCardMsgBean vCardMsgBean = (VCardMsgBean) messageBean;
        typeName.setText(vCardMsgBean.getFromName());
        // Non-zero types carry their own avatar as a string in getImageData. The generated
        // fallback is a 46dp square with 16dp white text built from the user name, with showNum 2.
        if (vCardMsgBean.getRecommendType() != 0) { // 本地通讯录
            if (TextUtils.isEmpty(vCardMsgBean.getImageData())) {
                vcardIcon.setImageDrawable(MakeRandomPhoto.getInstance()
                        .setWidth(DensityUtil.dip2px(context,46))
                        .setHeight(DensityUtil.dip2px(context,46))
                        .setTxtSize(DensityUtil.dip2px(context,16))
                        .setTxtColor(SDKInit.getContext().getResources().getColor(R.color.uicore_white))
                        .setTxtColor(SDKInit.getContext().getResources().getColor(R.color.uicore_white))
                        .setShowNum(2)
                        .setFront(false)
                        .makeRandomPhotoDrawable(vCardMsgBean.getUserName()));
            } else {
                final String imageData = vCardMsgBean.getImageData();
                // If decodeHead returns null, this branch falls back to the same generated
                // placeholder used when there is no image data.
                byte[] bytes = ContackUtil.decodeHead(imageData);
                if(bytes != null){
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
                    vcardIcon.setImageBitmap(bitmap);
                }else{
                    vcardIcon.setImageDrawable(MakeRandomPhoto.getInstance()
                            .setWidth(DensityUtil.dip2px(context,46))
                            .setHeight(DensityUtil.dip2px(context,46))
                            .setTxtSize(DensityUtil.dip2px(context,16))
                            .setTxtColor(SDKInit.getContext().getResources().getColor(R.color.uicore_white))
                            .setTxtColor(SDKInit.getContext().getResources().getColor(R.color.uicore_white))
                            .setShowNum(2)
                            .setFront(false)
                            .makeRandomPhotoDrawable(vCardMsgBean.getUserName()));
                }
            }
        } else {
            // Type 0 loads the avatar by user id with uicore_peopicon as the default image, and
            // passes an empty string rather than null when the user name is missing.
            vcardIcon.loadImage(vCardMsgBean.getUserId(), true, null, R.mipmap.uicore_peopicon, (vCardMsgBean.getUserName() == null ? "" : vCardMsgBean.getUserName()), false);
        }

        // Listeners are re-attached on every bind because the row is recycled and each anonymous
        // listener captures the current bean.
        chatMsgContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vCardMsgBean.getRecommendType() == 0) {
                    ARouter.getInstance().build("/contact/contactInfoactivity").withString("userID",
                            vCardMsgBean.getUserId()).withString("title", vCardMsgBean.getUserName()).navigation();
                } else {
                    Intent intent = new Intent(context, ChatPhoneContactInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", vCardMsgBean.getUserName());
                    bundle.putString("bid", vCardMsgBean.getMsgID());
                    intent.putExtras(bundle);
                    // Inside ChatActivity the screen is opened for a result with request code 90,
                    // so the result returns to that activity; any other context just starts it.
                    if (context instanceof ChatActivity) {
                        ChatActivity chatActivity = (ChatActivity) context;
                        chatActivity.startActivityForResult(intent, 90);
                    } else {
                        context.startActivity(intent);
                    }

                }

            }
        });
        // A null phone number or an empty name is shown as an empty string, so a recycled row does
        // not keep the previous card's text.
        phoneNum.setText(vCardMsgBean.getPhoneNum() == null ? "" : vCardMsgBean.getPhoneNum());
        name.setText(TextUtils.isEmpty(vCardMsgBean.getUserName()) ? "" : vCardMsgBean.getUserName());

        chatMsgContent.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatMsgAdapter != null && chatMsgAdapter.isShowlogClick()) {
                    // The fourth dialog argument is true only when the status is RECEIVEING and
                    // the current user's uid equals the sender code; the fifth checks only
                    // RECEIVEING. Returning true consumes the long press. Returning false lets it
                    // pass on when there is no ChatMsgAdapter or its long-click switch is off.
                    MPMsgItemLongClickDialog dialog = new MPMsgItemLongClickDialog(chatMsgAdapter.getContext(), vCardMsgBean, false, BaseMsgBean.Status.RECEIVEING == vCardMsgBean.getStatus() && SDKInit.getUser().getUid().equals(vCardMsgBean.getSenderCode()), BaseMsgBean.Status.RECEIVEING == vCardMsgBean.getStatus(), 0);
                    dialog.setOnItemClickListener(chatMsgAdapter.getOnItemClickListener());
                    return true;
                }
                return false;
            }
        });

        // Hiding the icon and removing its listener first clears state a recycled row may carry
        // from a failed message. Left-side rows return here, so the status handling below applies
        // only to right-side rows.
        if (this.viewDirection == IMsgView.MSGDIRECTION.RIGHT) {
            ivChatLoading.setVisibility(View.INVISIBLE);
            ivChatLoading.setOnClickListener(null);
        } else {
            return;
        }

        //发送出去显示是否消息发送状态
        if (vCardMsgBean.getStatus() != null && BaseMsgBean.Status.SENDING == vCardMsgBean.getStatus()) {
            showLoadingAnimation();
        }
        //发送出去显示是否消息发送状态
        if (vCardMsgBean.getStatus() != null && BaseMsgBean.Status.SENDING == vCardMsgBean.getStatus()) {
            showLoadingAnimation();
        } else if (vCardMsgBean.getStatus() != null && BaseMsgBean.Status.RECEIVEING == vCardMsgBean.getStatus()) {
            stopLoadingAnimation(true);
        } else if (vCardMsgBean.getStatus() != null && BaseMsgBean.Status.FAILED == vCardMsgBean.getStatus()) {
            stopLoadingAnimation(false);
            ivChatLoading.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same bean is resent, and every callback stage (start, success, error)
                    // calls refreshView so the row redraws as its status changes.
                    IMClient.chatManager().sendVCardMessage(vCardMsgBean, new HttpCallback<IMsgBean>() {
                        public void onStart() {
                            refreshView();
                        }

                        @Override
                        public void onSuccess(IMsgBean msgBean) {
                            refreshView();
                        }

                        public void onError(Exception e) {
                            refreshView();
                        }
                    });
                }
            });
        }
    }
}
