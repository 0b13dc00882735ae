/*
 * Shows chat details for one contact and lets the user open the contact's profile, open the chat
 * history, pin the chat, or start a group chat that includes the contact. The contact comes from
 * the "friendInfo" extra in getExras and is shown at once in onCreate. It is then replaced by the
 * record fetched in getFriendData, whose success also reveals the pin row. Choosing contacts
 * returns through onActivityResult with request code 1, which passes the picked users to
 * createGroup; on success the new group chat opens and this screen finishes.
 */
package com.garnedor.mp.imkit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.bean.UserInfoBean;
import com.garnedor.mp.sdk.basebusiness.bean.UserParamBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.comm.UICoreConst;
import com.garnedor.mp.uicore.customview.AvatarImageView;
import com.garnedor.mp.uicore.customview.switchbutton.SwitchButton;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊详细用户信息
 */
@Route(path = "/im/chatAvasterInfoActivity")
public class ChatAvasterInfoActivity extends ChatBaseActivity implements View.OnClickListener {


    private TextView name;
    private AvatarImageView icon;
    private TextView history;
    /**
     * Current contact, which is null when no "friendInfo" extra was passed. Every use checks for
     * null except setAboutTop, which runs only after friendBean was set to a non-null fetched
     * record.
     */
    private RosterBean friendBean;

    private TextView goFileTxt;
    private ImageView add_people;
    private LinearLayout includeTop;
    private SwitchButton topChat;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        // The lines below read friendBean and name, so they rely on getExras and initDataView
        // having run during super.onCreate.
        super.onCreate(savedInstanceState);
        setTitle("聊天信息");
        if (friendBean != null && !TextUtils.isEmpty(friendBean.getUserName())) {
            name.setText(friendBean.getUserName());
        } else {
            name.setText("");
        }

        // Shows the passed contact's avatar at once; getFriendData later reloads it from the
        // fetched record.
        if (friendBean != null) {
            icon.loadImage(friendBean.getUserID(), true, null,
                    R.mipmap.uicore_peopicon, friendBean.getUserName(), false);
        }

