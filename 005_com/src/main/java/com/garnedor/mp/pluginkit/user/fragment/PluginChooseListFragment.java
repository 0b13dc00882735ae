/*
 * Shows one level of an organisation tree as a pull-to-refresh list, with sub-organisations first
 * and then people, and lets the user tick people into the hosting PluginChoosePersonActivity's
 * member adapter. getData posts a paged request, fills the shared orgs and user lists from the
 * first element of the response, and calls freshData. freshData builds the adapter once over those
 * same list objects and afterwards only notifies it, so the lists must be changed in place and
 * never replaced. Tapping a sub-organisation creates a new instance of this fragment for that org
 * and hands it to the activity, so going deeper stacks these fragments.
 */
package com.garnedor.mp.pluginkit.user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.base.BaseFragment;
import com.garnedor.mp.pluginkit.user.activity.PluginChoosePersonActivity;
import com.garnedor.mp.pluginkit.user.adapter.PluginChooseListAdapter;
import com.garnedor.mp.sdk.basebusiness.bean.OrganiseBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.bean.UserInfoBean;
import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.network.MPHttpClient;
import com.garnedor.mp.sdk.core.net.error.MPError;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.core.net.model.PageDTO;
import com.garnedor.mp.sdk.core.net.model.Request;
import com.garnedor.mp.sdk.core.utils.StringUtil;
import com.garnedor.mp.uicore.base.BackHandleHelper;
import com.garnedor.mp.uicore.base.MPBaseActivity;
import com.garnedor.mp.uicore.customview.pulltorefresh.BasePullToRefresh;
import com.garnedor.mp.uicore.customview.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述：选人，显示人员列表
 * 包括在群组中选人、添加新好友选人、创建群组选人等
 */
public class PluginChooseListFragment extends BaseFragment implements BaseFragment.FragmentBackHandler {
    /**
     * Shared by reference with the adapter; page 1 clears and refills these lists, later pages
     * append to them.
     */
    List<OrganiseBean> orgs = new ArrayList<>();
    List<RosterBean> user = new ArrayList<>();
    private ListView showList;
    private PluginChooseListAdapter adapter;
    private String orgId;//请求数据时当前组织ID
    /**
     * Number of the last requested page: reset to 1 on refresh, incremented before load-more, and
     * decremented again if that load fails.
     */
    private Integer page = 1;
    /**
     * 刷新与加载更多
     */
    private PullToRefreshLayout refreshLoadmoreLayout = null;
    private String titleString;//顶部展示的title
    private RosterBean friendBean;//被邀请对象的信息
    private boolean isFirst = true;
    private boolean ischooseGroup;//是否从群组中选人
    private String roomid;
    /**
     * Last computed load-more state, reapplied to the layout at the end of onCreate, including
     * when the arguments are not read again.
     */
    private boolean loadMore = true;
    /**
     * Page size sent to the server; a page that returns at least this many people turns load-more
     * on.
     */
    private int pagContain = 1000;//默认加载数目
    private LinearLayout parent;
    private boolean isShare = false;//是否是分享操作

