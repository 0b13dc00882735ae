/*
 * Shows a group chat's members, loaded 20 per page from IMClient's group manager, with a search
 * box that swaps the paged list for keyword search results. Intent extras read in getExras choose
 * the mode. In mention mode a tap returns the picked member, in assignment mode a tap transfers
 * group ownership, and otherwise a tap opens the member's contact page. Members can also be
 * deleted when the delete flag is set. pageNum, loadmore and rosterBeans hold the state of the
 * unfiltered list, so that clearing the search restores the list and paging as they were. getData
 * and searchData both write each member's modify time into shared preferences.
 */
package com.garnedor.mp.imkit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.adapter.SearchByNameAdapter;
import com.garnedor.mp.imkit.callback.OnClickReturn;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.sdk.core.utils.system.NetworkUtil;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.comm.UICoreConst;
import com.garnedor.mp.uicore.customview.HttpNoticeView;
import com.garnedor.mp.uicore.customview.dialog.BaseButtonDialog;
import com.garnedor.mp.uicore.customview.dialog.TitleButtonDialog;
import com.garnedor.mp.uicore.customview.pulltorefresh.BasePullToRefresh;
import com.garnedor.mp.uicore.customview.pulltorefresh.PullToRefreshLayout;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.util.List;

public class GroupPeopleSearchActivity extends ChatBaseActivity {

    private HttpNoticeView noticeView;
    /**
     * Hosts both pull-to-refresh and load-more; both gestures end up in getData.
     */
    private PullToRefreshLayout refreshLoadmoreLayout = null;
    private SearchByNameAdapter searchByNameAdapter;
    private EditText search;
    // 删除查询的关键字
    private ImageView delete;
    private ListView resultList;
    // 默认起始页为0
    private int pageNum = 0;
    /**
     * Remembers whether the last page was full, so load-more can be switched back on when the
     * search text is cleared.
     */
    private boolean loadmore = true;

    /**
     * Member count shown in the title; it is decremented on each successful delete.
     */
    private int groupNum;
    private boolean showDelete;//是否显示删除按钮
    private String roomid;
    private String roomName = "";
    /**
     * Set after any successful delete and returned to the caller as the "reduce" extra on back.
     */
    private boolean dataChanged = false;
    private TitleButtonDialog deleteDialog;
    private View rightButton;
    //获取成员返回List
    private List<RosterBean> rosterBeans;
    private String title;
    private boolean isMention;//用于判断是否为@我进入
    /**
     * Number of members already mentioned; picking is refused once it reaches 20.
     */
    private int mentionNum;
    private boolean assignmentAdmin;//判断是否为指定群主进入
    private BaseButtonDialog assignmentDialog;//转移群主对话框
    private String adminId;//群主Id
    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected int setupDataView() {
        return R.layout.mp_im_activity_group_people_search;
    }

