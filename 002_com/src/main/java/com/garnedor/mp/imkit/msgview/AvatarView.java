/*
 * Shows the avatar and name for a chat message and links taps on them to a contact page or a
 * PUBPLAT detail page. The host calls holderView to bind the child views, then setMsgDirection to
 * mark the message as sent (RIGHT) or received (LEFT), then loadInfo for each message; loadInfo
 * reads the fields the first two calls set, so that order is needed. The chat mode in
 * ModeFrameBean and the direction pick where the name and code come from: the frame bean's sender
 * for sent messages, the message's sender for received chat messages, or the message's receiver
 * for received PUBPLAT messages. The database status methods do nothing here and return false.
 */
package com.garnedor.mp.imkit.msgview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.activity.ChatActivity;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.IMsgBean;
import com.garnedor.mp.uicore.customview.AvatarImageView;

public class AvatarView extends LinearLayout implements IMsgView{

    /**
     * Set only through setMsgDirection; if it is still null when loadInfo runs, neither direction
     * branch matches and the name stays unchanged.
     */
    private IMsgView.MSGDIRECTION viewDirection;
    private ModeFrameBean modeFrameBean ;
    private AvatarImageView roundImageView;
    private TextView userNameTextView;
    private Context context;
    /**
     * Code of the person or account the avatar stands for, written by loadInfo; the click
     * listeners read this field at tap time, not when they are created, and getUserJID returns it.
     */
    private String userJID;

    public AvatarView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void holderView(ModeFrameBean frameBean) {
        // Kept so loadInfo can read the chat mode and, for sent messages, the local sender's name
        // and code.
        this.modeFrameBean = frameBean;
        // findViewById returns null when the id is not among this view's children, so the layout
        // must already be inflated into this view before holderView runs.
        roundImageView = (AvatarImageView) findViewById(R.id.iv_chat_avatar);
        userNameTextView = (TextView) findViewById(R.id.tv_chat_msg_username);
    }

