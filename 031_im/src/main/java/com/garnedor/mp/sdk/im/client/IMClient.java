/*
 * Entry point and singleton of the IM module. It holds static references to the chat and group
 * managers, which are created lazily through their registerInstance methods. It also holds one
 * shared connection from XmppConnector.getInstance() and a list of online-status observers. init
 * validates the options and stores the context. connectIMServer saves the last chat time and then
 * runs a LoginTask in the background. disconnect and logout close the connection and notify
 * observers, and logout also clears them.
 */
package com.garnedor.mp.sdk.im.client;

import android.content.Context;
import android.text.TextUtils;

import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.BaseClient;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.net.error.MPError;
import com.garnedor.mp.sdk.core.net.model.MobileUser;
import com.garnedor.mp.sdk.basebusiness.observer.OnLineStatus;
import com.garnedor.mp.sdk.basebusiness.observer.OnLineStatusObserver;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.im.client.options.IMOptions;
import com.garnedor.mp.sdk.im.connection.ConnectionApi;
import com.garnedor.mp.sdk.im.connection.XmppConnector;
import com.garnedor.mp.sdk.im.db.DBChatLogs;
import com.garnedor.mp.sdk.im.net.IMError;
import com.garnedor.mp.sdk.push.client.PushClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 功  能 : im模块程序入口
 */
public final class IMClient extends BaseClient<IMOptions> {
    /**
     * Set in init; connectIMServer and disconnect both use it, so init must run first.
     */
    private static Context mContext;

    private IMClient() {
    }

    public static IMClient getInstance() {
        // The holder class is loaded on the first getInstance call, and JVM class initialization
        // creates exactly one IMClient without explicit locking.
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final IMClient INSTANCE = new IMClient();
    }

    /**
     * Filled only through setChatManager, just as mGroupManager is filled only through
     * setGroupManager.
     */
    private static ChatManager mChatManager;
    private static GroupManager mGroupManager;
    protected IMOptions imOptions;

    /**
     * 程序连接管理器
     */
    private static ConnectionApi connectManager = XmppConnector.getInstance(); // 获取XmppConnector实例


    /**
     * Returns null unless ChatManager.registerInstance ends up calling setChatManager, since that
     * setter is the only place that assigns the field.
     */
    public static ChatManager chatManager() {
        if (mChatManager == null) {
            ChatManager.registerInstance();
        }
        return mChatManager;
    }

    /**
     * GroupManager.registerInstance calls setGroupManager, so this is non-null after the first
     * call.
     */
    public static GroupManager groupManager() {
        if (mGroupManager == null) {
            GroupManager.registerInstance();
        }
        return mGroupManager;
    }

    public static void setChatManager(ChatManager chatManager) {
        mChatManager = chatManager;
    }

    public static void setGroupManager(GroupManager groupManager) {
        mGroupManager = groupManager;
    }

    @Override
    public int init(IMOptions options) {
        // The context is captured before any validation, so even a failed init leaves it set.
        mContext = SDKInit.getContext();
        if (options == null) {
            return IMError.IM_CONFIG_IMOPTIONS_FAILED.getCode();
        }
        // The options are stored before their fields are checked, so after a failure on empty
        // domain or host, or port -1, getOptions still returns the rejected options.
        imOptions = options;
        if (TextUtils.isEmpty(imOptions.imDomain) || TextUtils.isEmpty(imOptions.imHost) || imOptions.imPort == -1) {
            return IMError.IM_CONFIG_IMOPTIONS_FAILED.getCode();
        }
        //创建聊天室管理
        chatManager();
        //查看链接
        ConnectionApi connectionApi = connectManager();
        if (connectionApi.isConnected()) {
        }
        // Success is reported whatever the connection state; init itself does not connect.
        return MPError.SDK_INIT_SUCCESS.getCode();
    }

    public IMOptions getOptions() {
        return imOptions;
    }

    /**
     * 多端登录标志
     */
    private boolean loginOtherPlace = false;

    public boolean isLoginOtherPlace() {
        return loginOtherPlace;
    }

    public void setLoginOtherPlace(boolean loginOtherPlace) {
        this.loginOtherPlace = loginOtherPlace;
    }

    /**
     * 连接聊天服务器
     *
     * @param mobileUser
     */
    public void connectIMServer(MobileUser mobileUser, ResultCallback resultCallback) {
        // The mobileUser must be non-null. Before logging in, the latest time across all chat logs
        // is saved as "lastTime" in that user's per-company preferences.
        PublicTool.getSharedPreferences(mContext,
                mobileUser.getCompId(),
                mobileUser.getUid()).putStringValue("lastTime", DBChatLogs.getLastTimeAll(mContext)); // 保存
        // A new task is created on every call, since an AsyncTask instance can execute only once.
        new LoginTask(mobileUser.getUid(), mobileUser.getPassword(), resultCallback).execute();
    }

    /**
     * 断开与聊天服务器的链接
     */
    public void disconnect(boolean cancelCurrentUserAudioPush) {
        connectManager().logout(); // 退出账号
        // Observers hear IM_OFFLINE right after logout, whether or not push is unregistered.
        onLineStatusChanged(OnLineStatus.IM_OFFLINE);

        // Push is unregistered when the flag is true, as logout passes it, so the departed user's
        // device gets no more pushes.
        if (cancelCurrentUserAudioPush) {
            PushClient.getInstance().unregisterPush(mContext);
        }
    }

    public void logout() {
        // disconnect runs before the observer list is cleared, so current observers still receive
        // IM_OFFLINE, and they receive nothing after that.
        disconnect(true);
        if (getOnLineStatusObserverList() != null) {
            getOnLineStatusObserverList().clear();
        }
    }

    public boolean isConnect() {
        // Guards against XmppConnector.getInstance() having produced null for the shared static
        // connection.
        if (connectManager() == null) {
            return false;
        }
        return connectManager().isConnected();
    }

    private List<OnLineStatusObserver> onLineStatusObserverList;//在线状态观察者集合

    /**
     * 监听在线状态的变化
     *
     * @param onLineStatusObserver
     */
    public void observeOnLineStatus(OnLineStatusObserver onLineStatusObserver) {
        // The list is created on first use, and duplicates are not checked, so an observer added
        // twice gets each event twice.
        if (onLineStatusObserverList == null) {
            onLineStatusObserverList = new ArrayList<OnLineStatusObserver>();
        }

        onLineStatusObserverList.add(onLineStatusObserver);
    }

    public void removeOnLineStatusObserver(OnLineStatusObserver onLineStatusObserver) {
        if (onLineStatusObserverList != null) {
            onLineStatusObserverList.remove(onLineStatusObserver);
        }
    }

    public List<OnLineStatusObserver> getOnLineStatusObserverList() {
        return onLineStatusObserverList;
    }

    /**
     * 连接状态改变
     *
     * @param onLineStatus
     */
    public void onLineStatusChanged(OnLineStatus onLineStatus) {
        // The list is iterated directly, so an observer must not add or remove observers from
        // inside onEvent.
        List<OnLineStatusObserver> onLineStatusObserverList = getInstance().getOnLineStatusObserverList();
        if (onLineStatusObserverList != null) {
            for (OnLineStatusObserver observer : onLineStatusObserverList) {
                observer.onEvent(onLineStatus);
            }
        }
    }

    public ConnectionApi connectManager() {
        return connectManager;
    }

}
