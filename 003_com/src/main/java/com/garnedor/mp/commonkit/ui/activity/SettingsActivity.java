/*
 * Builds a settings screen whose rows are shown or hidden from manifest meta-data, and whose
 * labels show the installed version name and the image cache size. initDataView runs a silent
 * version check, and a tap on the version row runs the same check with a progress dialog, toasts
 * and an update prompt. Both checks go through checkVersion, which also stores the server's
 * download link in downloadUrl for the download row. Row taps arrive in setting and are dispatched
 * by view id. Logging out first clears the push id and then runs logout whether that succeeds or
 * fails.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.commonkit.R;
import com.garnedor.commonkit.R2;
import com.garnedor.mp.sdk.commonlib.bean.VersionInfo;
import com.garnedor.mp.sdk.commonlib.client.CommonClient;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.core.net.model.ApiResponse;
import com.garnedor.mp.sdk.core.utils.AppUtil;
import com.garnedor.mp.sdk.core.utils.IntentUtil;
import com.garnedor.mp.sdk.push.client.PushClient;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.crossmodule.IIMService;
import com.garnedor.mp.uicore.crossmodule.IJqxService;
import com.garnedor.mp.uicore.customview.dialog.BaseButtonDialog;
import com.garnedor.mp.uicore.customview.dialog.TitleButtonDialog;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.Glide.GlideCachUtil;
import com.garnedor.mp.uicore.util.ToastUtil;

/**
 * Its view fields are filled by SettingsActivity_ViewBinding and must not be touched after unbind
 * sets them back to null.
 */
public class SettingsActivity extends CommomBaseActivity {

    @BindView(R2.id.download_app)
    TextView tvDownloadBtn;

    @BindView(R2.id.tv_change_theme)
    TextView tvChangeThemeBtn;

    @BindView(R2.id.tv_change_comp)
    TextView tvChangeCompBtn;

    @BindView(R2.id.line_abovedown)
    View downLoadLine;

    @BindView(R2.id.text_cache_setting)
    TextView tvClearCacheBtn;

    @BindView(R2.id.tv_new_version)
    ImageView newVersion;

    @BindView(R2.id.tv_version_info)
    TextView versionInfo;

    /**
     * Dialogs are created on first use and then reused, and their text and listeners are set again
     * before each show.
     */
    private TitleButtonDialog alertDialog;
    private TitleButtonDialog updateDialog;
    private BaseButtonDialog clearCacheDialog;
    /**
     * Null until a version check succeeds with data, so the download row can start
     * DownloadAppActivity with a null URL extra.
     */
    private String downloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The toolbar style is set before super.onCreate, so it is already in place when
        // CommomBaseActivity's onCreate runs.
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setupDataView() {
        return R.layout.settings_activity_main;
    }

    /**
     * Shows the Glide cache size, falling back to "0.0B" when the utility returns null or an empty
     * string so the label is never blank.
     */
    private void setCacheSize() {
        String imageCache = GlideCachUtil.getInstance().getCacheSize(SettingsActivity.this);
        if (TextUtils.isEmpty(imageCache)) {
            imageCache = "0.0B";
        }

        tvClearCacheBtn.setText(imageCache);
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
        // Passing false keeps this check silent: only the new-version badge and downloadUrl can
        // change, and no dialog or toast is shown.
        checkVersion(false);

        boolean downloadSuggest = false;
        // Any exception while reading the manifest meta-data, including a missing meta-data
        // bundle, leaves downloadSuggest false and hides the download row and its divider.
        try {
            ApplicationInfo applicationInfo;
            applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                downloadSuggest = applicationInfo.metaData.getBoolean("DOWNLOAD_SUGGEST");
            }
        } catch (Exception e) {
            e.getMessage();
        }


        if(downloadSuggest){
            tvDownloadBtn.setVisibility(View.VISIBLE);
            downLoadLine.setVisibility(View.VISIBLE);
        }else{
            tvDownloadBtn.setVisibility(View.GONE);
            downLoadLine.setVisibility(View.GONE);
        }

