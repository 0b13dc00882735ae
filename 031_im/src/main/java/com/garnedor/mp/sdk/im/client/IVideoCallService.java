package com.garnedor.mp.sdk.im.client;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;

/**
 * Cross-module call service resolved through ARouter. LoginTask looks it up by the path
 * "/videocalllib/videocallCrossModuleService" and calls videoCallDisconnect when the account is
 * already online.
 */
public interface IVideoCallService extends IProvider {
    /**
     * 断开 webRTC 连接
     */
    void videoCallDisconnect();

    /**
     * 疑似断开
     * @param sessionKey
     * @param didOfflineUserId 断线用户id
     */
    void one2OneVideoDisconnect(String sessionKey, String didOfflineUserId);

    /**
     * 获取一对一的 sessionKey
     * @return 一对一的 sessionKey
     */
    String getOne2OneActivitysessionKey();

    /**
     * 一对一拨打视频或语音电话
     * @param userId 拨打的用户Id
     * @param userNikeName  用户的昵称
     * @param callParam
     * @param callType
     */
    void one2OneVideoRing(String userId, String userNikeName, String callParam, boolean callType);
    /**
     * 群聊 断开 webRTC 连接
     * @param roomId
     */
    void groupCallDisconnect(String roomId);

    /**
     * 群聊 发起视频或语音
     *  @param roomId 群聊拨打的群聊Id
     * @param roomName 拨打的用户昵称
     * @param callState 是否为视频 0 为视频 1 为语音
     */
    void groupCallInitiate(String roomId, String roomName, int callState);

    /**
     * 账号到另一端设备上登录时 的 踢下线操作
     * @param curUserId
     * @param oppositeDrvice
     */
    void videoCallLoginOnAndroid(String curUserId , ChatMode oppositeDrvice);

    /**
     * 被拨打人响应 一对一视频或语音
     * @param userId 拨打电话的用户Id
     * @param userNikeName  用户的昵称
     * @param callType 是否为视频
     */
    void one2OneVideoCall(String userId, String userNikeName, boolean callType);

    /**
     * 获取群聊 sessionKey
     * @return 同一对一
     */
    String getGroupCallSessionKey();

    /**
     * 通话状态展示界面刷新参会人数参会人
     */
    void groupCallRefreshParticipant();

    /**
     * 群聊呼叫
     * @param roomId 房间号
     * @param sessionKey 会话密钥
     * @param callerAccount 主叫方的ID
     * @param callerNick 主叫方的昵称
     * @param roomName 房间名称
     * @param roomAvatar 房间头像
     * @param callType 会议类型：0：视屏，1：语音
     */
    void groupCallBeInitiated(String roomId, String sessionKey, String callerAccount,
                              String callerNick, String roomName, String roomAvatar, int callType);
}
