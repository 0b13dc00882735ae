/*
 * Shows one category of products as a pull-to-refresh list and fetches fifteen items per page from
 * the server. onCreateView inflates the layout, wires the refresh and load-more callbacks, reads
 * the category ID from the "bid" argument and requests page 1. Every later load also goes through
 * getData. Its response callback either replaces the list (page 1) or appends to it, records the
 * page and sort order it used, and keeps load-more enabled only while full pages arrive. A hosting
 * ProductActivity is told the applied sort order after each successful load.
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
import com.garnedor.mp.pluginkit.library.activity.ProductActivity;
import com.garnedor.mp.pluginkit.library.adapter.ProductListAdapter;
import com.garnedor.mp.pluginkit.library.bean.ProductBean;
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

public class ProductListFragment extends BaseZoneFragment {


    private View mView;

    private String typeID;

    private PullToRefreshLayout mPtr_zone_list;
    private DispatchListView mLv_zone_list;

    /**
     * The last page loaded successfully. Load-more requests page + 1, and the response callbacks
     * correct this value afterwards.
     */
    private int page = 1;

    private ProductListAdapter mRecordProductListAdapter;
    /**
     * Rows held by the adapter. Page 1 makes this the response's own list, and later pages are
     * appended into that same list.
     */
    private List<ProductBean> datas;

    /**
     * Set true once the fragment is reported visible, and set back to false in onPause.
     */
    private boolean isShow;

    /**
     * The sort direction used by refresh and load-more. It changes through setDesc, or when a
     * request made with a different order succeeds.
     */
    private boolean desc = true;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = LayoutInflater.from(getActivity()).inflate(
                R.layout.plugin_fragment_record_product_list, null);
        // initView must run before getData, because the response callback drives mPtr_zone_list.
        // getExtras must also run first, because typeID is one of the request parameters.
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

                getData(page + "", null , desc);


            }

            @Override
            public void onStartLoadmore(BasePullToRefresh refresh) {

                // The page is advanced before the request. For example, it goes from 2 to 3;
                // onSuccess then sets 3 again, and onError steps it back to 2.
                page = page + 1;

                getData(page + "", null , desc);

            }
        });
    }


    /**
     * Sets the page counter from outside, so the next load-more asks for this value + 1.
     */
    public void setPage(int page) {

        this.page = page;
    }

    /**
     * Builds a paged query and applies its response. page is a decimal string. desc is the order
     * to request, and it becomes the fragment's order only if the request succeeds.
     */
    public void getData(String page, String showNotice , boolean desc) {
        Request request = new Request(getActivity());
        request.setBusinessID("J_C_0001");

        // The sort spec is sent as JSON with two entries, SHOWORDER and then CREATETIME, both in
        // the same direction. For example, desc true gives DESC for both.
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("field", "SHOWORDER");
        map.put("SC", desc ? "DESC" : "ASC");
        list.add(map);
        HashMap<String, String> map1 = new HashMap<String, String>();
        map1.put("field", "CREATETIME");
        map1.put("SC", desc ? "DESC" : "ASC");
        list.add(map1);
        // The parameters are sent in this order: an empty first value, the sort JSON, the category
        // ID, the page size 15 (the size check in onSuccess relies on it), the page number and the
        // current user's UID.
        List<String> params = new ArrayList<>();
        params.add("");
        params.add(GsonUtil.getInstance().toJson(list));
        params.add(typeID);
        params.add("15");
        params.add(page);
        params.add(SDKInit.getUser().getUid());
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<PageDTO<ProductBean>>() {
            @Override
            public void onStart() {
                AppDialogUtil.getInstance(getActivity()).showProgressDialog("加载中");
            }

            @Override
            public void onSuccess(PageDTO<ProductBean> e) {
                AppDialogUtil.getInstance(getActivity()).cancelProgressDialogImmediately();
                // The requested order is stored only at this point. A failed request for a new
                // order therefore leaves the previous order in effect.
                ProductListFragment.this.desc = desc;
                FragmentActivity activity = ProductListFragment.this.getActivity();
                if (activity != null && activity instanceof ProductActivity) {
                    ProductActivity productActivity = (ProductActivity) activity;
                    productActivity.setDesc(desc);
                    productActivity.initRightImageResource();
                }
                // Tracking follows the page that was actually loaded, not whatever value the field
                // holds when the callback fires.
                ProductListFragment.this.page = Integer.parseInt(page);
                List<ProductBean> zoneList = e.getList();
                // Page 1 replaces datas and later pages append to it. Appending needs an earlier
                // successful page 1, so that datas is not null.
                if (Integer.parseInt(page) == 1) {

                    datas = zoneList;

                    mPtr_zone_list.refreshSuccess();
                } else {
                    datas.addAll(zoneList);
                    mPtr_zone_list.loadmoreSuccess();
                }
                // A short page means the data has ended. For example, 15 items keep load-more on,
                // while 9 items turn it off.
                if (zoneList.size() < 15) {
                    mPtr_zone_list.setLoadmoreable(false);
                } else {
                    mPtr_zone_list.setLoadmoreable(true);
                }

                // Page 1 needs a new adapter, because datas now points to a different list.
                // Appended pages change the list the current adapter already holds, so a notify is
                // enough.
                if (mRecordProductListAdapter == null || ProductListFragment.this.page == 1) {

                    mRecordProductListAdapter = new ProductListAdapter(getActivity(), datas);
                    mLv_zone_list.setAdapter(mRecordProductListAdapter);
                    mLv_zone_list.setSelection(0);

                } else {
                    mRecordProductListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(getActivity()).cancelProgressDialogImmediately();
                if (Integer.parseInt(page) == 1) {
                    mPtr_zone_list.refreshFailed();
                } else {
                    // A failed load-more steps the counter back. For example, if loading page 4
                    // fails, page returns to 3, so the next load-more tries 4 again.
                    ProductListFragment.this.page = Integer.parseInt(page) - 1;
                    mPtr_zone_list.loadmoreFailed();
                }
            }
        });
    }

    @Override
    protected void onError(Throwable e) {
        // This error hook chooses between refresh failure and load-more failure from the page
        // field, because it has no requested page to read.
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
        // Reads the category ID from the "bid" argument. The fragment must be created with
        // arguments, or getArguments returns null here.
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