    @Override
    protected void initDataView() {
        hideNoticeView();
        noticeView = findViewById(R.id.http_notice_view);
        search = (EditText) findViewById(R.id.edit_searchByNameActivity);
        //删除查询关键字
        delete = (ImageView) findViewById(R.id.ima_delete_searchbyname);
        resultList = (ListView) findViewById(R.id.list_searchbyNameActivity);
        refreshLoadmoreLayout = findViewById(R.id.refreshLoadmoreLayout);
        // showDelete and adminId are handed to the adapter here, so getExras must have filled them
        // before this view setup runs.
        searchByNameAdapter = new SearchByNameAdapter(getApplicationContext(), false, showDelete,adminId,true);
        if (showDelete) {
            // The delete callback is installed only when the delete flag came in true.
            searchByNameAdapter.setOnClickReturnl(new OnClickReturn() {
                @Override
                public void onClick(RosterBean mRosterBean, int position) {
                    if (deleteDialog == null) {
                        deleteDialog = new TitleButtonDialog(GroupPeopleSearchActivity.this, false);
                    }
                    deleteDialog.setTitle("提示");
                    deleteDialog.setText("确定删除" + mRosterBean.getUserName() + "?");
                    // The listener is replaced on every click so the confirm button acts on the
                    // member and position of the latest tap, since the dialog instance is reused.
                    deleteDialog.setButtonListener(new TitleButtonDialog.OnButtonListener() {
                        @Override
                        public void onLeftButtonClick(TitleButtonDialog dialog) {
                            deleteDialog.dismiss();
                        }

                        @Override
                        public void onRightButtonClick(TitleButtonDialog dialog) {
                            deleMember(mRosterBean, position);
                            deleteDialog.dismiss();
                        }
                    });
                    deleteDialog.show();
                }
            });
        }
        resultList.setAdapter(searchByNameAdapter);
        refreshLoadmoreLayout.setOnStartListener(new BasePullToRefresh.OnStartListener() {
            @Override
            public void onStartRefresh(BasePullToRefresh bar) {
                // Resetting to 0 makes the request ask for page 1, and it makes the success
                // handler replace the adapter data instead of appending. A null notice skips the
                // progress dialog.
                pageNum = 0;
                getData(pageNum + 1, null);
            }

            @Override
            public void onStartLoadmore(BasePullToRefresh bar) {
                getData(pageNum + 1, null);
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            /**
             * 编辑框的内容发生改变之前的回调方法
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            /**
             * 编辑框的内容正在发生改变时的回调方法
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            /**
             * 编辑框的内容改变以后,用户没有继续输入时 的回调方法
             */
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text means the search was cleared: the cached full list and its paging
                // state come back, and page 1 is then fetched again with the default loading text.
                if (TextUtils.isEmpty(s.toString())) {
                    refreshLoadmoreLayout.setLoadmoreable(loadmore);
                    refreshLoadmoreLayout.setRefreshable(true);
                    searchByNameAdapter.setDatas(rosterBeans);
                    delete.setVisibility(View.GONE);
                    delete.setClickable(false);
                    pageNum = 0;
                    getData(pageNum + 1, "");
                } else {
                    // Search results are not paged, so refresh and load-more stay off while a
                    // keyword is present. A new search request is sent on each text change.
                    refreshLoadmoreLayout.setLoadmoreable(false);
                    refreshLoadmoreLayout.setRefreshable(false);
                    delete.setVisibility(View.VISIBLE);
                    delete.setClickable(true);
                    searchData(s.toString());
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
            }
        });
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (isMention) {
                    // Limit check: with mentionNum 19 the pick is returned, and with 20 a toast is
                    // shown instead. The result uses code 1 with the member under "user".
                    if (mentionNum < 20) {
                        // Position i indexes the adapter's current data, which in mention mode on
                        // page 1 starts with the added "all" entry.
                        RosterBean model = searchByNameAdapter.getDatas().get(i);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("user", model);
                        intent.putExtras(bundle);
                        setResult(1, intent);
                        finish();
                    } else {
                        ToastUtil.showShortToast(GroupPeopleSearchActivity.this, "@人数已达上限");
                    }
                } else if (assignmentAdmin) {
                    showAssignmentDialog(searchByNameAdapter.getDatas().get(i));
                } else {
                    // Browse mode routes to the contact info page, passing the member's ID and
                    // name.
                    ARouter.getInstance().build("/contact/contactInfoactivity")
                            .withString("userID", searchByNameAdapter.getDatas().get(i).getUserID())
                            .withString("title", searchByNameAdapter.getDatas().get(i).getUserName())
                            .navigation();

                }

            }
        });
    }


    //查询群成员
    private void getData(int page, String showNotice) {
        // Uses the views bound in initDataView, so this must not run before them.
        refreshLoadmoreLayout.setVisibility(View.VISIBLE);
        // Page number and page size are sent as strings. The boolean is true only when neither
        // mention nor assignment mode is active.
        IMClient.groupManager().getGroupMembers(roomid, "" + page, "20", !isMention&&!assignmentAdmin, new ResultCallback<List<RosterBean>>() {
            @Override
            public void onStart() {
                // null shows no progress dialog, an empty string shows the default loading text,
                // and any other string is shown as the dialog text.
                if (null != showNotice) {
                    AppDialogUtil.getInstance(GroupPeopleSearchActivity.this).showProgressDialog(TextUtils.isEmpty(showNotice) ? "加载中" : showNotice);
                }
            }

            @Override
            public void onSuccess(List<RosterBean> rosterBeans) {
                AppDialogUtil.getInstance(GroupPeopleSearchActivity.this).cancelProgressDialogImmediately();
                if (rosterBeans != null && rosterBeans.size() > 0) {
                    noticeView.hide();
                    SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getSharedPreferences(GroupPeopleSearchActivity.this, "", UICoreConst.HANDERSPNAME);
                    for (RosterBean r : rosterBeans) {
                        sharedPreferencesHelper.putStringValue(r.getUserID(), r.getModifyTime());
                    }
                    // A full page of 20 suggests more may follow, so load-more stays on. For
                    // example, a reply of 7 members turns it off.
                    if (rosterBeans != null && rosterBeans.size() >= 20) {
                        loadmore = true;
                        refreshLoadmoreLayout.setLoadmoreable(true);
                    } else {
                        loadmore = false;
                        refreshLoadmoreLayout.setLoadmoreable(false);
                    }
                    // pageNum still 0 means this answer is page 1, so it replaces the list. Later
                    // pages are appended.
                    if (GroupPeopleSearchActivity.this.pageNum == 0) {
                        refreshLoadmoreLayout.refreshSuccess();
                        if (isMention) {
                            // Mention mode puts a synthetic everyone entry at the head of page 1.
                            // Its user ID comes from the mp_im_all string resource, and it is
                            // inserted into the returned list itself.
                            RosterBean model = new RosterBean();
                            model.setUserName("所有人");
                            model.setUserID(getResources().getString(R.string.mp_im_all));
                            rosterBeans.add(0, model);
                        }
                        searchByNameAdapter.setDatas(rosterBeans);
                    } else {
                        refreshLoadmoreLayout.loadmoreSuccess();
                        searchByNameAdapter.addData(rosterBeans);
                    }
                } else {
                    refreshLoadmoreLayout.refreshSuccess();
                    refreshLoadmoreLayout.loadmoreSuccess();
                    // An empty first page hides the list and shows the no-data view. An empty
                    // later page only stops further load-more.
                    if (GroupPeopleSearchActivity.this.pageNum == 0) {
                        refreshLoadmoreLayout.setVisibility(View.GONE);
                        noticeView.showNoData();
                    } else {
                        loadmore = false;
                        refreshLoadmoreLayout.setLoadmoreable(false);
                    }
                }
                // Caches the adapter's list as the unfiltered list, then counts this page as
                // loaded. The count also rises when the page came back empty.
                GroupPeopleSearchActivity.this.rosterBeans = searchByNameAdapter.getDatas();
                GroupPeopleSearchActivity.this.pageNum++;
            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(GroupPeopleSearchActivity.this).cancelProgressDialogImmediately();
                // The same pageNum test decides whether the refresh or the load-more indicator is
                // marked failed.
                if (GroupPeopleSearchActivity.this.pageNum == 0) {
                    refreshLoadmoreLayout.refreshFailed();
                } else {
                    refreshLoadmoreLayout.loadmoreFailed();
                }
                rosterBeans = searchByNameAdapter.getDatas();
                // Error views appear only when nothing is displayed, so a failed load-more leaves
                // the loaded rows in place. Both retry buttons request the next page with the
                // default loading text.
                if (searchByNameAdapter == null ||
                        searchByNameAdapter.getCount() < 1) {
                    refreshLoadmoreLayout.setVisibility(View.GONE);
                    if (!NetworkUtil.getNetworkConnectionStatus(GroupPeopleSearchActivity.this)) {
                        noticeView.showLoadError(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {//单击事件
                                getData(pageNum + 1, "");
                            }
                        });
                    } else {
                        noticeView.showNetError(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {//单击事件
                                getData(pageNum + 1, "");
                            }
                        }, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Fetches all members matching the keyword in one request; paging does not apply.
     */
    private void searchData(String s) {
        IMClient.groupManager().searchGroupMember(s, roomid, !isMention&&!assignmentAdmin, new ResultCallback<List<RosterBean>>() {
            @Override
            public void onStart() {
                AppDialogUtil.getInstance(GroupPeopleSearchActivity.this).showProgressDialog("加载中");
            }

            @Override
            public void onSuccess(List<RosterBean> rosterBeans) {
                AppDialogUtil.getInstance(GroupPeopleSearchActivity.this).cancelProgressDialogImmediately();
                if (rosterBeans != null && rosterBeans.size() >= 1) {
                    noticeView.hide();
                    SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getSharedPreferences(GroupPeopleSearchActivity.this, "", UICoreConst.HANDERSPNAME);
                    for (RosterBean r : rosterBeans) {
                        sharedPreferencesHelper.putStringValue(r.getUserID(), r.getModifyTime());
                    }
                    // Results go to the adapter only. The cached full list is kept for when the
                    // search is cleared.
                    searchByNameAdapter.setDatas(rosterBeans);
                } else {
                    // No match shows the no-data view and still passes the empty or null result to
                    // the adapter so the old rows disappear.
                    noticeView.showNoData();
                    searchByNameAdapter.setDatas(rosterBeans);
                }
            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(GroupPeopleSearchActivity.this).cancelProgressDialogImmediately();
                if (searchByNameAdapter == null ||
                        searchByNameAdapter.getCount() < 1) {
                    if (!NetworkUtil.getNetworkConnectionStatus(GroupPeopleSearchActivity.this)) {
                        noticeView.showLoadError(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {//单击事件
                                // The retry reuses the same keyword s, not the current box text.
                                searchData(s);
                            }
                        });
                    } else {
                        noticeView.showNetError(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {//单击事件
                                searchData(s);
                            }
                        }, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Position i is the adapter row to remove once the server confirms the delete.
     */
    private void deleMember(final RosterBean rosterBean, int i) {
        IMClient.groupManager().deleteGroupMember(roomid, rosterBean, new ResultCallback<Boolean>() {
            @Override
            public void onStart() {
                AppDialogUtil.getInstance(GroupPeopleSearchActivity.this).showProgressDialog("加载中");
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                AppDialogUtil.getInstance(GroupPeopleSearchActivity.this).cancelProgressDialogImmediately();
                // A false result from the server is reported like an error, and no state changes.
                if (!aBoolean) {
                    ToastUtil.showShortToast(GroupPeopleSearchActivity.this, "删除失败");
                } else {
                    // Success updates the count in the title, removes the row and marks the data
                    // as changed for the back result.
                    groupNum--;
                    setTitle("群聊成员(" + groupNum + ")");
                    searchByNameAdapter.deleteItem(i);
                    dataChanged = true;
                    // While a search is active the adapter holds search results, so the member is
                    // also removed from the cached full list. That way the member does not come
                    // back when the search is cleared.
                    if (!TextUtils.isEmpty(search.getText().toString())) {
                        checkData(rosterBean.getUserID());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(GroupPeopleSearchActivity.this).cancelProgressDialogImmediately();
                ToastUtil.showShortToast(GroupPeopleSearchActivity.this, "删除失败");
            }
        });
    }

    /**
     * Finds the first cached member whose ID matches and removes it. A null cache or no match
     * leaves the cache untouched.
     */
    private void checkData(String userID) {
        if (rosterBeans == null) {
            return;
        }
        RosterBean rosterBean = null;
        for (RosterBean r : rosterBeans) {
            if (r.getUserID().equals(userID)) {
                rosterBean = r;
                break;
            }
        }
        if (rosterBean == null) {
            return;
        }
        rosterBeans.remove(rosterBean);
    }

    @Override
    public void onBackPressed() {
        // Uses the same result code 1 as a mention pick; only the extras differ ("reduce" here,
        // "user" there).
        Intent intent = new Intent();
        intent.putExtra("reduce", dataChanged);
        setResult(1, intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        // Assignment mode has a fixed title. Otherwise a passed-in title wins over the count-based
        // one, for example "群聊成员(12)" when num is 12.
        if (assignmentAdmin) {
            setTitle("选择新群主");
        } else {
            if (TextUtils.isEmpty(title)) {
                setTitle("群聊成员(" + groupNum + ")");
            } else {
                setTitle(title);
            }
        }
        // The first load asks for page 1, since pageNum starts at 0, and shows the default loading
        // dialog.
        getData(pageNum + 1, "");
    }

    /**
     * Reads the launch extras into fields; "reduce" turns on deleting and "bid" carries the group
     * owner's ID for the adapter.
     */
    protected void getExras() {
        Intent intent = getIntent();
        groupNum = intent.getIntExtra("num", 0);
        roomid = intent.getStringExtra("roomID");
        showDelete = intent.getBooleanExtra("reduce", false);
        roomName = intent.getStringExtra("roomName");
        title = intent.getStringExtra("title");
        isMention = intent.getBooleanExtra("mention", false);
        assignmentAdmin = intent.getBooleanExtra("assignment", false);
        mentionNum = intent.getIntExtra("mentionNum", 0);
        adminId = intent.getStringExtra("bid");
    }

    /**
     * 展示转移群主dialog
     */
    private void showAssignmentDialog(RosterBean rosterBean) {
        // The dialog is created once and reused; its text and listener are reset on each call so
        // confirming acts on the member just tapped.
        if (assignmentDialog == null) {
            assignmentDialog = new BaseButtonDialog(this);
        }
        assignmentDialog.setText("确定选择 " + rosterBean.getUserName() + " 为新群主，并放弃您的群主身份吗?");
        assignmentDialog.setButtonListener(new BaseButtonDialog.OnButtonListener() {
            @Override
            public void onLeftButtonClick(BaseButtonDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(BaseButtonDialog dialog) {
                assignmentAdmin(rosterBean.getUserID());
                dialog.dismiss();
            }
        });
        assignmentDialog.show();
    }

    /**
     * 转移群主
     *
     * @param userID 新群主的用户Id
     */
    private void assignmentAdmin(String userID) {
        // On success with true the new owner's ID goes back under "bid" with result code 3 and the
        // screen closes. A false result only shows a retry toast.
        IMClient.groupManager().transferGroup(roomid, userID, new ResultCallback<Boolean>() {
            @Override
            public void onStart() {
                AppDialogUtil.getInstance(GroupPeopleSearchActivity.this).showProgressDialog("加载中");
            }

            @Override
            public void onSuccess(Boolean result) {
                AppDialogUtil.getInstance(GroupPeopleSearchActivity.this).cancelProgressDialogImmediately();
                if (!result) {
                    ToastUtil.showShortToast(GroupPeopleSearchActivity.this, "转让群主失败,请重试");
                } else {
                    ToastUtil.showShortToast(GroupPeopleSearchActivity.this, "转让群主成功");
                    Intent intent = new Intent();
                    intent.putExtra("bid", userID);
                    setResult(3, intent);
                    finish();
                }
            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(GroupPeopleSearchActivity.this).cancelProgressDialogImmediately();
                // An ApiException with a non-empty message has that server message shown. Every
                // other case, including a null exception, shows the generic retry text.
                if (e != null) {
                    if (e instanceof ApiException) {
                        ApiException serverException = (ApiException) e;
                        ToastUtil.showShortToast(GroupPeopleSearchActivity.this, TextUtils.isEmpty(serverException.getMessage()) ? "转让群主失败,请重试" : serverException.getMessage());
                    } else {
                        ToastUtil.showShortToast(GroupPeopleSearchActivity.this, "转让群主失败,请重试");
                    }
                } else {
                    ToastUtil.showShortToast(GroupPeopleSearchActivity.this, "转让群主失败,请重试");
                }
            }
        });
    }
}
