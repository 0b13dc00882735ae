/*
 * Implements the cross-module IM service by delegating to the shared CommonClient and IMClient
 * singletons, and is registered under an ARouter path so other modules can obtain it. init must
 * supply a Context before connect runs, because connect reads the saved user code, password and
 * company ID from default shared preferences. connect logs in, stores the login time under the
 * user's uid, starts the IM server connection and then reports success to the caller. Connection
 * problems are broadcast to the online-status observers added through registerOnLineObserver, and
 * logout resets chat state, notifications and other open activities.
 */
package com.garnedor.mp.commonkit.ui.crossmodule;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garnedor.mp.sdk.commonlib.client.CommonClient;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.core.net.error.MPError;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.core.net.model.MobileUser;
import com.garnedor.mp.sdk.basebusiness.observer.OnLineStatus;
import com.garnedor.mp.sdk.basebusiness.observer.OnLineStatusObserver;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.uicore.base.MPBaseActivityManager;
import com.garnedor.mp.uicore.comm.UICoreConst;
import com.garnedor.mp.uicore.crossmodule.IIMService;
import com.garnedor.mp.uicore.customview.watermark.WaterMarkTextUtil;
import com.garnedor.mp.uicore.util.OFLineUtil;

import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * im跨模块服务.
 * </p>
 *
 */
@Route(path = "/im_service/recconect_im_service")
public class IMCrossModuleServiceImpl implements IIMService {
    /**
     * Set only by init; connect and its success callback read preferences through it, so init must
     * run first.
     */
    private Context mContext;

