package com.garnedor.mp.sdk.videocalllib.client;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 视频通话客户端：从聊天发起单人视频通话或群视频通话，打开视频通话组件的界面.
 */
public class VideoCallClient {

    /**
     * 发起单人通话：打开单人通话界面（OPERATION 缺省为呼出）
     *
     * @param peerId           对方id
     * @param peerName         对方名称
     * @param videoCallEnabled true 视频，false 语音
     */
    public static void one2OneVideoCall(String peerId, String peerName, boolean videoCallEnabled) {
        ARouter.getInstance().build("/videocall/one2OneActivity")
                .withString("peerId", peerId)
                .withString("peerName", peerName)
                .withBoolean("videoCallEnabled", videoCallEnabled)
                .navigation();
    }

    /**
     * 发起群通话：先选择群里参加通话的人（选择界面 operation 缺省为发起）
     *
     * @param roomId    群id
     * @param roomName  群名称
     * @param videoType 通话类型
     */
    public static void groupCallInitiate(String roomId, String roomName, int videoType) {
        ARouter.getInstance().build("/videocall/groupCallInvitePeopleActivity")
                .withString("roomId", roomId)
                .withString("roomName", roomName)
                .navigation();
    }
}