    /**
     * page arrives as text and is parsed with Integer.parseInt, so non-numeric text throws
     * NumberFormatException before the fragment exists; chooseGroup selects which request getData
     * sends and which rule marks people as already chosen.
     */
    public static PluginChooseListFragment newInstance(String orgId, String page, String title, boolean chooseGroup, String roomid, RosterBean friendBean, boolean isShare) {
        PluginChooseListFragment fragment = new PluginChooseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orgId", orgId);
        bundle.putInt("page", Integer.parseInt(page));
        bundle.putString("title", title);
        bundle.putBoolean("chooseGroup", chooseGroup);
        bundle.putSerializable("FRIENDINFO", friendBean);
        bundle.putString("roomID", roomid);
        bundle.putBoolean("isShare", isShare);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The end of this method dereferences refreshLoadmoreLayout, which only findView assigns,
        // so findView must have run by then.
        setContentView(R.layout.plugin_fragment_choose_list);
        super.onCreate(savedInstanceState);
        // isFirst makes the arguments read and the first request happen once per instance; any
        // later call only restores the load-more flag.
        if (isFirst) {
            orgId = getArguments() == null ? "" : getArguments().getString("orgId");
            titleString = getArguments() == null ? "" : getArguments().getString("title");
            page = getArguments() == null ? 1 : getArguments().getInt("page", 1);
            roomid = getArguments() == null ? "" : getArguments().getString("roomID", "");
            ischooseGroup = getArguments() != null && getArguments().getBoolean("chooseGroup", false);
            friendBean = (RosterBean) getArguments().getSerializable("FRIENDINFO");
            isShare = getArguments() == null ? false : getArguments().getBoolean("isShare", false);
            // A missing orgId is sent as an empty string, so the request never carries null for
            // the organisation; the same mapping repeats at every reload below.
            if (StringUtil.isNull(orgId)) {
                getData("", page);
            } else {
                getData(orgId, page);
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
        refreshLoadmoreLayout.setOnStartListener(new BasePullToRefresh.OnStartListener() {
            public void onStartRefresh(BasePullToRefresh bPullToRefresh) {
                // A pull-down refresh restarts at page 1, which makes getData replace rather than
                // append the list contents.
                page = 1;
                if (StringUtil.isNull(orgId)) {
                    getData("", page);
                } else {
                    getData(orgId, page);
                }
            }

            public void onStartLoadmore(BasePullToRefresh bPullToRefresh) {
                // The counter is advanced before the request; if page 2 fails, onError sets it
                // back to 1 so the next load-more asks for page 2 again.
                page++;
                if (StringUtil.isNull(orgId)) {
                    getData("", page);
                } else {
                    getData(orgId, page);
                }
            }
        });

        showList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter places all org rows before user rows, so a user position is shifted
                // by the org count; with 3 orgs, tapping row 5 reads users index 2.
                if (adapter.getItemViewType(position) == PluginChooseListAdapter.VIEWTYPE_USER) {
                    if (adapter.getOrgs() != null) {
                        position = position - adapter.getOrgs().size();
                    }
                    RosterBean bean = adapter.getUsers().get(position);
                    Boolean isChose = false;
                    // In group mode a person already counts as chosen if they are a group member,
                    // the signed-in user or the invited friend; otherwise existing friends count
                    // as chosen. Taps on already-chosen people do nothing.
                    if (ischooseGroup) {
                        isChose = bean.isGroupMember();//群组内部成员考虑为已选中
                        if (!isChose) {
                            if (bean.getUserID().equals(SDKInit.getUser().getUid())) {
                                isChose = true;//自己为已经选中
                            }
                        }
                        if (!isChose && friendBean != null) {
                            if (friendBean.getUserID().equals(bean.getUserID())) {
                                isChose = true;//被邀请对象为已经选中
                            }
                        }
                    } else {
                        isChose = bean.isFriends();
                    }
                    if (!isChose) {
                        FragmentActivity activty = getActivity();
                        if (activty instanceof PluginChoosePersonActivity) {
                            PluginChoosePersonActivity add = (PluginChoosePersonActivity) activty;
                            // Each tap toggles the bean's checked flag and mirrors it in the
                            // activity's member adapter, adding or deleting a converted
                            // UserInfoBean, so both views stay in step.
                            if (bean.isChecked()) {
                                add.getAddMemberAdapter().delete(UserInfoBean.parseFromRousterBean(bean));
                                bean.setChecked(false);
                                adapter.notifyDataSetChanged();
                            } else {
                                add.getAddMemberAdapter().addData(UserInfoBean.parseFromRousterBean(bean));
                                bean.setChecked(true);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else if (adapter.getItemViewType(position) == PluginChooseListAdapter.VIEWTYPE_DEPART) {
                    // Org rows come first, so position indexes orgs directly here; the child
                    // fragment starts at page 1 and inherits the mode, room, invited friend and
                    // share flag.
                    String titleString = orgs.get(position).getOrgName();
                    PluginChooseListFragment dataFragment = PluginChooseListFragment.newInstance(orgs.get(position).getOrgID(), "1", titleString, ischooseGroup, roomid, friendBean, isShare);
                    FragmentActivity activty = getActivity();
                    if (activty instanceof PluginChoosePersonActivity) {
                        PluginChoosePersonActivity add = (PluginChoosePersonActivity) activty;
                        add.addFragment(dataFragment, titleString);
                    }
                }

            }
        });

    }

    /**
     * Loads one page for orgId and updates the lists, load-more state, header button and notice
     * view; page 1 replaces the current rows, any higher page appends. The page parameter, not the
     * field, decides replace or append.
     */
    public void getData(final String orgId, final int page) {
        final FragmentActivity activity = getActivity();
        //避免没有权限，隐藏导航右键
        if (activity instanceof MPBaseActivity) {
            MPBaseActivity baseFragmentActivity = (MPBaseActivity) activity;
            baseFragmentActivity.getRightText().setVisibility(View.GONE);
        }
        // Clears any earlier no-data or error notice and shows the list again before the new
        // request runs.
        this.getHttpNoticeView().hide();
        refreshLoadmoreLayout.setVisibility(View.VISIBLE);
        final Request request = new Request(activity);
        List<String> params = new ArrayList<String>();
        // Parameter order is fixed: room id or current user id, then orgId, page size and page
        // number.
        if (ischooseGroup) {
            request.setBusinessID("J_T_0012");
            params.add(roomid);
        } else {
            request.setBusinessID("J_U_0018");
            params.add(SDKInit.getUser().getUid());
        }
        params.add(orgId);
        params.add(pagContain + "");
        params.add(page + "");
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<PageDTO<OrganiseBean>>() {

            public void onStart() {
            }

            @Override
            public void onSuccess(PageDTO<OrganiseBean> datas) {
                // Only the first element of the paged list is used; it carries both the
                // sub-organisations and the people of this level.
                List<OrganiseBean> list = new ArrayList<>();
                if (datas != null) {
                    list = datas.getList();
                }
                // An empty or null result on page 1 clears everything and shows the no-data
                // notice; on a later page it only ends the load-more. Either way load-more is
                // switched off.
                if (list == null || list.isEmpty()) {
                    if (page == 1) {
                        orgs.clear();
                        user.clear();
                        refreshLoadmoreLayout.refreshSuccess();
                        refreshLoadmoreLayout.setVisibility(View.GONE);
                        getHttpNoticeView().showNoData();
                    } else {
                        refreshLoadmoreLayout.loadmoreSuccess();
                    }
                    loadMore = false;
                    refreshLoadmoreLayout.setLoadmoreable(false);
                    freshData();
                    return;
                }
                //避免没有权限数据，隐藏导航右键
                if (activity instanceof MPBaseActivity) {
                    MPBaseActivity baseFragmentActivity = (MPBaseActivity) activity;
                    // The navigation's right button is shown only when this level contains people
                    // and the screen is not a share; otherwise it stays hidden, as getData set it
                    // before the request.
                    if (null != datas && list.get(0) != null
                            && list.get(0).getUsers() != null && list.get(0).getUsers().size() > 0) {
                        //数据中存在人员的时候，展现右键
                        if (isShare) {
                            baseFragmentActivity.getRightText().setVisibility(View.GONE);
                        } else {
                            baseFragmentActivity.getRightText().setVisibility(View.VISIBLE);
                        }
                    } else {
                        baseFragmentActivity.getRightText().setVisibility(View.GONE);
                    }
                }
                //刷新数据
                if (page == 1) {
                    orgs.clear();
                    if (list.get(0).getOrgs() != null) {
                        orgs.addAll(list.get(0).getOrgs());
                    }
                    user.clear();
                    if (list.get(0).getUsers() != null) {
                        user.addAll(list.get(0).getUsers());
                    }
                    refreshLoadmoreLayout.refreshSuccess();
                    if (orgs.size() < 1 && user.size() < 1) {
                        refreshLoadmoreLayout.setVisibility(View.GONE);
                        getHttpNoticeView().showNoData();
                    }
                } else {//加载更多
                    if (list.get(0).getOrgs() != null) {
                        orgs.addAll(list.get(0).getOrgs());
                    }
                    if (list.get(0).getUsers() != null) {
                        user.addAll(list.get(0).getUsers());
                    }
                    refreshLoadmoreLayout.loadmoreSuccess();
                }
                // Any organisation at this level disables load-more; otherwise it depends on
                // whether the page was full, for example 1000 people with pagContain 1000 enables
                // it, 999 disables it.
                if (orgs != null && orgs.size() > 0) {//存在组织的情况下，不让加载更多
                    loadMore = false;
                    refreshLoadmoreLayout.setLoadmoreable(false);
                } else {
                    if (list.get(0).getUsers() != null && list.get(0).getUsers().size() >= pagContain) {
                        loadMore = true;
                        refreshLoadmoreLayout.setLoadmoreable(true);
                    } else {
                        loadMore = false;
                        refreshLoadmoreLayout.setLoadmoreable(false);
                    }
                }
                freshData();
            }

            public void onError(Exception e) {
                // The page argument tells which spinner to stop; a failed load-more also rolls the
                // page counter back.
                if (page == 1) {
                    refreshLoadmoreLayout.refreshFailed();
                } else {
                    refreshLoadmoreLayout.loadmoreFailed();
                    PluginChooseListFragment.this.page = page - 1;
                }
                // The error notice replaces the list only when nothing is shown yet; if rows
                // already exist they stay visible and only the spinner reports failure.
                if ((orgs == null || orgs.size() < 1) && (user == null || user.size() < 1)) {
                    refreshLoadmoreLayout.setVisibility(View.GONE);
                    if (e instanceof ApiException) {
                        ApiException exception = (ApiException) e;
                        // A no-connection error shows the load-error view, any other ApiException
                        // shows its message, and any other exception shows a generic message;
                        // every retry resets the page to 1 and reloads this org from the start.
                        if (exception.getCode() == MPError.NET_NO_CONNECT_ERROR.getCode()) {//网络连接失败
                            getHttpNoticeView().showLoadError(click -> {
                                PluginChooseListFragment.this.page = 1;
                                if (StringUtil.isNull(orgId)) {
                                    PluginChooseListFragment.this.getData("", 1);
                                } else {
                                    PluginChooseListFragment.this.getData(orgId, 1);
                                }
                            });
                        } else {
                            getHttpNoticeView().showNetError(click -> {
                                PluginChooseListFragment.this.page = 1;
                                if (StringUtil.isNull(orgId)) {
                                    PluginChooseListFragment.this.getData("", 1);
                                } else {
                                    PluginChooseListFragment.this.getData(orgId, 1);
                                }

                            }, exception.getMessage());
                        }
                    } else {
                        getHttpNoticeView().showNetError(click -> {
                            PluginChooseListFragment.this.page = 1;
                            if (StringUtil.isNull(orgId)) {
                                PluginChooseListFragment.this.getData("", 1);
                            } else {
                                PluginChooseListFragment.this.getData(orgId, 1);
                            }
                        }, "出错啦!");
                    }
                }
            }
        });

    }

    /**
     * The adapter is built once over the orgs and user lists, so later calls only need a notify to
     * show changes made to those lists.
     */
    private void freshData() {
        if (adapter == null) {
            adapter = new PluginChooseListAdapter(getActivity(), orgs, user, ischooseGroup, friendBean);
            showList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back handling is delegated to BackHandleHelper, and its result is returned as this
        // fragment's answer.
        return BackHandleHelper.handleBackPress(this);
    }

    /**
     * fragment resume时刷新adapter
     */
    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows from the current bean state when the fragment comes back; before the
        // first load finishes the adapter is still null and nothing happens.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the orgId read from the arguments, which can be null even though requests send an
     * empty string instead.
     */
    public String getOrgId() {
        return orgId;
    }

    /**
     * Null until the first response reaches freshData.
     */
    public PluginChooseListAdapter getAdapter() {
        return adapter;
    }

    public String getTitleString() {
        return titleString;
    }
}