        // The probation flag defaults to false, so both the switch row and its divider stay hidden
        // unless the manifest sets PROBATION to true.
        boolean isProb = AppUtil.getMetaDataBoolean(this,"PROBATION",false);
        if(isProb){
            tvChangeCompBtn.setVisibility(View.VISIBLE);
            findViewById(R.id.line_abovecomp).setVisibility(View.VISIBLE);
        }else{
            tvChangeCompBtn.setVisibility(View.GONE);
            findViewById(R.id.line_abovecomp).setVisibility(View.GONE);
        }

        String versionName = "";
        try {
            // The empty-string concatenation turns a null versionName into the text "null" rather
            // than leaving it null.
            versionName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName + "";
            versionInfo.setText("版本信息（" + versionName + "）");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        setTitle("设置");

        setCacheSize();
    }

    /**
     * The actions are chosen by the id of the tapped view, and ids that match no branch do
     * nothing.
     */
    public void setting(View view) {
        int id = view.getId();
        if (id == R.id.newNotice_set) {
            ARouter.getInstance().build("/im/newsnoticeactivity").navigation();
        } else if (id == R.id.unlogin_set) {
            if (alertDialog == null) {
                alertDialog = new TitleButtonDialog(this, false);
            }
            alertDialog.setTitle("系统提示");
            alertDialog.setText("退出后无法接收离线通知，要退出吗？");
            alertDialog.setButtonListener(new TitleButtonDialog.OnButtonListener() {
                @Override
                public void onLeftButtonClick(TitleButtonDialog dialog) {
                    alertDialog.dismiss();
                }

                @Override
                public void onRightButtonClick(TitleButtonDialog dialog) {
                    // Clearing the push id runs asynchronously, so the dialog is dismissed here
                    // and dismissed again inside logout once the callback returns.
                    clearId();

                    alertDialog.dismiss();
                }
            });
            alertDialog.show();

        } else if (id == R.id.download_app) {
            Intent intent = new Intent(this, DownloadAppActivity.class);
            intent.putExtra(DownloadAppActivity.DOWNLOAD_URL, downloadUrl);
            startActivity(intent);
        } else if (id == R.id.cache_set) {
            Intent intent = new Intent(this, ClearCacheActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_change_theme) {
            ToastUtil.showLongToast(this, "正在开发中");
        } else if (id == R.id.ll_version_control) {
            checkVersion(true);
        } else if (id == R.id.tv_change_icon_shape) {
            Intent intent = new Intent(this, IconShapeActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_change_comp) {
            Intent intent = new Intent(this, CompActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The app key and publish URL come from the service found through ARouter and are passed to
     * getNewVersionInfo. The showDialog flag only controls the progress dialog, the update prompt
     * and the toasts.
     */
    private void checkVersion(boolean showDialog) {

        IJqxService jqxCommonService = (IJqxService) ARouter.getInstance().build("/jqx_service/common_service").navigation();
        String appKey = jqxCommonService.getAppKeyPublishPlatform();
        String url = jqxCommonService.getAppPublishPlatformUrl();

        CommonClient.getInstance().getNewVersionInfo(url, appKey, new ResultCallback<ApiResponse<VersionInfo>>() {
            @Override
            public void onStart() {
                if (showDialog) {
                    AppDialogUtil.getInstance(SettingsActivity.this).showProgressDialog("检查更新中");
                }
            }

            @Override
            public void onSuccess(ApiResponse<VersionInfo> data) {
                // A null response still cancels the progress dialog, so the spinner started in
                // onStart is never left open.
                if (data == null) {
                    AppDialogUtil.getInstance(SettingsActivity.this).cancelProgressDialogImmediately();
                    return;
                }

                VersionInfo versionInfo = data.getData();
                if (versionInfo != null) {
                    // Kept even when the versions match, so the download row always uses the link
                    // from the latest successful check.
                    downloadUrl = versionInfo.getDownloadUrl();
                    PackageInfo packageInfo;
                    String currentVersionName = "";
                    try {
                        packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        currentVersionName = packageInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Any difference between the two strings counts as an update, not only a
                    // higher version. For example, installed "1.2.0" against server "1.1.9" still
                    // shows the badge, and a failed package lookup leaves "" and also differs.
                    if (!TextUtils.equals(currentVersionName, versionInfo.getVersion())) {
                        newVersion.setVisibility(View.VISIBLE);
                        if (showDialog) {
                            if (updateDialog == null) {
                                updateDialog = new TitleButtonDialog(SettingsActivity.this, false);
                            }
                            updateDialog.setTitle("发现新版本" + versionInfo.getVersion());
                            String str = versionInfo.getAppDescribe();
                            if (str == null) {
                                str = "";
                            }
                            // Turns a literal backslash-n sequence in the server text into a real
                            // line break.
                            str = str.replace("\\n", "\n");

                            // The separator is added only when there is a description. For
                            // example, "Fixes" becomes "Fixes" plus a newline plus the prompt,
                            // while an empty description gives just the prompt.
                            updateDialog.setText(str + (TextUtils.isEmpty(str) ? "" : "\n") + "是否现在升级");
                            updateDialog.setButtonListener(new TitleButtonDialog.OnButtonListener() {
                                @Override
                                public void onLeftButtonClick(TitleButtonDialog dialog) {
                                    updateDialog.dismiss();
                                }

                                @Override
                                public void onRightButtonClick(TitleButtonDialog dialog) {
                                    Intent intent = IntentUtil.getSystemBrowser(versionInfo.getDownloadUrl());
                                    startActivity(intent);
                                    updateDialog.dismiss();
                                }
                            });
                            updateDialog.show();
                        }
                    } else {
                        if (showDialog) {
                            ToastUtil.showShortToast(SettingsActivity.this, "已经是最新版本了");
                        }
                    }
                }

                // Reached both when the data is null and after the comparison, so the progress
                // dialog is cancelled on every successful response.
                AppDialogUtil.getInstance(SettingsActivity.this).cancelProgressDialogImmediately();
            }

            @Override
            public void onError(Exception ex) {
                // Runs even for silent checks, which never showed a progress dialog.
                AppDialogUtil.getInstance(SettingsActivity.this).cancelProgressDialog();
                if (showDialog) {
                    ToastUtil.showShortToast(SettingsActivity.this, "检查更新出错");
                }
            }
        });
    }

    private void clearId() {
        // Success and failure both lead to logout, so a failed push-id clear never blocks leaving
        // the account.
        PushClient.getInstance().clearPushId(new ResultCallback<Boolean>() {
            @Override
            public void onStart() {
                AppDialogUtil.getInstance(SettingsActivity.this).showProgressDialog("注销中...");
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                logout();
            }

            @Override
            public void onError(Exception ex) {
                logout();
            }
        });
    }

    /**
     * Expects alertDialog to exist, which holds because the only path to logout runs from that
     * dialog's confirm button. It closes the dialog and the progress spinner, opens the login
     * screen, logs out of IM through the service found by ARouter, and then finishes this
     * activity.
     */
    private void logout() {
        alertDialog.dismiss();
        AppDialogUtil.getInstance(this).cancelProgressDialog();
        ARouter.getInstance().build("/login/loginactivity").navigation();
        IIMService imService = (IIMService) ARouter.getInstance().build("/im_service/recconect_im_service").navigation();
        imService.logout(this);
        finish();
    }

    private void showClearCache() {
        if (clearCacheDialog == null) {
            clearCacheDialog = new BaseButtonDialog(this);
            clearCacheDialog.setText("确定清除缓存吗?");
            // The listener is attached only once, when the dialog is created, and is reused on
            // every later show.
            clearCacheDialog.setButtonListener(new BaseButtonDialog.OnButtonListener() {
                @Override
                public void onLeftButtonClick(BaseButtonDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onRightButtonClick(BaseButtonDialog dialog) {
                    // The memory cache is cleared right away, and the disk cache is cleared with a
                    // completion callback. Only in that callback are the spinner cancelled and the
                    // size label refreshed, so the label shows the size after clearing.
                    AppDialogUtil.getInstance(SettingsActivity.this).showProgressDialog("正在清除...");
                    GlideCachUtil.getInstance().clearImageMemoryCache(SettingsActivity.this);
                    GlideCachUtil.getInstance().clearImageDiskCache(SettingsActivity.this, () -> {
                        AppDialogUtil.getInstance(SettingsActivity.this).cancelProgressDialogImmediately();
                        setCacheSize();
                        ToastUtil.showShortToast(SettingsActivity.this, "缓存已清除");

                    });
                    dialog.dismiss();
                }
            });
        }
        clearCacheDialog.show();
    }
}
