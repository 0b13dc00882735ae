/*
 * Lets the user pick group chats from two server-loaded lists, the groups they administer and the
 * groups they only belong to, and either hands the picks back to the calling screen or opens a
 * chat with the first pick to share a file. getGroupList fills the two PluginGroupListAdapter
 * lists on every resume. Taps on rows toggle a RoomBean's checked flag and add it to, or delete it
 * from, the horizontal PluginAddMemberAdapter strip. That strip is the selection returned on
 * confirm or back, and its count drives the confirm button's label. Selection rules come from the
 * static PluginChoosePersonActivity.paramBean, which is also shared with the chooser screen.
 */
package com.garnedor.mp.pluginkit.user.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.base.PluginBaseActivity;
import com.garnedor.mp.pluginkit.contactselect.callback.OnDataChange;
import com.garnedor.mp.pluginkit.user.adapter.PluginAddMemberAdapter;
import com.garnedor.mp.pluginkit.user.adapter.PluginGroupListAdapter;
import com.garnedor.mp.pluginkit.user.callback.OnClickReturn;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.bean.UserInfoBean;
import com.garnedor.mp.sdk.basebusiness.bean.room.RoomBean;
import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.basebusiness.network.MPHttpClient;
import com.garnedor.mp.sdk.core.net.error.MPError;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.core.net.model.Request;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.customview.HttpNoticeView;
import com.garnedor.mp.uicore.customview.NoScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity whose selection lives in addadapter, with each RoomBean's checked flag kept in step
 * with it.
 */
public class PluginGroupListActivity extends PluginBaseActivity implements View.OnClickListener {
    private NoScrollListView groupListInside;
    private NoScrollListView groupListCreate;
    private PluginGroupListAdapter groupListAdapter;
    private PluginGroupListAdapter groupInsideAdapter;
    /**
     * From the "groupType" extra, defaulting to true; it sets the second request parameter and is
     * passed to both list adapters.
     */
    private boolean normal;
    private String title;
    private RecyclerView addMember;
    /**
     * Initial selection, replaced by the "addContainer" extra in getExras and handed to the strip
     * adapter in initRecyclerView.
     */
    List<UserInfoBean> containers = new ArrayList<>();
    private PluginAddMemberAdapter addadapter;
    private TextView confirm;
    private TextView tvGroupCreate;
    private TextView tvGroupInside;
    private HttpNoticeView httpNoticeView;

