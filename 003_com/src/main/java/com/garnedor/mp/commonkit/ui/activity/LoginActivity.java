/*
 * Drives the login screen and its three ways in: account and password, a trial account, and a
 * third-party sign-in through the WeChat SDK. Each path calls a CommonClient method and stamps the
 * current time under the returned user's uid. It then hands the user to
 * loginSuccessAndConnectIMServer, which opens the main route and finishes the activity only after
 * the IM connection succeeds. isTry, wxPwd and isLogining are shared between the paths. They tell
 * the permission callback which path asked, decide which password getPassWord reports, and decide
 * whether an incoming intent shows the progress dialog.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.commonkit.R;
import com.garnedor.commonkit.R2;
import com.garnedor.mp.sdk.commonlib.client.CommonClient;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.core.net.model.MobileUser;
import com.garnedor.mp.sdk.core.utils.AppUtil;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.sdk.core.utils.StringUtil;
import com.garnedor.mp.sdk.core.utils.encrpty.MD5Util;
import com.garnedor.mp.sdk.core.utils.event.MessageEventSDK;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.uicore.comm.UICoreConst;
import com.garnedor.mp.uicore.interfaces.INeedNotConnectIMServer;
import com.garnedor.mp.uicore.settings.SettingInfoBean;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.OFLineUtil;
import com.garnedor.mp.uicore.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 通用登录页
 **/
@Route(path = "/login/loginactivity")
public class LoginActivity extends CommomBaseActivity implements View.OnClickListener, INeedNotConnectIMServer {

    @BindView(R2.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R2.id.ll_binding_else)
    LinearLayout platElse;
    @BindView(R2.id.ll_binding_wx)
    LinearLayout platWX;
    @BindView(R2.id.iv_wxLogin)
    ImageView iv_wxLogin;
    @BindView(R2.id.view_line_account)
    View viewLineAccount;
    @BindView(R2.id.view_line_pwd)
    View viewLinePwd;
    @BindView(R2.id.iv_clear_username)
    ImageView ivClearUsername;
    @BindView(R2.id.et_account)
    EditText etAccount;
    @BindView(R2.id.et_pwd)
    EditText etPwd;
    @BindView(R2.id.login_button)
    TextView tvLoginBtn;
    @BindView(R2.id.try_button)
    TextView tvTryBtn;
    public TextWatcher loginWatcher;

    /**
     * 0 while the password is masked and 1 while it is shown; as an int field it starts at 0, so
     * the first tap on the eye icon reveals the text.
     */
    int hidePasswordFlag;
    //读取记住的用户名
    SharedPreferencesHelper preferences;

