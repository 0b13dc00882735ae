/*
 * Exposes video-call operations to other components through an ARouter route implementing
 * IVideoCallService. Each method passes its arguments unchanged to VideoCallClient and returns its
 * result where there is one. Login and the two session-key lookups go through the client's
 * singleton instance, and the other call-control methods use its static entry points. init only
 * stores the given context.
 */
package com.garnedor.mp.sdk.videocalllib.client;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.im.client.IVideoCallService;

/**
 *类路由用于跨组件调用 实现IVideoCallService
 */
@Route(path = "/videocalllib/videocallCrossModuleService")
public class VideoCallServiceImpl implements IVideoCallService {

    /**
     * Assigned only in init, so it stays null until init has run.
     */
    private Context mContext;

    @Override
    public void videoCallLoginOnAndroid(String account, ChatMode chatMode) {
        // Login goes through the singleton instance, unlike the static one-to-one and group call
        // methods below.
        VideoCallClient.getInstance().videoCallLoginOnAndroid(account, chatMode);
    }

    @Override
    public void one2OneVideoDisconnect(String One2OneActivitysessionKey, String sessionKey) {
        VideoCallClient.one2OneVideoDisconnect(One2OneActivitysessionKey,sessionKey);
    }

    @Override
    public void one2OneVideoRing(String sessionKey, String peerId, String peerName, boolean videoCallEnabled) {
        VideoCallClient.one2OneVideoRing(sessionKey, peerId, peerName, videoCallEnabled);
    }

    @Override
    public String getOne2OneActivitysessionKey() {
        // The interface getter maps onto the client's getOne2OneCallSessionKey, so the two names
        // differ.
        return VideoCallClient.getInstance().getOne2OneCallSessionKey();
    }

    @Override
    public void one2OneVideoCall(String userId, String userNikeName, boolean callType) {
        VideoCallClient.one2OneVideoCall(userId, userNikeName, callType);
    }

    @Override
    public void groupCallInitiate(String roomId, String roomName, int callState) {
        // callState is forwarded as a raw int, and VideoCallClient alone decides what its values
        // mean.
        VideoCallClient.groupCallInitiate(roomId, roomName, callState);
    }

    @Override
    public String getGroupCallSessionKey() {
        return VideoCallClient.getInstance().getGroupCallSessionKey();
    }

    @Override
    public void videoCallDisconnect() {
        VideoCallClient.videoCallDisconnect();
    }

    @Override
    public void groupCallDisconnect(String groupCallSessionKey) {
        VideoCallClient.groupCallDisconnect(groupCallSessionKey);
    }

    @Override
    public void groupCallBeInitiated(String groupCallSessionKey, String sessionKey, String roomId, String roomName, String initiatorId, String initiatorName, int videoType) {
        // All seven details of the incoming group call are forwarded in their declared order.
        VideoCallClient.groupCallBeInitiated(groupCallSessionKey, sessionKey, roomId, roomName, initiatorId, initiatorName, videoType);
    }

    @Override
    public void groupCallRefreshParticipant() {
        VideoCallClient.groupCallRefreshParticipant();
    }


    @Override
    public void init(Context context) {
        // Replaces any context stored by an earlier init call.
        mContext = context;
    }
}