    @Override
    public void connect(final ResultCallback resultCallback) {
        // Reads the credentials saved under these keys instead of taking them as arguments, so a
        // reconnect reuses the last saved login.
        String password = PublicTool.getDefaultSharedPreferences(mContext).getStringValue("password");
        String userName = PublicTool.getDefaultSharedPreferences(mContext).getStringValue("usercode");
        String compId = PublicTool.getDefaultSharedPreferences(mContext).getStringValue("compId");
        CommonClient.getInstance().login(userName, password, compId, new ResultCallback<MobileUser>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(MobileUser mobileUser) {
                // Records the login time, keyed by the user's uid, in the preferences file named
                // by UICoreConst.HANDERSPNAME.
                SharedPreferencesHelper headpre = PublicTool.getSharedPreferences(mContext, "", UICoreConst.HANDERSPNAME);
                String currentTime = DateUtil.getCurrentTime();
                headpre.putStringValue(mobileUser.getUid(), currentTime);
                // The IM connection is started before the caller hears of success. Its failures
                // are not passed to resultCallback and reach only the online-status observers as
                // IM_CONN_FAILED.
                loginSuccessAndConnectIMServer(mobileUser);
                if (resultCallback != null) {
                    resultCallback.onSuccess(mobileUser);
                }
            }

            @Override
            public void onError(Exception e) {
                // Login failures reach resultCallback as well. A wrong username or password goes
                // only to the most recently registered observer, and every other error goes to all
                // observers as IM_CONN_FAILED.
                if (resultCallback != null) {
                    resultCallback.onError(e);
                }
                if (e instanceof ApiException) {
                    ApiException exception = (ApiException) e;
                    if (exception.getCode() == MPError.TOKEN_WRONG_USERNAME_OR_PWD.getCode()) {
                        List<OnLineStatusObserver> onLineStatusObserverList = IMClient.getInstance().getOnLineStatusObserverList();
                        // With no observers registered, the wrong-credentials event is dropped,
                        // and only the caller's onError has been told.
                        if (onLineStatusObserverList != null && onLineStatusObserverList.size() > 0) {
                            OnLineStatusObserver onLineStatusObserver = onLineStatusObserverList.get(onLineStatusObserverList.size() - 1);
                            onLineStatusObserver.onEvent(OnLineStatus.IM_LOGIN_WRONG_USERNAME_OR_PASSWORD);
                        }
                    } else {
                        List<OnLineStatusObserver> onLineStatusObserverList = IMClient.getInstance().getOnLineStatusObserverList();
                        if (onLineStatusObserverList != null) {
                            for (OnLineStatusObserver onLineStatusObserver : onLineStatusObserverList) {
                                onLineStatusObserver.onEvent(OnLineStatus.IM_CONN_FAILED);
                            }
                        }
                    }
                } else {
                    List<OnLineStatusObserver> onLineStatusObserverList = IMClient.getInstance().getOnLineStatusObserverList();
                    if (onLineStatusObserverList != null) {
                        for (OnLineStatusObserver onLineStatusObserver : onLineStatusObserverList) {
                            onLineStatusObserver.onEvent(OnLineStatus.IM_CONN_FAILED);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void disConnect() {
        IMClient.getInstance().disconnect(true);
    }

    @Override
    public boolean isConnectIMServser() {
        return IMClient.getInstance().isConnect();
    }


    /**
     * This method and the group, search and observer methods below forward their arguments and
     * callbacks unchanged to IMClient or its chat and group managers.
     */
    @Override
    public void setPubPlatTopStatus(String pubPlatId, boolean isTop, ResultCallback<Boolean> callback) {
        IMClient.chatManager().setPubPlatTopStatus(pubPlatId, isTop, callback);
    }

    @Override
    public void loginSuccessAndConnectIMServer(MobileUser mobileUser) {
        IMClient.getInstance().connectIMServer(mobileUser, new ResultCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object o) {

            }

            // Success needs no action here. A failed IM connection is broadcast as IM_CONN_FAILED
            // to every registered observer, because this path has no caller callback to inform.
            @Override
            public void onError(Exception e) {
                List<OnLineStatusObserver> onLineStatusObserverList = IMClient.getInstance().getOnLineStatusObserverList();
                if (onLineStatusObserverList != null) {
                    for (OnLineStatusObserver onLineStatusObserver : onLineStatusObserverList) {
                        onLineStatusObserver.onEvent(OnLineStatus.IM_CONN_FAILED);
                    }
                }
            }
        });
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void createGroup(List<RosterBean> rosterBeans, ResultCallback<String> callback) {
        IMClient.groupManager().createGroup(rosterBeans, callback);
    }

    /**
     * Zeroes the unread counts and replaces the chat maps with empty ones before logging out both
     * clients. It then clears the connecting flag in OFLineUtil, cancels every notification this
     * app has shown, calls finishOtherActivity with the given activity and drops the cached
     * watermark text.
     */
    @Override
    public void logout(Activity context) {
        IMClient.chatManager().setChatNotiCount(0);
        IMClient.chatManager().setGroupChatNotiCount(0);
        IMClient.chatManager().setPubPlatChatNotiCount(0);
        IMClient.chatManager().setChatMap(new HashMap<>());
        IMClient.chatManager().setGroupChatMap(new HashMap<>());
        IMClient.chatManager().setPubPlatChatMap(new HashMap<>());
        CommonClient.getInstance().logout();
        IMClient.getInstance().logout();
        OFLineUtil.getInstance().setConnecting(false);

        // context must be a live Activity, since it supplies the notification service and is the
        // activity handed to finishOtherActivity.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        MPBaseActivityManager.finishOtherActivity(context);
        WaterMarkTextUtil.clearWaterMarkCache();
    }

    @Override
    public void addGroupMembers(String roomId, List<RosterBean> addedMembers, String invitedRoasterId, ResultCallback<Boolean> callback) {
        IMClient.groupManager().addGroupMembers(roomId, addedMembers, invitedRoasterId, callback);
    }

    @Override
    public void searchContactOnAddGroupMember(String keyword, String roomid, String orgId, ResultCallback<List<RosterBean>> callback) {
        IMClient.groupManager().searchContactOnAddGroupMember(keyword, roomid, orgId, callback);
    }

    /**
     * Observers added here form the list that the error paths of connect and
     * loginSuccessAndConnectIMServer read back from IMClient.
     */
    @Override
    public void registerOnLineObserver(OnLineStatusObserver onLineStatusObserver) {
        IMClient.getInstance().observeOnLineStatus(onLineStatusObserver);
    }

    @Override
    public void removeOnLineObserver(OnLineStatusObserver onLineStatusObserver) {
        IMClient.getInstance().removeOnLineStatusObserver(onLineStatusObserver);
    }

    @Override
    public void clearChatMessageData(Context context) {
        IMClient.chatManager().clearMyMessagesDB(context);
    }

}
