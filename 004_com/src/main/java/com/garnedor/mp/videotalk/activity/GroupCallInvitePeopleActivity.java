/*
 * Lets the user pick up to maxCount members of group roomId for a group video call; users in
 * invitedPeople cannot be picked. Members come in pages of 20 from getGroupMembers, or from
 * searchGroupMember while the search box holds text; both fill the shared datas list behind the
 * list adapter. A choice is tracked three ways that must stay in step: the RosterBean's checked
 * flag, addMembers and addMemberIds. Confirm turns the choice into a user-id-to-name map and
 * either starts a new group call or broadcasts it to a running call, depending on operation.
 */
package com.garnedor.mp.videotalk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.net.error.MPError;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.sdk.videocalllib.client.VideoCallClient;
import com.garnedor.mp.uicore.base.MPBaseActivity;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.comm.UICoreConst;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.ToastUtil;
import com.garnedor.mp.videotalk.R;
import com.garnedor.mp.videotalk.adapter.GroupCallAddPeopleAdapter;
import com.garnedor.mp.videotalk.adapter.UserListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * @Description: 群视频通话邀请页面
 */
@Route(path = "/videocall/groupCallInvitePeopleActivity")  //请求地址
public class GroupCallInvitePeopleActivity extends MPBaseActivity{

    /**
     * 发起群视频通话
     */
    public static final int INITIATE = 0;

    /**
     * 群视频通话过程中邀请
     */
    public static final int PROCESS = 1;

    // 搜索输入框
    private EditText search;

    // 清空按钮
    private ImageView delete;

    // 群成员列表展示
    private RecyclerView mRecyclerView;

    //  刷新控件
    private SwipeRefreshLayout mSwipeRefreshLayout;

    // 适配器
    private UserListAdapter mAdapter;

    // 已添加人员展示
    private GroupCallAddPeopleAdapter addPeopleAdapter;

    // 确定按钮
    private TextView confirm;

    // 已选择的人员展示
    private RecyclerView addMemberRecyclerView;

    // 已邀请的人员，不可选择
    private List<String> invitedPeople;

    // 已选择的人
    private List<RosterBean> addMembers = new ArrayList<>();

    // 已选择人员的id集合
    private List<String> addMemberIds = new ArrayList<>();

    // 最大邀请人数
    private int maxCount;

    // 最近一次返回的成员数
    private int mPageCount;

    // 当前页
    private int mCurrentPage = 1;

    // 群id
    private String roomId;

    // 群名称
    private String roomName;

    // 成员列表
    private List<RosterBean> datas = new ArrayList<>();

    // 页面标题
    private String title;

    // 操作类型 0：发起群视频    1：群视频过程中邀请
    private int operation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        setTitle(title);
        // getData dereferences mAdapter and mSwipeRefreshLayout without null checks, so this first
        // page-1 request needs both to be set up by the time it runs.
        getData(mCurrentPage, "");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected int setupDataView() {
        return R.layout.activity_video_talk_group_invite_people;
    }

    @Override
    protected void setTheme() {
        setTheme(R.style.BaseOrangeAPPTheme);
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Writes the label as 确定(selected/max), e.g. 2 picked of 9 gives 确定(2/9). Both branches leave
     * the button enabled, so an empty choice is stopped by the size check in the confirm handler
     * instead.
     */
    void refreshConfirm(){
        int size = addMembers.size();
        String texCountStr = "";
        texCountStr = "确定(" + size + "/" + maxCount + ")";
        if (size > 0) {
            confirm.setClickable(true);
            confirm.setEnabled(true);
            confirm.setText(texCountStr);
        } else {
            confirm.setClickable(true);
            confirm.setText(texCountStr);
            confirm.setEnabled(true);
        }
    }

    /**
     * Reads the launch extras. maxCount falls back to 0 when missing, which makes every add hit
     * the limit toast; operation falls back to INITIATE. The item click handler calls
     * invitedPeople.contains, so the caller must pass invitedPeople.
     */
    @Override
    protected void getExras() {
        Intent intent = getIntent();
        roomId = intent.getStringExtra("roomId");
        roomName = intent.getStringExtra("roomName");
        title = intent.getStringExtra("title");
        maxCount = intent.getIntExtra("maxCount", 0);
        invitedPeople = intent.getStringArrayListExtra("invitedPeople");
        operation = intent.getIntExtra("operation", 0);
    }

    @Override
    protected void initDataView() {
        search = (EditText)findViewById(R.id.edit_searchByNameActivity);
        delete = (ImageView) findViewById(R.id.ima_delete_searchbyname);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_users);
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);

