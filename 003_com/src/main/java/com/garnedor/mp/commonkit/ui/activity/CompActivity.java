/*
 * Lists the companies the user belongs to, filters them with a search box, and switches the active
 * company. getCompList fetches the list from CommonClient. If searchKey is non-empty it keeps only
 * names containing it, then hands the result to a lazily created CompanyAdapter; pull-to-refresh
 * and each non-empty edit of the search text call it again. Tapping a company other than the one
 * in selectID opens a confirm dialog. Its right button runs changeCompany, which logs the IM
 * service out, rewrites the stored credentials and company id, and reconnects; on success it opens
 * the main screen and finishes this one.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.commonkit.R;
import com.garnedor.commonkit.R2;
import com.garnedor.mp.commonkit.ui.adapter.CompanyAdapter;
import com.garnedor.mp.sdk.commonlib.client.CommonClient;
import com.garnedor.mp.sdk.core.bean.CompanyBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.crossmodule.IIMService;
import com.garnedor.mp.uicore.customview.dialog.TitleButtonDialog;
import com.garnedor.mp.uicore.customview.pulltorefresh.BasePullToRefresh;
import com.garnedor.mp.uicore.customview.pulltorefresh.PullToRefreshLayout;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CompActivity extends CommomBaseActivity {
    @BindView(R2.id.pull_refresh)
    PullToRefreshLayout pullToRefreshLayout;
    @BindView(R2.id.lv_company_list)
    ListView listView;
    @BindView(R2.id.company_quit)
    TextView quit;
    @BindView(R2.id.search_comp)
    EditText editText;
    /**
     * Created by whichever runs first, getCompList's success path or the empty-search branch. Both
     * check for null, so only one adapter is ever set on the list.
     */
    CompanyAdapter companyAdapter;
    /**
     * Holds the id stored under "compId" at onCreate. It is passed to the adapter and used to
     * ignore taps on that company. changeCompany never updates it and finishes this screen on
     * success instead.
     */
    private String selectID;
    /**
     * Set on every edit and read when a list response arrives, so the filter uses the text current
     * when the response lands, not when it was requested.
     */
    String searchKey;
    /**
     * One dialog, created on the first showChangDialog call and reused for every later tap.
     */
    private TitleButtonDialog changCompDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        setTitle("我的企业");
        // Read before getCompList runs, so the adapter created by the first response already knows
        // the current company.
        selectID = PublicTool.getDefaultSharedPreferences(this).getStringValue("compId");
        getCompList();
    }

    @Override
    protected int setupDataView() {
        return R.layout.settings_activity_comp;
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

    }

    @Override
    protected void initDataView() {
        // Only refresh is used; the load-more callback below is empty, so load more is switched
        // off.
        pullToRefreshLayout.setLoadmoreable(false);
        pullToRefreshLayout.setOnStartListener(new BasePullToRefresh.OnStartListener() {
            @Override
            public void onStartRefresh(BasePullToRefresh refreshLayout) {
                getCompList();
            }

            @Override
            public void onStartLoadmore(BasePullToRefresh refreshLayout) {

            }
        });


        // The position indexes the adapter's current list, which after a search is the filtered
        // list, so it matches the row shown.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            CompanyBean companyBean = companyAdapter.getCompanyBeen().get(position);
            if (companyBean != null) {
                // Tapping the already active company does nothing; for example, selectID "7" and a
                // tapped id "7" open no dialog.
                if (!companyBean.getCompanyId().equals(selectID)) {
                    showChangDialog(companyBean);
                }

            }
        });

        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompActivity.this.finish();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchKey = s.toString();
                // Clearing the search text empties the list. The adapter may not exist yet if no
                // load has finished, so it is created first. Any non-empty text fetches the list
                // again and shows only the companies whose name contains it.
                if (TextUtils.isEmpty(searchKey)) {
                    if (companyAdapter == null) {
                        companyAdapter = new CompanyAdapter(CompActivity.this, selectID);
                        listView.setAdapter(companyAdapter);
                    }
                    companyAdapter.setCompanyBeen(null);
                } else {
                    getCompList();
                }
            }
        });


    }

    private void showChangDialog(CompanyBean companyBean) {
        if (changCompDialog == null) {
            changCompDialog = new TitleButtonDialog(this, false);
            changCompDialog.setRightButtonTextColor(R.color.text_color1);
            changCompDialog.setTitle("进入企业");
        }
        // The text is set on every call because the dialog is reused across companies.
        changCompDialog.setText(companyBean.getCompanyName());

        // The listener is replaced on each call, so the right button acts on the company tapped
        // this time and not on one captured by an earlier call.
        changCompDialog.setButtonListener(new TitleButtonDialog.OnButtonListener() {
            @Override
            public void onLeftButtonClick(TitleButtonDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(TitleButtonDialog dialog) {
                changeCompany(companyBean);
                dialog.dismiss();
            }
        });
        changCompDialog.show();
    }


    private void changeCompany(CompanyBean companyBean) {
        // The IM session is logged out before the new id is stored. The logout removes the saved
        // account and password, which connect signs in with again: they are put back. The new id is
        // stored before connect is called, so "compId" already names the new company when the
        // reconnect starts.
        SharedPreferencesHelper preferences = PublicTool.getDefaultSharedPreferences(this);
        String usercode = preferences.getStringValue("usercode"), password = preferences.getStringValue("password");
        logout();
        preferences.putStringValue("usercode", usercode);
        preferences.putStringValue("password", password);
        preferences.putStringValue("compId", companyBean.getCompanyId());
        // The service is looked up by route on each switch, and the cast expects that route to
        // resolve to an IIMService.
        IIMService iimService = (IIMService) ARouter.getInstance().build("/im_service/recconect_im_service").navigation();
        iimService.connect(new ResultCallback() {
            @Override
            public void onStart() {
                AppDialogUtil.getInstance(mContext).showProgressDialog("正在切换企业");
            }

            @Override
            public void onSuccess(Object result) {
                AppDialogUtil.getInstance(mContext).cancelProgressDialogImmediately();
                // Both flags are passed as false. Finishing afterwards removes this list, which
                // still shows the old company as selected.
                ARouter.getInstance().build("/main/mainActivity")
                        .withBoolean("updateVersion", false)
                        .withBoolean("AUTOLOGIN", false)
                        .navigation();
                finish();
            }

            @Override
            public void onError(Exception e) {
                // On failure only the dialog closes and a toast appears. The screen stays open and
                // the preferences keep the values written above.
                AppDialogUtil.getInstance(mContext).cancelProgressDialogImmediately();
                ToastUtil.showShortToast(CompActivity.this, "切换企业失败");
            }
        });

    }


    /**
     * Resolves the same route as changeCompany and asks that service to log out, with this
     * activity as context.
     */
    public void logout() {
        IIMService iimService = (IIMService) ARouter.getInstance()
                .build("/im_service/recconect_im_service").navigation();
        iimService.logout(this);
    }

    /**
     * Always fetches the full list; any search filtering is done locally on the response.
     */
    public void getCompList() {
        CommonClient.getInstance().getCompanyList(new ResultCallback<List<CompanyBean>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<CompanyBean> companyBeans) {
                if (companyAdapter == null) {
                    companyAdapter = new CompanyAdapter(CompActivity.this, selectID);
                    listView.setAdapter(companyAdapter);
                }

                List<CompanyBean> shown = companyBeans;
                // The match is a case-sensitive substring test on the name. For example, searchKey
                // "Tech" with names "Tech A", "Biotech" and null keeps only "Tech A". With no
                // search text or a null response, the response is passed on unchanged.
                if (!TextUtils.isEmpty(searchKey) && companyBeans != null) {
                    shown = new ArrayList<>();
                    for (CompanyBean bean : companyBeans) {
                        if (bean != null && bean.getCompanyName() != null
                                && bean.getCompanyName().contains(searchKey)) {
                            shown.add(bean);
                        }
                    }
                }
                companyAdapter.setCompanyBeen(shown);
                // Ends the refresh state on every response, including fetches started by a search
                // edit.
                pullToRefreshLayout.refreshSuccess();
            }

            @Override
            public void onError(Exception e) {
                // On error the adapter keeps its previous list; only the refresh indicator reports
                // the failure.
                pullToRefreshLayout.refreshFailed();
            }
        });
    }


}
