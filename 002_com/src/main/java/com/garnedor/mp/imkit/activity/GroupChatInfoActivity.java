/*
 * Shows the settings screen for one group chat, whose id arrives as the "bid" extra, and writes
 * setting changes back through IMClient's group manager. getGroupMember fetches the room, trims
 * its member list, appends marker cells for adding and removing members, and feeds the grid
 * adapter and the three switches. Each switch listener sends the room's full flag set and flips
 * itself back when the update fails. Grid taps, menu clicks and results from child screens under
 * request codes 5, 7 and 20 adjust the local member count or reload the room. Leaving returns
 * result code 3 with a quit flag, a member count and the room name.
 */
package com.garnedor.mp.imkit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.adapter.GroupMemberAdapter;
import com.garnedor.mp.imkit.customview.MyGridView;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.bean.UserInfoBean;
import com.garnedor.mp.sdk.basebusiness.bean.UserParamBean;
import com.garnedor.mp.sdk.basebusiness.bean.room.RoomBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.sdk.core.utils.event.EventBusUtil;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.sdk.im.db.DBChatLogs;
import com.garnedor.mp.sdk.im.db.DBGroupChatLogs;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.comm.UICoreConst;
import com.garnedor.mp.uicore.customview.dialog.BaseButtonDialog;
import com.garnedor.mp.uicore.customview.dialog.TitleButtonDialog;
import com.garnedor.mp.uicore.customview.switchbutton.SwitchButton;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.ToastUtil;
import com.garnedor.mp.uicore.util.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;

public class GroupChatInfoActivity extends ChatBaseActivity{

    /**
     * Holds the list shown in the grid, including the "increase" and "reduce" marker entries that
     * getGroupMember appends after the real members.
     */
    private GroupMemberAdapter groupMemberAdapter;
    /**
     * Last save, top and remind values either loaded from the server or confirmed by a successful
     * update; they are forwarded to GroupManageActivity.
     */
    private boolean save = false;
    private boolean top = false;
    private boolean remind = false;

    private TextView totalMember;
    private SwitchButton saveToList;
    private MyGridView memberList;
    private SwitchButton topChat;
    private SwitchButton newsNotice;
    private BaseButtonDialog quitDialog;
    private TitleButtonDialog adminQuiteDialog;
    private LinearLayout ll_manag_QRcode;

    /**
     * Starts empty and is filled from loaded room info or from the manage screen's result; an
     * empty value means the quit button shows the plain dialog.
     */
    private String adminID = "";
    /**
     * Last room info loaded by getGroupMember, or null before the first load finishes; the switch
     * listeners read only its name from it.
     */
    private RoomBean roomBean;
    private TextView quiteGroup;
    private LinearLayout manageGroup;
    private LinearLayout saveToContact;

    private String roomid;
    private String roomName;// 群聊名称
    /**
     * Starts as the server's user count and is then changed locally on add and delete, so it can
     * drift from the server until the next reload.
     */
    private int groupNum;// 群成员数量

    @Override
    protected int setupDataView() {
        return R.layout.mp_im_activity_group_chat_info;
    }

