/*
 * Base activity that builds a shared shell of toolbar, content frame and notice view, then drives
 * subclasses through fixed hooks in onCreate. It also keeps the chat-server connection state in
 * the OFLineUtil singleton. Each onResume looks up IIMService through ARouter, registers once as
 * an online-status observer and starts a reconnect when needed. Status callbacks then end the
 * reconnect or report a failure, and only the activity MPBaseActivityManager reports as last shows
 * the toast or dialog. Permission requests, fragment switching inside a container and EventBus
 * forwarding are shared helpers.
 */
package com.garnedor.mp.uicore.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.sdk.basebusiness.observer.OnLineStatus;
import com.garnedor.mp.sdk.basebusiness.observer.OnLineStatusObserver;
import com.garnedor.mp.sdk.core.utils.event.EventBusUtil;
import com.garnedor.mp.sdk.core.utils.event.MessageEventSDK;
import com.garnedor.mp.uicore.R;
import com.garnedor.mp.uicore.callback.AfterPermissiom;
import com.garnedor.mp.uicore.crossmodule.IIMService;
import com.garnedor.mp.uicore.customview.HttpNoticeView;
import com.garnedor.mp.uicore.customview.dialog.TitleButtonDialog;
import com.garnedor.mp.uicore.interfaces.INeedNotConnectIMServer;
import com.garnedor.mp.uicore.util.OFLineUtil;
import com.garnedor.mp.uicore.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 界面基类.
 * <p>
 * onCreate 的顺序：子类在 super.onCreate 之前设置标题栏样式和窗口标志；然后 setTheme()，
 * 标题栏 + setupDataView() 的布局，ButterKnife 绑定（*_ViewBinding），getExras()，initDataView()。
 * 界面不是 INeedNotConnectIMServer 且未 setNoreconnect(true) 时，回到前台发现聊天服务器未连接就自动重连。
 */
public abstract class MPBaseActivity extends AppCompatActivity implements View.OnClickListener, OnLineStatusObserver {

    /**
     * requestRuntimePermissions 使用的请求码
     */
    public static final int PERMISSION_REQUEST_CODE = 225;

    protected Context mContext;

    /**
     * 当前权限申请的回调
     */
    protected AfterPermissiom afterPermissiom;

    /**
     * Read in onCreate after a subclass may have changed it: NONE hides the toolbar, any other
     * value shows it with a back arrow wired to onBackPressed.
     */
    private ToolbarStyle toolbarStyle = ToolbarStyle.TITLE_MIDDLE;
    /**
     * Checked only in checkConnect, so it must be set before the first onResume to have any
     * effect.
     */
    private boolean noreconnect = false;
    /**
     * True once this activity is registered with IIMService; it keeps registration to one per
     * activity and tells onDestroy whether to remove it.
     */
    private boolean observing = false;

