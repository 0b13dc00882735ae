/*
 * Handles a deep link that asks the app to start a video call on behalf of the user already signed
 * in on the device. getData reads type, sender, senderName, recipient and recipientName from the
 * link's query, checks the sender against the stored login from hasLogin, and stores a
 * ModeFrameBean describing the call. startVideo then places a one-to-one or group call through
 * VideoCallClient and closes the screen. It runs right away when OFLineUtil reports a connection,
 * or later from stopConnect. Bad input and account mismatches share one reusable notice dialog
 * whose buttons go through onBackPressed.
 */
package com.garnedor.mp.imkit.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.NetworkUtil;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.sdk.core.utils.StringUtil;
import com.garnedor.mp.sdk.videocalllib.client.VideoCallClient;
import com.garnedor.mp.uicore.base.MPBaseActivityManager;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.customview.dialog.TitleButtonDialog;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.OFLineUtil;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.util.ArrayList;

public class GuideActivity extends ChatBaseActivity {
    /**
     * Set to true once the stored user matches the link's sender; cleared at the start of every
     * getData call.
     */
    private boolean autoLogin = false;
    /**
     * The call request built from the link; null until getData accepts the parameters, and
     * startVideo treats null as bad input.
     */
    private ModeFrameBean modeFrameBean;
    /**
     * Created on first use by showNoticeDialog and reused for later messages.
     */
    private TitleButtonDialog noticeDialog;

