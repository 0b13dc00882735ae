/*
 * Browses an organisation tree: a horizontal breadcrumb of visited organisations sits above a
 * paged list of child organisations and people, loaded from ContactClient 20 per page. On its
 * first run initDataView fetches page 1 for orgId and builds the breadcrumb, which starts with a
 * "total" entry whose id is empty. Tapping a breadcrumb entry or a child organisation makes that
 * id current, resets pageNum and reloads page 1 with a progress dialog. On success the callback
 * replaces or appends to orgsList and rosterBeans, which ContactAdapter shares, and enables
 * load-more only when at least 20 people came back. An event of type 10007 reloads the last entry
 * left in the breadcrumb after it is stepped back.
 */
package com.garnedor.mp.contactkit.fragment;

import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.contactkit.R2;
import com.garnedor.mp.contactkit.adapter.ContactAdapter;
import com.garnedor.mp.contactkit.adapter.OrganizationNameAdapter;
import com.garnedor.mp.sdk.contact.client.ContactClient;
import com.garnedor.mp.sdk.basebusiness.bean.OrganiseBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.core.net.model.PageDTO;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.sdk.core.utils.StringUtil;
import com.garnedor.mp.sdk.core.utils.event.MessageEventSDK;
import com.garnedor.mp.sdk.core.utils.system.NetworkUtil;
import com.garnedor.mp.uicore.base.MPBaseFragment;
import com.garnedor.mp.uicore.comm.UICoreConst;
import com.garnedor.mp.uicore.customview.pulltorefresh.BasePullToRefresh;
import com.garnedor.mp.uicore.customview.pulltorefresh.PullToRefreshLayout;
import com.garnedor.mp.uicore.util.AppDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so the fragment can be created by path lookup.
 */
@Route(path = "/contact/organizefragment")
public class OrganizationFragment extends MPBaseFragment {
    @BindView(R2.id.showList)
    ListView showList;
    @BindView(R2.id.rvOrganizationInfo)
    RecyclerView rvOrganizationInfo;
    /**
     * 组织部门信息
     */
    List<OrganiseBean> orgsList = new ArrayList<>();
    /**
     * 人员信息
     */
    List<RosterBean> rosterBeans = new ArrayList<>();
    /**
     * 下拉刷新、上拉加载更多的布局
     */
    @BindView(R2.id.refreshLoadmoreLayout)
    PullToRefreshLayout refreshLoadmoreLayout = null;
    private ContactAdapter contactAdapter;
    private OrganizationNameAdapter organizationNameAdapter;
    /**
     * The empty id marks the top level. isInFirstPage and the back event compare orgId with it.
     */
    private String firstPageOrgId = "";
    private String orgId = firstPageOrgId;
    /**
     * 默认的页码数
     */
    private Integer pageNum = 0;
    /**
     * Makes initDataView fetch and build the breadcrumb only on its first run. Later runs only
     * restore loadMoreable.
     */
    private boolean isFirst = true;
    /**
     * Saves the last load-more decision so a later initDataView can reapply it to the layout.
     */
    private boolean loadMoreable = true;

    @Override
    protected int setupDataView() {
        return R.layout.mp_contact_fragment_oranization;
    }