    private Toolbar toolbar;
    private TextView titleText;
    private TextView rightText;
    private ImageView rightImage;
    private HttpNoticeView noticeView;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before any hook runs, so setTheme and every later hook can use it.
        mContext = this;
        // The theme is applied before super.onCreate so the window is created with it.
        setTheme();
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy; the manager's last activity decides which activity
        // shows connection failures.
        MPBaseActivityManager.addActivity(this);
        setContentView(R.layout.mp_uicore_activity_base);
        toolbar = findViewById(R.id.mp_uicore_toolbar);
        titleText = findViewById(R.id.mp_uicore_toolbar_title);
        rightText = findViewById(R.id.right_title);
        rightImage = findViewById(R.id.mp_uicore_right_image);
        noticeView = findViewById(R.id.mp_uicore_notice_view);
        // The base layout brings its own Toolbar, so any action bar from the theme is hidden.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (toolbarStyle == ToolbarStyle.NONE) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
            // At this point the title is the manifest label or one set before super.onCreate;
            // later setTitle calls reach the toolbar through onTitleChanged.
            titleText.setText(getTitle());
        }
        ViewGroup content = findViewById(R.id.mp_uicore_content);
        // Inflated with the content frame as parent for correct layout params, then added at index
        // 0, so any view the base layout already places in that frame is drawn above the data
        // view.
        View dataView = LayoutInflater.from(this).inflate(setupDataView(), content, false);
        content.addView(dataView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Binding runs after the data view is in the hierarchy, so ButterKnife finds its ids;
        // getExras and initDataView then run with views bound.
        unbinder = ButterKnife.bind(this);
        initImmersionBar();
        getExras();
        initDataView();
        // Registered last, so onEventBusCome cannot run before initDataView has finished.
        EventBusUtil.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not just the first, so a connection lost while
        // in the background is retried.
        checkConnect();
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        // Only an activity that registered in checkConnect removes itself; the service is looked
        // up again because no reference is kept.
        if (observing) {
            IIMService imService = ARouter.getInstance().navigation(IIMService.class);
            if (imService != null) {
                imService.removeOnLineObserver(this);
            }
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        MPBaseActivityManager.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 布局资源id，放在标题栏下面
     */
    protected abstract int setupDataView();

    /**
     * 返回键，返回 true 表示已处理
     */
    protected abstract boolean onKeyBack();

    /**
     * 菜单键，返回 true 表示已处理
     */
    protected abstract boolean onKeyMenu();

    /**
     * 读取 intent 参数，在 initDataView 之前调用
     */
    protected abstract void getExras();

    /**
     * 初始化界面，布局和绑定都已完成
     */
    protected abstract void initDataView();

    /**
     * 设置主题，在 super.onCreate 之前调用；默认使用 manifest 中的主题
     */
    protected void setTheme() {
    }

    /**
     * 沉浸式状态栏，子类按需实现
     */
    protected void initImmersionBar() {
    }

    protected void findView() {
    }

    protected void setListener() {
    }

    /**
     * EventBus 事件
     */
    protected void receiveEvent(MessageEventSDK event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(MessageEventSDK event) {
        // Null events are dropped before they reach the subclass hook.
        if (event != null) {
            receiveEvent(event);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A subclass returning false lets the default key handling run, such as finishing on back.
        if (keyCode == KeyEvent.KEYCODE_BACK && onKeyBack()) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU && onKeyMenu()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Can be called before onCreate has looked up titleText, for example by setTitle before
        // super.onCreate, so the null check keeps that from failing.
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    // ---------------- 标题栏 ----------------

    /**
     * 在 super.onCreate 之前调用
     */
    public void setToolbarStyle(ToolbarStyle toolbarStyle) {
        // Has effect only before super.onCreate; afterwards the toolbar is already shown or
        // hidden.
        this.toolbarStyle = toolbarStyle;
    }

    public View getToolbar() {
        return toolbar;
    }

    public TextView getRightText() {
        return rightText;
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void showRightTitle(boolean show) {
        rightText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    public void setRightImage(int resId) {
        // Setting an image always makes it visible; nothing in this class hides it again.
        rightImage.setImageResource(resId);
        rightImage.setVisibility(View.VISIBLE);
    }

    // ---------------- 提示页 ----------------

    public void hideNoticeView() {
        noticeView.hide();
    }

    public void showEmptyView() {
        noticeView.showNoData();
    }

    public void showDataErrorView(View.OnClickListener listener) {
        noticeView.showLoadError(listener);
    }

    public void showNetErrorView(View.OnClickListener listener, String notice) {
        noticeView.showNetError(listener, notice);
    }

    /**
     * 隐藏软键盘
     */
    public void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // ---------------- 权限 ----------------

    /**
     * 申请运行时权限：全部已授予时直接回调 afterPermission，否则申请未授予的部分
     */
    public void requestRuntimePermissions(String[] permissions, AfterPermissiom afterPermissiom) {
        // Stored before the check because onRequestPermissionsResult reads it later; a new request
        // replaces any earlier pending callback.
        this.afterPermissiom = afterPermissiom;
        List<String> needRequest = new ArrayList<>();
        for (String permission : permissions) {
            // Only missing permissions are asked for: with camera and storage requested and camera
            // already granted, the system is asked for storage alone.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needRequest.add(permission);
            }
        }
        // With nothing missing the callback runs at once, without a system dialog.
        if (needRequest.isEmpty()) {
            afterPermissiom.afterPermission();
        } else {
            ActivityCompat.requestPermissions(this, needRequest.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes, or arriving with no callback set, are ignored.
        if (requestCode != PERMISSION_REQUEST_CODE || afterPermissiom == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission without a matching result entry counts as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty grantResults, which Android returns when the request is interrupted, goes to
        // denied even though the denied list can then be empty.
        if (grantResults.length > 0 && denied.isEmpty()) {
            afterPermissiom.afterPermission();
        } else {
            afterPermissiom.denied(denied);
        }
    }

    // ---------------- Fragment ----------------

    /**
     * 在 containerId 中显示 fragment，其他已添加的 fragment 隐藏
     */
    public void toogleFragment(Fragment fragment, int containerId) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment f : manager.getFragments()) {
            // Only fragments in the same container are hidden; fragments in other containers are
            // left as they are.
            if (f != fragment && f.getId() == containerId) {
                transaction.hide(f);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // Tagged with the class name, which getFragment uses to find it again, so each class
            // is added at most once through these helpers.
            transaction.add(containerId, fragment, fragment.getClass().getName());
        }
        // Allows the switch even after onSaveInstanceState, at the cost that such a change can be
        // lost when state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 按类显示 fragment，同一个类只创建一次
     */
    public void toogleFragment(Class<?> cls, int containerId) {
        toogleFragment(getFragment(cls), containerId);
    }

    /**
     * 已添加的该类 fragment，没有时新建一个
     */
    public Fragment getFragment(Class<?> cls) {
        // Matches the class-name tag given when toogleFragment adds a fragment.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(cls.getName());
        if (fragment == null) {
            // Created through the FragmentFactory by class name, so the class needs a constructor
            // that factory can use; the new instance is not added here, only returned.
            fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), cls.getName());
        }
        return fragment;
    }

    // ---------------- 聊天服务器重连 ----------------

    /**
     * true：此界面不自动重连聊天服务器，在 super.onCreate 之前调用
     */
    public void setNoreconnect(boolean noreconnect) {
        this.noreconnect = noreconnect;
    }

    private void checkConnect() {
        // Opted-out activities never register as observers and never trigger reconnects.
        if (noreconnect || this instanceof INeedNotConnectIMServer) {
            return;
        }
        IIMService imService = ARouter.getInstance().navigation(IIMService.class);
        if (imService == null) {
            return;
        }
        if (!observing) {
            imService.registerOnLineObserver(this);
            observing = true;
        }
        // Connected: only the flag is set. Not connected and no attempt running: mark offline and
        // start one. An attempt already running is left alone, so repeated resumes do not start
        // parallel connects.
        if (imService.isConnectIMServser()) {
            OFLineUtil.getInstance().setConnected(true);
        } else if (!OFLineUtil.getInstance().isConnecting()) {
            OFLineUtil.getInstance().setConnected(false);
            startConnect();
        }
    }

    /**
     * 开始重连
     */
    public void startConnect() {
        // Flags are set before connect, so a status arriving during the call finds isConnecting
        // true and ends the attempt through stopConnect.
        OFLineUtil.getInstance().setConnecting(true);
        OFLineUtil.getInstance().setConnectFailed(false);
        IIMService imService = ARouter.getInstance().navigation(IIMService.class);
        if (imService != null) {
            imService.connect(null);
        }
    }

    /**
     * 重连成功
     */
    public void stopConnect() {
        OFLineUtil.getInstance().setConnecting(false);
        OFLineUtil.getInstance().setConnectFailed(false);
        OFLineUtil.getInstance().setConnected(true);
    }

    /**
     * 重连失败
     *
     * @param notice      提示
     * @param backToLogin true：账号失效，确认后退出到登录界面
     */
    public void failedConnect(String notice, boolean backToLogin) {
        // The connecting flag is cleared on both paths, so a later checkConnect may start a new
        // attempt.
        OFLineUtil.getInstance().setConnecting(false);
        OFLineUtil.getInstance().setConnectFailed(true);
        if (!backToLogin) {
            ToastUtil.showShortToast(this, notice);
            return;
        }
        // The account can no longer sign in: a single-button dialog whose buttons both lead to
        // toLogin.
        TitleButtonDialog dialog = new TitleButtonDialog(this, false);
        dialog.setShowOne(true);
        dialog.setTitle("系统提示");
        dialog.setText(notice);
        dialog.setButtonListener(new TitleButtonDialog.OnButtonListener() {
            @Override
            public void onLeftButtonClick(TitleButtonDialog titleButtonDialog) {
                toLogin(titleButtonDialog);
            }

            @Override
            public void onRightButtonClick(TitleButtonDialog titleButtonDialog) {
                toLogin(titleButtonDialog);
            }
        });
        dialog.show();
    }

    private void toLogin(TitleButtonDialog dialog) {
        dialog.dismiss();
        IIMService imService = ARouter.getInstance().navigation(IIMService.class);
        if (imService != null) {
            // Logs out of the chat service before opening the login route, then finishes this
            // activity.
            imService.logout(this);
        }
        ARouter.getInstance().build("/login/loginactivity").navigation();
        finish();
    }

    /**
     * 聊天服务器在线状态，回到主线程处理
     */
    @Override
    public void onEvent(OnLineStatus status) {
        // Observer callbacks can arrive off the UI thread, so all handling, including dialogs and
        // toasts, is posted to the main thread.
        runOnUiThread(() -> {
            switch (status) {
                case IM_ONLINE:
                case IM_LOGIN_SUCCESS:
                case IM_AUTHENTICATED:
                case IM_ALREADY_ONLINE:
                    // Success during an attempt ends it through stopConnect; otherwise only the
                    // connected flag is set.
                    if (OFLineUtil.getInstance().isConnecting()) {
                        stopConnect();
                    } else {
                        OFLineUtil.getInstance().setConnected(true);
                    }
                    break;
                case IM_CONN_FAILED:
                case IM_LOGIN_ERROR:
                case IM_NET_ERROR:
                case IM_UNKNOWN_ERROR:
                    // Every registered activity receives the status, so only the last one shows
                    // the toast; the others only update the shared flags.
                    if (MPBaseActivityManager.getLastActivity() == this) {
                        failedConnect(status.getMsg(), false);
                    } else {
                        OFLineUtil.getInstance().setConnecting(false);
                        OFLineUtil.getInstance().setConnectFailed(true);
                    }
                    break;
                case IM_LOGIN_WRONG_USERNAME_OR_PASSWORD:
                case TOKEN_WRONG_USERNAME_OR_PWD:
                case IM_CONN_OTHER_DEVICE:
                case IM_KICKOUT:
                    // These statuses mean the credentials or session are no longer valid, so the
                    // last activity asks the user to log in again.
                    if (MPBaseActivityManager.getLastActivity() == this) {
                        failedConnect(status.getMsg(), true);
                    } else {
                        OFLineUtil.getInstance().setConnecting(false);
                        OFLineUtil.getInstance().setConnectFailed(true);
                    }
                    break;
                case IM_OFFLINE:
                case IM_NEED_START_CONNECT:
                    // Each observer marks the state offline, but only the last activity runs
                    // checkConnect, which starts at most one reconnect.
                    OFLineUtil.getInstance().setConnected(false);
                    if (MPBaseActivityManager.getLastActivity() == this) {
                        checkConnect();
                    }
                    break;
                default:
                    break;
            }
        });
    }
}
