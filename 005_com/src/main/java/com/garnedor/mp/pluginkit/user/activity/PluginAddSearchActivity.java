/*
 * A search screen for picking people: each keystroke in the search box sends a request for
 * matching people, and tapping a row adds or removes that person in a horizontal strip of chosen
 * members. The strip is seeded from the `addContainer` extra. Removing someone from the strip
 * unchecks their row, and any change to the strip relabels the confirm button. Confirm returns the
 * chosen list with result code 0, or in share mode opens a chat with the first chosen user; back
 * returns code 2. `initData` uses views bound in `initDataView` and extras read in `getExras`, so
 * both must run first. Selection rules also read the static
 * `PluginChoosePersonActivity.paramBean`.
 */
package com.garnedor.mp.pluginkit.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.base.PluginBaseActivity;
import com.garnedor.mp.pluginkit.contactselect.callback.OnDataChange;
import com.garnedor.mp.pluginkit.user.adapter.PluginAddMemberAdapter;
import com.garnedor.mp.pluginkit.user.adapter.PluginAddSearchAdapter;
import com.garnedor.mp.pluginkit.user.callback.OnClickReturn;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.bean.UserInfoBean;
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
import com.garnedor.mp.uicore.customview.NewEditText;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面.
 *
 */
public class PluginAddSearchActivity extends PluginBaseActivity implements View.OnClickListener {

    /**
     * Read from the `FRIENDINFO` extra. In group-member mode a row with the same user ID counts as
     * already chosen and cannot be toggled. It is also handed to the search adapter.
     */
    private RosterBean friendBean;
    /**
     * Picks which search request `getPeople` sends and, when set, is the first request parameter.
     */
    private String roomID;
    /**
     * Only decides whether `roomName` is read from the intent.
     */
    private boolean isAdd;

    private String roomName = "";
    /**
     * 加好友.
     */
    private boolean addContact;
    /**
     * 搜索输入框.
     */
    private NewEditText inputEdit;
    /**
     * 取消键.
     */
    private TextView cancle;
    /**
     * 搜索列表.
     */
    private ListView searchList;
    /**
     * 搜索适配器.
     */
    private  PluginAddSearchAdapter addSearchAdapter;
    /**
     * 无消息布局.
     */
    private LinearLayout editNoText;
    /**
     * 网络异常提示View.
     */
    private HttpNoticeView httpNoticeView;
    /**
     * 确定.
     */
    private TextView confirm;
    /**
     * 头部数据容器.
     */
    private List<UserInfoBean> addContainer;
    /**
     * 头部数据展现.
     */
    private RecyclerView addMember;
    /**
     * Holds the chosen members. `refreshConfirm` and the share check count its items as one more
     * than the number of people shown in the label.
     */
    private PluginAddMemberAdapter addadapter;

    private String orgId;

    private String actionType;

