/*
 * Shows one organisation's child organisations and users as a paged list with pull-to-refresh and
 * load-more. onCreate reads the organisation id, title and start page from the arguments and
 * fetches once. The refresh and load-more listeners change the page counter and then call getData.
 * getData requests 20 items per page through getContactList, then replaces the two shared lists
 * (page 1) or appends to them (later pages). freshData then hands the lists to the adapter. The
 * page counter is shared by the listeners and the error path, which rolls it back when a load-more
 * fails.
 */
package com.garnedor.mp.pluginkit.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.base.BaseFragment;
import com.garnedor.mp.pluginkit.user.adapter.PluginTopContactAdapter;
import com.garnedor.mp.sdk.basebusiness.bean.OrganiseBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.network.MPHttpClient;
import com.garnedor.mp.sdk.core.net.error.MPError;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.core.net.model.PageDTO;
import com.garnedor.mp.sdk.core.net.model.Request;
import com.garnedor.mp.sdk.core.utils.StringUtil;
import com.garnedor.mp.uicore.base.BackHandleHelper;
import com.garnedor.mp.uicore.customview.pulltorefresh.BasePullToRefresh;
import com.garnedor.mp.uicore.customview.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PluginListDataFragment extends BaseFragment implements BaseFragment.FragmentBackHandler {

    private ListView showList;

    private PluginTopContactAdapter adapter;

    /**
     * These list instances are handed to the adapter when it is first created in freshData. They
     * are only cleared and refilled in place and never reassigned, so notifyDataSetChanged shows
     * the new contents.
     */
    List<OrganiseBean> orgs = new ArrayList<OrganiseBean>();

    List<RosterBean> user = new ArrayList<RosterBean>();

    private String orgId;

    /**
     * The page most recently requested, starting at 1. Load-more advances it before sending, and
     * onError steps it back if that request fails.
     */
    private Integer page = 1;

    private PullToRefreshLayout refreshLoadmoreLayout = null;
    private LinearLayout parent;

    /**
     * The page string goes through Integer.parseInt, so "3" is stored as the int 3; a non-numeric
     * string throws NumberFormatException before the fragment exists.
     */
    public static PluginListDataFragment newInstance(String orgId, String page, String title) {
        PluginListDataFragment fragment = new PluginListDataFragment();
        Bundle args = new Bundle();
        args.putString("orgId", orgId);
        args.putInt("page", Integer.parseInt(page));
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Lets onCreate run the first fetch only once for this instance.
     */
    private boolean isFirst = true;

    private String titleString;

    /**
     * Stays null until onCreate has read the arguments.
     */
    public String getTitleString() {
        return titleString;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.plugin_fragment_list_data);
        super.onCreate(savedInstanceState);
        if (isFirst) {
            orgId = getArguments() == null ? "" : getArguments().getString("orgId");
            titleString = getArguments() == null ? "" : getArguments().getString("title");
            // Falls back to page 1 when there are no arguments or no "page" key.
            page = getArguments() == null ? 1 : getArguments().getInt("page", 1);
            // When this condition holds, an empty string is sent in place of orgId.
            if (StringUtil.isNull(orgId) && StringUtil.isNull(page.toString())) {
                getData("", page);
            }
            else {
                getData(orgId, page);
            }
            isFirst = false;
        }
    }

    @Override
    protected void findView() {
        showList = (ListView)findViewById(R.id.list_listdatafragment);
        refreshLoadmoreLayout = (PullToRefreshLayout)findViewById(R.id.refreshLoadmoreLayout);
        parent = (LinearLayout)findViewById(R.id.lin_contact_parent);
    }

    @Override
    protected void setListener() {
        refreshLoadmoreLayout.setOnStartListener(new BasePullToRefresh.OnStartListener() {
            @Override
            public void onStartRefresh(BasePullToRefresh pullToRefresh) {
                // refresh from the first page
                page = 1;
                if (StringUtil.isNull(orgId) && StringUtil.isNull(page.toString())) {
                    getData("", page);
                }
                else {
                    getData(orgId, page);
                }
            }

            @Override
            public void onStartLoadmore(BasePullToRefresh pullToRefresh) {
                // load the next page
                // The counter moves forward before the request is sent.
                page++;
                if (StringUtil.isNull(orgId) && StringUtil.isNull(page.toString())) {
                    getData("", page);
                }
                else {
                    getData(orgId, page);
                }
            }
        });
    }

    /**
     * The page parameter, not the field, decides whether the response replaces or extends the
     * lists. A late page-1 response therefore still clears the lists, even if the field has since
     * moved on.
     */
    public void getData(String orgId, int page) {
        getHttpNoticeView().hide();
        refreshLoadmoreLayout.setVisibility(View.VISIBLE);
        getContactList(orgId, "20", page + "", 0, new ResultCallback<PageDTO<OrganiseBean>>() {
            @Override
            public void onStart() {
            }



            @Override
            public void onSuccess(PageDTO<OrganiseBean> result) {
                // Only the first element of the page list is read; its orgs and users are each
                // copied only when they are non-null.
                if (page == 1) {
                    orgs.clear();
                    if (result.getList().get(0).getOrgs() != null) {
                        orgs.addAll(result.getList().get(0).getOrgs());
                    }
                    user.clear();
                    if (result.getList().get(0).getUsers() != null) {
                        user.addAll(result.getList().get(0).getUsers());
                    }
                    refreshLoadmoreLayout.refreshSuccess();
                    // A first page with no organisations and no users hides the list and shows the
                    // no-data notice in its place.
                    if (orgs.size() < 1 && user.size() < 1) {
                        refreshLoadmoreLayout.setVisibility(View.GONE);
                        getHttpNoticeView().showNoData();
                    }

                }
                else {
                    if (result.getList().get(0).getOrgs() != null) {
                        orgs.addAll(result.getList().get(0).getOrgs());
                    }
                    if (result.getList().get(0).getUsers() != null) {
                        user.addAll(result.getList().get(0).getUsers());
                    }
                    refreshLoadmoreLayout.loadmoreSuccess();
                }
                // Load-more stays enabled only when this response had at least 20 users, matching
                // the page size; the organisation count is ignored. For example, 20 users keeps it
                // on, while 7 users or a null list turns it off.
                if (result.getList().get(0).getUsers() == null
                    || (result.getList().get(0).getUsers() != null && result.getList().get(0).getUsers().size() < 20)) {
                    refreshLoadmoreLayout.setLoadmoreable(false);
                }
                else {
                    refreshLoadmoreLayout.setLoadmoreable(true);
                }
                freshData();
            }

            @Override
            public void onError(Exception e) {
                if (page == 1) {
                    refreshLoadmoreLayout.refreshFailed();
                }
                else {
                    refreshLoadmoreLayout.loadmoreFailed();
                    // The counter is rolled back only if it still equals the failed page, so a
                    // counter already moved by a newer refresh or load-more is not undone. For
                    // example, if the request for page 3 fails, the counter returns to 2 and the
                    // next load-more asks for page 3 again.
                    if (PluginListDataFragment.this.page == page) {
                        PluginListDataFragment.this.page = page - 1;
                    }
                }
                // An error notice replaces the list only when nothing has been loaded yet. If rows
                // are already shown, they stay and only the refresh or load-more state reports the
                // failure.
                if ((orgs == null || orgs.size() < 1) && (user == null || user.size() < 1)) {
                    refreshLoadmoreLayout.setVisibility(View.GONE);
                    if (e instanceof ApiException) {
                        ApiException serverException = (ApiException)e;
                        // The no-connection error code gets the load-error notice. Any other
                        // ApiException gets the net-error notice with the server's message, and
                        // other exceptions get it with a fixed message.
                        if (serverException.getCode() == MPError.NET_NO_CONNECT_ERROR.getCode()) {

                            getHttpNoticeView().showLoadError(click -> {
                                // Each retry handler resets the counter to 1 and fetches the first
                                // page again.
                                PluginListDataFragment.this.page = 1;
                                if (StringUtil.isNull(orgId)) {
                                    getData("", 1);
                                }
                                else {
                                    getData(orgId, 1);
                                }});

                        }
                        else {
                            getHttpNoticeView().showNetError(click -> {
                                PluginListDataFragment.this.page = 1;
                                if (StringUtil.isNull(orgId)) {
                                    getData("", 1);
                                }
                                else {
                                    getData(orgId, 1);
                                }}, serverException.getMessage());
                        }
                    }
                    else {
                        getHttpNoticeView().showNetError(click -> {
                            PluginListDataFragment.this.page = 1;
                            if (StringUtil.isNull(orgId)) {
                                getData("", 1);
                            }
                            else {
                                getData(orgId, 1);
                            }}, "出错啦!");
                    }
                }
            }
        });
    }

    /**
     * The adapter is built on the first successful response and reused for later ones.
     */
    private void freshData() {
        if (adapter == null) {

            adapter = new PluginTopContactAdapter(getActivity(), orgs, user);
            showList.setAdapter(adapter);
        }
        else {
            adapter.notifyDataSetChanged();
        }
    }

    public String getOrgId() {
        return orgId;
    }

    /**
     * Only childType 0 sets a business id, and getData always passes 0. The callbacks are passed
     * on to the caller's callback unchanged.
     */
    public void getContactList(String orgId, String pageSize, String pageNum, int childType,
                               final ResultCallback<PageDTO<OrganiseBean>> callback) {
        Request request = new Request(getActivity());
        List<String> params = new ArrayList<String>();
        if (0 == childType) {
            request.setBusinessID("J_U_0008");
        }
        // The parameters are positional, in this order: current user's uid, organisation id, page
        // size, page number.
        params.add(SDKInit.getUser().getUid());
        params.add(orgId);
        params.add(pageSize);
        params.add(pageNum);

        request.setParams(params);

        MPHttpClient.getInstance().post(request, new HttpCallback<PageDTO<OrganiseBean>>() {

            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(PageDTO<OrganiseBean> result) {
                callback.onSuccess(result);

            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);

            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Back presses are delegated to the ContactFrameFragment instance; the returned flag says
        // whether the press was consumed.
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