    @Override
    public void loadInfo(RecyclerView.Adapter adapter,IMsgBean messageBean) {

        // The cast throws ClassCastException for any IMsgBean that is not a BaseMsgBean.
        final BaseMsgBean message = (BaseMsgBean) messageBean;
        if(modeFrameBean.getMode() == ChatMode.CHAT ||
                modeFrameBean.getMode() == ChatMode.GROUPCHAT){

                if(IMsgView.MSGDIRECTION.RIGHT == viewDirection){
                    //初始化昵称 MSGDIRECTION.RIGHT   发送端
                    String userName = modeFrameBean.getSenderName();
                    userNameTextView.setText(userName);
                    userJID = modeFrameBean.getSenderCode();
                }else if(IMsgView.MSGDIRECTION.LEFT == viewDirection){
                    //初始化昵称 MSGDIRECTION.LEFT   接收端
                    String userName = message.getSenderName();
                    userNameTextView.setText(userName);
                    userJID = message.getSenderCode();
                    // Long press is added only for received group messages; it wraps the sender's
                    // code and name in a RosterBean, passes it to ChatActivity.addMentionUser with
                    // true, and returns true so the press is consumed.
                    if (modeFrameBean.getMode() == ChatMode.GROUPCHAT){
                        setOnLongClickListener(longClick -> {
                            // If the host is not a ChatActivity, the long press is still consumed
                            // but does nothing.
                            if (context instanceof ChatActivity){
                                ChatActivity chatActivity = (ChatActivity) context;
                                RosterBean rosterBean = new RosterBean();
                                rosterBean.setUserID(userJID);
                                rosterBean.setUserName(message.getSenderName());
                                chatActivity.addMentionUser(rosterBean,true);
                            }
                            return true;
                        });
                    }

                }
                // In CHAT and GROUPCHAT a tap on either side opens the contact-info route with
                // userID and the message's sender name as title; from a ChatActivity it navigates
                // with request code 90 so the result goes back to that activity, otherwise it
                // navigates without a request code.
                setOnClickListener(v -> {
                    if (context instanceof ChatActivity){
                        ChatActivity chatActivity = (ChatActivity) context;
                            ARouter.getInstance().build("/contact/contactInfoactivity")
                                    .withString("userID",userJID)
                                    .withString("title", message.getSenderName())
                                    .navigation(chatActivity,90);
                    }else {
                        ARouter.getInstance().build("/contact/contactInfoactivity")
                                .withString("userID",userJID)
                                .withString("title",message.getSenderName())
                                .navigation();
                    }
                });
                // Loads the avatar for userJID, using the default people icon resource and passing
                // the message's sender name.
                roundImageView.loadImage(userJID,true,null,R.mipmap.uicore_peopicon,message.getSenderName(),false);
        }else if(modeFrameBean.getMode() == ChatMode.PUBPLAT){
            if(IMsgView.MSGDIRECTION.RIGHT == viewDirection){
                //初始化昵称 MSGDIRECTION.RIGHT   发送端
                String userName = modeFrameBean.getSenderName();
                userNameTextView.setText(userName);
                userJID = modeFrameBean.getSenderCode();
                // Sent PUBPLAT messages act like chat messages: a tap opens the contact page for
                // the local sender code, while the title still comes from the message's sender
                // name.
                setOnClickListener(v -> {
                    if (context instanceof ChatActivity){
                        ChatActivity chatActivity = (ChatActivity) context;
                        ARouter.getInstance().build("/contact/contactInfoactivity")
                                .withString("userID",userJID)
                                .withString("title", message.getSenderName())
                                .navigation(chatActivity,90);
                    }else {
                        ARouter.getInstance().build("/contact/contactInfoactivity")
                                .withString("userID",userJID)
                                .withString("title", message.getSenderName())
                                .navigation();
                    }
                });
                roundImageView.loadImage(userJID,true,null,R.mipmap.uicore_peopicon,modeFrameBean.getSenderName(),false);
            }else if(IMsgView.MSGDIRECTION.LEFT == viewDirection){
                //初始化昵称 MSGDIRECTION.LEFT   接收端
                String userName = message.getReceiverName();
                userNameTextView.setText(userName);
                userJID = message.getReceiverCode();
                // Received PUBPLAT messages open the platform detail route with the frame bean's
                // receiver code as pubId, not userJID.
                setOnClickListener(v -> {
                    ARouter.getInstance().build("/pubplat/pubplatDetailActivity").withString("pubId",modeFrameBean.getReceiverCode()).navigation();
                });
                // The stored theme only picks the fallback resource: blueTheme gives blue,
                // redTheme gives red, and orangeTheme, any other value or an empty or missing
                // value give orange; no name is passed here, unlike the chat branches.
                String themType = PublicTool.getDefaultSharedPreferences(SDKInit.getContext()).getStringValue("theme"); //得到存储的信息
                if (TextUtils.isEmpty(themType)){
                    roundImageView.loadImage(userJID,true,null,R.mipmap.mp_uicore_application_orange,null,false);
                }else {
                    switch (themType){
                        case "blueTheme":
                            roundImageView.loadImage(userJID,true,null,R.mipmap.mp_uicore_application_blue,null,false);
                            break;
                        case "orangeTheme":
                            roundImageView.loadImage(userJID,true,null,R.mipmap.mp_uicore_application_orange,null,false);
                            break;
                        case "redTheme":
                            roundImageView.loadImage(userJID,true,null,R.mipmap.mp_uicore_application_red,null,false);
                            break;
                        default:
                            roundImageView.loadImage(userJID,true,null,R.mipmap.mp_uicore_application_orange,null,false);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void setMsgDirection(IMsgView.MSGDIRECTION msgDirection) {
        this.viewDirection = msgDirection;
    }

    /**
     * Avatars hold no message state, so each status-change method here writes nothing and reports
     * false.
     */
    @Override
    public boolean changeDBStatus(IMsgBean messageBean) {return false;}

    @Override
    public boolean changeChatDBStatus(IMsgBean messageBean) {
        return false;
    }

    @Override
    public boolean changeGroupChatDBStatus(IMsgBean messageBean) {
        return false;
    }

    @Override
    public boolean changePubplatChatDBStatus(IMsgBean messageBean) {
        return false;
    }

    /**
     * Returns the code set by the last loadInfo, or null if no branch has set one yet.
     */
    public String getUserJID() {
        return userJID;
    }
}