        getFriendData();

    }

    private void setAboutTop(){
        includeTop.setVisibility(View.VISIBLE);
        topChat.setChecked(friendBean.isTop());
    }

    private void getFriendData(){
        // Without a contact nothing is fetched, so the avatar is never reloaded and setAboutTop
        // never runs.
        if (friendBean == null) {
            return;
        }
        IMClient.chatManager().getLinkManInfo(friendBean.getUserID(), new ResultCallback<RosterBean>() {

            @Override
            public void onStart() {
                // The progress dialog shown here is closed in both onSuccess and onError.
                AppDialogUtil.getInstance(ChatAvasterInfoActivity.this).showProgressDialog("加载中");
            }

            @Override
            public void onSuccess(RosterBean rosterBean) {
                AppDialogUtil.getInstance(ChatAvasterInfoActivity.this).cancelProgressDialogImmediately();
                // A null record leaves the passed contact in place and the pin row untouched.
                if(rosterBean != null){
                    friendBean = rosterBean;
                    SharedPreferencesHelper helper = PublicTool.getSharedPreferences(ChatAvasterInfoActivity.this, "", UICoreConst.HANDERSPNAME);
                    // Saves the contact's modify time under its user id in the preference store
                    // named HANDERSPNAME before the avatar is reloaded.
                    helper.putStringValue(rosterBean.getUserID(),rosterBean.getModifyTime());
                    icon.loadImage(rosterBean.getUserID(), true, null,
                            R.mipmap.uicore_peopicon, rosterBean.getUserName(), false);
                    setAboutTop();
                }
            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(ChatAvasterInfoActivity.this).cancelProgressDialogImmediately();
            }
        });
    }
    @Override
    protected void getExras() {

        // A missing extra leaves friendBean null, and the cast assumes the sender stored a
        // RosterBean.
        friendBean = (RosterBean) getIntent().getSerializableExtra("friendInfo");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // R.id.avaster is the avatar view, so tapping the avatar opens the profile screen.
        if (id == R.id.avaster) {
            String userID = null;
            if (friendBean != null) {
                userID = friendBean.getUserID();
            }
            Bundle bundle = new Bundle();
            // The title is whatever the name view shows, possibly empty, and userID stays null
            // when there is no contact.
            bundle.putString("title", name.getText().toString());
            bundle.putString("userID", userID);
            ARouter.getInstance().build("/contact/contactInfoactivity").with(bundle).navigation();
        } else if (id == R.id.chat_his && friendBean != null) {
            ModeFrameBean modeFrameBean = new ModeFrameBean();
            modeFrameBean.setSenderName(SDKInit.getUser().getName());
            modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
            modeFrameBean.setReceiverName(friendBean.getUserName());
            modeFrameBean.setReceiverCode(friendBean.getUserID());
            modeFrameBean.setMode(ChatMode.CHAT);
            ARouter.getInstance().build("/im/chatHistoryActivity").withSerializable("modeFrameBean", modeFrameBean).navigation();
        } else if (id == R.id.add_people) {
            UserParamBean mUserParamBean = new UserParamBean();
            // The contact goes to the picker only when it exists and is not the signed-in user.
            // Both calls use request code 1, which onActivityResult handles.
            if (friendBean == null || SDKInit.getUser().getUid().equals(friendBean.getUserID())){
                ARouter.getInstance().build("/contact/select_contact").navigation(this,1);
            }else {
                ARouter.getInstance().build("/contact/select_contact")
                        .withSerializable("friendInfo",friendBean)
                        .navigation(this,1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 1 is handled whatever resultCode is; other codes go straight to the super
        // call.
        switch (requestCode) {
            case 1://选择联系人

                // Returning here also skips the super.onActivityResult call below.
                if (data == null) {
                    return;
                }
                UserParamBean userParamBean = (UserParamBean) data.getSerializableExtra("selectedpeopleparambean");

                createGroup(userParamBean);

                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    // 创建群聊并进入群聊页面
    private void createGroup(UserParamBean userParamBean) {

        // Members are the signed-in user, then each picked user, then the contact unless it is
        // missing or is the signed-in user. With two picked users and a separate contact, rosters
        // holds 4 entries.
        List<UserInfoBean> users = userParamBean.getSelectedUsers();
        List<RosterBean> rosters = new ArrayList<>();
        RosterBean myRosterBean = new RosterBean();
        myRosterBean.setUserName(SDKInit.getUser().getName());
        myRosterBean.setUserID(SDKInit.getUser().getUid());
        rosters.add(myRosterBean);
        for (UserInfoBean userInfoBean : users){
            RosterBean r = new RosterBean();
            r.setUserID(userInfoBean.getUserid());
            r.setUserName(userInfoBean.getName());
            rosters.add(r);
        }
        // Adding the existing contact object keeps its full record in the list, unlike the minimal
        // beans built above.
        if (friendBean != null && !SDKInit.getUser().getUid().equals(friendBean.getUserID()))
            rosters.add(friendBean);

        ResultCallback<String> callback = new ResultCallback<String>() {


            @Override
            public void onStart() {
                AppDialogUtil.getInstance(ChatAvasterInfoActivity.this).showProgressDialog("正在创建群聊");
            }

            @Override
            public void onSuccess(String roomID) {
                ToastUtil.showLongToast(ChatAvasterInfoActivity.this, "群聊创建成功");
                // The new chat opens in group mode with the returned room ID as the receiver code.
                Intent intent = new Intent(ChatAvasterInfoActivity.this, ChatActivity.class);
                ModeFrameBean modeFrameBean = new ModeFrameBean();
                modeFrameBean.setSenderName(SDKInit.getUser().getName());
                modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
                modeFrameBean.setReceiverName("群聊");
                modeFrameBean.setReceiverCode(roomID);
                modeFrameBean.setMode(ChatMode.GROUPCHAT);
                intent.putExtra("modeFrameBean",modeFrameBean);
                // The roster list already holds every member, so its size is passed as text. With
                // 4 rosters this passes "4".
                intent.putExtra("num",rosters.size()+"");
                startActivity(intent);
                AppDialogUtil.getInstance(ChatAvasterInfoActivity.this).cancelProgressDialog();
                // finish removes this screen once the group chat has started.
                finish();
            }

            @Override
            public void onError(Exception e) {
                // On failure the screen stays open, and the toast shows the exception message
                // after the failure text.
                AppDialogUtil.getInstance(ChatAvasterInfoActivity.this).cancelProgressDialog();
                ToastUtil.showLongToast(ChatAvasterInfoActivity.this, "群聊创建失败"+e.getMessage());
            }

        };
        IMClient.groupManager().createGroup(rosters, callback);
    }
    @Override
    protected int setupDataView() {
        return R.layout.mp_im_activity_chat_avaster_info;
    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected void initDataView() {
        // icon uses id R.id.avaster and history uses R.id.chat_his, the ids that onClick compares
        // against.
        goFileTxt = findViewById(R.id.go_file);
        add_people = findViewById(R.id.add_people);
        name = findViewById(R.id.text_name);
        icon = findViewById(R.id.avaster);
        history = findViewById(R.id.chat_his);
        topChat = findViewById(R.id.switchbutton_topchat_GCI);
        includeTop = findViewById(R.id.lin_include_top);
        goFileTxt.setOnClickListener(this);
        add_people.setOnClickListener(this);
        icon.setOnClickListener(this);
        history.setOnClickListener(this);

        // The switch already shows the new state when this runs. It is set back to the opposite of
        // isChecked when the server returns false, the call fails, or there is no contact. For
        // example, turning it on and getting a false reply leaves it off again.
        topChat.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if(friendBean != null){
                IMClient.chatManager().setChatTopStatus(ChatMode.CHAT, friendBean.getUserID(),
                        isChecked, new ResultCallback<Boolean>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Boolean value) {
                                if(!value){
                                    topChat.setChecked(!isChecked);

                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                topChat.setChecked(!isChecked);
                            }
                        });
            }else{
                topChat.setChecked(!isChecked);
            }

        });

    }
}