    private void initOrganizationName() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvOrganizationInfo.setLayoutManager(layoutManager);
        // The "total" entry has an empty id, so selecting it loads the same top level as the
        // initial request.
        OrganiseBean totalOrigan = new OrganiseBean();
        totalOrigan.setOrgID("");
        totalOrigan.setOrgName(getString(R.string.mp_contact_total));
        // The adapter and its click listener are created only once, but it is attached to the
        // RecyclerView on every call.
        if (organizationNameAdapter == null) {
            organizationNameAdapter = new OrganizationNameAdapter(null, getActivity());
            organizationNameAdapter.setOnClickItemListener(position -> {
                // If the adapter's list is null, orgId stays unchanged, but page 1 of the current
                // organisation is still reloaded.
                List<OrganiseBean> organiseBeanList = organizationNameAdapter.getOrganiseBeanList();
                if (organiseBeanList != null) {
                    orgId = organiseBeanList.get(position).getOrgID();
                }
                pageNum = 0;
                getData(orgId, (pageNum + 1) + "", true);
                rvOrganizationInfo.scrollToPosition(position);
            });
        }
        rvOrganizationInfo.setAdapter(organizationNameAdapter);
        // The top-level entry is added on each call. initDataView calls this only on its first
        // run.
        organizationNameAdapter.addData(totalOrigan);
    }

    @Override
    protected void initDataView() {
        if (isFirst) {
            pageNum = 0;
            if (StringUtil.isNull(orgId)) {
                getData("", (pageNum + 1) + "", true);
            } else {
                getData(orgId, (pageNum + 1) + "", true);
            }
            initOrganizationName();
            isFirst = false;
        } else {
            // Later runs make no request. They only restore the load-more state from the last
            // response.
            refreshLoadmoreLayout.setLoadmoreable(loadMoreable);
        }
        // 页面的下拉刷新和上拉加载更多的方法
        refreshLoadmoreLayout.setOnStartListener(new BasePullToRefresh.OnStartListener() {
            @Override
            public void onStartRefresh(BasePullToRefresh
                                               refreshLayout) {
                if (StringUtil.isNull(orgId)) {
                    getData("", "1", false);// 默认情况下是获取全部的内容
                } else {
                    getData(orgId, "1", false);
                }
            }

            @Override
            public void onStartLoadmore(BasePullToRefresh
                                                refreshLayout) {
                if (StringUtil.isNull(orgId)) {
                    // A failed load-more leaves pageNum unchanged, so the next attempt asks for
                    // the same page.
                    getData("", (pageNum + 1) + "", false);// 默认情况下是获取全部的内容
                } else {
                    getData(orgId, (pageNum + 1) + "", false);
                }
            }
        });
    }

    /**
     * 获取数据的方法，这个方法是具体获取数据的方法
     *
     * @param orgId 组织id
     */
    public void getData(String orgId, String page, boolean showLoading) {
        // Requests 20 entries. The callbacks compare page with "1" to choose between replacing and
        // appending.
        ContactClient.getInstance().getContactList(orgId, "20", page, new ResultCallback<PageDTO<OrganiseBean>>() {
            @Override
            public void onStart() {
                // The notice view is hidden at the start of every request. The dialog appears only
                // for taps, the first load and retries.
                hideNoticeView();
                if (showLoading) {
                    AppDialogUtil.getInstance(getActivity()).showProgressDialog("加载中");
                }
            }

            @Override
            public void onSuccess(PageDTO<OrganiseBean> pageDTO) {
                // The dialog is cancelled on both outcomes, including requests that never showed
                // it.
                AppDialogUtil.getInstance(getActivity()).cancelProgressDialogImmediately();
                List<OrganiseBean> datas = pageDTO.getList();
                // 处理数据
                if (pageDTO != null && datas != null && datas.size() > 0) {// 如果数据存在
                    // Only the first organisation in the response is read. Each user's modify time
                    // is stored under the user id in the UICoreConst.HANDERSPNAME preferences,
                    // replacing earlier values.
                    if (datas.get(0).getUsers() != null && datas.get(0).getUsers().size() > 0) {
                        for (RosterBean rosterBean : datas.get(0).getUsers()) {
                            SharedPreferencesHelper spHelper = PublicTool.getSharedPreferences(getActivity(), "", UICoreConst.HANDERSPNAME);
                            spHelper.putStringValue(rosterBean.getUserID(), rosterBean.getModifyTime());
                        }
                    }
                }
                // 开始向存放的集合中添加数据
                OrganiseBean first = datas != null && datas.size() > 0 ? datas.get(0) : null;
                if ("1".equals(page)) {// 加载第一页的页面内容
                    orgsList.clear();
                    if (first != null && first.getOrgs() != null) {
                        orgsList.addAll(first.getOrgs());
                    }
                    rosterBeans.clear();
                    if (first != null && first.getUsers() != null) {
                        rosterBeans.addAll(first.getUsers());
                    }
                    refreshLoadmoreLayout.refreshSuccess();
                    if (orgsList.size() < 1 && rosterBeans.size() < 1) {
                        showEmptyView();
                    }
                } else {
                    // Appended entries are not checked against ones already listed.
                    if (first != null && first.getOrgs() != null) {
                        orgsList.addAll(first.getOrgs());
                    }
                    if (first != null && first.getUsers() != null) {
                        rosterBeans.addAll(first.getUsers());
                    }
                    refreshLoadmoreLayout.loadmoreSuccess();
                }
                //判断加载更多是否可用
                if (first != null && first.getUsers() != null && first.getUsers().size() >= 20) {
                    loadMoreable = true;
                    refreshLoadmoreLayout.setLoadmoreable(true);
                } else {
                    loadMoreable = false;
                    refreshLoadmoreLayout.setLoadmoreable(false);
                }
                // Only a page-1 response scrolls back to the top, and only when the adapter
                // already existed.
                freshData("1".equals(page));
                setHttpNoticeViewVisiblility(false);
                // Set only on success, so a failed load-more retries the same page.
                pageNum = Integer.parseInt(page);
            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(getActivity()).cancelProgressDialogImmediately();
                if ("1".equals(page)) {
                    refreshLoadmoreLayout.refreshFailed();
                } else {
                    refreshLoadmoreLayout.loadmoreFailed();
                }
                // Error views appear only when nothing is displayed. Otherwise only the pull
                // indicator reports the failure.
                if ((orgsList == null || orgsList.size() < 1) && (rosterBeans == null || rosterBeans.size() < 1)) {
                    // No network connection gives the data-error view. A connected failure gives
                    // the network-error view with the exception message. Both retries reload page
                    // 1 with the dialog.
                    if (!NetworkUtil.getNetworkConnectionStatus(getContext())) {
                        showDataErrorView(o -> {
                            pageNum = 0;
                            if (StringUtil.isNull(orgId)) {
                                getData("", (pageNum + 1) + "", true);// 默认情况下是获取全部的内容
                            } else {
                                getData(orgId, (pageNum + 1) + "", true);
                            }
                        });
                    } else {
                        showNetErrorView(o -> {
                            pageNum = 0;
                            if (StringUtil.isNull(orgId)) {
                                getData("", (pageNum + 1) + "", true);// 默认情况下是获取全部的内容
                            } else {
                                getData(orgId, (pageNum + 1) + "", true);
                            }
                        }, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * The adapter is created once over orgsList and rosterBeans, which are changed in place, so
     * later calls only notify it.
     */
    private void freshData(boolean scrollToTop) {
        if (contactAdapter == null) {
            contactAdapter = new ContactAdapter(getActivity(), orgsList, rosterBeans);
            // Opening a child organisation makes it current, adds it to the breadcrumb and reloads
            // page 1 with the dialog.
            contactAdapter.setOrangizationClickReturn(organiseBean -> {
                if (organiseBean != null) {
                    orgId = organiseBean.getOrgID();
                    organizationNameAdapter.addData(organiseBean);
                    pageNum = 0;
                    getData(orgId, (pageNum + 1) + "", true);
                }
            });
            showList.setAdapter(contactAdapter);
        } else {
            contactAdapter.notifyDataSetChanged();
            if (scrollToTop) {
                showList.setSelection(0);
            }
        }
    }

    public String getOrgId() {
        return orgId;
    }

    /**
     * True while orgId equals the empty top-level id.
     */
    public boolean isInFirstPage() {
        return firstPageOrgId.equals(orgId);
    }

    @Override
    protected void receiveEvent(MessageEventSDK event) {
        if (event == null) {
            return;
        }
        // 返回上一级组织
        if (event.eventType == 10007) {
            // After organizationNameAdapter.back(), the last entry left in its list is taken as
            // the organisation to show.
            organizationNameAdapter.back();
            List<OrganiseBean> organiseBeanList = organizationNameAdapter.getOrganiseBeanList();
            if (organiseBeanList != null && organiseBeanList.size() > 0) {
                OrganiseBean organiseBean = organiseBeanList.get(organiseBeanList.size() - 1);
                pageNum = 0;
                // Nothing is reloaded when orgId is already the top-level id. orgId is assigned
                // after getData, which receives the id as an argument, so the order does not
                // change which organisation is requested.
                if (!firstPageOrgId.equals(orgId)) {
                    getData(organiseBean.getOrgID(), (pageNum + 1) + "", true);
                    orgId = organiseBean.getOrgID();
                }
            }
        }
    }

}
