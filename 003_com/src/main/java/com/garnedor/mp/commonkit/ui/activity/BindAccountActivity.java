/*
 * Shows which third-party accounts are linked to the current user and lets only the wx row be
 * linked or unlinked. initDataView fills the user header, fetches the linked list from
 * CommonClient to mark matching rows, then wires the row clicks. A wx click either opens a confirm
 * dialog that calls netPlatBinding to unlink, or starts a WeChat SDK auth request through WXData.
 * The auth result comes back to onNewIntent as extras and goes to netPlatBinding to link. The
 * per-row flag and id fields are the shared state: both network callbacks write them and the wx
 * click handler reads them.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.commonkit.R;
import com.garnedor.commonkit.R2;
import com.garnedor.mp.sdk.commonlib.bean.ThirdPartyBindStatusBean;
import com.garnedor.mp.sdk.commonlib.client.CommonClient;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.crossmodule.IJqxService;
import com.garnedor.mp.uicore.customview.AvatarImageView;
import com.garnedor.mp.uicore.customview.dialog.BaseButtonDialog;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.Glide.GlideUtil;
import com.garnedor.mp.uicore.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class BindAccountActivity extends CommomBaseActivity {

    /**
     * Each of the four rows (qq, wx, wb, zfb) has an icon, a name view and a status view. The
     * row's lin container, bound further down, takes the click.
     */
    @BindView(R2.id.qq_icon)
    AvatarImageView qqIcon;
    @BindView(R2.id.qq_name)
    TextView qqName;
    @BindView(R2.id.qq_status)
    TextView qqStatus;

    @BindView(R2.id.wx_icon)
    AvatarImageView wxIcon;
    @BindView(R2.id.wx_name)
    TextView wxName;

    @BindView(R2.id.wx_status)
    TextView wxStatus;
    @BindView(R2.id.wb_icon1)
    AvatarImageView wbIcon;
    @BindView(R2.id.wb_name)
    TextView wbName;

    @BindView(R2.id.wb_status)
    TextView wbStatus;

    @BindView(R2.id.zfb_icon)
    AvatarImageView zfbIcon;
    @BindView(R2.id.zfb_name)
    TextView zfbName;

    @BindView(R2.id.zfb_status)
    TextView zfbStatus;

    @BindView(R2.id.user_icon)
    AvatarImageView userIcon;
    @BindView(R2.id.user_name)
    TextView userName;

    @BindView(R2.id.wx_lin)
    LinearLayout wxLin;
    @BindView(R2.id.zfb_lin)
    LinearLayout zfbLin;
    @BindView(R2.id.wb_lin)
    LinearLayout wbLin;
    @BindView(R2.id.qq_lin)
    LinearLayout qqLin;


    /**
     * A flag is true only while its row shows as linked. The wx click handler reads wxBinding to
     * choose between the unlink dialog and a new auth request.
     */
    private boolean wxBinding = false;
    private boolean wbBinding = false;
    private boolean qqBinding = false;
    private boolean zfbBinding = false;
    /**
     * Each id holds the platform id of the linked account and is reset to an empty string on
     * unlink. wxId is the value the unlink dialog sends back to the server.
     */
    private String wxId = "";
    private String wbId = "";
    private String qqId = "";
    private String zfbId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setupDataView() {
        return R.layout.settings_activity_bind_account;
    }

    private void initData() {
        // Loads the avatar keyed by the current user's uid, with the default people icon as
        // placeholder. The same user name is shown in userName below.
        userIcon.loadImage(SDKInit.getUser().getUid(), true, null, R.mipmap.uicore_peopicon, SDKInit.getUser().getName(), false);
        userName.setText(SDKInit.getUser().getName());
    }

    // 获取第三方绑定状态
    private void getBindingStatus() {
        // The progress dialog opened in onStart is closed in both onSuccess and onError, so it
        // does not stay on screen after the request ends.
        CommonClient.getInstance().getThirdPartyBindStatus(new ResultCallback<List<ThirdPartyBindStatusBean>>() {
            @Override
            public void onStart() {
                AppDialogUtil.getInstance(BindAccountActivity.this).showProgressDialog("加载中");
            }

            @Override
            public void onSuccess(List<ThirdPartyBindStatusBean> thirdPartyBindStatusBeans) {
                AppDialogUtil.getInstance(BindAccountActivity.this).cancelProgressDialogImmediately();
                String platType;
                String platId;
                String platHeadUrl;
                String platName;
                // Each entry can only mark its row as linked. Rows missing from the list keep
                // their current state, which is unlinked on first load, so an empty list leaves
                // all four rows unlinked.
                for (ThirdPartyBindStatusBean bean : thirdPartyBindStatusBeans) {
                    platType = bean.getPlatType();
                    platId = bean.getPlatId();
                    platHeadUrl = bean.getPlatHeadUrl();
                    platName = bean.getNickName();
                    // "0" fills the wx row, "1" qq, "2" wb and "3" zfb. Any other type matches no
                    // case and is ignored. netPlatBinding and the wx click handler use the same
                    // codes.
                    switch (platType) {
                        case "0":
                            wxId = platId;
                            wxBinding = true;
                            // Loads the remote head image with the row's linked-state mipmap as
                            // placeholder, then switches the name and status views to the bound
                            // styling.
                            GlideUtil.netImage(platHeadUrl, mContext, wxIcon, R.mipmap.uicore_icon_wx_binding);
                            wxName.setText(platName);
                            bindPlatformSuccess(wxName, View.VISIBLE, wxStatus, "已绑定", R.color.text_color3,
                                    R.drawable.common_bind_account_already_btn);
                            break;
                        case "2":
                            wbId = platId;
                            wbBinding = true;
                            GlideUtil.netImage(platHeadUrl, mContext, wbIcon, R.mipmap.uicore_icon_weibo_binding);
                            wbName.setText(platName);
                            bindPlatformSuccess(wbName, View.VISIBLE, wbStatus, "已绑定", R.color.text_color3,
                                    R.drawable.common_bind_account_already_btn);
                            break;
                        case "3":
                            zfbId = platId;
                            zfbBinding = true;
                            GlideUtil.netImage(platHeadUrl, mContext, zfbIcon, R.mipmap.uicore_icon_zfb_binding);
                            zfbName.setText(platName);
                            bindPlatformSuccess(zfbName, View.VISIBLE, zfbStatus, "已绑定", R.color.text_color3,
                                    R.drawable.common_bind_account_already_btn);
                            break;
                        case "1":
                            qqId = platId;
                            qqBinding = true;
                            GlideUtil.netImage(platHeadUrl, mContext, qqIcon, R.mipmap.uicore_icon_qq_binding);
                            qqName.setText(platName);
                            bindPlatformSuccess(qqName, View.VISIBLE, qqStatus, "已绑定", R.color.text_color3,
                                    R.drawable.common_bind_account_already_btn);
                            break;
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(BindAccountActivity.this).cancelProgressDialogImmediately();
                ToastUtil.showShortToast(BindAccountActivity.this, e.getMessage());
            }
        });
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
        // The status request is asynchronous. Until its callback sets wxBinding, a click on the wx
        // row takes the link path through WXData.
        setTitle("账号关联");
        initData();
        getBindingStatus();
        wxLin.setOnClickListener(wxClick -> {
            if (wxBinding) {
                // Unlinking needs only the type and the stored wxId. Name and head URL are passed
                // empty because the unlink branch of netPlatBinding never reads them.
                showUnBindingDialog("确定解绑微信账号'" + wxName.getText().toString() + "'吗?",
                        "0", wxId, "", "");
            } else {
                WXData();
            }
        });
        wbLin.setOnClickListener(wbClick -> {
            // The wb, qq and zfb rows only show a not-supported toast. getBindingStatus can mark
            // them bound, but this screen never changes them.
            ToastUtil.showShortToast(this, "暂不支持");
        });
        qqLin.setOnClickListener(qqClick -> {
            ToastUtil.showShortToast(this, "暂不支持");
        });
        zfbLin.setOnClickListener(zfbClick -> {
            ToastUtil.showShortToast(this, "暂不支持");
        });
    }

    // 第三方平台绑定解绑接口
    private void netPlatBinding(final boolean binding, final String type, final String platId, final String platName, final String platHeadUrl) {
        // binding selects link (true) or unlink (false). The progress text and the result toasts
        // follow the same flag.
        CommonClient.getInstance().thirdPartyLoginBind(binding, type, platId, platName, platHeadUrl, new ResultCallback<Boolean>() {
            @Override
            public void onStart() {
                AppDialogUtil.getInstance(BindAccountActivity.this).showProgressDialog(binding ? "正在绑定" : "正在解绑");

            }

            @Override
            public void onSuccess(Boolean bindStatus) {
                AppDialogUtil.getInstance(BindAccountActivity.this).cancelProgressDialogImmediately();
                // The server's Boolean decides the outcome. True updates the row for type; false
                // only shows a failure toast and leaves that row's flag, id and views as they
                // were.
                if (bindStatus) {
                    ToastUtil.showShortToast(mContext, binding ? "绑定成功" : "解绑成功");
                    switch (type) {
                        case "0":
                            // Example: unlinking with type "0" sets wxBinding false, clears wxId
                            // and the name, swaps in the unbinding icon and hides the name view.
                            // The next click on the wx row then starts a new auth instead of the
                            // dialog.
                            wxBinding = binding;
                            if (binding) {
                                wxId = platId;
                                GlideUtil.netImage(platHeadUrl, mContext, wxIcon, R.mipmap.uicore_icon_wx_binding);
                                wxName.setText(platName);
                                bindPlatformSuccess(wxName, View.VISIBLE, wxStatus, "已绑定", R.color.text_color3,
                                        R.drawable.common_bind_account_already_btn);
                            } else {
                                wxId = "";
                                wxIcon.setImageResource(R.mipmap.uicore_icon_wx_unbinding);
                                wxName.setText("");
                                bindPlatformSuccess(wxName, View.GONE, wxStatus, "未绑定", R.color.uicore_white,
                                        R.drawable.common_bind_account_btn);
                            }
                            AppDialogUtil.getInstance(BindAccountActivity.this).cancelProgressDialog();
                            break;
                        case "2":
                            wbBinding = binding;
                            if (binding) {
                                wbId = platId;
                                GlideUtil.netImage(platHeadUrl, mContext, wbIcon, R.mipmap.uicore_icon_weibo_binding);
                                wbName.setText(platName);
                                bindPlatformSuccess(wbName, View.VISIBLE, wbStatus, "已绑定", R.color.text_color3,
                                        R.drawable.common_bind_account_already_btn);
                            } else {
                                wbId = "";
                                wbIcon.setImageResource(R.mipmap.uicore_icon_weibo_unbinding);
                                wbName.setText("");
                                bindPlatformSuccess(wbName, View.GONE, wbStatus, "未绑定", R.color.uicore_white,
                                        R.drawable.common_bind_account_btn);
                            }
                            break;
                        case "3":
                            zfbBinding = binding;
                            if (binding) {
                                zfbId = platId;
                                GlideUtil.netImage(platHeadUrl, mContext, zfbIcon, R.mipmap.uicore_icon_zfb_binding);
                                zfbName.setText(platName);
                                bindPlatformSuccess(zfbName, View.VISIBLE, zfbStatus, "已绑定", R.color.text_color3,
                                        R.drawable.common_bind_account_already_btn);
                            } else {
                                zfbId = "";
                                zfbIcon.setImageResource(R.mipmap.uicore_icon_zfb_unbinding);
                                zfbName.setText("");
                                bindPlatformSuccess(zfbName, View.GONE, zfbStatus, "未绑定", R.color.uicore_white,
                                        R.drawable.common_bind_account_btn);
                            }
                            break;
                        case "1":
                            qqBinding = binding;
                            if (binding) {
                                qqId = platId;
                                GlideUtil.netImage(platHeadUrl, mContext, qqIcon, R.mipmap.uicore_icon_qq_binding);
                                qqName.setText(platName);
                                bindPlatformSuccess(qqName, View.VISIBLE, qqStatus, "已绑定", R.color.text_color3,
                                        R.drawable.common_bind_account_already_btn);
                            } else {
                                qqId = "";
                                qqIcon.setImageResource(R.mipmap.uicore_icon_qq_unbinding);
                                qqName.setText("");
                                bindPlatformSuccess(qqName, View.GONE, qqStatus, "未绑定", R.color.uicore_white,
                                        R.drawable.common_bind_account_btn);
                            }
                            break;
                    }
                } else {
                    ToastUtil.showShortToast(mContext, binding ? "绑定失败" : "解绑失败");
                }
            }

            @Override
            public void onError(Exception e) {
                // On a network error no flag, id or view changes; only the exception message is
                // shown.
                AppDialogUtil.getInstance(BindAccountActivity.this).cancelProgressDialogImmediately();
                ToastUtil.showShortToast(BindAccountActivity.this, e.getMessage());
            }
        });
    }

    /**
     * All four rows share this helper. The visibility applies to the name view, and the colour
     * argument is a resource id resolved through getResources().
     */
    private void bindPlatformSuccess(TextView nameView, int visibility, TextView statusView, String statusText, int statusColorRes, int statusBackgroundRes) {
        nameView.setVisibility(visibility);
        statusView.setText(statusText);
        // Bound rows pass VISIBLE, text_color3 and the already-bound background. Unbound rows pass
        // GONE, uicore_white and the plain bind background.
        statusView.setTextColor(getResources().getColor(statusColorRes));
        statusView.setBackgroundResource(statusBackgroundRes);
    }

    /**
     * Created on the first unlink request and reused for later ones.
     */
    private BaseButtonDialog unbindingDialog;

    private void showUnBindingDialog(String title, String type, String platId, String platName, String platHeadUrl) {
        if (unbindingDialog == null) {
            unbindingDialog = new BaseButtonDialog(this);
        }
        // 每次都更新标题和解绑参数，避免沿用上一次的账号信息
        unbindingDialog.setText(title);
        // The right button starts the unlink request with this call's type and platId and then
        // dismisses. The left button only dismisses and leaves all row state unchanged.
        unbindingDialog.setButtonListener(new BaseButtonDialog.OnButtonListener() {
            @Override
            public void onLeftButtonClick(BaseButtonDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightButtonClick(BaseButtonDialog dialog) {
                netPlatBinding(false, type, platId, platName, platHeadUrl);
                dialog.dismiss();
            }
        });
        unbindingDialog.show();
    }

    void WXData() {
        // The app key for the WeChat SDK comes from the cross-module service registered at this
        // route. The API is created and registered with that key before any request is sent.
        IJqxService iJqxService = (IJqxService) ARouter.getInstance().build("/jqx_service/common_service").navigation();
        String wxKey = iJqxService.getWxKey();
        IWXAPI mApi = WXAPIFactory.createWXAPI(this, wxKey, false);
        mApi.registerApp(wxKey);
        // When the app is installed, a SendAuth request asks for the user-info scope. Its state
        // field carries this class's fully qualified name, which the auth response echoes back.
        if (null != mApi && mApi.isWXAppInstalled()) {
            // 给微信发送请求，请求微信为开发者提供各种接口
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = BindAccountActivity.class.getName();
            mApi.sendReq(req); // 授权 结果会通过 onResp 通知 回调
        } else {
            // Without the app installed nothing is sent, and the row stays unlinked.
            Toast.makeText(this, "用户未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    // 接收微信的回调
    @Override
    protected void onNewIntent(Intent intent) {
        // The auth outcome arrives as extras on a new intent to this activity. Only a non-empty
        // platId triggers a request, so an intent without one changes nothing.
        if (intent == null) {
            return;
        }
        String platId = intent.getStringExtra("platId");
        String platType = intent.getStringExtra("platType");
        String platName = intent.getStringExtra("platName");
        String platHeadUrl = intent.getStringExtra("platHeadUrl");

        if (!TextUtils.isEmpty(platId)) {
            // This is always a link call. platType comes straight from the extras, so a value
            // outside "0" to "3" still reaches the server but updates no row on success.
            netPlatBinding(true, platType, platId, platName, platHeadUrl);
        }
    }
}