    /**
     * Set by tryUser and cleared by login before the permission check, so
     * onRequestPermissionsResult can tell which button started the request.
     */
    private boolean isTry = false;
    private boolean isLogining = false;
    /**
     * Loaded from the default preferences under "compId" in initDataView and passed unchanged to
     * CommonClient.login.
     */
    private String compId;
    /**
     * Password handed back by the server after a trial or third-party login; login clears it so
     * getPassWord falls back to hashing the typed text.
     */
    private String wxPwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class runs its
        // own creation steps.
        setNoreconnect(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setupDataView() {
        return R.layout.login_activity_main;
    }

    private void initView() {
        //给输入框添加焦点监听, 输入框有焦点时选中下划线
        etAccount.setOnFocusChangeListener((v, hasFocus) ->
                viewLineAccount.setSelected(hasFocus));
        etPwd.setOnFocusChangeListener((v, hasFocus) ->
                viewLinePwd.setSelected(hasFocus));
        //清空
        ivClearUsername.setOnClickListener(v -> etAccount.setText(""));

        // The WXLOGIN manifest meta-data flag, false when absent, decides whether both third-party
        // login containers are shown at all.
        boolean wxlogin = AppUtil.getMetaDataBoolean(this, "WXLOGIN", false);
        if (wxlogin) {
            platElse.setVisibility(View.VISIBLE);
            platWX.setVisibility(View.VISIBLE);
        } else {
            platElse.setVisibility(View.GONE);
            platWX.setVisibility(View.GONE);
        }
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
        initView();
        preferences = PublicTool.getDefaultSharedPreferences(this);
        // Prefills the account field with the saved user code; an empty saved value leaves the
        // field as laid out.
        String userCodeSave = preferences.getStringValue("usercode");
        compId = preferences.getStringValue("compId");
        if (!TextUtils.isEmpty(userCodeSave)) {
            etAccount.setText(userCodeSave);
        }

        // 如在APP属性中启用试用，则加载试用功能。
        if (AppUtil.getMetaDataBoolean(this, "PROBATION", false)) {
            // Only when the PROBATION meta-data flag is set does the trial button become visible
            // and get this activity as its click listener.
            tvTryBtn.setVisibility(View.VISIBLE);
            tvTryBtn.setOnClickListener(this);
        } else {
            tvTryBtn.setVisibility(View.GONE);
        }

        // 设置按钮，根据输入状态决定登录按钮是否可用
        setLoginAble();
        tvLoginBtn.setOnClickListener(this);

        // Both input fields share one watcher that re-evaluates the login button after every edit;
        // it is added after the first setLoginAble call, which already covered any prefilled
        // account.
        loginWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setLoginAble();
            }
        };
        etAccount.addTextChangedListener(loginWatcher);
        etPwd.addTextChangedListener(loginWatcher);
        ivShowPwd.setOnClickListener(v -> changeEdit());
        //微信登录
        iv_wxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXLogin();
            }
        });
    }

    private void tryUser() {

        // Raised before the permission check so that a later grant does not replay the password
        // login.
        isTry = true;

        // 运行时权限
        boolean permission = getPermission();
        if (!permission) {
            return;
        }

        CommonClient.getInstance().loginTryUser(new ResultCallback<MobileUser>() {
            @Override
            public void onStart() {
                AppDialogUtil.getInstance(LoginActivity.this).showProgressDialog("登录中");
            }

            @Override
            public void onSuccess(MobileUser mobileUser) {
                AppDialogUtil.getInstance(LoginActivity.this).cancelProgressDialog();
                // The trial user's server password is kept so getPassWord returns it in preference
                // to any hashed value.
                wxPwd = mobileUser.getPassword();
                SharedPreferencesHelper headpre = PublicTool.getSharedPreferences(LoginActivity.this, "", UICoreConst.HANDERSPNAME);
                // Stamps the current time under the user's uid in the HANDERSPNAME preferences;
                // the password and third-party paths write the same entry before connecting.
                headpre.putStringValue(mobileUser.getUid(), DateUtil.getCurrentTime());

                loginSuccessAndConnectIMServer(mobileUser);
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showShortToast(LoginActivity.this, "登录失败");
                AppDialogUtil.getInstance(LoginActivity.this).cancelProgressDialog();
            }
        });
    }

    /**
     * 切换密码框的显示
     */
    private void changeEdit() {
        // Revealing switches to HideReturnsTransformationMethod and masking back to
        // PasswordTransformationMethod; both branches reset the input type and then place the
        // caret after the last character.
        if (hidePasswordFlag == 0) {
            ivShowPwd.setBackground(getResources().getDrawable(R.mipmap.login_pwd_visibility_off));
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etPwd.setInputType(InputType.TYPE_CLASS_TEXT);
            etPwd.setSelection(etPwd.getText().toString().length());
            hidePasswordFlag = 1;
        } else {
            ivShowPwd.setBackground(getResources().getDrawable(R.mipmap.login_pwd_visibility_on));
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            //重新设置输入类型
            etPwd.setInputType(InputType.TYPE_CLASS_TEXT);
            // 光标移到文本末尾
            etPwd.setSelection(etPwd.getText().toString().length());
            hidePasswordFlag = 0;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the login and try buttons use this activity as listener; the other clickable views
        // have their own lambdas.
        int id = view.getId();
        if (id == R.id.login_button) {
            login();
        } else if (id == R.id.try_button) {
            tryUser();
        }
    }

    public void login() {

        // Cleared first so that a permission grant replays this method instead of being ignored.
        isTry = false;

        // 运行时权限
        boolean permission = getPermission();
        // If READ_PHONE_STATE is missing, the request has just been started and this returns;
        // onRequestPermissionsResult calls login again on a grant.
        if (!permission) {
            return;
        }

        final String username = etAccount.getText().toString();
        final String pwd = etPwd.getText().toString();

        // The button is disabled for empty input, but these checks still guard direct calls such
        // as the replay after a permission grant.
        if (StringUtil.isNull(username)) {
            ToastUtil.showShortToast(getApplicationContext(), "请输入账号");
            return;
        }
        if (StringUtil.isNull(pwd)) {
            ToastUtil.showShortToast(getApplicationContext(), "请输入密码");
            return;
        }
        // Clearing the server password makes getPassWord hash the typed password for this session.
        wxPwd = "";

        // Only the MD5 of the typed password is sent, together with the saved compId.
        CommonClient.getInstance().login(username, MD5Util.toMD5(pwd),
                compId, new ResultCallback<MobileUser>() {
                    @Override
                    public void onStart() {
                        AppDialogUtil.getInstance(LoginActivity.this).showProgressDialog("登录中");
                        // Raised once the request starts; onError or the IM connect callbacks
                        // lower it again.
                        isLogining = true;
                    }

                    @Override
                    public void onSuccess(MobileUser mobileUser) {
                        SharedPreferencesHelper headpre = PublicTool.getSharedPreferences(LoginActivity.this, "", UICoreConst.HANDERSPNAME);

                        String currentTime = DateUtil.getCurrentTime();
                        headpre.putStringValue(mobileUser.getUid(), currentTime);
                        loginSuccessAndConnectIMServer(mobileUser);
                    }

                    @Override
                    public void onError(Exception e) {
                        isLogining = false;
                        AppDialogUtil.getInstance(LoginActivity.this).cancelProgressDialog();
                        // An ApiException shows its own message, with + "" turning a null message
                        // into the text "null"; any other failure shows the generic failure text.
                        Toast.makeText(LoginActivity.this,
                                ((e != null) && (e instanceof ApiException)) ? (e.getMessage() + "") : "登录失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Last step of every login path: the main screen opens and this activity finishes only when
     * the IM connection succeeds, while on failure the user stays here with the error shown.
     */
    private void loginSuccessAndConnectIMServer(MobileUser mobileUser) {
        IMClient.getInstance().connectIMServer(mobileUser, new ResultCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object o) {

                // Navigation is started before finish so the main activity is launched while this
                // one still exists.
                ARouter.getInstance()
                        .build("/main/mainActivity")
                        .navigation();

                AppDialogUtil.getInstance(LoginActivity.this).cancelProgressDialog();
                isLogining = false;
                finish();
            }

            @Override
            public void onError(Exception e) {
                AppDialogUtil.getInstance(LoginActivity.this).cancelProgressDialog();
                ToastUtil.showShortToast(LoginActivity.this, e.getMessage());
                isLogining = false;
            }
        });
    }

    public String getPassWord() {
        // Priority: a non-empty server password wins; otherwise a trial session yields a fixed
        // literal hashed twice, and a normal session the single MD5 of the typed text. Example:
        // after login with "abc", wxPwd is "" and isTry false, so the result is MD5("abc"), the
        // value login sent.
        return TextUtils.isEmpty(wxPwd) ? (isTry ? MD5Util.toMD5(MD5Util.toMD5("888888")) : MD5Util.toMD5(etPwd.getText().toString())) : wxPwd;
    }

    public void setLoginAble() {
        // Example: account "u1" with an empty password disables the button; typing one password
        // character enables it through the watcher.
        if (StringUtil.isNull(etAccount.getText().toString())
                || StringUtil.isNull(etPwd.getText().toString())) {
            tvLoginBtn.setEnabled(false);
        } else {
            tvLoginBtn.setEnabled(true);
        }
    }

    public boolean getPermission() {
        // 运行时权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // Request code 222 must match the case handled in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 222);
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 222:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only the password path is resumed after a grant; a trial request leaves
                    // isTry true and is not re-issued here.
                    if (!isTry) {
                        login();
                    }
                } else {
                    // A denial, or an empty result array from an interrupted request, shows the
                    // phone-state explanation instead.
                    ToastUtil.showLongToast(LoginActivity.this, getString(R.string.tip_permission_phone_state));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 微信登录
     */
    void WXLogin() {
        // Raised before the auth request so that onNewIntent shows the progress dialog when an
        // intent with platId arrives.
        isLogining = true;
        IWXAPI mApi = WXAPIFactory.createWXAPI(this, SettingInfoBean.WXKEY, false);
        // 将该app注册到微信
        mApi.registerApp(SettingInfoBean.WXKEY);
        if (mApi != null && mApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            // Asks for the user-info scope and sets this class name as the state value that comes
            // back with the response.
            req.scope = "snsapi_userinfo";
            req.state = LoginActivity.class.getName();
            mApi.sendReq(req);
        } else {
            Toast.makeText(this, "用户未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Third-party results arrive as intent extras: platId identifies the user, and the other
        // three extras pass straight through to platLogin.
        if (intent == null) {
            return;
        }
        String platId = intent.getStringExtra("platId");

        // The dialog is shown only while a WXLogin request is still outstanding.
        if (!TextUtils.isEmpty(platId) && isLogining) {
            AppDialogUtil.getInstance(this).showProgressDialog("登录中");
        }


        String platType = intent.getStringExtra("platType");
        String platName = intent.getStringExtra("platName");
        String platHeadUrl = intent.getStringExtra("platHeadUrl");


        if (!TextUtils.isEmpty(platId)) {
            platLogin(platId, platType, platName, platHeadUrl);
        } else {
            // An intent without platId ends the pending attempt and drops any progress dialog at
            // once.
            isLogining = false;
            AppDialogUtil.getInstance(this).cancelProgressDialogImmediately();
        }
    }

    public void platLogin(String openId, String platType, String platName, String platHeadUrl) {

        CommonClient.getInstance().loginThirdParty(openId, platType, platName, platHeadUrl,
                new ResultCallback<MobileUser>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(MobileUser mobileUser) {
                        SharedPreferencesHelper headpre = PublicTool.getSharedPreferences(LoginActivity.this, "", UICoreConst.HANDERSPNAME);
                        String currentTime = DateUtil.getCurrentTime();
                        headpre.putStringValue(mobileUser.getUid(), currentTime);

                        // The server password is kept for getPassWord, and isLogining is lowered
                        // before the IM connect rather than after it.
                        wxPwd = mobileUser.getPassword();
                        isLogining = false;
                        loginSuccessAndConnectIMServer(mobileUser);
                    }

                    @Override
                    public void onError(Exception error) {
                        isLogining = false;
                        AppDialogUtil.getInstance(LoginActivity.this).cancelProgressDialog();
                        if (error instanceof ApiException) {
                            ApiException serverException = (ApiException) error;
                            // appName stays empty if the package info or its APP_NAME meta-data
                            // can't be read, because any exception in the lookup is swallowed.
                            String appName = "";
                            try {
                                ApplicationInfo appInfo = getPackageManager()
                                        .getApplicationInfo(getPackageName(),
                                                PackageManager.GET_META_DATA);
                                if (appInfo != null) {
                                    appName = appInfo.metaData.getString("APP_NAME");
                                }
                            } catch (Exception e) {
                                e.getMessage();
                            }

                            // An empty server message becomes a prompt saying this WeChat account
                            // is not bound to an appName account and asking the user to log in and
                            // bind it.
                            AppDialogUtil.getInstance(LoginActivity.this).showTextDialog(
                                    TextUtils.isEmpty(serverException.getMessage()) ?
                                            "该微信号未绑定" + appName + "账号，请登录后绑定" :
                                            serverException.getMessage());
                        } else {
                            // The toast uses the SDK's stored context rather than this activity.
                            ToastUtil.showShortToast(SDKInit.getContext(), "登录失败");
                        }
                    }
                });

    }

    @Override
    public void failedConnect(String notice, boolean backToLogin) {
        // An IM connection failure here only updates OFLineUtil on the UI thread, clearing its
        // connecting flag and setting its failed flag.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OFLineUtil.getInstance().setConnecting(false);
                OFLineUtil.getInstance().setConnectFailed(true);
            }
        });
    }

    @Override
    protected void receiveEvent(MessageEventSDK event) {
        super.receiveEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