    @Override
    protected void initDataView() {
        totalMember = (TextView) findViewById(R.id.text_totalgroupmember_chatinfo);
        topChat = (SwitchButton) findViewById(R.id.switchbutton_topchat_GCI);
        newsNotice = (SwitchButton) findViewById(R.id.switchbutton_newNotice_GCI);
        saveToList = (SwitchButton) findViewById(R.id.switchbutton_saveList_GCI);
        memberList = (MyGridView) findViewById(R.id.gride_groupChatInfoActivity);
        groupMemberAdapter = new GroupMemberAdapter(this);
        manageGroup = (LinearLayout) findViewById(R.id.ll_manag_room);
        saveToContact = (LinearLayout) findViewById(R.id.ll_save);
        quiteGroup = (TextView) findViewById(R.id.delete_GCI);
        ll_manag_QRcode = findViewById(R.id.ll_manag_QRcode);

        memberList.setAdapter(groupMemberAdapter);

        saveToList.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // A fresh RoomBean carries all three flags and the name because updateGroupInfo
                // receives the whole setting set, not only the toggled value. The name falls back
                // to "" while no room has loaded.
                RoomBean roomBean = new RoomBean();
                roomBean.setRoomID(roomid);
                roomBean.setSave(isChecked);
                roomBean.setTop(topChat.isChecked());
                roomBean.setRemind(newsNotice.isChecked());
                roomBean.setRoomName(GroupChatInfoActivity.this.roomBean == null ? "" : GroupChatInfoActivity
                        .this.roomBean.getRoomName());
                IMClient.groupManager().updateGroupInfo(roomBean, new ResultCallback<Boolean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // On true, broadcasts event 10010 and records the new value; on false the
                        // switch is set back to its previous state so it matches the server.
                        if (aBoolean) {
                            EventBusUtil.sendEvent(MessageEvent.getInstance(10010, true));
                            save = isChecked;
                        } else {
                            saveToList.setChecked(!isChecked);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed request also restores the switch, the same as a false result.
                        saveToList.setChecked(!isChecked);
                    }
                });

            }
        });
        newsNotice.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Same request shape as the save switch, with the remind flag taken from the new
                // switch state and the other two read from their switches.
                RoomBean roomBean = new RoomBean();
                roomBean.setRoomID(roomid);
                roomBean.setRemind(isChecked);
                roomBean.setSave(saveToList.isChecked());
                roomBean.setTop(topChat.isChecked());
                roomBean.setRoomName(GroupChatInfoActivity.this.roomBean == null ? "" : GroupChatInfoActivity
                        .this.roomBean.getRoomName());
                IMClient.groupManager().updateGroupInfo(roomBean, new ResultCallback<Boolean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean) {
                            // The remind flag is also cached in preferences scoped by company id
                            // and user id, under the room id plus "remind"; room "r1" uses the key
                            // "r1remind". getGroupMember writes the same key.
                            SharedPreferencesHelper sharePreference = PublicTool.getSharedPreferences(GroupChatInfoActivity.this,
                                    SDKInit.getUser().getCompId(), SDKInit.getUser().getUid());
                            sharePreference.putBooleanValue(
                                    roomid + "remind", isChecked);

                            remind = isChecked;
                        } else {
                            newsNotice.setChecked(!isChecked);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        newsNotice.setChecked(!isChecked);
                    }
                });
            }
        });
        topChat.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Same request shape again, with the toggled top flag.
                RoomBean roomBean = new RoomBean();
                roomBean.setRoomID(roomid);
                roomBean.setTop(isChecked);
                roomBean.setSave(saveToList.isChecked());
                roomBean.setRemind(newsNotice.isChecked());
                roomBean.setRoomName(GroupChatInfoActivity.this.roomBean == null ? "" : GroupChatInfoActivity
                        .this.roomBean.getRoomName());
                IMClient.groupManager().updateGroupInfo(roomBean, new ResultCallback<Boolean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean) {
                            // This roomBean is the local one built in this listener, not the
                            // field. The top state is stored in DBChatLogs with the current time
                            // only after the server accepts it.
                            DBChatLogs.saveTop(GroupChatInfoActivity.this, roomBean, DateUtil.getCurrentTime());

                            top = isChecked;
                        } else {
                            topChat.setChecked(!isChecked);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        topChat.setChecked(!isChecked);
                    }
                });
            }
        });

        memberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's own list, so the marker entries appended by
                // getGroupMember resolve to their marker ids here.
                RosterBean rosterBean = groupMemberAdapter.getRosterBeanList().get(position);
                if (rosterBean != null) {
                    // The "increase" marker opens contact selection in add mode under request code
                    // 5. An empty room name is sent as the default group label.
                    if (rosterBean.getUserID().equals("increase")) {
                        ARouter.getInstance().build("/contact/select_contact")
                                .withBoolean("isAdd", true)
                                .withString("roomID", roomid)
                                .withString("roomName", TextUtils.isEmpty(roomName) ?
                                        "群聊" : roomName)
                                .navigation(GroupChatInfoActivity.this, 5);

                    } else if (rosterBean.getUserID().equals("reduce")) {
                        // The "reduce" marker opens the member search in remove mode under request
                        // code 20; onActivityResult reloads only when that screen reports a
                        // removal.
                        Intent intent = new Intent(GroupChatInfoActivity.this, GroupPeopleSearchActivity.class);
                        intent.putExtra("num", groupNum);
                        intent.putExtra("roomID", roomid);
                        intent.putExtra("reduce", true);
                        intent.putExtra("roomName", roomName);
                        startActivityForResult(intent, 20);
                    } else {
                        // Any other cell is a real member and opens that contact's info screen,
                        // titled with the member's name.
                        ARouter.getInstance().build("/contact/contactInfoactivity")
                                .withString("userID", rosterBean.getUserID())
                                .withString("title", rosterBean.getUserName())
                                .navigation();
                    }
                } else
                    ToastUtil.showShortToast(GroupChatInfoActivity.this, "用户不存在");
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        setTitle("聊天信息");
        // The title gets its member count only once getGroupMember's result arrives.
        getGroupMember();
    }

    private void getGroupMember() {
        // Without a room id nothing is requested, so the screen keeps its empty defaults.
        if (TextUtils.isEmpty(roomid))
            return;
        IMClient.groupManager().getGroupInfo(roomid, new ResultCallback<RoomBean>() {

            @Override
            public void onSuccess(final RoomBean roomBean) {
                // The progress dialog opened in onStart is closed on both success and error.
                AppDialogUtil.getInstance(GroupChatInfoActivity.this).cancelProgressDialogImmediately();
                if (roomBean != null) {
                    // The room's modify time is cached by room id in the preferences file named by
                    // UICoreConst.HANDERSPNAME, before the null check returns.
                    SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getSharedPreferences(GroupChatInfoActivity.this, "",
                            UICoreConst.HANDERSPNAME);
                    sharedPreferencesHelper.putStringValue(roomBean.getRoomID(), roomBean.getModifyTime());
                }
                if (roomBean == null)
                    return;
                // Only group type 0 gets marker cells. Other types show the raw list with no add
                // or remove entry, and their manage row visibility is left unchanged.
                if (roomBean.getGroupType() == 0) {
                    // The current user counts as admin when their uid equals the room's admin id;
                    // only then is the manage row shown and the "reduce" marker added.
                    if (SDKInit.getUser().getUid().equals(roomBean.getAdminID())) {
                        if (manageGroup != null)
                            manageGroup.setVisibility(View.VISIBLE);
                        // keep room for the "increase" and "reduce" items
                        if (roomBean.getUsers().size() > 43) {
                            // Members are removed from the end until 43 remain. With 50 members, 7
                            // are dropped and the two markers bring the grid to 45 cells.
                            int index = roomBean.getUsers().size();
                            for (int i = 0; i < index - 43; i++) {
                                roomBean.getUsers().remove(roomBean.getUsers().size() - 1);
                            }
                        }
                        // Markers go in after trimming, so they are always the last cells,
                        // "increase" first and then "reduce".
                        RosterBean rosterBean = new RosterBean();
                        rosterBean.setUserID("increase");
                        roomBean.getUsers().add(rosterBean);
                        RosterBean rosterBean1 = new RosterBean();
                        rosterBean1.setUserID("reduce");
                        roomBean.getUsers().add(rosterBean1);

                    } else {
                        // keep room for the "increase" item
                        if (roomBean.getUsers().size() > 44) {
                            // For non-admins, 50 members become 44 plus the single "increase"
                            // marker, again 45 cells.
                            int index = roomBean.getUsers().size();
                            for (int i = 0; i < index - 44; i++) {
                                roomBean.getUsers().remove(roomBean.getUsers().size() - 1);
                            }
                        }
                        RosterBean rosterBean = new RosterBean();
                        rosterBean.setUserID("increase");
                        roomBean.getUsers().add(rosterBean);
                        if (manageGroup != null)
                            manageGroup.setVisibility(View.GONE);
                    }
                }
                // The field is replaced only after the list is prepared, so the switch listeners
                // and onClick see the trimmed list with its markers.
                GroupChatInfoActivity.this.roomBean = roomBean;
                adminID = roomBean.getAdminID();
                groupMemberAdapter.setAdminId(adminID);
                groupMemberAdapter.setRosterBeanList(roomBean.getUsers());

                // Title and label use the server's user count, not the grid size, because the grid
                // may be trimmed and includes marker cells.
                if (roomBean.getUsers() != null) {
                    setTitle("聊天信息" + "(" + roomBean.getUserCount() + ")");
                    totalMember.setText("全部群成员" + "(" + roomBean.getUserCount() + ")");

                }
                groupNum = roomBean.getUserCount();
                roomName = roomBean.getRoomName();

                // Each switch is touched only when its state differs from the loaded value.
                if (saveToList.isChecked() != roomBean.isSave()) {
                    saveToList.setChecked(roomBean.isSave());
                }

                save = roomBean.isSave();

                // Save to contacts, quit and QR code rows are shown only for group type 0.
                if (roomBean.getGroupType() == 0) {
                    saveToContact.setVisibility(View.VISIBLE);
                    quiteGroup.setVisibility(View.VISIBLE);
                    ll_manag_QRcode.setVisibility(View.VISIBLE);
                } else {
                    saveToContact.setVisibility(View.GONE);
                    quiteGroup.setVisibility(View.GONE);
                    ll_manag_QRcode.setVisibility(View.GONE);
                }

                SharedPreferencesHelper sharePreference = PublicTool.getSharedPreferences(GroupChatInfoActivity.this,
                        SDKInit.getUser().getCompId(), SDKInit.getUser().getUid());
                // Refreshes the cached remind flag under the same key the remind switch uses.
                sharePreference.putBooleanValue(roomid + "remind", roomBean.isRemind());

                if (topChat.isChecked() != roomBean.isTop())
                    topChat.setChecked(roomBean.isTop());
                top = roomBean.isTop();

                if (newsNotice.isChecked() != roomBean.isRemind())
                    newsNotice.setChecked(roomBean.isRemind());
                remind = roomBean.isRemind();
            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(GroupChatInfoActivity.this).cancelProgressDialogImmediately();
            }

            @Override
            public void onStart() {
                AppDialogUtil.getInstance(GroupChatInfoActivity.this).showProgressDialog("加载中");
            }
        });
    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    //  删除群成员，
    private void deleMember(RosterBean bean, final int position) {

        // On a true result the cell at the given position is removed and groupNum drops by one.
        // Title and label are rebuilt from groupNum rather than reloaded.
        IMClient.groupManager().deleteGroupMember(roomid, bean, new ResultCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean aBoolean) {
                AppDialogUtil.getInstance(GroupChatInfoActivity.this).cancelProgressDialogImmediately();
                if (aBoolean) {
                    groupMemberAdapter.deleteItem(position);
                    groupNum--;
                    setTitle("聊天信息" + "(" + groupNum + ")");
                    totalMember.setText("全部群成员" + "(" + groupNum + ")");
                }
            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(GroupChatInfoActivity.this).cancelProgressDialogImmediately();
            }

            @Override
            public void onStart() {
                AppDialogUtil.getInstance(GroupChatInfoActivity.this).showProgressDialog("加载中");

            }
        });
    }

    @Override
    protected void getExras() {
        // Reads the room id from the "bid" extra; getGroupMember skips loading when it is empty.
        Bundle bundle = getIntent().getExtras();
        roomid = bundle.getString("bid");

    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks by view id; ids not listed here do nothing.
        int id = view.getId();
        if (id == R.id.text_totalgroupmember_chatinfo) {
            // Opens the full member list in view mode and passes the admin id under "bid", or ""
            // before the room loads.
            Intent intent = new Intent(this, GroupPeopleSearchActivity.class);
            intent.putExtra("num", groupNum);
            intent.putExtra("roomID", roomid);
            intent.putExtra("reduce", false);
            intent.putExtra("bid", roomBean == null ? "" : roomBean.getAdminID());
            this.startActivity(intent);
        } else if (id == R.id.delete_GCI) {
            // Only a user whose uid matches a known admin id gets the dialog about ownership
            // moving to another member. An unknown admin and non-admins get the plain dialog.
            if (TextUtils.isEmpty(adminID)) {
                showQuitDialog();
            } else if (adminID.equals(SDKInit.getUser().getUid())) {
                showAdminQuitDialog();
            } else {
                showQuitDialog();
            }

        } else if (id == R.id.tv_histore) {
            // Opens group chat history with the current user as sender and the room as receiver.
            ModeFrameBean modeFrameBean = new ModeFrameBean();
            modeFrameBean.setSenderName(SDKInit.getUser().getName());
            modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
            modeFrameBean.setReceiverName(roomName);
            modeFrameBean.setReceiverCode(roomid);
            modeFrameBean.setMode(ChatMode.GROUPCHAT);
            ARouter.getInstance().build("/im/chatHistoryActivity")
                    .withSerializable("modeFrameBean", modeFrameBean)
                    .navigation();
        } else if (id == R.id.text_manag_room) {
            // Only the admin can open management, which receives the cached switch values and
            // reports back under request code 7.
            if (SDKInit.getUser().getUid().equals(adminID)) {
                Intent intent = new Intent(this, GroupManageActivity.class);
                intent.putExtra("bid", adminID);
                intent.putExtra("bid", roomid);
                intent.putExtra("name", roomName);
                intent.putExtra("save", save);
                intent.putExtra("top", top);
                intent.putExtra("remind", remind);
                startActivityForResult(intent, 7);
            } else {
                ToastUtil.showShortToast(this, "只有群主才能管理群");
            }

        } else if (id == R.id.text_manag_QRcode) {
            Intent intent = new Intent(this, GroupQRcodeActivity.class);
            intent.putExtra("roomID", roomid);
            intent.putExtra("name", roomName);
            startActivity(intent);
        }

    }

    private void showAdminQuitDialog() {
        // Each quit dialog is built once on first use and reused afterwards.
        if (adminQuiteDialog == null) {
            adminQuiteDialog = new TitleButtonDialog(this, false);
            adminQuiteDialog.setTitle("确定退出该群聊吗?");
            adminQuiteDialog.setText("群主将自动转移给第二位入群成员");

            adminQuiteDialog.setButtonListener(new TitleButtonDialog.OnButtonListener() {
                @Override
                public void onLeftButtonClick(TitleButtonDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onRightButtonClick(TitleButtonDialog dialog) {
                    // quitGroup only starts the request, so the dialog closes without waiting for
                    // its result.
                    quitGroup();
                    dialog.dismiss();
                }
            });
        }
        adminQuiteDialog.show();
    }

    private void showQuitDialog() {
        if (quitDialog == null) {
            quitDialog = new BaseButtonDialog(this);
            quitDialog.setText("确定退出该群聊吗?");
            quitDialog.setButtonListener(new BaseButtonDialog.OnButtonListener() {
                @Override
                public void onLeftButtonClick(BaseButtonDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onRightButtonClick(BaseButtonDialog dialog) {
                    quitGroup();
                    dialog.dismiss();
                }
            });
        }
        quitDialog.show();
    }

    //    退出群聊
    public void quitGroup() {
        // On true, shows a toast, broadcasts event 10010, deletes the room's local group chat
        // logs, and finishes with result code 3 and quite set to true. On false it shows a failure
        // toast; on error it only closes the progress dialog.
        IMClient.groupManager().quitGroup(roomid, new ResultCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean aBoolean) {
                AppDialogUtil.getInstance(GroupChatInfoActivity.this).cancelProgressDialogImmediately();
                if (aBoolean) {
                    ToastUtil.showShortToast(SDKInit.getContext(), "退出成功");
                    EventBusUtil.sendEvent(MessageEvent.getInstance(10010, true));
                    DBGroupChatLogs.delete(getApplicationContext(), roomid);
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("quite", true);
                    setResult(3, returnIntent);
                    finish();
                } else {
                    ToastUtil.showShortToast(GroupChatInfoActivity.this, "退出失败");
                }
            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(GroupChatInfoActivity.this).cancelProgressDialogImmediately();
            }

            @Override
            public void onStart() {
                AppDialogUtil.getInstance(GroupChatInfoActivity.this).showProgressDialog("加载中");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result skips the request code handling and also skips the super call below.
        if (data == null)
            return;
        switch (requestCode) {
            case 5:
                Bundle bundle = data.getExtras();
                // Members picked in add mode come back as a serializable list under "added".
                List<RosterBean> selects = (List<RosterBean>) bundle.getSerializable("added");
                if (selects != null && selects.size() > 0) {
                    groupNum = groupNum + selects.size();
                    // addData receives the index of the "increase" cell, which is one further back
                    // for the admin because "reduce" follows it. Admin with 45 cells: index 43.
                    int position = groupMemberAdapter.getCount() - 1;
                    if (adminID.equals(SDKInit.getUser().getUid())) {
                        position--;
                    }
                    groupMemberAdapter.addData(selects, position);
                }
                // The delete state is turned off and the counts are refreshed even when nothing
                // was added.
                groupMemberAdapter.setShowdelete(false);
                setTitle("聊天信息" + "(" + groupNum + ")");
                totalMember.setText("全部群成员" + "(" + groupNum + ")");
                break;
            case 7:
                // The manage screen returns the possibly renamed title and the admin id under
                // "bid".
                roomName = data.getStringExtra("title");
                adminID = data.getStringExtra("bid");
                // When "assignment" is true this screen closes the same way a quit does; otherwise
                // the room is reloaded to pick up changes.
                boolean isQuite = data.getBooleanExtra("assignment", false);
                if (isQuite) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("quite", true);
                    setResult(3, returnIntent);
                    finish();
                } else {
                    getGroupMember();
                }
                break;
            case 20:
                // Reloads only when the member search reports that members were removed.
                boolean change = data.getBooleanExtra("reduce", false);
                if (change) {
                    getGroupMember();
                }
                break;
        }


        // Runs after the local handling for every non-null result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addMember(UserParamBean userParamBean) {

        // Each selected user is converted to a RosterBean carrying only id and name before the add
        // request.
        List<UserInfoBean> selects = userParamBean.getSelectedUsers();
        final List<RosterBean> rosterBeans = new ArrayList<RosterBean>();
        for (UserInfoBean friendsContactBean : selects) {
            RosterBean roomUser = new RosterBean();
            roomUser.setUserID(friendsContactBean.getUserid());
            roomUser.setUserName(friendsContactBean.getName());
            rosterBeans.add(roomUser);
        }
        IMClient.groupManager().addGroupMembers(roomid, rosterBeans, "", new ResultCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean aBoolean) {
                AppDialogUtil.getInstance(GroupChatInfoActivity.this).cancelProgressDialogImmediately();
                // On success, new members are inserted at the same position rule as request code
                // 5; a false result only shows a retry toast.
                if (aBoolean) {
                    if (rosterBeans != null && rosterBeans.size() > 0) {
                        groupNum = groupNum + rosterBeans.size();
                        int position = groupMemberAdapter.getCount() - 1;
                        if (adminID.equals(SDKInit.getUser().getUid())) {
                            position--;
                        }
                        groupMemberAdapter.addData(rosterBeans, position);
                    }
                    groupMemberAdapter.setShowdelete(false);
                    setTitle("聊天信息" + "(" + groupNum + ")");
                    totalMember.setText("全部群成员" + "(" + groupNum + ")");
                } else
                    ToastUtil.showShortToast(GroupChatInfoActivity.this, "群组加人失败，请重试");
            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(GroupChatInfoActivity.this).cancelProgressDialogImmediately();
            }

            @Override
            public void onStart() {
                AppDialogUtil.getInstance(GroupChatInfoActivity.this).showProgressDialog("加载中");

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Result code 3 with quite false tells the caller the user left without quitting.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("quite", false);
        // Counts member cells shown, minus "increase" and, for the admin, "reduce", which only
        // group type 0 shows. This is not groupNum. An admin with 12 cells reports 10.
        int count = groupMemberAdapter.getCount() - 1;
        // Groups of other types have no marker cells, so every cell counts.
        if (roomBean != null && roomBean.getGroupType() != 0) {
            count = groupMemberAdapter.getCount();
        } else if (!TextUtils.isEmpty(adminID)) {
            if (adminID.equals(SDKInit.getUser().getUid())) {
                count--;
            }
        }

        // "changed" is sent as a string and is omitted when the count is zero or less, for example
        // when a type 0 room never loaded and only the adapter's empty state is present.
        if (count > 0) {
            returnIntent.putExtra("changed", count + "");
        }
        returnIntent.putExtra("roomName", roomName);
        setResult(3, returnIntent);
        super.onBackPressed();
    }
}
