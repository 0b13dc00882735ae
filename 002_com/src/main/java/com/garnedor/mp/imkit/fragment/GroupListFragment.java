/*
 * Shows the user's group chats in three sections: type-0 groups the user administers, other type-0
 * groups, and type-1 groups. The data is loaded through IMClient's group manager and split by
 * group type and admin id. initDataView builds the three adapters, registers a local broadcast
 * receiver and loads the list. Group notices arriving on the "groupchatmessage" broadcast (user
 * removed, group deleted, group renamed) trigger a reload with a progress dialog. A flag set by
 * event 10010 decides whether onResume reloads, and tapping a row routes to the chat screen.
 */
package com.garnedor.mp.imkit.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.R2;
import com.garnedor.mp.imkit.adapter.GroupListAdapter;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.bean.room.RoomBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.sdk.core.utils.event.EventBusUtil;
import com.garnedor.mp.sdk.core.utils.event.MessageEventSDK;
import com.garnedor.mp.sdk.core.utils.system.NetworkUtil;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.NoticeMsgBean;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.sdk.im.db.DBGroupChatLogs;
import com.garnedor.mp.uicore.base.MPBaseFragment;
import com.garnedor.mp.uicore.comm.UICoreConst;
import com.garnedor.mp.uicore.customview.NoScrollListView;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/im/grouplist/grouplist")
public class GroupListFragment extends MPBaseFragment {

    @BindView(R2.id.list_grroupList_inside)
    NoScrollListView groupListJoined;
    @BindView(R2.id.list_grroupList_create)
    NoScrollListView groupListCreated;
    @BindView(R2.id.list_grroupList_department)
    NoScrollListView groupListDepartment;
    @BindView(R2.id.tv_grouplist_inside)
    TextView tvGroupInside;
    @BindView(R2.id.tv_grouplist_create)
    TextView tvGroupCreate;
    @BindView(R2.id.tv_grouplist_department)
    TextView tvGroupDepartment;
    private GroupListAdapter createdGroupsAdapter;
    private GroupListAdapter joinedGroupsAdapter;
    private GroupListAdapter departGroupsAdapter;
    private String title;
    /**
     * Written only by receiveEvent from event 10010's boolean data. When true, initDataView skips
     * its own load and each onResume reloads silently.
     */
    private boolean isChangeGroupList = false;