    @Override
    protected int setupDataView() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.NONE);
        super.onCreate(savedInstanceState);
        // Parses the launching intent; onNewIntent does the same when the activity receives
        // another link.
        getData(getIntent());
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

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getData(intent);
    }

    /**
     * 获取解析三方跳转的参数
     *
     * @param intent
     */
    private void getData(Intent intent) {
        // Both fields are reset first so a later link handled through onNewIntent never reuses the
        // previous request.
        autoLogin = false;
        modeFrameBean = null;
        Log.d("opkp", "---------------->三方app获取数据");
        if (null != intent) {

            Uri uri = intent.getData();
            // A launch without a data Uri leaves the screen open with no request and no dialog.
            if (uri == null) {
                return;
            }
            String type = uri.getQueryParameter("type");

            String sender = uri.getQueryParameter("sender");
            String senderName = uri.getQueryParameter("senderName");

            String recipient = uri.getQueryParameter("recipient");
            String recipientName = uri.getQueryParameter("recipientName");


            // All five parameters are required; a missing or empty one shows the parameter error
            // and stops.
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(sender) || TextUtils.isEmpty(senderName) || TextUtils.isEmpty(recipient) || TextUtils.isEmpty(recipientName)) {
                showNoticeDialog("参数有误，请检查后重试");
                return;
            }
            // Empty means there is no complete stored login, which sends the user to the login
            // screen below.
            String userIdSave = hasLogin();
            Log.d("jioji ", "--------------------->userIdSave"+userIdSave);
            if (!TextUtils.isEmpty(userIdSave)) {
                // The link may only act for the account already stored on the device; any other
                // sender shows the mismatch notice.
                if (userIdSave.equals(sender)) {//判断认证的用户和所需的用户是否统一
                    //自动登录
                    modeFrameBean = new ModeFrameBean();
                    modeFrameBean.setSenderCode(sender);
                    modeFrameBean.setSenderName(senderName);
                    modeFrameBean.setReceiverCode(recipient);
                    modeFrameBean.setReceiverName(recipientName);
                    // Example: type=group gives GROUPCHAT, while type=single or any other value,
                    // such as video, gives CHAT.
                    modeFrameBean.setMode("single".equals(type) ? ChatMode.CHAT : "group".equals(type) ? ChatMode.GROUPCHAT : ChatMode.CHAT);
                    autoLogin = true;
                    // If not yet connected, the call waits until stopConnect runs, which calls
                    // startVideo with this bean.
                    if (OFLineUtil.getInstance().isConnected()) {
                        startVideo();
                    }
                } else {
                    showNoticeDialog("用户不统一  请修改账号后重试");
                    return;
                }
            } else {
                ToastUtil.showShortToast(SDKInit.getContext(), "您还未登录请登录后重试");
                ARouter.getInstance()
                        .build("/login/loginactivity")
                        .navigation();
                // Closes this screen after routing to login; the link is not kept, so it has to be
                // opened again after signing in.
                finish();
                return;
            }
        }
    }

    /**
     * Returns the stored USERID only when usercode, password, USERID and compId are all present in
     * the default preferences; if any one is missing it returns an empty string.
     */
    public String hasLogin() {
        String userId = "";
        SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getDefaultSharedPreferences(this);
        final String userCode = sharedPreferencesHelper.getStringValue("usercode");
        final String userIdSave = sharedPreferencesHelper.getStringValue("USERID");
        final String password = sharedPreferencesHelper.getStringValue("password");
        String compId = sharedPreferencesHelper.getStringValue("compId");
        //验证本地是否有过登录记录
        if (!StringUtil.isNull(userCode) && !StringUtil.isNull(password) && !StringUtil.isNull(userIdSave) && !TextUtils.isEmpty(compId)) {
            userId = userIdSave;
        }
        return userId;
    }

    @Override
    public void onBackPressed() {
        Log.d("jioji ", "--------------------->onBackPressed");
        ArrayList<Activity> mActivities = MPBaseActivityManager.getmActivities();
        // Marks the user offline only when this activity is the last and only one tracked by
        // MPBaseActivityManager, so backing out leaves no other screen.
        if (mActivities != null && MPBaseActivityManager.getLastActivity() == this && mActivities.size() == 1) {
            Log.d("jioji ", "--------------------->setOfLine");
            OFLineUtil.getInstance().setOfLine();
        }
        super.onBackPressed();
    }

    @Override
    public void stopConnect() {
        Log.d("jioji ", "--------------------->stopConnect");
        // Clears the progress dialog shown by startConnect before trying the call.
        AppDialogUtil.getInstance(this).cancelProgressDialogImmediately();
        // If getData built no request, startVideo shows the parameter error instead of calling.
        startVideo();
        super.stopConnect();
    }

    private void startVideo() {
        // Without a network only a toast is shown, and the activity stays open with its request.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (null != modeFrameBean) {
                if (ChatMode.CHAT == modeFrameBean.getMode()) {

                    VideoCallClient.one2OneVideoCall(modeFrameBean.getReceiverCode(),modeFrameBean.getReceiverName(),true);
                } else if (ChatMode.GROUPCHAT == modeFrameBean.getMode()) {

                    VideoCallClient.groupCallInitiate(modeFrameBean.getReceiverCode(),modeFrameBean.getReceiverName(),1);
                }
                // Finishes once either kind of call has been started.
                finish();
            } else {
                showNoticeDialog("参数有误，请检查后重试");
            }
        } else {
            ToastUtil.showShortToast(this, "请检查网络");
        }
    }

    /**
     * 展示提示框
     *
     * @param notic
     */
    private void showNoticeDialog(String notic) {
        // One dialog instance is reused, so each later call only replaces its text.
        if (null == noticeDialog) {
            noticeDialog = new TitleButtonDialog(this, false);
        }
        noticeDialog.setShowOne(true);
        noticeDialog.setTitle("系统提示");
        noticeDialog.setText(notic);
        // Both buttons dismiss and go back, so acknowledging any notice leaves this screen.
        noticeDialog.setButtonListener(new TitleButtonDialog.OnButtonListener() {
            @Override
            public void onLeftButtonClick(TitleButtonDialog titleButtonDialog) {
                noticeDialog.dismiss();
                onBackPressed();
            }

            @Override
            public void onRightButtonClick(TitleButtonDialog titleButtonDialog) {
                noticeDialog.dismiss();
                onBackPressed();
            }
        });
        noticeDialog.show();
    }

    /**
     * 开始连接
     */
    @Override
    public void startConnect() {
        Log.d("jioji ", "--------------------->startConnect");
        // The progress dialog stays up until stopConnect or failedConnect cancels it.
        AppDialogUtil.getInstance(this).showProgressDialog("登录中");
        super.startConnect();
    }

    /**
     * 登录失败
     */
    @Override
    public void failedConnect(String notice, boolean backToLogin) {
        Log.d("jioji ", "--------------------->filedConnect");
        // Cancels the progress dialog before the base class handles the failure message.
        AppDialogUtil.getInstance(this).cancelProgressDialogImmediately();
        super.failedConnect(notice, backToLogin);
    }


}
