/*
 * Opens the one-to-one and group call screens through ARouter with the extras those screens read,
 * relays the call records and notices those screens broadcast locally to the IM chat manager, and
 * closes the open call when told a session ended. getInstance creates the single instance lazily
 * and registers the broadcast receiver at that moment, so each static entry point that calls it
 * first has the relay in place before a screen can broadcast. The session keys of the open calls
 * are stored on that instance through setters, and groupCallDisconnect compares against the stored
 * group key. Incoming one-to-one calls are gated on CallStatusUtil's status, which this class sets
 * to 1 before opening the screen.
 */
package com.garnedor.mp.sdk.videocalllib.client;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.IMsgBean;
import com.garnedor.mp.sdk.im.bean.NoticeMsgBean;
import com.garnedor.mp.sdk.im.bean.VideoCallMsgBean;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.nhancv.demo.CallServer;
import com.nhancv.demo.CallStatusUtil;
import com.nhancv.demo.groupcall.GroupCallPresenter;
import com.nhancv.demo.one2one.One2OnePresenter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 视频通话客户端：打开单人/群通话界面（带界面读取的参数），把通话界面发出的通话记录、通知广播转发给 IM，
 * 收到 IM 的挂断/结束时关闭对应的通话.
 */
public class VideoCallClient {

    /** 单人通话界面 OPERATION：0 呼出，1 来电 */
    private static final int ONE2ONE_OUT = 0;
    /**
     * The one-to-one screen reads this under the upper-case extra key OPERATION, while the group
     * screen uses lower-case operation; the two keys are not interchangeable.
     */
    private static final int ONE2ONE_IN = 1;
    /** 群通话界面 operation：0 加入（发起方），1 来电 */
    private static final int GROUP_JOIN_IN = 0;
    /**
     * Sent under operation to the group screen; groupCallBeInitiated uses it and passes an empty
     * invitedPeople map.
     */
    private static final int GROUP_INCOMING = 1;
    /** 群通话最多 9 人（含自己） */
    private static final int GROUP_MAX = 9;

    /**
     * getInstance registers the relay receiver only when it creates this instance, so through that
     * path there is one receiver per process.
     */
    private static VideoCallClient instance;

    /**
     * Stored and returned as set; no method in this class reads it, and one2OneVideoDisconnect
     * takes the open key as an argument instead.
     */
    private String one2OneCallSessionKey;
    /**
     * groupCallDisconnect closes the group call only when the ended key equals this value, so a
     * null value never matches.
     */
    private String groupCallSessionKey;
    /** 本机在视频信道登录的会话与模式 */
    private String loginSessionKey;
    /**
     * videoCallDisconnect clears this and loginSessionKey together through
     * videoCallLoginOnAndroid(null, null).
     */
    private ChatMode loginChatMode;

    /**
     * Synchronized so two threads cannot each create an instance and register two receivers;
     * relayBroadcasts takes SDKInit's context, so the first call must come after the SDK has a
     * context.
     */
    public static synchronized VideoCallClient getInstance() {
        if (instance == null) {
            instance = new VideoCallClient();
            instance.relayBroadcasts(SDKInit.getContext());
        }
        return instance;
    }

    public String getOne2OneCallSessionKey() {
        return one2OneCallSessionKey;
    }

    public void setOne2OneCallSessionKey(String one2OneCallSessionKey) {
        this.one2OneCallSessionKey = one2OneCallSessionKey;
    }

    public String getGroupCallSessionKey() {
        return groupCallSessionKey;
    }

    public void setGroupCallSessionKey(String groupCallSessionKey) {
        this.groupCallSessionKey = groupCallSessionKey;
    }

    /**
     * 人员登录视频信道：记下本机接通的会话与模式
     */
    public void videoCallLoginOnAndroid(String sessionKey, ChatMode chatMode) {
        this.loginSessionKey = sessionKey;
        this.loginChatMode = chatMode;
    }

    /**
     * 发起单人通话：打开单人通话界面（呼出，新会话）
     *
     * @param peerId           对方id
     * @param peerName         对方名称
     * @param videoCallEnabled true 视频，false 语音
     */
    public static void one2OneVideoCall(String peerId, String peerName, boolean videoCallEnabled) {
        // Called only for its side effect of creating the instance, so the broadcast relay exists
        // before the call screen can send a call record.
        getInstance();
        // A fresh GUID is the session key of each outgoing call, so two calls to the same peer do
        // not share a key.
        ARouter.getInstance().build("/videocall/one2OneActivity")
                .withString("peerId", peerId)
                .withString("peerName", peerName)
                .withBoolean("videoCallEnabled", videoCallEnabled)
                .withString("sessionKey", PublicTool.generateGUID())
                .withInt("OPERATION", ONE2ONE_OUT)
                .navigation();
    }

