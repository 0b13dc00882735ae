/*
 * Contract for an ARouter IProvider that lets other modules reach the chat module. It covers
 * connecting and disconnecting, logging out, creating groups and adding members, pinning a public
 * platform, online status observers and clearing chat data. Only isConnectIMServser answers
 * directly; the other queries and group calls report through ResultCallback.
 */
package com.garnedor.mp.uicore.crossmodule;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.garnedor.mp.sdk.basebusiness.observer.OnLineStatusObserver;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.core.net.model.MobileUser;

import java.util.List;

/**
 * 聊天模块跨模块服务：重连、登出、群组操作、在线状态监听.
 */
public interface IIMService extends IProvider {

    /**
     * 用本地保存的账号重新登录并连接聊天服务器
     */
    void connect(ResultCallback resultCallback);

    void disConnect();

    boolean isConnectIMServser();

    void setPubPlatTopStatus(String pubPlatId, boolean isTop, ResultCallback<Boolean> callback);

    /**
     * 登录成功后连接聊天服务器
     */
    void loginSuccessAndConnectIMServer(MobileUser mobileUser);

    void createGroup(List<RosterBean> rosterBeans, ResultCallback<String> callback);

    void logout(Activity context);

    void addGroupMembers(String roomId, List<RosterBean> addedMembers, String invitedRoasterId, ResultCallback<Boolean> callback);

    void searchContactOnAddGroupMember(String keyword, String roomid, String orgId, ResultCallback<List<RosterBean>> callback);

    /**
     * Observers added here are taken off again with removeOnLineObserver.
     */
    void registerOnLineObserver(OnLineStatusObserver onLineStatusObserver);

    void removeOnLineObserver(OnLineStatusObserver onLineStatusObserver);

    void clearChatMessageData(Context context);
}
