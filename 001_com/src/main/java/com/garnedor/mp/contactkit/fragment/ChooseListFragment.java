/*
 * Shows one level of an organisation tree as a pull-to-refresh list of sub-organisations and
 * people, and lets the user tick people into the hosting activity's selection adapter. newInstance
 * packs the options into arguments, onCreate reads them once and requests page 1, and getData
 * loads a page from ContactClient into the shared orgs and user lists. freshData then binds those
 * lists to a ChooseListAdapter. Tapping an organisation row pushes a new instance of this fragment
 * for that organisation onto the host, and tapping a person toggles that person's checked flag and
 * selection. getData dereferences refreshLoadmoreLayout, so findView must have run before onCreate
 * reaches the first request.
 */
package com.garnedor.mp.contactkit.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.garnedor.mp.contactkit.R;
import com.garnedor.mp.contactkit.activity.AddContactActivity;
import com.garnedor.mp.contactkit.activity.ChoosePersonActivity;
import com.garnedor.mp.contactkit.adapter.ChooseListAdapter;
import com.garnedor.mp.contactkit.base.BaseFragment;
import com.garnedor.mp.sdk.contact.client.ContactClient;
import com.garnedor.mp.sdk.basebusiness.bean.OrganiseBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.net.error.MPError;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.core.net.model.PageDTO;
import com.garnedor.mp.sdk.core.utils.StringUtil;
import com.garnedor.mp.uicore.base.BackHandleHelper;
import com.garnedor.mp.uicore.base.MPBaseActivity;
import com.garnedor.mp.uicore.customview.pulltorefresh.BasePullToRefresh;
import com.garnedor.mp.uicore.customview.pulltorefresh.PullToRefreshLayout;
import com.garnedor.mp.uicore.util.AppDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选人Fragment
 */
public class ChooseListFragment extends BaseFragment implements BaseFragment.FragmentBackHandler {

    /**
     * Both lists are passed to the adapter in freshData, which draws organisation rows before user
     * rows; the click handler indexes orgs directly by row position.
     */
    List<OrganiseBean> orgs = new ArrayList<>();
    List<RosterBean> user = new ArrayList<>();
    private ListView showList;
    private ChooseListAdapter adapter;
    private String orgId;
    /**
     * Count of pages loaded so far; requests ask for page + 1 and it is set only after a
     * successful load. A result for page 1 replaces the lists.
     */
    private Integer page = 0;
    private PullToRefreshLayout refreshLoadmoreLayout = null;
    private String titleString;
    private RosterBean friendBean;
    /**
     * Keeps the argument parsing and the first request from running again if onCreate is called a
     * second time on this instance.
     */
    private boolean isFirst = true;
    private boolean ischooseGroup;
    private String roomid;
    /**
     * Last computed load-more state; onCreate applies it to the layout again.
     */
    private boolean loadMore = true;
    /**
     * Page size sent with every request; load-more stays enabled only when a page returns at least
     * this many users and the org list is empty.
     */
    private int pagContain = 1000;
    private LinearLayout parent;
    private boolean showChooseAll;
    private boolean chooseMine;