    /**
     * 单人来电：打开单人通话界面（来电，状态记为响铃中）；正在通话时不打开
     */
    public static void one2OneVideoRing(String sessionKey, String peerId, String peerName, boolean videoCallEnabled) {
        getInstance();
        // Any status other than 0 counts as busy, so a ring arriving during another call is
        // dropped here and no screen opens.
        if (CallStatusUtil.getCallStatus() != 0) {
            return;
        }
        // 1: 响铃中
        CallStatusUtil.setCallStatus(1);
        ARouter.getInstance().build("/videocall/one2OneActivity")
                .withString("peerId", peerId)
                .withString("peerName", peerName)
                .withBoolean("videoCallEnabled", videoCallEnabled)
                .withString("sessionKey", sessionKey)
                .withInt("OPERATION", ONE2ONE_IN)
                .navigation();
    }

    /**
     * 对方挂断/结束：打开的单人通话是这一通时关闭它
     *
     * @param one2OneSessionKey 打开的单人通话的会话
     * @param sessionKey        结束的会话
     */
    public static void one2OneVideoDisconnect(String one2OneSessionKey, String sessionKey) {
        // A null open key never matches, and an ended key that is not the open one leaves the open
        // call alone; for example, open key A and ended key B does nothing.
        if (one2OneSessionKey != null && one2OneSessionKey.equals(sessionKey)) {
            One2OnePresenter.getInstance(SDKInit.getApplication()).disconnect(false);
        }
    }

    /**
     * 断开所有通话（账号在别处登录）
     */
    public static void videoCallDisconnect() {
        // Clears the recorded login session and mode first, then asks both presenters to
        // disconnect without comparing any session key.
        getInstance().videoCallLoginOnAndroid(null, null);
        One2OnePresenter.getInstance(SDKInit.getApplication()).disconnect(false);
        GroupCallPresenter.getInstance(SDKInit.getApplication()).disconnect();
    }

    /**
     * 群通话结束：打开的群通话是这一通时关闭它
     */
    public static void groupCallDisconnect(String sessionKey) {
        // Reads the stored group key rather than a parameter; a null argument returns false here,
        // so nothing is closed.
        if (sessionKey != null && sessionKey.equals(getInstance().getGroupCallSessionKey())) {
            GroupCallPresenter.getInstance(SDKInit.getApplication()).disconnect();
        }
    }

    /**
     * 发起群通话：先选择群里参加通话的人（发起，最多 8 人，自己不可选）
     *
     * @param roomId    群id
     * @param roomName  群名称
     * @param videoType 通话类型
     */
    public static void groupCallInitiate(String roomId, String roomName, int videoType) {
        getInstance();
        ArrayList<String> invited = new ArrayList<>();
        // The caller's own uid is passed as already invited so the picker excludes it, and
        // maxCount is GROUP_MAX - 1 = 8 because the caller takes the ninth place.
        invited.add(SDKInit.getUser().getUid());
        ARouter.getInstance().build("/videocall/groupCallInvitePeopleActivity")
                .withString("roomId", roomId)
                .withString("roomName", roomName)
                .withString("title", roomName)
                .withInt("maxCount", GROUP_MAX - 1)
                .withStringArrayList("invitedPeople", invited)
                .withInt("operation", 0)
                .navigation();
    }

    /**
     * 选好人后开始群通话：打开群通话界面（加入）
     */
    public static void groupCallStart(String sessionKey, HashMap<String, String> invitedPeople, String roomId,
                                      String roomName, String uid, String name, int videoType) {
        getInstance();
        // The caller's uid goes into both mId and initiatorId because whoever starts the call is
        // its initiator.
        ARouter.getInstance().build("/videocall/groupCallActivity")
                .withSerializable("invitedPeople", invitedPeople)
                .withInt("operation", GROUP_JOIN_IN)
                .withString("roomId", roomId)
                .withString("roomName", roomName)
                .withString("mId", uid)
                .withString("sessionKey", sessionKey)
                .withString("initiatorId", uid)
                .withString("initiatorName", name)
                .navigation();
    }

    /**
     * 群通话来电：打开群通话界面（来电）；已在群通话中时不打开
     */
    public static void groupCallBeInitiated(String groupCallSessionKey, String sessionKey, String roomId, String roomName,
                                            String initiatorId, String initiatorName, int videoType) {
        getInstance();
        // The check is on the argument, not on the stored group key; any non-null value drops the
        // invitation without opening the screen.
        if (groupCallSessionKey != null) {
            return;
        }
        // An incoming call starts with an empty invitedPeople map, mId is the local user's uid,
        // and initiatorId and initiatorName come from the invitation.
        ARouter.getInstance().build("/videocall/groupCallActivity")
                .withSerializable("invitedPeople", new HashMap<String, String>())
                .withInt("operation", GROUP_INCOMING)
                .withString("roomId", roomId)
                .withString("roomName", roomName)
                .withString("mId", SDKInit.getUser().getUid())
                .withString("sessionKey", sessionKey)
                .withString("initiatorId", initiatorId)
                .withString("initiatorName", initiatorName)
                .navigation();
    }