        mAdapter = new UserListAdapter(datas, this, invitedPeople);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // Toggles a member's selection. Taps on users already in invitedPeople do nothing.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RosterBean rosterBean = datas.get(position);
                if (invitedPeople.contains(rosterBean.getUserID())) {
                    return;
                }
                //  如果是选中了的情况就执行减法
                if (rosterBean.isChecked()) {
                    // addMembers may hold a different RosterBean object for the same user, since a
                    // search or reload builds new beans, so the entry is removed by matching user
                    // id rather than by reference.
                    addMemberIds.remove(rosterBean.getUserID());
                    Iterator<RosterBean> iterator = addMembers.iterator();
                    while(iterator .hasNext()) {
                        RosterBean b = iterator.next();
                        if (b.getUserID().equals(rosterBean.getUserID())) {
                            iterator.remove();
                        }
                    }
                    rosterBean.setChecked(false);
                    mAdapter.notifyDataSetChanged();
                    addPeopleAdapter.notifyDataSetChanged();
                    refreshConfirm();
                } else {
                    //否则执行加法
                    if (addMemberIds.size() >= maxCount) {
                        ToastUtil.showShortToast(GroupCallInvitePeopleActivity.this,"人数已达上限");
                        return;
                    }
                    addMemberIds.add(rosterBean.getUserID());
                    addMembers.add(rosterBean);
                    rosterBean.setChecked(true);
                    mAdapter.notifyDataSetChanged();
                    addPeopleAdapter.notifyDataSetChanged();
                    refreshConfirm();
                    // After more than six chips, the strip scrolls toward its end so the newest
                    // choice comes into view.
                    if (addMembers.size() > 6) {
                        addMemberRecyclerView.smoothScrollToPosition(addMembers.size());
                    }

                }
            }
        });

        // These two are assigned after the list click listener above is registered; that listener
        // only reads them on a tap, which comes after this method returns.
        addMemberRecyclerView = findViewById(R.id.rv_member_container);
        confirm = (TextView) findViewById(R.id.tv_confirm);

        addPeopleAdapter = new GroupCallAddPeopleAdapter(addMembers, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        addMemberRecyclerView.setLayoutManager(layoutManager);
        addMemberRecyclerView.setAdapter(addPeopleAdapter);
        // Tapping a chip in the strip deselects that user. The row in datas may be a different
        // object than the chip, so its checked flag is cleared by matching user id.
        addPeopleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RosterBean rosterBean = addMembers.get(position);
                rosterBean.setChecked(false);
                addMembers.remove(rosterBean);
                addMemberIds.remove(rosterBean.getUserID());
                for (RosterBean bean : datas) {
                    if (bean.getUserID().equals(rosterBean.getUserID())) {
                        bean.setChecked(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                addPeopleAdapter.notifyDataSetChanged();
                refreshConfirm();
            }
        });

        // Both helpers use mAdapter, so they must run after it is created above.
        initLoadMoreLayout();
        initRefreshLayout();

        // 注册输入框监听
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box, whether cleared by typing or by the delete button, turns paging
                // back on and reloads the full list from page 1; getData clears datas itself for
                // page 1.
                if (TextUtils.isEmpty(s.toString())) {
                    delete.setVisibility(View.GONE);
                    delete.setClickable(false);
                    if (mAdapter != null) {
                        mAdapter.setEnableLoadMore(true);
                        mSwipeRefreshLayout.setEnabled(true);
                    }
                    getData(1, "");
                } else {
                    // A search returns one unpaged result, so load-more and pull-to-refresh are
                    // off. The list is cleared first so old rows don't show while searching.
                    if (mAdapter != null) {
                        mAdapter.setEnableLoadMore(false);
                        mSwipeRefreshLayout.setEnabled(false);
                        datas.clear();
                        mAdapter.setNewData(datas);
                        mAdapter.notifyDataSetChanged();
                        mAdapter.disableLoadMoreIfNotFullPage();
                    }
                    delete.setVisibility(View.VISIBLE);
                    delete.setClickable(true);
                    searchData(s.toString());
                }
            }
        });

        // 清空输入框
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this button and reloads
                // the member list.
                search.setText("");
            }
        });

        // 选择确定，退出当前页
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing picked the tap is ignored.
                if (addMemberIds.size() < 1) return;
                if (addMemberIds.size() > maxCount) {
                    ToastUtil.showShortToast(GroupCallInvitePeopleActivity.this,"人数超出上限");
                }
                // Keyed by user id, so each chosen user appears once with their user name.
                HashMap<String, String> map = new HashMap<>();
                for (RosterBean rosterBean : addMembers) {
                    map.put(rosterBean.getUserID(), rosterBean.getUserName());
                }

                // 如果是新发起的视频通话
                if (operation == INITIATE) {
                    // A new call gets a fresh id from generateGUID along with the current user's
                    // uid and name; the page closes right after.
                    VideoCallClient.groupCallStart(PublicTool.generateGUID(), map, roomId, roomName, SDKInit.getUser().getUid(),SDKInit.getUser().getName(), 0);
                    GroupCallInvitePeopleActivity.this.finish();
                }
                // 在群视频通话过程中邀请
                else {
                    // During a call, the map goes out as an in-process broadcast; a receiver must
                    // match both the action string and the extra key invitePeopleMap exactly.
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
                    Intent intent = new Intent("jxd.eim.video.group.invitePeople");
                    intent.putExtra("invitePeopleMap", map);
                    localBroadcastManager.sendBroadcast(intent);
                    GroupCallInvitePeopleActivity.this.finish();
                }
            }
        });
    }

    /**
     * Replaces datas with the matches for key. Replies for a key that is no longer in the search
     * box are ignored.
     */
    private void searchData(String key) {
        hideNoticeView();
        IMClient.groupManager().searchGroupMember(key, roomId, true, new ResultCallback<List<RosterBean>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<RosterBean> bean) {
                // For example, typing "ab" then "abc" starts two searches; if the "ab" reply
                // arrives last it is dropped here, so an older query's results can't overwrite
                // newer ones.
                if (!key.equals(search.getText().toString())) {
                    return;
                }
                // A search result is shown as a single page: mCurrentPage resets to 1 and
                // mPageCount takes the result size.
                if (bean != null && bean.size() >= 1) {
                    mPageCount = bean.size();
                    mCurrentPage = 1;
                    SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getSharedPreferences(mContext, SDKInit.getUser().getCompId(), UICoreConst.HANDERSPNAME);
                    for (RosterBean rosterBean : bean) {
                        // Each member's modifyTime is saved under their user id in the
                        // company-scoped preferences.
                        sharedPreferencesHelper.putStringValue(rosterBean.getUserID(), rosterBean.getModifyTime());

                        // 选中的勾选上
                        if (addMemberIds.contains(rosterBean.getUserID())) {
                            rosterBean.setChecked(true);
                        }
                    }
                    datas.clear();
                    datas.addAll(bean);
                    freshData();
                } else {
                    // No match shows the empty view; datas was already cleared when the search
                    // began.
                    showEmptyView();
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors only replace the screen when nothing is listed; retry reruns the same
                // key. A no-connection ApiException uses the data error view, other ApiExceptions
                // show the server message, anything else a generic message.
                if (mAdapter == null || datas.size() < 1) {
                    if (e instanceof ApiException) {
                        final ApiException serverException = (ApiException) e;
                        if (serverException.getCode() == MPError.NET_NO_CONNECT_ERROR.getCode()) {
                            showDataErrorView(v -> searchData(key));
                        } else {
                            showNetErrorView(v -> searchData(key), serverException.getMessage());
                        }
                    } else {
                        showNetErrorView(v -> searchData(key), "出错啦!");
                    }
                }
            }
        });
    }

    /**
     * Requests one page of 20 members and appends it to datas. Page 1 clears the list first, so a
     * refresh or cleared search starts empty instead of stacking old rows.
     */
    private void getData(int page, String showNotice) {
        hideNoticeView();
        if (page == 1) {
            datas.clear();
            mAdapter.setNewData(datas);
            mAdapter.notifyDataSetChanged();
        }
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);

        IMClient.groupManager().getGroupMembers(roomId, page + "", "20", true, new ResultCallback<List<RosterBean>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<RosterBean> bean) {
                // mCurrentPage only moves to page when a non-empty page arrives; choices are
                // re-marked from addMemberIds because each page holds new beans.
                if (bean != null && bean.size() > 0) {
                    mCurrentPage = page;
                    mPageCount = bean.size();
                    SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getSharedPreferences(mContext, SDKInit.getUser().getCompId(), UICoreConst.HANDERSPNAME);
                    for (RosterBean rosterBean : bean) {
                        // 选中的勾选上
                        if (addMemberIds.contains(rosterBean.getUserID())) {
                            rosterBean.setChecked(true);
                        }
                        sharedPreferencesHelper.putStringValue(rosterBean.getUserID(), rosterBean.getModifyTime());

                    }
                    datas.addAll(bean);
                    if (mAdapter != null) {
                        // Page 1 stops the pull-to-refresh spinner; later pages end the load-more
                        // footer's loading state.
                        if (mCurrentPage == 1) {
                            if (mSwipeRefreshLayout.isRefreshing()) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                        if (mCurrentPage != 1) {
                            mAdapter.loadMoreComplete();
                        }
                        // A full page means more may follow; a short one marks the end, e.g. 13
                        // rows on page 2 calls loadMoreEnd and turns load-more off.
                        if (bean != null && bean.size() >= 20) {
                            mAdapter.setEnableLoadMore(true);
                        } else {
                            mAdapter.loadMoreEnd();
                            mAdapter.setEnableLoadMore(false);
                        }
                    }
                } else {
                    // An empty first page hides the list and shows the empty view; an empty later
                    // page leaves the loaded rows as they are.
                    if (page == 1) {
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        showEmptyView();
                    }
                }
                mSwipeRefreshLayout.setRefreshing(false);
                freshData();
            }

            @Override
            public void onError(Exception e) {
                // The error view only replaces the screen when nothing is listed. Retry reads
                // mCurrentPage when tapped, which the reset below has already set to 1, so it
                // reloads from the first page.
                if (mAdapter == null || datas.size() < 1) {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    if (e instanceof ApiException) {
                        final ApiException serverException = (ApiException) e;
                        if (serverException.getCode() == MPError.NET_NO_CONNECT_ERROR.getCode()) {
                            showDataErrorView(v -> getData(mCurrentPage, ""));
                        } else {
                            showNetErrorView(v -> getData(mCurrentPage, ""), serverException.getMessage());
                        }
                    } else {
                        showNetErrorView(v -> getData(mCurrentPage, ""), "出错啦!");
                    }
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                AppDialogUtil.getInstance(mContext).cancelProgressDialog();
                // For a failed later page the load-more footer is put into its failed state.
                if (mCurrentPage != 1) {
                    mAdapter.loadMoreFail();
                }
                mCurrentPage = 1;
            }
        });
    }

    /**
     * 刷新数据
     */
    private void freshData() {
        // When no adapter exists, one is built around the same datas list, with load-more, refresh
        // and a click listener attached; otherwise the existing adapter is just told that datas
        // changed.
        if (mAdapter == null) {
            mAdapter = new UserListAdapter(datas, GroupCallInvitePeopleActivity.this, invitedPeople);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(mAdapter);

            initLoadMoreLayout();
            initRefreshLayout();

            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     *  加载更多数据
     */
    private void initLoadMoreLayout() {
        // Asks for the next page only when the last response filled a page of 20; mCurrentPage is
        // incremented before the request, e.g. from 1 to 2. A shorter last response turns
        // load-more off.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mPageCount >= 20) {
                    getData(++mCurrentPage, null);
                } else {
                    mAdapter.setEnableLoadMore(false);
                }
            }
        }, mRecyclerView);
        // With BaseQuickAdapter this turns load-more off when the current rows don't fill the
        // screen, so a short list doesn't trigger a request on its own.
        mAdapter.disableLoadMoreIfNotFullPage();
    }

    /**
     * 刷新页面
     */
    private void initRefreshLayout() {
        // Pull-to-refresh clears the rows, turns load-more back on and reloads page 1; choices
        // survive because they are kept in addMemberIds and re-marked on the new beans.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                datas.clear();
                if (mAdapter != null) {
                    mAdapter.setNewData(datas);
                    mAdapter.setEnableLoadMore(true);
                }
                getData(1, null);
            }
        });
    }


}