    private String filePath = "";
    private boolean isShare = false;
    /**
     * Taken from `max_select_count`, default -1; only a positive value makes confirm enforce a
     * limit. The count shown in the label comes from `paramBean` instead.
     */
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before `super.onCreate` so the style is already in place while the base class's
        // `onCreate` runs.
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        setTitle("搜索");
        initData();
        initListener();
    }

    @Override
    protected int setupDataView() {
        return R.layout.plugin_activity_add_search;
    }



    private void initListener() {
        // A row counts as locked if the person is already a friend (contact mode) or already a
        // group member or `friendBean` (member mode); tapping a locked row does nothing.
        searchList.setOnItemClickListener((parent, view, position, id) -> {
            RosterBean rosterBean = addSearchAdapter.getList().get(position);
            Boolean isChose = false;
            if (addContact) {
                //选择联系人
                isChose = rosterBean.isFriends();
            } else {
                //选择群成员
                isChose = rosterBean.isGroupMember();
                if (!isChose && friendBean != null && friendBean.getUserID().equals(rosterBean.getUserID())) {
                    isChose = true;
                }
            }

            // The row's checked flag and the strip must change together, or later strip clicks and
            // `isRousterChecked` would disagree with what the list shows.
            if (!isChose) {
                if (rosterBean.isChecked()) {
                    addadapter.delete(UserInfoBean.parseFromRousterBean(rosterBean));
                    rosterBean.setChecked(false);
                    addSearchAdapter.notifyDataSetChanged();
                } else {
                    addadapter.addData(UserInfoBean.parseFromRousterBean(rosterBean));
                    rosterBean.setChecked(true);
                    addSearchAdapter.notifyDataSetChanged();
                }
            }
        });
        confirm.setOnClickListener(this);
        cancle.setOnClickListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the editor rather than `s` and searches on every non-empty change.
                // Clearing the box shows the empty-input layout and hides the notice, but leaves
                // the last results in the adapter.
                if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
                    getPeople();
                } else {
                    editNoText.setVisibility(View.VISIBLE);
                    httpNoticeView.hide();
                }
            }
        });
    }

    /**
     * The count is the strip's item count minus one. Select type "1" shows plain 确定; otherwise a
     * max of -1 gives "确定(n)" and any other max gives "确定(n/max)". For example, 4 items with max
     * 10 gives 确定(3/10). Both branches keep the button enabled; only the text colour differs,
     * white when something is chosen and grey when nothing is.
     */
    void refreshConfirm() {
        int size = addadapter.getItemCount() - 1;
        String texCountStr = "";
        if (PluginChoosePersonActivity.paramBean.getSelectType().equals("1")) {
            texCountStr = "确定";
        } else {
            int maxCount = PluginChoosePersonActivity.paramBean.getMaxCount();
            if (maxCount == -1) {
                texCountStr = "确定" + "(" + size + ")";
            } else {
                texCountStr = "确定" + "(" + size + "/" + maxCount + ")";
            }
        }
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


    /**
     * 获取搜索人员列表.
     *
     */
    private void getPeople() {
        // The business ID depends on mode. Contact mode sends `J_U_0019` with the current user's
        // ID first. With no room it sends `J_U_0009`; otherwise it sends `J_T_0013` with `roomID`
        // first. The keyword and `orgId` are always appended, so room "r1" and keyword "li" give
        // [r1, li, orgId].
        httpNoticeView.hide();
        Request request = new Request(this);
        List<String> params = new ArrayList<String>();
        if (addContact) {
            request.setBusinessID("J_U_0019");
            params.add(SDKInit.getUser().getUid());
        } else if (TextUtils.isEmpty(roomID)) {
            request.setBusinessID("J_U_0009");
        } else {
            request.setBusinessID("J_T_0013");
            params.add(roomID);
        }
        params.add(inputEdit.getText().toString());
        params.add(orgId);
        request.setParams(params);
        httpNoticeView.hide();
        editNoText.setVisibility(View.GONE);
        MPHttpClient.getInstance().post(request, new HttpCallback<List<RosterBean>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<RosterBean> rosterBeans) {
                // For a non-empty result, each user's modify time is stored in the `HEAD_SPNAME`
                // preferences under their user ID before the list is shown. A null or empty result
                // still goes to the adapter and the no-data notice appears.
                if (rosterBeans != null && rosterBeans.size() >= 1) {
                    SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getSharedPreferences(PluginAddSearchActivity.this,
                            "", SDKConst.HEAD_SPNAME);
                    for (RosterBean rosterBean : rosterBeans) {
                        sharedPreferencesHelper.putStringValue(rosterBean.getUserID(), rosterBean.getModifyTime());
                    }
                    editNoText.setVisibility(View.GONE);
                    addSearchAdapter.updateListView(rosterBeans);
                } else {
                    addSearchAdapter.updateListView(rosterBeans);
                    httpNoticeView.showNoData();
                    editNoText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {
                // The error notice only appears when the list is empty, so results already on
                // screen stay visible. Every retry reruns `getPeople` with whatever text is in the
                // box at that moment. A no-connection code gets the load-error view, other
                // `ApiException`s show the server message, and any other exception shows a fixed
                // message.
                if (addSearchAdapter == null || addSearchAdapter.getCount() < 1) {
                    if (e instanceof ApiException) {
                        ApiException serverException = (ApiException) e;
                        if (serverException.getCode() == MPError.NET_NO_CONNECT_ERROR.getCode()) {//网络异常无法连接到服务器
                            httpNoticeView.showLoadError(v -> getPeople());
                        } else {
                            httpNoticeView.showNetError(v -> getPeople(), serverException.getMessage());
                        }
                    } else {
                        httpNoticeView.showNetError(v -> getPeople(), "出错啦!");
                    }
                }
                editNoText.setVisibility(View.GONE);
            }
        });
    }

    private void initData() {
        initRecyclerView();
        initListView();
    }

    private void initListView() {
        // The adapter starts with a null list and the same mode flags and `friendBean` the click
        // handler uses. The null check keeps an existing adapter and its rows.
        if (addSearchAdapter == null) {
            addSearchAdapter = new PluginAddSearchAdapter(this, null,addContact,friendBean);
        }

        searchList.setAdapter(addSearchAdapter);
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
    protected void getExras() {
        Intent intent = getIntent();
        friendBean = (RosterBean) intent.getSerializableExtra("FRIENDINFO");
        roomID = intent.getStringExtra("roomID");
        // Defaults to an empty string so the search parameters never carry null for the
        // organisation.
        orgId = intent.getStringExtra("orgId") == null ? "" : intent.getStringExtra("orgId");
        isAdd = intent.getBooleanExtra("isAdd", false);
        addContact = intent.getBooleanExtra("addContact", false);
        // Unchecked cast of the caller's current selection; it seeds the strip in
        // `initRecyclerView`.
        addContainer = (List<UserInfoBean>) intent.getSerializableExtra("addContainer");
        actionType = intent.getStringExtra("type");
        isShare = intent.getBooleanExtra("isShare", false);
        filePath = intent.getStringExtra("filePath");
        if (isAdd) {
            roomName = intent.getStringExtra("roomName");
        }

        // A missing extra gives -1, which skips the limit check on confirm.
        maxCount = intent.getIntExtra("max_select_count", -1);
    }

    @Override
    protected void initDataView() {
        editNoText = (LinearLayout) findViewById(R.id.ll_nomsg);
        inputEdit = (NewEditText) findViewById(R.id.searchBarEdit);
        cancle = (TextView) findViewById(R.id.cancleButton);
        searchList = (ListView) findViewById(R.id.searchChatList);
        confirm = (TextView) findViewById(R.id.confirm);
        addMember = (RecyclerView) findViewById(R.id.member_container);
        httpNoticeView = (HttpNoticeView) findViewById(R.id.rl_http_notice);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        addMember.setLayoutManager(layoutManager);
        // Reuses an existing strip adapter; the listeners and data below are still set again each
        // time.
        if(addadapter == null){
            addadapter = new PluginAddMemberAdapter(this, addMember);
        }
        // Removing someone from the strip unchecks only the first row with the same user ID. If
        // the search list is still null, no row is updated.
        addadapter.setOnClickReturn(new OnClickReturn() {
            @Override
            public void onClick(UserInfoBean rosterBean, int position) {
                List<RosterBean> list = addSearchAdapter.getList();
                if (list == null) {
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUserID().equals(rosterBean.getUserid())) {
                        list.get(i).setChecked(false);
                        addSearchAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
        // Every strip change goes through here, so the confirm label stays in step with both taps
        // on rows and removals from the strip.
        addadapter.setOnDataChange(new OnDataChange() {
            @Override
            public void refreshNum() {
                refreshConfirm();
            }
        });
        addMember.setAdapter(addadapter);
        // Seeding comes before `refreshConfirm` so the first label already counts the people
        // passed in.
        addadapter.setDatas(addContainer);
        refreshConfirm();
    }

    public PluginAddMemberAdapter getAddadapter() {
        return addadapter;
    }

    @Override
    public void onClick(View v) {
        if (R.id.cancleButton == v.getId()) {
            onBackPressed();
        } else if (R.id.confirm == v.getId()) {

            // Share mode needs at least two strip items, meaning one chosen person. It both sets
            // the result and routes to the chat screen with the first chosen user and `filePath`,
            // then finishes.
            if (isShare) {
                if (addadapter.getItemCount() < 2) {
                    return;
                }
                List<UserInfoBean> selectedUsers = addadapter.getDatas();
                if (selectedUsers != null) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("isConfirm", true);
                    intent1.putExtra("addContainer", (Serializable) addadapter.getDatas());
                    setResult(0, intent1);
                    UserInfoBean bean = selectedUsers.get(0);
                    ModeFrameBean modeFrameBean = new ModeFrameBean();
                    modeFrameBean.setSenderName(SDKInit.getUser().getName());
                    modeFrameBean.setSenderCode(SDKInit.getUser().getUid());
                    modeFrameBean.setReceiverName(bean.getName());
                    modeFrameBean.setReceiverCode(bean.getUserid());
                    modeFrameBean.setMode(ChatMode.CHAT);
                    ARouter.getInstance().build("/im/chatActivity").withSerializable("modeFrameBean", modeFrameBean).withString("filepath",filePath).navigation();
                    finish();
                }
            } else {
                // When `maxCount` is positive, the chosen list may not be larger than it; with max
                // 3 and 4 chosen a toast appears and the screen stays open. Without a limit, any
                // non-empty strip is returned.
                if (addadapter.getItemCount() < 1) {
                    return;
                }
                if (maxCount > 0) {
                    if (addadapter.getDatas() == null || addadapter.getDatas().size() <= maxCount) {
                        Intent intent1 = new Intent();
                        intent1.putExtra("isConfirm", true);
                        intent1.putExtra("addContainer", (Serializable) addadapter.getDatas());
                        setResult(0, intent1);
                        finish();
                    } else {
                        ToastUtil.showShortToast(this,"最多只能选择"+maxCount+"人");
                    }
                } else {
                    Intent intent1 = new Intent();
                    intent1.putExtra("isConfirm", true);
                    intent1.putExtra("addContainer", (Serializable) addadapter.getDatas());
                    setResult(0, intent1);
                    finish();
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back still sends the current selection, flagged with `isConfirm` false and code 2, so
        // the caller can tell a cancel apart from a confirm and still see the selection.
        Intent intent1 = new Intent();
        intent1.putExtra("isConfirm", false);
        intent1.putExtra("addContainer", (Serializable) addadapter.getDatas());
        setResult(2, intent1);
        super.onBackPressed();
    }

    /**
     * If `paramBean` is cancelable, every row can be tapped. Otherwise a person already in the
     * strip stays enabled, a person preselected in `paramBean` is disabled, and anyone else is
     * enabled.
     */
    public boolean isRousterEnable(RosterBean rosterBean) {
        if (PluginChoosePersonActivity.paramBean.isCancelable()) {
            return true;
        }
        if (getAddadapter().isAdded(UserInfoBean.parseFromRousterBean(rosterBean))) {
            return true;
        }
        for (int i = 0; i < PluginChoosePersonActivity.paramBean.getSelectedUsers().size(); i++) {
            if (PluginChoosePersonActivity.paramBean.getSelectedUsers().get(i).getUserid().equals(rosterBean.getUserID())) {
                return false;
            }
        }
        return true;
    }

    /**
     * If cancelable, only the strip decides. Otherwise a person is shown checked if they are in
     * the strip or among `paramBean`'s preselected users, matched by user ID.
     */
    public boolean isRousterChecked(RosterBean rosterBean) {
        if (PluginChoosePersonActivity.paramBean.isCancelable()) {
            return getAddadapter().isAdded(UserInfoBean.parseFromRousterBean(rosterBean));
        }
        if (getAddadapter().isAdded(UserInfoBean.parseFromRousterBean(rosterBean))) {
            return true;
        }
        for (int i = 0; i < PluginChoosePersonActivity.paramBean.getSelectedUsers().size(); i++) {
            if (PluginChoosePersonActivity.paramBean.getSelectedUsers().get(i).getUserid().equals(rosterBean.getUserID())) {
                return true;
            }
        }
        return false;
    }
}
