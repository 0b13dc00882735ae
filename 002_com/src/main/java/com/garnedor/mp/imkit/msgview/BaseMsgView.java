/*
 * Base row view for chat messages: it binds the loading indicator, spins it while a message is
 * pending, and writes a message's status back to the log table for the current chat mode.
 * Subclasses call super.holderView to bind the indicator, then set adapter and messageBean in
 * their own loadInfo; refreshView depends on both. changeDBStatus picks the CHAT, GROUPCHAT or
 * PUBPLAT table from modeFrameBean, so holderView must have run first.
 */
package com.garnedor.mp.imkit.msgview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.adapter.ChatMsgAdapter;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.IMsgBean;
import com.garnedor.mp.sdk.im.db.DBChatLogs;
import com.garnedor.mp.sdk.im.db.DBGroupChatLogs;
import com.garnedor.mp.sdk.im.db.DBPubPlatLogs;

public class BaseMsgView extends LinearLayout implements IMsgView {

    ModeFrameBean modeFrameBean;
    /**
     * Set by subclasses in loadInfo; refreshView matches adapter list items by its msgID.
     */
    BaseMsgBean messageBean;
    ImageView ivChatLoading;
    IMsgView.MSGDIRECTION viewDirection;
    /**
     * Set by subclasses in loadInfo; refreshView notifies it.
     */
    RecyclerView.Adapter adapter;
    /**
     * Created once in the constructor and reused; null if the animation resource could not be
     * loaded.
     */
    Animation animation;
    public Context context;

    public BaseMsgView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        animation = getRotateAnimation(getContext());
    }

    @Override
    public void holderView(ModeFrameBean frameBean) {
        this.modeFrameBean = frameBean;
        ivChatLoading = (ImageView) findViewById(R.id.iv_chat_loading);
    }

    @Override
    public void loadInfo(RecyclerView.Adapter adapter,IMsgBean messageBean) {
        // The base version draws nothing; the edit-mode check only returns early in the layout
        // preview.
        if (isInEditMode()) return;
    }

    @Override
    public void setMsgDirection(IMsgView.MSGDIRECTION msgDirection) {
        this.viewDirection = msgDirection;
    }

    @Override
    public boolean changeDBStatus(IMsgBean messageBean) {
        // Any other mode, including null, leaves this false and writes nothing to the database.
        boolean changeStatusSucceed =false;
        if (ChatMode.CHAT.equals(modeFrameBean.getMode())){
            changeStatusSucceed = changeChatDBStatus(messageBean);
        }else if (ChatMode.GROUPCHAT.equals(modeFrameBean.getMode())){
            changeStatusSucceed = changeGroupChatDBStatus(messageBean);
        }else if (ChatMode.PUBPLAT.equals(modeFrameBean.getMode())){
            changeStatusSucceed = changePubplatChatDBStatus(messageBean);
        }
        return changeStatusSucceed;
    }

    @Override
    public boolean changeChatDBStatus(IMsgBean messageBean) {
        BaseMsgBean message = (BaseMsgBean)messageBean;
        // Passes the message's current status, ID and time to the CHAT log helper and returns its
        // result; the other two methods do the same for their own tables.
        return DBChatLogs.changeStatus(context, message.getStatus(), message.getMsgID(),message.getMsgTime());
    }

    @Override
    public boolean changeGroupChatDBStatus(IMsgBean messageBean) {
        BaseMsgBean message = (BaseMsgBean)messageBean;
        return DBGroupChatLogs.changeStatus(context, message.getStatus(), message.getMsgID(),message.getMsgTime());

    }

    @Override
    public boolean changePubplatChatDBStatus(IMsgBean messageBean) {
        BaseMsgBean message = (BaseMsgBean)messageBean;
       return DBPubPlatLogs.changeStatus(context, message.getStatus(), message.getMsgID(),message.getMsgTime());
    }

    public Animation getRotateAnimation(Context context){
        Animation animation = null;
        try {
            // A missing animation resource is caught and null is returned; callers check for null
            // before starting or clearing the animation.
            animation =  AnimationUtils.loadAnimation(context, R.anim.mp_im_msg_rotate
            );
            // Linear interpolation keeps the rotation at constant speed instead of easing at the
            // start and end of each turn.
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return animation;
    }

    /**
     * 显示加载中动画
     */
    public void showLoadingAnimation(){
        ivChatLoading.setVisibility(View.VISIBLE);
        ivChatLoading.setBackgroundResource(R.mipmap.loading1);
        // Tries loading again in case the constructor got null.
        if (null==animation)
            animation = getRotateAnimation(getContext());
        if (null!= animation)
            ivChatLoading.startAnimation(animation);
    }

    public void stopLoadingAnimation(boolean sendSuccess){
        // Success hides the indicator; failure keeps it visible with the failure icon so the row
        // shows the send error.
        if (sendSuccess){
            ivChatLoading.setVisibility(View.GONE);
        }else {
            ivChatLoading.setBackgroundResource(R.mipmap.mp_im_load_fail);
            ivChatLoading.setVisibility(View.VISIBLE);
        }
        if (null!= animation)
            ivChatLoading.clearAnimation();
    }

    /**
     * 刷新指定Item,避免不必要的刷新
     */
    public void refreshView() {
        // Only a ChatMsgAdapter exposes its list, so in that case just the first item with this
        // message's msgID is rebound; a match at index 4 calls notifyItemChanged(4), and no match
        // redraws nothing. Any other adapter redraws every item.
        if (adapter instanceof ChatMsgAdapter){
            ChatMsgAdapter chatMsgAdapter = (ChatMsgAdapter) adapter;
            for (BaseMsgBean baseMsgBean :chatMsgAdapter.getList()){
                if (baseMsgBean.getMsgID().equals(messageBean.getMsgID())){
                    int position = chatMsgAdapter.getList().indexOf(baseMsgBean);
                    chatMsgAdapter.notifyItemChanged(position);
                    break;}
            }
        }else {
            adapter.notifyDataSetChanged();
        }
    }
}