    /**
     * Each parameter is stored under the key that onCreate reads back; friendBean is stored as a
     * Serializable.
     */
    public static ChooseListFragment newInstance(String orgId, String title, boolean chooseGroup, String roomid,
                                                 RosterBean friendBean, boolean showChooseAll, boolean chooseMine) {
        ChooseListFragment fragment = new ChooseListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("orgId", orgId);
        bundle.putString("title", title);
        bundle.putBoolean("chooseGroup", chooseGroup);
        bundle.putSerializable("friendInfo", friendBean);
        bundle.putString("roomID", roomid);
        bundle.putBoolean("showChooseAll", showChooseAll);
        bundle.putBoolean("chooseMine", chooseMine);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.mp_contact_fragment_choose_list);
        super.onCreate(savedInstanceState);
        if (isFirst) {
            // Without arguments, orgId, title and roomID become "", chooseGroup becomes false and
            // showChooseAll becomes true.
            this.orgId = getArguments() == null ? "" : getArguments().getString("orgId");
            titleString = getArguments() == null ? "" : getArguments().getString("title");
            roomid = getArguments() == null ? "" : getArguments().getString("roomID", "");
            ischooseGroup = getArguments() == null ? false : getArguments().getBoolean("chooseGroup", false);
            friendBean = (RosterBean) getArguments().getSerializable("friendInfo");
            chooseMine = getArguments().getBoolean("chooseMine", false);
            showChooseAll = getArguments() == null ? true : getArguments().getBoolean("showChooseAll", true);
            page = 0;
            // An orgId that StringUtil.isNull rejects is sent as ""; with page reset to 0 the
            // first request asks for "1".
            if (StringUtil.isNull(orgId)) {
                getData("", (page + 1) + "");
            } else {
                getData(orgId, (page + 1) + "");
            }
            isFirst = false;
        }
        refreshLoadmoreLayout.setLoadmoreable(loadMore);
    }

    @Override
    protected void findView() {
        showList = (ListView) findViewById(R.id.list_listdatafragment);
        refreshLoadmoreLayout = (PullToRefreshLayout) findViewById(R.id.refreshLoadmoreLayout);
        parent = (LinearLayout) findViewById(R.id.lin_contact_parent);
    }


    @Override
    protected void setListener() {
        // Pull-down always asks for "1", which makes onSuccess replace both lists. Pull-up asks
        // for the next page: after page 2 has loaded it requests "3" and appends the result.
        refreshLoadmoreLayout.setOnStartListener(new BasePullToRefresh.OnStartListener() {
            @Override
            public void onStartRefresh(BasePullToRefresh refreshLayout) {
                if (StringUtil.isNull(orgId)) {
                    getData("", "1");
                } else {
                    getData(orgId, "1");
                }
            }

            @Override
            public void onStartLoadmore(BasePullToRefresh refreshLayout) {
                if (StringUtil.isNull(orgId)) {
                    getData("", (page + 1) + "");
                } else {
                    getData(orgId, (page + 1) + "");
                }
            }
        });
        showList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // User rows follow all organisation rows, so subtracting the org count gives the
                // index into users; with 3 orgs, tapping position 5 picks user 2.
                if (adapter.getItemViewType(position) == ChooseListAdapter.VIEWTYPE_USER) {
                    if (adapter.getOrgs() != null) {
                        position = position - adapter.getOrgs().size();
                    }
                    RosterBean rosterBean = adapter.getUsers().get(position);
                    Boolean isChose;
                    // In group mode, existing members are locked, and so is the person in
                    // friendBean; the current user is also locked unless chooseMine is set.
                    // Otherwise existing friends are locked. Locked rows ignore taps.
                    if (ischooseGroup) {
                        isChose = rosterBean.isGroupMember();
                        if (!chooseMine && !isChose && rosterBean.getUserID().equals(SDKInit.getUser().getUid())) {
                            isChose = true;
                        }
                        if (!isChose && (friendBean != null && friendBean.getUserID().equals(rosterBean.getUserID()))) {
                            isChose = true;
                        }
                    } else {
                        isChose = rosterBean.isFriends();
                    }
                    if (isChose) {
                        return;
                    }

                    // A checked person is removed from the host's add adapter and unchecked, and
                    // an unchecked one is added and checked. Hosts of any other type see no
                    // change.
                    FragmentActivity activity = getActivity();
                    if (activity instanceof ChoosePersonActivity) {
                        ChoosePersonActivity choosePersonActivity = (ChoosePersonActivity) activity;
                        if (rosterBean.isChecked()) {
                            choosePersonActivity.getAddadapter().delected(rosterBean);
                            rosterBean.setChecked(false);
                            adapter.notifyDataSetChanged();
                        } else {
                            choosePersonActivity.getAddadapter().addData(rosterBean);
                            rosterBean.setChecked(true);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (activity instanceof AddContactActivity) {
                        AddContactActivity addContactActivity = (AddContactActivity) activity;
                        if (rosterBean.isChecked()) {
                            addContactActivity.getAddadapter().delected(rosterBean);
                            rosterBean.setChecked(false);
                            adapter.notifyDataSetChanged();
                        } else {
                            addContactActivity.getAddadapter().addData(rosterBean);
                            rosterBean.setChecked(true);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if (adapter.getItemViewType(position) == ChooseListAdapter.VIEWTYPE_DEPART) {
                    // Organisation rows come first, so position is already the index into orgs;
                    // the child fragment inherits every flag and uses the organisation name as its
                    // title.
                    String title;

                    title = orgs.get(position).getOrgName();
                    ChooseListFragment dataFragment = ChooseListFragment.newInstance(orgs.get(position).
                                    getOrgID(), title, ischooseGroup, roomid, friendBean, showChooseAll, chooseMine);
                    FragmentActivity activity = getActivity();
                    if (activity instanceof ChoosePersonActivity) {
                        ChoosePersonActivity choosePersonActivity = (ChoosePersonActivity) activity;
                        choosePersonActivity.addFragment(dataFragment, title);
                    } else if (activity instanceof AddContactActivity) {
                        AddContactActivity addContactActivity = (AddContactActivity) activity;

                        addContactActivity.addFragment(dataFragment, title);
                    }

                }
            }
        });
    }


    /**
     * Hides the host's right title and any notice view before loading, then requests list type 2
     * in group mode or 1 otherwise; the page size and page number are sent as strings.
     */
    public void getData(String orgId, String page) {

        FragmentActivity activity = getActivity();
        if (activity instanceof MPBaseActivity) {
            MPBaseActivity baseFragmentActivity = (MPBaseActivity) activity;
            baseFragmentActivity.showRightTitle(false);
        }
        getHttpNoticeView().hide();
        refreshLoadmoreLayout.setVisibility(View.VISIBLE);
        int type = 0;
        if (ischooseGroup) {
            type = 2;
        } else {
            type = 1;
        }
        ContactClient.getInstance().getContactList(orgId, pagContain + "", page, type, roomid, new ResultCallback<PageDTO<OrganiseBean>>() {
            @Override
            public void onStart() {
                AppDialogUtil.getInstance(getActivity()).showProgressDialog("加载中...");
            }

            @Override
            public void onSuccess(PageDTO<OrganiseBean> e) {
                AppDialogUtil.getInstance(getActivity()).cancelProgressDialogImmediately();
                if (activity instanceof MPBaseActivity) {
                    MPBaseActivity baseFragmentActivity = (MPBaseActivity) activity;
                    // The choose-all title appears only when showChooseAll is set and the first
                    // entry holds at least one user; otherwise it stays hidden.
                    if (null != e && e.getList() != null && e.getList().get(0) != null && (e.getList().get(0).getUsers() != null && e.getList().get(0).getUsers().size() > 0)) {
                        baseFragmentActivity.showRightTitle(showChooseAll);
                    } else {
                        baseFragmentActivity.showRightTitle(false);
                    }
                }
                // Page "1" clears both lists before filling them, so a pull-down refresh never
                // duplicates rows; if both lists stay empty, the list is hidden and the no-data
                // notice is shown.
                if ("1".equals(page)) {
                    orgs.clear();
                    if (e.getList().get(0).getOrgs() != null) {
                        orgs.addAll(e.getList().get(0).getOrgs());
                    }
                    user.clear();
                    if (e.getList().get(0).getUsers() != null) {
                        user.addAll(e.getList().get(0).getUsers());
                    }
                    refreshLoadmoreLayout.refreshSuccess();
                    if (orgs.size() < 1 && user.size() < 1) {
                        refreshLoadmoreLayout.setVisibility(View.GONE);
                        getHttpNoticeView().showNoData();
                    }

                } else {
                    // Any later page appends its orgs and users to the rows already held.
                    if (e.getList().get(0).getOrgs() != null) {
                        orgs.addAll(e.getList().get(0).getOrgs());
                    }
                    if (e.getList().get(0).getUsers() != null) {
                        user.addAll(e.getList().get(0).getUsers());
                    }
                    refreshLoadmoreLayout.loadmoreSuccess();
                }
                // Paging continues only for a level with no organisations whose last page came
                // back full. For example, 1000 users and no orgs enables load-more, while 999
                // users, or any org in the list, disables it.
                if (orgs == null || orgs.size() <= 0) {
                    if (e.getList().get(0).getUsers() != null && e.getList().get(0).getUsers().size() >= pagContain) {
                        loadMore = true;
                        refreshLoadmoreLayout.setLoadmoreable(true);
                    } else {
                        loadMore = false;
                        refreshLoadmoreLayout.setLoadmoreable(false);
                    }
                } else {
                    loadMore = false;
                    refreshLoadmoreLayout.setLoadmoreable(false);
                }
                freshData();
                // Set after the lists are shown, so a failed request leaves the page count
                // unchanged and a retry asks for the same page.
                ChooseListFragment.this.page = Integer.parseInt(page);
            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(getActivity()).cancelProgressDialogImmediately();
                if ("1".equals(page)) {
                    refreshLoadmoreLayout.refreshFailed();
                } else {
                    refreshLoadmoreLayout.loadmoreFailed();
                }
                if ((orgs != null && orgs.size() >= 1) || (user != null && user.size() >= 1)) {
                    return;
                }
                refreshLoadmoreLayout.setVisibility(View.GONE);
                if (e instanceof ApiException) {
                    ApiException serverException = (ApiException) e;
                    // No connection gets the load-error view; other API errors show the server
                    // message and other exceptions show generic text. Each retry resets page to 0
                    // and requests page "1" again.
                    if (serverException.getCode() == MPError.NET_NO_CONNECT_ERROR.getCode()) {
                        getHttpNoticeView().showLoadError(click -> {
                            ChooseListFragment.this.page = 0;
                            if (StringUtil.isNull(orgId)) {
                                getData("", (ChooseListFragment.this.page + 1) + "");
                            } else {
                                getData(orgId, (ChooseListFragment.this.page + 1) + "");
                            }
                        });
                    } else {
                        getHttpNoticeView().showNetError(click -> {
                            ChooseListFragment.this.page = 0;
                            if (StringUtil.isNull(orgId)) {
                                getData("", (ChooseListFragment.this.page + 1) + "");
                            } else {
                                getData(orgId, (ChooseListFragment.this.page + 1) + "");
                            }
                        }, serverException.getMessage());
                    }
                } else {
                    getHttpNoticeView().showNetError(click -> {
                        ChooseListFragment.this.page = 0;
                        if (StringUtil.isNull(orgId)) {
                            getData("", (ChooseListFragment.this.page + 1) + "");
                        } else {
                            getData(orgId, (ChooseListFragment.this.page + 1) + "");
                        }
                    }, "出错啦!");
                }
            }
        });
    }


    /**
     * The first call creates the adapter over the shared lists; later calls only redraw it, since
     * getData changes those same lists in place.
     */
    private void freshData() {
        if (adapter == null) {
            adapter = new ChooseListAdapter(getActivity(), orgs, user, ischooseGroup, friendBean, chooseMine);
            showList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Back handling is passed to BackHandleHelper with this fragment.
     */
    @Override
    public boolean onBackPressed() {
        return BackHandleHelper.handleBackPress(this);
    }

    /**
     * Redraws the rows on return so that they reflect the current checked flags of the shown
     * people.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public String getOrgId() {
        return orgId;
    }

    /**
     * Null until the first successful load has created the adapter.
     */
    public ChooseListAdapter getAdapter() {
        return adapter;
    }

    /**
     * The title from the arguments, or "" when the fragment was created without arguments.
     */
    public String getTitleString() {
        return titleString;
    }
}