    /**
     * Acts only on NOTICE messages carried by the "groupchatmessage" broadcast. Other message
     * types and other notice events are ignored, and each handled case reloads with the progress
     * dialog.
     */
    private BroadcastReceiver chatMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null){
                return;
            }
            String action = intent.getAction();
            if ("groupchatmessage".equals(action)) {
                Bundle mBundle = intent.getExtras();
                // The message is stored in the extras under the action string itself as key.
                BaseMsgBean messageBean = mBundle.getParcelable(action);
                if (messageBean == null) {
                    return;
                }

                if (messageBean.getMsgType() == BaseMsgBean.MsgType.NOTICE) {
                    NoticeMsgBean noticeMsgBean = (NoticeMsgBean) messageBean;
                    if (NoticeMsgBean.EventType.DELETEUSER == noticeMsgBean.getEventType()) {
                        //删除用户
                        if (SDKInit.getUser().getUid().equals(noticeMsgBean.getValue())) {
                            DBGroupChatLogs.delete(SDKInit.getContext(), noticeMsgBean.getReceiverCode());
                            getGroupList(true);
                        }
                    } else if (NoticeMsgBean.EventType.DELETEGROUP == noticeMsgBean.getEventType()) {
                        //删除群组
                        DBGroupChatLogs.delete(SDKInit.getContext(), noticeMsgBean.getReceiverCode());
                        getGroupList(true);
                    } else if (NoticeMsgBean.EventType.MODIFYGROUPNAME == noticeMsgBean.getEventType()) {
                        getGroupList(true);
                    }
                }
            }
        }
    };

    /**
     * 注册广播接收器
     */
    public void registerBoradcastReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("groupchatmessage");
        // Goes through LocalBroadcastManager, so only in-process broadcasts arrive. It is paired
        // with the unregister in onDestroyView.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(chatMsgReceiver, mIntentFilter);
    }

    /**
     * Requests groups with the argument "0". showDialog only decides whether onStart shows the
     * "加载中" progress dialog; onSuccess and onError both cancel it either way.
     */
    private void getGroupList(final boolean showDialog) {

        IMClient.groupManager().getGroupList("0", new ResultCallback<List<RoomBean>>() {
            @Override
            public void onStart() {
                if (showDialog){
                    AppDialogUtil.getInstance(getActivity()).showProgressDialog("加载中");
                }
            }

            @Override
            public void onSuccess(List<RoomBean> roomBeans) {
                AppDialogUtil.getInstance(getActivity()).cancelProgressDialogImmediately();
                setHttpNoticeViewVisiblility(false);
                //返回页面不刷新
                EventBusUtil.sendEvent(MessageEvent.getInstance(10010, false));
                if (roomBeans == null || roomBeans.size() < 1) {
                    // On a null or empty result the empty view is shown and the adapters keep
                    // whatever rows they already had.
                    showEmptyView();

                } else {
                    List<RoomBean> createGroups = new ArrayList<>();
                    List<RoomBean> joinedGroups = new ArrayList<>();
                    List<RoomBean> departGroups = new ArrayList<>();
                    SharedPreferencesHelper spHelper = PublicTool.getSharedPreferences(SDKInit.getContext(), "", UICoreConst.HANDERSPNAME);
                    // Each room's modify time is saved in shared preferences under its room id
                    // before sorting. Example: rooms (type 0, admin me), (type 0, admin other),
                    // (type 1), (type 2) give one created, one joined, one department, and the
                    // type-2 room is dropped.
                    for (RoomBean roomBean: roomBeans) {
                        spHelper.putStringValue(roomBean.getRoomID(), roomBean.getModifyTime());
                        if (roomBean.getGroupType() == 0) {
                            if (SDKInit.getUser().getUid().equals(roomBean.getAdminID())) {
                                createGroups.add(roomBean);
                            } else {
                                joinedGroups.add(roomBean);
                            }
                        } else if (roomBean.getGroupType() == 1) {
                            departGroups.add(roomBean);
                        }
                    }

                    // A section's header and list are hidden together when its bucket is empty.
                    // The adapter still gets the empty list, so old rows are cleared.
                    if (createGroups == null || createGroups.size() < 1) {
                        tvGroupCreate.setVisibility(View.GONE);
                        groupListCreated.setVisibility(View.GONE);
                    } else {
                        tvGroupCreate.setVisibility(View.VISIBLE);
                        groupListCreated.setVisibility(View.VISIBLE);
                    }
                    createdGroupsAdapter.setRoomBeanList(createGroups);
                    if (joinedGroups == null || joinedGroups.size() < 1) {
                        tvGroupInside.setVisibility(View.GONE);
                        groupListJoined.setVisibility(View.GONE);
                    } else {
                        tvGroupInside.setVisibility(View.VISIBLE);
                        groupListJoined.setVisibility(View.VISIBLE);
                    }
                    joinedGroupsAdapter.setRoomBeanList(joinedGroups);
                    if (departGroups == null || departGroups.size() < 1) {
                        tvGroupDepartment.setVisibility(View.GONE);
                        groupListDepartment.setVisibility(View.GONE);
                    } else {
                        tvGroupDepartment.setVisibility(View.VISIBLE);
                        groupListDepartment.setVisibility(View.VISIBLE);
                    }
                    departGroupsAdapter.setRoomBeanList(departGroups);
                }
            }

            @Override
            public void onError(Exception exception) {
                AppDialogUtil.getInstance(getActivity()).cancelProgressDialogImmediately();
                // The error view replaces the page only when any adapter is missing or empty. If
                // all three already hold rows, the old lists stay visible after the dialog closes.
                // Both error views retry with the dialog shown.
                if (createdGroupsAdapter == null || createdGroupsAdapter.getCount() < 1
                        || joinedGroupsAdapter == null || joinedGroupsAdapter.getCount() < 1
                        || departGroupsAdapter == null || departGroupsAdapter.getCount() < 1) {
                    if (!NetworkUtil.getNetworkConnectionStatus(getContext())) {
                        showDataErrorView(v -> getGroupList(true));
                    } else {
                        showNetErrorView(v->getGroupList(true), exception.getMessage());
                    }
                }
            }
        });
    }

    @Override
    protected int setupDataView() {
        return R.layout.mp_im_fragment_group_list;
    }

    @Override
    protected void initDataView() {
        // The created and joined adapters are built with true and the department adapter with
        // false.
        createdGroupsAdapter = new GroupListAdapter(getContext(), true);
        groupListCreated.setAdapter(createdGroupsAdapter);
        joinedGroupsAdapter = new GroupListAdapter(getContext(), true);
        groupListJoined.setAdapter(joinedGroupsAdapter);
        departGroupsAdapter = new GroupListAdapter(getContext(), false);
        groupListDepartment.setAdapter(departGroupsAdapter);
        registerBoradcastReceiver();
        // When isChangeGroupList is already true the load here is skipped and left to onResume.
        if (!isChangeGroupList) {
            getGroupList(true);
        }
        groupListCreated.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toChatActivity(position, createdGroupsAdapter);
            }
        });

        groupListJoined.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toChatActivity(position, joinedGroupsAdapter);
            }
        });
        groupListDepartment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toChatActivity(position, departGroupsAdapter);
            }
        });
    }

    private void toChatActivity(int position, GroupListAdapter groupListAdapter) {
        //位置超出当前群组列表时不处理
        if (position >= groupListAdapter.getCount()) {
            return;
        }
        // Sender is the current user, receiver is the tapped room's name and id, and mode is
        // GROUPCHAT. The bean travels to /im/chatActivity as the serializable extra
        // "modeFrameBean".
        ModeFrameBean modeFrameBean = new ModeFrameBean();
        modeFrameBean.setSenderName(SDKInit.getUser().getName());
        modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
        modeFrameBean.setReceiverName(groupListAdapter.getRoomBeanList().get(position).getRoomName());
        modeFrameBean.setReceiverCode(groupListAdapter.getRoomBeanList().get(position).getRoomID());
        modeFrameBean.setMode(ChatMode.GROUPCHAT);
        ARouter.getInstance().build("/im/chatActivity").withSerializable("modeFrameBean", modeFrameBean).navigation();
    }


    @Override
    protected void receiveEvent(MessageEventSDK event) {
        super.receiveEvent(event);
        if (event == null){
            return;
        }
        // 10010 carries a boolean that becomes isChangeGroupList; 10018 triggers an immediate
        // reload without the dialog. Any other event type is left to the superclass.
        if (event.eventType == 10010){
            isChangeGroupList = (boolean) event.data;
        }else if (event.eventType == 10018){
            getGroupList(false);
        }
    }

    @Override
    public void onResume() {
        // Reloads without the dialog, before the superclass's onResume runs.
        if (isChangeGroupList) {
            getGroupList(false);
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in initDataView so no broadcast reaches the fragment after
        // its view is destroyed.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(chatMsgReceiver);
        super.onDestroyView();
    }

}
