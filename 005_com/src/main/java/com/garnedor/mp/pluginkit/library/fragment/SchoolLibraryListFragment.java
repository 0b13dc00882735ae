/*
 * Lists library entries of one type, taken from the "bid" argument, in a pull-to-refresh list that
 * fetches fifteen entries per page. On creation it inflates the layout, hooks up refresh and
 * load-more, reads the type ID and loads page 1. Refresh goes back to page 1 and load-more asks
 * for the next page, both through getData. The response callback replaces or extends datas,
 * records the loaded page and the sort order, turns load-more off after a short page, and tells a
 * hosting SchoolLibraryActivity which order is in effect. The progress dialog shown in onStart is
 * closed only after the list has been updated, on success and on error alike.
 */
package com.garnedor.mp.pluginkit.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.customview.DispatchListView;
import com.garnedor.mp.pluginkit.library.activity.SchoolLibraryActivity;
import com.garnedor.mp.pluginkit.library.adapter.SchoolLibraryListAdapter;
import com.garnedor.mp.pluginkit.library.bean.LibraryBean;
import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.network.MPHttpClient;
import com.garnedor.mp.sdk.core.net.model.PageDTO;
import com.garnedor.mp.sdk.core.net.model.Request;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.uicore.customview.pulltorefresh.BasePullToRefresh;
import com.garnedor.mp.uicore.customview.pulltorefresh.PullToRefreshLayout;
import com.garnedor.mp.uicore.util.AppDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SchoolLibraryListFragment extends BaseZoneFragment {


    private View mView;

    private String typeID;

    private PullToRefreshLayout mPtr_zone_list;
    private DispatchListView mLv_zone_list;

    /**
     * The last page loaded successfully. It starts at 1 to match the first request made in
     * onCreateView.
     */
    private int page = 1;

    private SchoolLibraryListAdapter mSchoolLibraryListAdapter;
    /**
     * Rows held by the adapter. Page 1 replaces this with the response's list, and later pages are
     * appended into that same list.
     */
    private List<LibraryBean> datas;

    /**
     * Becomes true when the fragment is reported visible. A hidden hint does not clear it; only
     * onPause does.
     */
    private boolean isShow;

    /**
     * The order reused by refresh and load-more. It changes through setDesc, or after a request
     * made with another order succeeds.
     */
    private boolean desc = true;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = LayoutInflater.from(getActivity()).inflate(
                R.layout.plugin_fragment_school_library, null);
        // getExtras must come before getData, because typeID goes into the request. initView must
        // also come first, because the callback updates mPtr_zone_list.
        initView();
        getExtras();
        getData("1", "", desc);
        return mView;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser)
            isShow = true;
    }

    private void initView() {

        mPtr_zone_list = mView.findViewById(R.id.ptr_zone_list);
        mLv_zone_list = mView.findViewById(R.id.lv_zone_list);

        initListener();
    }


    private void initListener() {

        mPtr_zone_list.setOnStartListener(new BasePullToRefresh.OnStartListener() {
            @Override
            public void onStartRefresh(BasePullToRefresh refresh) {

                page = 1;

                // Refresh always restarts from page 1 and keeps the current sort order.
                getData(page + "", null , desc);


            }

            @Override
            public void onStartLoadmore(BasePullToRefresh refresh) {

                // page is advanced before the request. onSuccess sets it again from the page
                // number that was actually loaded, and onError steps it back.
                page = page + 1;

                getData(page + "", null , desc);

            }
        });
    }


    /**
     * Sets the page counter from outside, so the next load-more requests this value + 1.
     */
    public void setPage(int page) {

        this.page = page;
    }

    /**
     * Requests one page, sorted as desc says, and applies the result. page is a decimal string
     * such as "1", and it is parsed again in both callbacks.
     */
    public void getData(String page, String showNotice, boolean desc ) {
        Request request = new Request(getActivity());
        request.setBusinessID("J_W_0008");

        // Two sort entries are sent as JSON, SHOWORDER and then CREATETIME, both in the same
        // direction. For example, desc false sends ASC for both.
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("field", "SHOWORDER");
        map.put("SC", desc ? "DESC" : "ASC");
        list.add(map);
        HashMap<String, String> map1 = new HashMap<String, String>();
        map1.put("field", "CREATETIME");
        map1.put("SC", desc ? "DESC" : "ASC");
        list.add(map1);
        // The parameters are sent in this order: an empty value, the sort JSON, the type ID, the
        // page size 15 (mirrored by the size check below), the page number and the current user's
        // UID.
        List<String> params = new ArrayList<>();
        params.add("");
        params.add(GsonUtil.getInstance().toJson(list));
        params.add(typeID);
        params.add("15");
        params.add(page);
        params.add(SDKInit.getUser().getUid());
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<PageDTO<LibraryBean>>() {
            @Override
            public void onStart() {

                AppDialogUtil.getInstance(getActivity()).showProgressDialog("加载中");
            }

            @Override
            public void onSuccess(PageDTO<LibraryBean> e) {

                // The order becomes the fragment's own only after success. A failed reversal
                // therefore keeps the old order for the next refresh or load-more.
                SchoolLibraryListFragment.this.desc = desc;
                FragmentActivity activity = SchoolLibraryListFragment.this.getActivity();
                if (activity != null && activity instanceof SchoolLibraryActivity) {
                    SchoolLibraryActivity schoolLibraryActivity = (SchoolLibraryActivity) activity;
                    schoolLibraryActivity.setDesc(desc);
                    schoolLibraryActivity.initRightImageResource();
                }
                // Records the page this response belongs to, in place of the value load-more set
                // before the request.
                SchoolLibraryListFragment.this.page = Integer.parseInt(page);
                List<LibraryBean> zoneList = e.getList();
                // Page 1 swaps in the response list, and other pages append to datas. Appending
                // relies on page 1 having already succeeded, so that datas is not null.
                if (Integer.parseInt(page) == 1) {
                    datas = zoneList;

                    mPtr_zone_list.refreshSuccess();
                } else {
                    datas.addAll(zoneList);
                    mPtr_zone_list.loadmoreSuccess();
                }
                // Fewer than 15 entries means no more data. For example, a page of 7 turns
                // load-more off, while a full page of 15 keeps it on.
                if (zoneList.size() < 15) {
                    mPtr_zone_list.setLoadmoreable(false);
                } else {
                    mPtr_zone_list.setLoadmoreable(true);
                }

                // A new adapter, which also receives typeID, is built on page 1 because datas now
                // refers to a new list. Appended pages only need a notify, since the adapter
                // already holds that list.
                if (mSchoolLibraryListAdapter == null || SchoolLibraryListFragment.this.page == 1) {

                    mSchoolLibraryListAdapter = new SchoolLibraryListAdapter(getActivity(), datas, typeID);
                    mLv_zone_list.setAdapter(mSchoolLibraryListAdapter);
                    mLv_zone_list.setSelection(0);

                } else {
                    mSchoolLibraryListAdapter.notifyDataSetChanged();
                }
                AppDialogUtil.getInstance(getActivity()).cancelProgressDialogImmediately();
            }
            @Override
            public void onError(Exception e) {
                if (Integer.parseInt(page) == 1) {
                    mPtr_zone_list.refreshFailed();
                } else {
                    // A failed load-more returns the counter to the last good page. For example,
                    // if loading page 5 fails, page goes back to 4, so the next load-more asks for
                    // 5 again.
                    SchoolLibraryListFragment.this.page = Integer.parseInt(page) - 1;
                    mPtr_zone_list.loadmoreFailed();
                }
                // The dialog is closed after the pull-to-refresh state is reset, which is the same
                // order the success path uses.
                AppDialogUtil.getInstance(getActivity()).cancelProgressDialogImmediately();
            }
        });
    }

    @Override
    protected void onError(Throwable e) {
        // This base-class error hook decides between a refresh failure and a load-more failure
        // from the page field alone.
        if(page == 1){
            mPtr_zone_list.refreshFailed();
        }else{
            mPtr_zone_list.loadmoreFailed();
        }
        super.onError(e);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getExtras() {
        Bundle arguments = getArguments();
        // Reads the type ID from the "bid" argument. The fragment must be created with arguments,
        // or getArguments returns null here.
        typeID = arguments.getString("bid");

    }


    @Override
    public void onPause() {
        super.onPause();
        isShow = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setDesc(boolean desc) {
        this.desc = desc;
    }
}
