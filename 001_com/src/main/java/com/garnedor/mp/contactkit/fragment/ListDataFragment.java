/*
 * Shows one organisation's child organisations and people in a paged list with pull-to-refresh and
 * load-more, fetched from ContactClient 20 per page. onCreate reads the "orgId" and "title"
 * arguments and asks for page 1. The listeners registered in setListener ask for page 1 or for the
 * page after the last one that loaded. On success the callback replaces the orgs and user lists
 * for page 1 and appends to them otherwise, then refreshes the adapter that shares those two
 * lists. If both lists are empty after a failure, the list is hidden and an error notice is shown
 * whose retry asks for page 1 again.
 */
package com.garnedor.mp.contactkit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.contactkit.adapter.TopContactAdapter;
import com.garnedor.mp.contactkit.base.BaseFragment;
import com.garnedor.mp.sdk.contact.client.ContactClient;
import com.garnedor.mp.sdk.basebusiness.bean.OrganiseBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.core.net.error.MPError;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.core.net.model.PageDTO;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.sdk.core.utils.StringUtil;
import com.garnedor.mp.uicore.base.BackHandleHelper;
import com.garnedor.mp.uicore.comm.UICoreConst;
import com.garnedor.mp.uicore.customview.pulltorefresh.BasePullToRefresh;
import com.garnedor.mp.uicore.customview.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ListDataFragment extends BaseFragment implements BaseFragment.FragmentBackHandler {
    /** 获取数据的listview */
    private ListView showList;
    /** adapter */
    private TopContactAdapter adapter;
    /** 父布局 */
    private LinearLayout parent;
    /** 组织部门信息 */
    List<OrganiseBean> orgs = new ArrayList<OrganiseBean>();
    /** 获取人 */
    List<RosterBean> user = new ArrayList<RosterBean>();

    /**
     * Organisation id taken from the "orgId" argument. When StringUtil.isNull reports it as null,
     * every request sends an empty id instead.
     */
    private String orgId;

    /**
     * Last page number that loaded successfully, and 0 before any response, so requests for more
     * ask for page + 1. For example, after pages 1 and 2 succeed it holds 2, and the next
     * load-more asks for "3".
     */
    private Integer page = 0;// 默认的页码数

    /**
     * 下拉刷新、上拉加载更多的布局
     */
    private PullToRefreshLayout refreshLoadmoreLayout = null;
    /**
     * Value of the "title" argument, returned unchanged by getTitleString.
     */
    private String titleString;

    /**
     * Lets onCreate start a fetch only on its first run for this instance. Later runs only reapply
     * loadMoreable to the refresh layout.
     */
    private boolean isFirst = true;

    /**
     * Keeps the last load-more decision from a response, so a repeated onCreate can restore it on
     * the layout without another request.
     */
    private boolean loadMoreable = true;

    /**
     * 得到新的展示第一部分内容的listdatafragment的实例对象
     */
    public static ListDataFragment newInstance(String orgId, String title) {
        // The arguments are read back in onCreate under the same "orgId" and "title" keys.
        ListDataFragment fragment = new ListDataFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orgId", orgId);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 获取标题字段
     */
    public String getTitleString() {
        return titleString;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.mp_contact_fragment_list_data);
        super.onCreate(savedInstanceState);
        if (isFirst) {
            // A missing arguments bundle gives empty strings. A bundle without these keys gives
            // null from Bundle.getString.
            orgId = getArguments() == null ? "" : getArguments().getString("orgId");
            titleString = getArguments() == null ? "" : getArguments().getString("title");
            // Resetting to 0 makes the first request ask for page "1", which the success handler
            // treats as a replacing load.
            page = 0;
            if (StringUtil.isNull(orgId)) {
                getData("", (page + 1) + "");
            } else {
                getData(orgId, (page + 1) + "");
            }
            isFirst = false;
        } else {
            // A repeated onCreate makes no request. It only restores the load-more state saved
            // from the last response.
            refreshLoadmoreLayout.setLoadmoreable(loadMoreable);
        }

    }

    @Override
    protected void findView() {
        showList = (ListView) findViewById(R.id.list_listdatafragment);
        refreshLoadmoreLayout = (PullToRefreshLayout) findViewById(R.id.refreshLoadmoreLayout);
        parent = (LinearLayout) findViewById(R.id.lin_contact_parent);
    }

    @Override
    protected void setListener() {
        // 页面的下拉刷新和上拉加载更多的方法
        refreshLoadmoreLayout.setOnStartListener(new BasePullToRefresh.OnStartListener() {
            @Override
            public void onStartRefresh(BasePullToRefresh
                                               refreshLayout) {
                // Page 1 makes the success handler replace the lists instead of appending to
                // them; the page field is left unchanged until the response succeeds.
                if (StringUtil.isNull(orgId)) {
                    getData("", "1");// 默认情况下是获取全部的内容
                } else {
                    getData(orgId, "1");
                }
            }

            @Override
            public void onStartLoadmore(BasePullToRefresh
                                                refreshLayout) {
                // If this request fails, page keeps its old value, so the next load-more asks for
                // the same page again.
                if (StringUtil.isNull(orgId)) {
                    getData("", (page + 1) + "");// 默认情况下是获取全部的内容
                } else {
                    getData(orgId, (page + 1) + "");
                }
            }
        });

    }

    /**
     * 获取数据的方法，这个方法是具体获取数据的方法
     *
     * @param orgId 组织id
     * @param page  页码
     */
    public void getData(String orgId, String page) {
        // Asks for 20 entries per page. The callbacks compare the page string with "1" to tell a
        // replacing load from an appending one, so page must be a plain decimal string.
        ContactClient.getInstance().getContactList(
                orgId
                , "20"
                , page
                , new ResultCallback<PageDTO<OrganiseBean>>() {

                    @Override
                    public void onStart() {
                        // Hiding the notice and showing the list at request start undoes the GONE
                        // state left by an earlier empty or failed first page.
                        getHttpNoticeView().hide();
                        refreshLoadmoreLayout.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onSuccess(PageDTO<OrganiseBean> pageDTO) {
                        // 处理数据
                        if (pageDTO != null && pageDTO.getList() != null && pageDTO.getList().size() > 0) {// 如果数据存在
                            // Only the first organisation in the response is read. Each of its
                            // users' modify times is written under that user's id in the
                            // UICoreConst.HANDERSPNAME preferences, replacing any earlier value
                            // for the same id.
                            if (pageDTO.getList().get(0).getUsers() != null && pageDTO.getList().get(0).getUsers().size() > 0) {
                                for (RosterBean rosterBean : pageDTO.getList().get(0).getUsers()) {
                                    SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getSharedPreferences(getActivity(), "", UICoreConst.HANDERSPNAME);
                                    sharedPreferencesHelper.putStringValue(rosterBean.getUserID(), rosterBean.getModifyTime());
                                }

                            }
                        }
                        // 开始向存放的集合中添加数据
                        OrganiseBean firstOrg = (pageDTO != null && pageDTO.getList() != null && pageDTO.getList().size() > 0) ? pageDTO.getList().get(0) : null;
                        if ("1".equals(page)) {// 加载第一页的页面内容
                            orgs.clear();

                            if (firstOrg != null && firstOrg.getOrgs() != null) {
                                orgs.addAll(firstOrg.getOrgs());
                            }
                            user.clear();
                            if (firstOrg != null && firstOrg.getUsers() != null) {
                                user.addAll(firstOrg.getUsers());
                            }
                            refreshLoadmoreLayout.refreshSuccess();
                            // An empty first page hides the list and shows the no-data notice in
                            // its place.
                            if (orgs.size() < 1 && user.size() < 1) {
                                refreshLoadmoreLayout.setVisibility(View.GONE);
                                getHttpNoticeView().showNoData();
                            }
                        } else {
                            // Appended entries are not compared with ones already in the lists.
                            if (firstOrg != null && firstOrg.getOrgs() != null) {
                                orgs.addAll(firstOrg.getOrgs());
                            }
                            if (firstOrg != null && firstOrg.getUsers() != null) {
                                user.addAll(firstOrg.getUsers());
                            }
                            refreshLoadmoreLayout.loadmoreSuccess();
                        }
                        //判断加载更多是否可用
                        if (firstOrg != null && firstOrg.getUsers() != null && firstOrg.getUsers().size() >= 20) {
                            loadMoreable = true;
                            refreshLoadmoreLayout.setLoadmoreable(true);
                        } else {
                            loadMoreable = false;
                            refreshLoadmoreLayout.setLoadmoreable(false);
                        }
                        // The adapter holds the same list objects, so the in-place changes above
                        // become visible once it is notified.
                        freshData();
                        // Set only after a successful response and after the adapter is
                        // refreshed.
                        ListDataFragment.this.page = Integer.parseInt(page);

                    }

                    @Override
                    public void onError(Exception e) {
                        // The requested page tells a failed refresh apart from a failed load-more.
                        if ("1".equals(page)) {
                            refreshLoadmoreLayout.refreshFailed();
                        } else {
                            refreshLoadmoreLayout.loadmoreFailed();
                        }
                        // The error notice appears only when nothing is on screen. With data
                        // already shown, a failure only ends the refresh or load-more indicator.
                        if ((orgs == null || orgs.size() < 1) && (user == null || user.size() < 1)) {// 如果这里出现错误的话就要将下拉提示栏隐藏
                            refreshLoadmoreLayout.setVisibility(View.GONE);
                            if (e instanceof ApiException) {
                                ApiException serverException = (ApiException) e;
                                // The SDK's no-connection code gets the load-error notice. Any
                                // other API code gets the network-error notice with the server's
                                // message.
                                if (serverException.getCode() == MPError.NET_NO_CONNECT_ERROR.getCode()) {
                                    getHttpNoticeView().showLoadError(o -> {
                                        // A retry starts over from page 1, so its response
                                        // replaces the lists.
                                        ListDataFragment.this.page = 0;
                                        if (StringUtil.isNull(orgId)) {
                                            getData("", (ListDataFragment.this.page + 1) + "");// 默认情况下是获取全部的内容
                                        } else {
                                            getData(orgId, (ListDataFragment.this.page + 1) + "");
                                        }
                                    });

                                } else {
                                    getHttpNoticeView().showNetError(o -> {
                                        ListDataFragment.this.page = 0;
                                        if (StringUtil.isNull(orgId)) {
                                            getData("", (ListDataFragment.this.page + 1) + "");// 默认情况下是获取全部的内容
                                        } else {
                                            getData(orgId, (ListDataFragment.this.page + 1) + "");
                                        }
                                    }, serverException.getMessage());
                                }
                            } else {
                                // Exceptions that are not ApiException show a fixed message
                                // instead of the exception's own text.
                                getHttpNoticeView().showNetError(o -> {
                                    ListDataFragment.this.page = 0;
                                    if (StringUtil.isNull(orgId)) {
                                        getData("", (ListDataFragment.this.page + 1) + "");// 默认情况下是获取全部的内容
                                    } else {
                                        getData(orgId, (ListDataFragment.this.page + 1) + "");
                                    }
                                }, "出错啦!");
                            }
                        }

                    }
                });

    }

    /**
     * The adapter is created once over the orgs and user lists. Later calls only notify it,
     * because those lists are changed in place and never replaced.
     */
    private void freshData() {
        if (adapter == null) {
            adapter = new TopContactAdapter(getActivity(), orgs, user);
            showList.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }

    }

    public String getOrgId() {
        return orgId;
    }

    @Override
    public boolean onBackPressed() {
        // The back press is passed to BackHandleHelper with ContactFrameFragment's instance, and
        // its result is returned unchanged.
        return BackHandleHelper.handleBackPress(ContactFrameFragment.getInstance());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