    /**
     * 群通话界面按房间成员刷新
     */
    public static void groupCallRefreshParticipant() {
        // Goes straight to the presenter without calling getInstance, so it does not set up the
        // broadcast relay.
        GroupCallPresenter.getInstance(SDKInit.getApplication()).refreshViews();
    }

    /**
     * 房间成员：用户id → 名称（媒体服务器上的房间）
     */
    public static void getRoomMember(String sessionKey, ResultCallback<HashMap<String, String>> callback) {
        // Synchronous: onStart and then onSuccess run on the caller's thread before this returns,
        // onError is not called here, and an unchecked exception from CallServer propagates to the
        // caller.
        callback.onStart();
        callback.onSuccess(CallServer.getRoomMembers(sessionKey));
    }

    /**
     * 通话界面的广播 → IM（已连上时）：单人通话记录与发起通知发给对方，群通话开始/结束通知发到群里
     */
    private void relayBroadcasts(Context context) {
        // Registered on the process-local LocalBroadcastManager, so only broadcasts sent inside
        // this app reach it; no reference to the receiver is kept, so it stays registered for the
        // life of the process.
        IntentFilter filter = new IntentFilter();
        filter.addAction("VIDEO_MESSAGE_BROADCAST");
        filter.addAction("VIDEO_NOTICE_BROADCAST");
        filter.addAction("VIDEO_START_END_BROADCAST");
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // IM 未连上时发不出（聊天连接为空）
                if (!IMClient.getInstance().isConnect()) {
                    return;
                }
                // Both results are ignored, so a failed IM send is neither retried nor logged.
                HttpCallback<IMsgBean> sent = new HttpCallback<IMsgBean>() {
                    @Override
                    public void onSuccess(IMsgBean bean) {
                    }

                    @Override
                    public void onError(Exception exception) {
                    }
                };
                // Only the three filtered actions reach here, so the default branch handles
                // VIDEO_START_END_BROADCAST.
                switch (intent.getAction()) {
                    case "VIDEO_MESSAGE_BROADCAST":
                        // getParcelableExtra gives null when the extra is missing, and that null
                        // is what the chat manager then receives.
                        IMClient.chatManager().sendVideoCallMessage(
                                (VideoCallMsgBean) intent.getParcelableExtra("VIDEO_MESSAGE_BEAN"), sent);
                        break;
                    case "VIDEO_NOTICE_BROADCAST":
                        IMClient.chatManager().sendNoticeMessage(
                                (NoticeMsgBean) intent.getParcelableExtra("VIDEO_NOTICE_BEAN"), sent);
                        break;
                    default:
                        // Group start and end events arrive as a string list rather than a bean
                        // and are turned into a group notice here.
                        IMClient.chatManager().sendNoticeMessage(
                                groupNotice(intent.getStringArrayListExtra("VIDEO_GROUP_PARAMS")), sent);
                        break;
                }
            }
        }, filter);
    }

    /**
     * 群通话通知：参数依次为 会话、状态（"0" 发起 / "2" 邀请 → 开始，"1" → 结束）、人员 JSON、视频、群id、群名
     */
    private static NoticeMsgBean groupNotice(ArrayList<String> params) {
        // Needs at least six entries, or params.get throws IndexOutOfBoundsException; index 3 is
        // not read. Example: ["s1","1","[...]","1","g1","Team"] gives a VIDEOEND notice with value
        // s1 for group g1 named Team.
        NoticeMsgBean msgBean = new NoticeMsgBean();
        // Only the exact string "1" ends the call; "0", "2" and any other value, including null,
        // give VIDEOSTART.
        msgBean.setEventType("1".equals(params.get(1)) ? NoticeMsgBean.EventType.VIDEOEND : NoticeMsgBean.EventType.VIDEOSTART);
        msgBean.setValue(params.get(0));
        msgBean.setBody(params.get(2));
        msgBean.setMsgTime(DateUtil.getCurrentTime());
        msgBean.setReceiverCode(params.get(4));
        msgBean.setReceiverName(params.get(5));
        // The sender is the local SDK user, so the notice appears in the group as coming from this
        // device's user.
        msgBean.setSenderCode(SDKInit.getUser().getUid());
        msgBean.setSenderName(SDKInit.getUser().getName());
        msgBean.setResource(SDKConst.ORIGIN);
        msgBean.setMsgType(BaseMsgBean.MsgType.NOTICE);
        msgBean.setStatus(BaseMsgBean.Status.RECEIVEING);
        msgBean.setMode(ChatMode.GROUPCHAT);
        // Each notice gets a new GUID, so the start and the end of one call are separate messages,
        // linked only by the session key in value.
        msgBean.setMsgID(PublicTool.generateGUID());
        msgBean.setRead(BaseMsgBean.Read.ISREAD);
        msgBean.setCompName(SDKInit.getUser().getCompName());
        msgBean.setCompID(SDKInit.getUser().getCompId());
        return msgBean;
    }
}