    /**
     * Replaced in getExras, where a missing "isShare" extra yields true, so the share branch of
     * onClick is the default.
     */
    private boolean isShare = false;
    /**
     * Replaced by the "filePath" extra, which may be null when absent, and forwarded to the chat
     * screen as "filepath".
     */
    private String filePath = "";

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener, in setListener.
        if (v.getId() ==R.id.confirm){
            //完成  返回进行确认选择
            if(!isShare){
                Intent intent=new Intent();
                intent.putExtra("isConfirm",true);
                intent.putExtra("addContainer",(Serializable)addadapter.getDatas());
                setResult(2, intent);
                super.onBackPressed();
            }else{
                // Share mode needs at least one item in the strip; otherwise the tap does nothing.
                if(addadapter.getItemCount()<1){
                    return;
                }
                // Stores the strip's items in the shared paramBean and then reads the first one
                // back as the chat target; any further picks are not used here.
                PluginChoosePersonActivity.paramBean.setSelectedUsers(addadapter.getDatas());
                List<UserInfoBean> selectedUsers = PluginChoosePersonActivity.paramBean.getSelectedUsers();
                // The type string picks the chat mode: "user" opens a one-to-one chat, "group" a
                // group chat, and any other type leaves the screen open with nothing sent.
                UserInfoBean userInfoBean = selectedUsers.get(0);

                if("user".equals(userInfoBean.getType())){
                    ModeFrameBean bean = new ModeFrameBean();
                    bean.setSenderName(SDKInit.getUser().getName());
                    bean.setSenderCode(SDKInit.getUser().getUid()); //自己
                    bean.setReceiverName(userInfoBean.getName());
                    bean.setReceiverCode(userInfoBean.getUserid());  //接收者
                    bean.setMode(ChatMode.CHAT);

                    // The ModeFrameBean and the file path travel as route extras to the chat
                    // screen, and finish then removes this picker from the back stack.
                    ARouter.getInstance().build("/im/chatActivity")
                            .withSerializable("modeFrameBean", bean)
                            .withString("filepath",filePath)
                            .navigation();
                    finish();
                }else if("group".equals(userInfoBean.getType())){
                    // Same as the user branch except that the mode is GROUPCHAT, so the receiver
                    // code is the group's id taken from the UserInfoBean.
                    ModeFrameBean bean = new ModeFrameBean();
                    bean.setSenderName(SDKInit.getUser().getName());
                    bean.setSenderCode(SDKInit.getUser().getUid()); //自己
                    bean.setReceiverName(userInfoBean.getName());
                    bean.setReceiverCode(userInfoBean.getUserid());  //接收者
                    bean.setMode(ChatMode.GROUPCHAT);

                    ARouter.getInstance().build("/im/chatActivity")
                            .withSerializable("modeFrameBean", bean)
                            .withString("filepath",filePath)
                            .navigation();
                    finish();
                }

            }
        }
    }
    /**
     * Sets up the horizontal selection strip, wires its callbacks back into both group lists, and
     * seeds it with the incoming selection.
     */
    private void initRecyclerView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        addMember.setLayoutManager(linearLayoutManager);
        if (addadapter == null) {
            addadapter = new PluginAddMemberAdapter(this,addMember);
        }
        // Runs when the strip reports a removed item: it looks for the room whose ID equals the
        // item's userid across both lists and clears its checked flag, so the row's checkbox
        // follows the strip.
        addadapter.setOnClickReturn(new OnClickReturn() {
            @Override
            public void onClick(UserInfoBean rosterBean,final int position) {
                // The admin list comes first, so a room ID found there stops the search before the
                // joined list is checked; the break leaves any later duplicate checked.
                List<RoomBean> list = new ArrayList<>();
                list.addAll(groupListAdapter.getRoomBeanList());
                list.addAll(groupInsideAdapter.getRoomBeanList());
                if (list == null) return;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getRoomID().equals(rosterBean.getUserid())) {
                        list.get(i).setChecked(false);
                        groupListAdapter.notifyDataSetChanged();
                        groupInsideAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
        // Each change in the strip's contents recomputes the confirm label and colours.
        addadapter.setOnDataChange(new OnDataChange() {
            @Override
            public void refreshNum() {
                refreshConfirm();
            }
        });
        addMember.setAdapter(addadapter);
        addadapter.setDatas(containers);
        refreshConfirm();
    }

    /**
     * Rebuilds the confirm button text from the strip size and paramBean's select type and max
     * count.
     */
    void refreshConfirm() {
        // The count shown is one less than the adapter's item count: with 4 items and maxCount 9
        // the label reads "确定(3/9)", and with maxCount -1 it reads "确定(3)".
        int size = addadapter.getItemCount() - 1;
        String texCountStr = "";
        // Select type "1" shows the bare label with no count.
        if (PluginChoosePersonActivity.paramBean.getSelectType().equals("1")) {
            texCountStr="确定";
        } else {
            int maxCount = PluginChoosePersonActivity.paramBean.getMaxCount();
            if (maxCount == -1) {
                texCountStr = "确定(" + size + ")";
            } else {
                texCountStr = "确定(" + size + "/" + maxCount + ")";
            }
        }

        // Both branches leave the button clickable and enabled; a count of zero or below only
        // turns the text grey instead of white.
        if (size > 0) {
            confirm.setClickable(true);
            confirm.setEnabled(true);
            confirm.setText(texCountStr);
            confirm.setTextColor(Color.parseColor("#FFFFFF"));
            confirm.setBackgroundResource(R.drawable.uicore_button_corner5_color1);
        } else {
            confirm.setClickable(true);
            confirm.setText(texCountStr);
            confirm.setEnabled(true);
            confirm.setTextColor(Color.parseColor("#D0D0D0"));
            confirm.setBackgroundResource(R.drawable.uicore_button_corner5_color1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        // title comes from the intent's "title" extra in getExras; a missing or empty value falls
        // back to the default group-chat title.
        if (TextUtils.isEmpty(title)) {
            setTitle("群聊");
        } else {
            setTitle(title);
        }
        registerBoradcastReceiver();
        initRecyclerView();
    }

    @Override
    protected int setupDataView() {
        return R.layout.plugin_activity_grouplist;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    public void registerBoradcastReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("chatmessage");
        mIntentFilter.addAction("groupchatmessage");
    }

    /**
     * Requests the user's group list and splits it into administered and joined groups; it runs on
     * every onResume and from the retry actions of the error view.
     */
    private void getGroupList() {
        httpNoticeView.hide();
        Request request = new Request(this);
        // Parameters in order: current user's uid, then "0" when normal is true or "1" when it is
        // false.
        request.setBusinessID("J_T_0007");
        List<String> param = new ArrayList<>();
        param.add(SDKInit.getUser().getUid());
        param.add(normal ? "0" : "1");
        request.setParams(param);
        MPHttpClient.getInstance().post(request, new HttpCallback<List<RoomBean>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<RoomBean> result) {
                // A null or empty result shows the no-data view and leaves both adapters holding
                // whatever they had before.
                if (result == null || result.size() < 1) {
                    httpNoticeView.showNoData();
                    return;
                }

                List<RoomBean> createGroup = new ArrayList<>();
                List<RoomBean> insideGroup = new ArrayList<>();

                //头像存进sharedPreferences
                SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getSharedPreferences(PluginGroupListActivity.this, "", SDKConst.HEAD_SPNAME);

                // Each room's modify time is saved under its room ID in the head-image preferences
                // before the room is sorted into a list.
                for (RoomBean r : result) {
                    sharedPreferencesHelper.putStringValue(r.getRoomID(), r.getModifyTime());

                    // A room goes to the administered list only when its admin ID equals the
                    // current uid; every other room counts as joined.
                    if (SDKInit.getUser().getUid().equals(r.getAdminID())) {
                        createGroup.add(r);
                    } else {
                        insideGroup.add(r);
                    }
                }

                // Each section's header and list are hidden when it is empty, and the header shows
                // the count otherwise, e.g. 2 rooms gives "我创建的群聊（2）".
                if (createGroup == null || createGroup.size() < 1) {
                    tvGroupCreate.setVisibility(View.GONE);
                    groupListCreate.setVisibility(View.GONE);
                } else {
                    tvGroupCreate.setText("我创建的群聊（" + createGroup.size() + "）");
                    tvGroupCreate.setVisibility(View.VISIBLE);
                    groupListCreate.setVisibility(View.VISIBLE);
                }
                groupListAdapter.setRoomBeanList(createGroup);

                if (insideGroup == null || insideGroup.size() < 1) {

                    tvGroupInside.setVisibility(View.GONE);
                    groupListInside.setVisibility(View.GONE);
                } else {
                    tvGroupInside.setText("我加入的群聊（" + insideGroup.size() + "）");
                    tvGroupInside.setVisibility(View.VISIBLE);
                    groupListInside.setVisibility(View.VISIBLE);
                }
                groupInsideAdapter.setRoomBeanList(insideGroup);
            }

            @Override
            public void onError(Exception e) {
                // The error view is shown unless both adapters already hold rooms; one empty list
                // is enough to replace the screen with the error.
                if (groupListAdapter == null || groupListAdapter.getCount() < 1
                        || groupInsideAdapter == null || groupInsideAdapter.getCount() < 1) {

                    if (e instanceof ApiException) {
                        ApiException serverException = (ApiException) e;
                        // A no-connection code gets the load-error view, any other ApiException
                        // shows its server message, and other exceptions show a fixed message;
                        // every retry re-runs getGroupList, which hides the view first.
                        if (serverException.getCode() == MPError.NET_NO_CONNECT_ERROR.getCode()) {
                            httpNoticeView.showLoadError(click -> getGroupList());
                        } else {
                            httpNoticeView.showNetError(click -> getGroupList(), serverException.getMessage());
                        }
                    } else {
                        httpNoticeView.showNetError(click -> getGroupList(), "出错啦!");
                    }
                }
            }
        });
    }


    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected void getExras() {
        // Reads every launch extra; title, containers and filePath can end up null when their
        // extras are absent.
        normal = getIntent().getBooleanExtra("groupType", true);
        title = getIntent().getStringExtra("title");
        containers = (List<UserInfoBean>) getIntent().getSerializableExtra("addContainer");
        isShare = getIntent().getBooleanExtra("isShare",true);
        filePath = getIntent().getStringExtra("filePath");
    }

    @Override
    protected void initDataView() {
        groupListCreate = findViewById(R.id.list_grroupList_create);
        groupListInside = findViewById(R.id.list_grroupList_inside);
        tvGroupCreate = findViewById(R.id.tv_grouplist_create);
        tvGroupInside = findViewById(R.id.tv_grouplist_inside);
        // A footer view is added to each list, so a click on it reports a position equal to the
        // adapter's count, which the item listeners skip.
        groupListCreate.addFooterView(new View(this));
        groupListInside.addFooterView(new View(this));
        // Both lists use the same adapter class and the same normal flag, differing only in the
        // rooms set after each load.
        groupListAdapter = new PluginGroupListAdapter(this, normal);
        groupListCreate.setAdapter(groupListAdapter);
        groupInsideAdapter = new PluginGroupListAdapter(this, normal);
        groupListInside.setAdapter(groupInsideAdapter);
        addMember = findViewById(R.id.member_container);
        confirm = findViewById(R.id.confirm);
        httpNoticeView = findViewById(R.id.rl_http_notice);

        setListener();
    }

    /**
     * Decides whether a contact row can be toggled: cancelable mode allows everything, an item
     * already in the strip stays toggleable, and a contact already preselected in paramBean by
     * userid is locked.
     */
    public boolean isRousterEnable(UserInfoBean rosterBean) {
        //返回接口可确定所有联系人是否全enable
        if (PluginChoosePersonActivity.paramBean.isCancelable() == true) {
            // Cancelable mode skips the strip and preselection checks entirely.
            return true;
        }
        if (getAddadapter().isAdded(rosterBean) == true) {
            return true;
        }
        // Linear scan comparing userid strings, so a preselected contact absent from the strip
        // returns false.
        for (int i = 0; i < PluginChoosePersonActivity.paramBean.getSelectedUsers().size(); i++) {
            if (PluginChoosePersonActivity.paramBean.getSelectedUsers().get(i).getUserid().equals(rosterBean.getUserid())) {
                return false;
            }
        }
        return true;
    }


    public PluginAddMemberAdapter getAddadapter() {
        return addadapter;
    }

    /**
     * Decides whether a contact row shows as checked: in cancelable mode only strip membership
     * counts, otherwise strip membership or a userid match in paramBean's preselected users.
     */
    public boolean isRousterChecked(UserInfoBean rosterBean) {
        //返回接口可确认是否需要全选
        if (PluginChoosePersonActivity.paramBean.isCancelable() == true) {
            // Preselected users that are not in the strip show as unchecked here, because
            // cancelable mode lets them be removed.
            return getAddadapter().isAdded(rosterBean);
        }
        if (getAddadapter().isAdded(rosterBean) == true) {
            return true;
        }
        // Same userid scan as isRousterEnable, but a match means checked rather than locked.
        for (int i = 0; i < PluginChoosePersonActivity.paramBean.getSelectedUsers().size(); i++) {
            if (PluginChoosePersonActivity.paramBean.getSelectedUsers().get(i).getUserid().equals(rosterBean.getUserid())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void setListener() {
        confirm.setOnClickListener(this);
        // Tapping an administered group toggles it: a checked room is deleted from the strip, an
        // unchecked one is added as a UserInfoBean built from the room, and the room's flag is
        // flipped to match.
        groupListCreate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With 3 rooms the footer sits at position 3, which equals getCount and is ignored
                // before get() could go out of range.
                if (position >= groupListAdapter.getCount()) {
                    return;
                }
                // Positions index the adapter's list directly, which holds because the lists have
                // no header views.
                RoomBean roomBean = groupListAdapter.getRoomBeanList().get(position);
                if (roomBean.isChecked()) {
                    addadapter.delete(UserInfoBean.parseFromRoomBean(roomBean));
                    roomBean.setChecked(false);
                    groupListAdapter.notifyDataSetChanged();
                    groupInsideAdapter.notifyDataSetChanged();
                } else {
                    addadapter.addData(UserInfoBean.parseFromRoomBean(roomBean));
                    roomBean.setChecked(true);
                    groupListAdapter.notifyDataSetChanged();
                    groupInsideAdapter.notifyDataSetChanged();
                }
            }
        });

        // Mirror of the administered-list listener for joined groups; both adapters are refreshed
        // because the strip is shared.
        groupListInside.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= groupInsideAdapter.getCount()) {
                    return;
                }
                RoomBean roomBean = groupInsideAdapter.getRoomBeanList().get(position);
                if (roomBean.isChecked()) {
                    addadapter.delete(UserInfoBean.parseFromRoomBean(roomBean));
                    roomBean.setChecked(false);
                    groupInsideAdapter.notifyDataSetChanged();
                    groupListAdapter.notifyDataSetChanged();
                } else {
                    addadapter.addData(UserInfoBean.parseFromRoomBean(roomBean));
                    roomBean.setChecked(true);
                    groupInsideAdapter.notifyDataSetChanged();
                    groupListAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        // The list is reloaded on every resume, including the first, so new RoomBean objects
        // replace the previous ones each time.
        getGroupList();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Plain back returns result code 2 with isConfirm false, still carrying the strip's current
     * contents so the caller can see what was picked.
     */
    @Override
    public void onBackPressed() {
        Intent intent=new Intent();
        intent.putExtra("isConfirm",false);
        intent.putExtra("addContainer",(Serializable)addadapter.getDatas());
        setResult(2, intent);
        super.onBackPressed();
    }
}
