/*
 * Runs a one-to-one voice or video call screen. It reads the call parameters from the launching
 * intent, checks camera and microphone permissions, then sets up two WebRTC renderers and asks the
 * presenter to connect to the signalling server. Outgoing calls (operation 0) show the ringing-out
 * panel and start once the socket reports a connection. Incoming calls (operation 1) show answer
 * and reject buttons and start only after pick-up. Socket events arrive as action-string codes in
 * socketMsgListener, which switches panels, shows toasts and broadcasts notices. Ending a call
 * runs through disconnect, which turns the static operationCode into a call-record broadcast,
 * releases views and timers, and finishes the activity.
 */
package com.garnedor.mp.videotalk.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.core.net.model.MobileUser;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.NoticeMsgBean;
import com.garnedor.mp.sdk.im.bean.VideoCallMsgBean;
import com.garnedor.mp.sdk.videocalllib.client.VideoCallClient;
import com.garnedor.mp.sdk.videocalllib.util.RingAudioManager;
import com.garnedor.mp.uicore.customview.AvatarImageView;
import com.garnedor.mp.uicore.util.ToastUtil;
import com.garnedor.mp.videotalk.R;
import com.nhancv.demo.CallStatusUtil;
import com.nhancv.demo.one2one.One2OnePresenter;
import com.nhancv.demo.one2one.One2OneView;
import com.nhancv.demo.util.SoftKeyboardUtil;
import com.nhancv.webrtcpeer.rtc_plugins.ProxyRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;

/**
 * Registered under a router path so it can be opened by path. It is an MVP view, and its presenter
 * comes from createPresenter; UI state is kept in the fields below and in the shared
 * CallStatusUtil status.
 */
@Route(path = "/videocall/one2OneActivity")
public class One2OneActivity extends MvpActivity<One2OneView, One2OnePresenter> implements One2OneView {
    private static final String TAG = One2OneActivity.class.getSimpleName() + "-----";
    protected SurfaceViewRenderer vGLSurfaceViewCallFull;
    protected SurfaceViewRenderer vGLSurfaceViewCallPip;
    protected RelativeLayout rlCalling;
    protected RelativeLayout rlCallingView;
    protected AvatarImageView imgHead;
    protected TextView tvTargetId;
    protected TextView tvStatusDescribe;
    protected RelativeLayout rlRingOutView;
    protected ImageView imgCallingHangUp;
    protected LinearLayout llRingInView;
    protected ImageView imgRingHangOff;
    protected ImageView imgRingPickUp;
    protected RelativeLayout rlTalkingView;
    protected Chronometer chronometerTimer;
    protected ImageView imgTalkingHangUp;
    protected ImageView imgVideoControl;
    protected TextView tvVideoControl;
    protected ImageView imgAudioControl;
    protected TextView tvAudioControl;
    /**
     * Last value computed by getCallingDuration, in milliseconds measured from the chronometer
     * base.
     */
    public long callingDuration;
    /**
     * Tracks whether the video layout is showing. It is flipped by videoControl and set by the
     * SOCKET_VIDEO_ON and SOCKET_VIDEO_OFF codes, so a local toggle and a remote change both keep
     * it in step.
     */
    public boolean haveVideoStream = true;
    /**
     * True while the microphone is muted. The toggle icon then shows icon_audio_on, matching how
     * the video toggle's icon and text name the switch the next tap makes.
     */
    public boolean disableMic = false;
    /**
     * Created in init and shared by both SurfaceViewRenderers as their GL context. It is released
     * only in onDestroy, so it stays null if init never ran.
     */
    private EglBase rootEglBase;
    /**
     * The proxies forward frames to whichever view setSwappedFeeds chose. disconnect sets their
     * target to null before the views are released.
     */
    private ProxyRenderer localProxyRenderer;
    private ProxyRenderer remoteProxyRenderer;

    private Toast logToast;

    /**
     * True when the local feed fills the screen and the remote feed sits in the small pip view.
     */
    private boolean isSwappedFeeds;

    private MobileUser user;

    private String peerId;

    private String peerName;

    /**
     * 0 for an outgoing call and 1 for an incoming one, read from the "OPERATION" extra with 0 as
     * default. Any other value rings nothing and shows neither ring panel.
     */
    private int operation;
    private boolean videoCallEnabled;
    /**
     * Static, so it outlives this instance. It is passed to VideoCallClient, used as the message
     * id of every call record, and set back to null in onDestroy.
     */
    public static String sessionKey;
    /**
     * Body text of the call-record message, chosen in getExras from videoCallEnabled.
     */
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("op",getLocalClassName() + "activity onCreate");
        // Set content view
        setContentView(R.layout.activity_video_talk_one2one);
        super.onCreate(savedInstanceState);
        //隐藏theme
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Extras must be read before the ring choice below, because operation decides it. The
        // views must be found before setListener attaches handlers to them.
        getExras();
        findView();
        setListener();

        // The signed-in user's uid is the initiator or the callee id passed to
        // transactionToCalling.
        user = SDKInit.getUser();

        // Must be set before any sendMsgBroadcast, including the one from the permission dialog.
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());

        //响铃
        if(operation == 0) {
            // The boolean passed to startRing is false for outgoing calls and true for incoming
            // ones.
            RingAudioManager.startRing(false);
        } else if(operation == 1){
            RingAudioManager.startRing(true);
        }
    }

    /**
     * 初始化视图
     */
    @Override
    protected void onStart() {
        Log.e("op",getLocalClassName() + "activity onStart");
        if(isToSettings) {
            // from settings
            isToSettings = false;
        }
        // Runs on every start, including the return from the settings screen. init guards itself
        // with isRestart, so the renderers and the server connection are set up only once.
        checkPermissionAndInit();
        super.onStart();
    }

    /**
     * 获取相关控件
     */
    protected void findView() {
        vGLSurfaceViewCallFull = (SurfaceViewRenderer) findViewById(R.id.vGLSurfaceViewCallFull);
        vGLSurfaceViewCallPip = (SurfaceViewRenderer) findViewById(R.id.vGLSurfaceViewCallPip);
        rlCalling = (RelativeLayout) findViewById(R.id.rl_calling);
        rlCallingView = (RelativeLayout) findViewById(R.id.calling_view);
        imgHead = (AvatarImageView) findViewById(R.id.head_img);
        tvTargetId = (TextView) findViewById(R.id.targetid_text);
        tvStatusDescribe = (TextView) findViewById(R.id.status_describe);
        rlRingOutView = (RelativeLayout) findViewById(R.id.ring_out_view);
        imgCallingHangUp = (ImageView) findViewById(R.id.calling_hangup);
        llRingInView = (LinearLayout) findViewById(R.id.ring_in_view);
        imgRingHangOff = (ImageView) findViewById(R.id.ring_hangoff);
        imgRingPickUp = (ImageView) findViewById(R.id.ring_pickup);
        rlTalkingView = (RelativeLayout) findViewById(R.id.talking_view);
        chronometerTimer = (Chronometer) findViewById(R.id.timer);
        imgTalkingHangUp = (ImageView) findViewById(R.id.talking_hangup);
        imgAudioControl = (ImageView) findViewById(R.id.iv_audio_control);
        imgVideoControl = (ImageView) findViewById(R.id.iv_video_control);
        tvAudioControl = (TextView)findViewById(R.id.tv_audio_control);
        tvVideoControl = (TextView)findViewById(R.id.tv_video_control);

        // The camera and mic toggles stay hidden while ringing. startCallIng reveals them once the
        // call is live.
        imgVideoControl.setVisibility(View.INVISIBLE);
        tvVideoControl.setVisibility(View.INVISIBLE);
        imgAudioControl.setVisibility(View.INVISIBLE);
        tvAudioControl.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置监听
     */
    protected void setListener() {
        imgCallingHangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callingHangUpClick();
            }
        });

        imgTalkingHangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                talkingHangUp();
            }
        });
        //摄像控制
        imgVideoControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoControl();
            }
        });
        //麦克风控制
        imgAudioControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips disableMic and tells the presenter the new audio state: true
                // re-enables the stream and false mutes it.
                if(disableMic){
                    presenter.setAudioStream(true);
                    imgAudioControl.setImageResource(R.mipmap.icon_audio_off);
                    disableMic = false;
                } else {
                    presenter.setAudioStream(false);
                    imgAudioControl.setImageResource(R.mipmap.icon_audio_on);
                    disableMic = true;
                }
            }
        });
    }

    /**
     * 视频控制
     */
    public void videoControl(){
        // Flips between the video and voice layouts. The presenter is told first, then the panels
        // are switched, then the flag is stored.
        if(haveVideoStream){
            presenter.setVideoStream(false);
            showTalkingView(false);
            haveVideoStream = false;
        } else {
            presenter.setVideoStream(true);
            showTalkingView(true);
            haveVideoStream = true;
        }
    }

    /**
     * 获取跳转参数
     */
    protected void getExras(){
        Intent intent = getIntent();
        // With no intent every field keeps its default: operation 0 (outgoing), videoCallEnabled
        // false and content "".
        if(intent ==  null)
            return;

        peerId = intent.getStringExtra("peerId");
        peerName = intent.getStringExtra("peerName");
        videoCallEnabled = intent.getBooleanExtra("videoCallEnabled",false);
        if(videoCallEnabled) {
            content = "[视频通话]";
        }
        else{
            content = "[语音通话]";
        }
        sessionKey = intent.getStringExtra("sessionKey");
        // The session key is handed to the call client here, before init asks the presenter to
        // connect.
        VideoCallClient.getInstance().setOne2OneCallSessionKey(sessionKey);

        operation = intent.getIntExtra("OPERATION",0);
    }

    private boolean isRestart = false;

    protected void init() {
        // onStart calls init after every permission check. The flag is set only at the end of this
        // method, so the renderers, the EGL base and the server connection are created once per
        // instance.
        if(isRestart){
            return;

        }

        // Hardware volume keys adjust the voice-call stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        // Create video renderers.
        localProxyRenderer = new ProxyRenderer();
        remoteProxyRenderer = new ProxyRenderer();
        rootEglBase = EglBase.create();

        // Both views are initialised with the same EGL context, which is also returned by
        // getEglBaseContext.
        vGLSurfaceViewCallFull.init(rootEglBase.getEglBaseContext(), null);
        vGLSurfaceViewCallFull.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
        vGLSurfaceViewCallFull.setEnableHardwareScaler(true);
        vGLSurfaceViewCallFull.setMirror(true);

        vGLSurfaceViewCallPip.init(rootEglBase.getEglBaseContext(), null);
        vGLSurfaceViewCallPip.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
        vGLSurfaceViewCallPip.setEnableHardwareScaler(true);
        vGLSurfaceViewCallPip.setMirror(true);
        // Draws the pip surface above the full-screen surface. Without this, the two SurfaceViews
        // could cover each other.
        vGLSurfaceViewCallPip.setZOrderMediaOverlay(true);
        // Swap feeds on pip view click.
        vGLSurfaceViewCallPip.setOnClickListener(view -> setSwappedFeeds(!isSwappedFeeds));
        vGLSurfaceViewCallPip.setOnTouchListener(new DragViewOnTouchListener());

        // Starts with the local feed full-screen and the remote feed in pip. A tap on pip flips
        // this through the listener above.
        setSwappedFeeds(true);

        tvTargetId.setText(peerName);
        Log.e("----------","开始连接");
        // The outcome of the connection comes back through socketConnect.
        presenter.connectServer();

        // Outgoing calls show the waiting panel. Incoming calls attach the answer and reject
        // handlers, using peerId as the caller.
        if(operation == 0){
            showRingingOutView();
        } else if (operation == 1){
            incomingCalling(peerId);
        }
        isRestart = true;
        imgHead.loadImage(peerId,true,null,R.mipmap.uicore_peopicon,peerName,false);
    }

    /**
     * 设置显示视图
     * @param isSwappedFeeds
     */
    public void setSwappedFeeds(boolean isSwappedFeeds) {
        // Requires init to have created both proxies. Example: with true, the local feed goes to
        // the full view and the remote feed to pip, and only the full view is mirrored; with
        // false, every target and mirror flag is reversed.
        Logging.d(TAG, "setSwappedFeeds: " + isSwappedFeeds);
        this.isSwappedFeeds = isSwappedFeeds;
        localProxyRenderer.setTarget(isSwappedFeeds ? vGLSurfaceViewCallFull : vGLSurfaceViewCallPip);
        remoteProxyRenderer.setTarget(isSwappedFeeds ? vGLSurfaceViewCallPip : vGLSurfaceViewCallFull);
        vGLSurfaceViewCallFull.setMirror(isSwappedFeeds);
        vGLSurfaceViewCallPip.setMirror(!isSwappedFeeds);
    }

    /**
     * socket连接回调
     * @param connectSuccess
     */
    public void socketConnect(boolean connectSuccess){
        // A failed connection is ignored here. For an outgoing call our uid is the initiator and
        // peerId the callee. For an incoming call the roles are reversed.
        if(connectSuccess){
            if(operation == 0){
                Log.e("----------","往外打");
                transactionToCalling(user.getUid(), peerId, true);
            } else if(operation == 1){
                Log.e("----------","接听电话哟");
                //如果点击了接听,才建立会话
                if(isAccepted){
                    // This covers a pick-up that happened before the socket connected. If the
                    // socket was already up, the pick-up handler starts the call itself and clears
                    // isAccepted.
                    transactionToCalling(peerId, user.getUid(), false);
                }
            }
        }
    }

    /**
     * socket消息监听
     * @param messageCode
     */
    public void socketMsgListener(String messageCode){
        // Codes are the action strings of socket events. Unlisted codes fall to default and do
        // nothing.
        switch (messageCode){
            case "com.nhancv.demo.SOCKET_CLOSED":
                ToastUtil.showShortToast(this,"通话中断");
                // Only a DROP call record is broadcast here; the screen stays open until
                // disconnect runs.
                sendMsgBroadcast(VideoCallMsgBean.VideoStatus.VIDEOSTATUS_DROP);
                break;
            case "com.nhancv.demo.SOCKET_ERROR":
                ToastUtil.showShortToast(this,"连接异常");
                break;
            case "com.nhancv.demo.SOCKET_INCOMING_CALL_CANCELLED":
                ToastUtil.showShortToast(this,"来电已取消");
                break;
            case "com.nhancv.demo.SOCKET_STOP_COMMUNICATION":
                ToastUtil.showShortToast(this,"通话结束");
                break;
            case "com.nhancv.demo.SOCKET_RESPONSE_SUCCESS":
            // Both codes fall through to the same branch, which shows the same toast and logs this
            // user into the video channel for the session key.
            case "com.nhancv.demo.SOCKET_START_COMMUNICATION":
                ToastUtil.showShortToast(this,"通话开始");
                //人员登录视频信道
                VideoCallClient.getInstance().videoCallLoginOnAndroid(sessionKey, ChatMode.CHAT);
                break;
            case "com.nhancv.demo.SOCKET_INCOMING_CALL":
                break;
            case "com.nhancv.demo.SOCKET_VIDEO_ON":
                showTalkingView(true);
                haveVideoStream = true;
                break;
            case "com.nhancv.demo.SOCKET_VIDEO_OFF":
                showTalkingView(false);
                haveVideoStream = false;
                break;
            case "com.nhancv.demo.SOCKET_RESPONSE_BUSY":
                ToastUtil.showShortToast(this,"对方忙线中...");
                break;
            case "com.nhancv.demo.SOCKET_CONNECTED":
                break;
            case "com.nhancv.demo.SOCKET_RESPONSE_WAITING":
                // The peer is waiting for us, so a notice is broadcast announcing that our user
                // started a voice or video call. The body is the user's name followed by the
                // call-kind phrase.
                NoticeMsgBean msgBean = new NoticeMsgBean();
                if(videoCallEnabled){
                    msgBean.setEventType(NoticeMsgBean.EventType.VIDEOSTART);
                } else {
                    msgBean.setEventType(NoticeMsgBean.EventType.AUDIOSTART);
                }
                msgBean.setValue(sessionKey);
                StringBuilder stringBuilder = new StringBuilder(SDKInit.getUser().getName());
                if(videoCallEnabled){
                    stringBuilder.append("发起了视频通话");
                } else {
                    stringBuilder.append("发起了语音通话");
                }
                msgBean.setBody(stringBuilder.toString());
                String currentTime = DateUtil.getCurrentTime();
                msgBean.setMsgTime(currentTime);
                msgBean.setReceiverCode(peerId);
                msgBean.setSenderCode(SDKInit.getUser().getUid());
                msgBean.setSenderName(SDKInit.getUser().getName());
                msgBean.setReceiverName(peerName);
                msgBean.setResource(SDKConst.ORIGIN);
                msgBean.setMsgType(BaseMsgBean.MsgType.NOTICE);
                msgBean.setStatus(BaseMsgBean.Status.RECEIVEING);
                msgBean.setMode(ChatMode.CHAT);
                // Each notice gets a fresh GUID, while call records built by getMsgBean reuse
                // sessionKey as their id.
                msgBean.setMsgID(PublicTool.generateGUID());
                msgBean.setRead(BaseMsgBean.Read.ISREAD);
                msgBean.setCompName(SDKInit.getUser().getCompName());
                msgBean.setCompID(SDKInit.getUser().getCompId());

                //广播通知消息
                Intent intent = new Intent("VIDEO_NOTICE_BROADCAST");
                intent.putExtra("VIDEO_NOTICE_BEAN",msgBean);
                localBroadcastManager.sendBroadcast(intent);
                //启动呼叫超时计时器
                callingTimeOutListener();
                break;
            case "com.nhancv.demo.SOCKET_NET_FLUCTUATION":
                ToastUtil.showShortToast(this,"网络波动,连接中...");
                break;
            case "com.nhancv.demo.SERVER_AUTH_FAILED":
                ToastUtil.showShortToast(this,"服务未授权，请联系星河软件研发中心");
                break;
            case "com.nhancv.demo.SOCKET_RESPONSE_REJECTED":
                ToastUtil.showShortToast(this,"对方已拒绝接听");
                break;
            case "com.nhancv.demo.SOCKET_RECONNECT":
                ToastUtil.showShortToast(this,"网络状态差");
                break;
            default:
                break;
        }
    }

    /**
     * initiative false skips the call-record broadcast but still stops the ring, releases the
     * views and finishes. A record is also skipped when the status is already 0.
     */
    public void disconnect(boolean initiative){
        // 0: 空闲状态
        if (CallStatusUtil.getCallStatus() != 0 && initiative) {
            // operationCode is set by the button handlers and the timeout before they call
            // stopCalling. -1 means none of them chose a reason.
            switch (operationCode) {
                case OPERATION_STATUS_CANCEL:
                    sendMsgBroadcast(VideoCallMsgBean.VideoStatus.VIDEOSTATUS_CANCEL);
                    break;
                case OPERATION_STATUS_DROP:
                    // A drop chosen through operationCode broadcasts nothing.
                    break;
                case OPERATION_STATUS_END:
                    sendMsgBroadcast(VideoCallMsgBean.VideoStatus.VIDEOSTATUS_END);
                    break;
                case OPERATION_STATUS_NO_RESPONSE:
                    sendMsgBroadcast(VideoCallMsgBean.VideoStatus.VIDEOSTATUS_NORESPONSE);
                    break;
                case OPERATION_STATUS_REFUSE:
                    sendMsgBroadcast(VideoCallMsgBean.VideoStatus.VIDEOSTATUS_REFUSE);
                    break;
                default:
                    // 2: 通话中
                    if(CallStatusUtil.getCallStatus() == 2){
                        sendMsgBroadcast(VideoCallMsgBean.VideoStatus.VIDEOSTATUS_END);
                    } else {
                        sendMsgBroadcast(VideoCallMsgBean.VideoStatus.VIDEOSTATUS_DROP);
                    }
                    break;
            }
            // Both values are reset so a later call does not inherit this outcome, since both are
            // shared beyond this instance.
            CallStatusUtil.setCallStatus(0);
            operationCode = -1;
        }
        RingAudioManager.stopRing();

        // Both feeds are detached before the renderers are released, so no frames are
        // routed to a released view.
        if (localProxyRenderer != null) {
            localProxyRenderer.setTarget(null);
        }
        if (remoteProxyRenderer != null) {
            remoteProxyRenderer.setTarget(null);
        }

        // The fields are set to null after release, so a second disconnect skips this step.
        if (vGLSurfaceViewCallFull != null) {
            vGLSurfaceViewCallFull.release();
            vGLSurfaceViewCallFull = null;
        }
        if (vGLSurfaceViewCallPip != null) {
            vGLSurfaceViewCallPip.release();
            vGLSurfaceViewCallPip = null;
        }
        // Cancels the unanswered-call countdown so its message cannot cancel a call that has
        // already ended.
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        CallStatusUtil.setCallStatus(0);

        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("op",getLocalClassName() + "activity onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("op",getLocalClassName() + "activity onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("op",getLocalClassName() + "activity onStop");
    }

    @Override
    public void onDestroy() {
        // Stops the ring and asks the presenter to disconnect. The call status is then reset,
        // because the session key and the status are shared beyond this instance.
        RingAudioManager.stopRing();
        if (presenter != null) {
            presenter.disconnect(true);
        }
        sessionKey = null;
        CallStatusUtil.setCallStatus(0);
        // rootEglBase exists only if init ran, which is why it is checked for null.
        if (rootEglBase != null) {
            rootEglBase.release();
        }
        super.onDestroy();
        Log.e("op",getLocalClassName() + "activity onDestroy");
    }

    public void startCall() {
        presenter.startCall();
    }

    /**
     * 权限检查
     */
    public void checkPermissionAndInit(){
        // 权限申请
        mPermissionList.clear();
        // Collects the permissions not yet granted. The request below still asks for the whole
        // array, and its answer arrives in onRequestPermissionsResult.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {// 未授予的权限为true
                // 进入到这里代表没有权限.
                mPermissionList.add(permission);
            }
        }
        if (mPermissionList.size() > 0) {// 有权限没有通过，需要申请
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        } else {// 说明权限都已经通过，可以访问
            init();
        }
    }

    /**
     * 权限申请回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasPermissionDismiss = false;//有权限没有通过
        // For any other request code the flag stays false and init runs.
        if (mRequestCode == requestCode) {
            // An empty grantResults is a cancelled request and counts as denied.
            hasPermissionDismiss = grantResults.length == 0;
            for (int i = 0; i < grantResults.length; i++) {
                // -1 is PackageManager.PERMISSION_DENIED.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
        }
        if (hasPermissionDismiss) {//如果有权限没有被允许
            showExceptionDialog();
        } else {
            //全部权限通过，可以初始化
            init();
        }
    }

    /**
     * 权限不足提示框
     */
    private void showExceptionDialog() {
        // The dialog cannot be dismissed by tapping outside, so the user must either leave the
        // call or go to settings.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("该通话需要赋予相机和录音的权限，请到“设置”>“应用”>“权限”中配置权限。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Leaving from here records a cancel for an outgoing call and a refusal
                        // for an incoming one, then finishes without touching the presenter.
                        if(operation == 0){
                            ToastUtil.showShortToast(One2OneActivity.this,"呼叫取消");
                            sendMsgBroadcast(VideoCallMsgBean.VideoStatus.VIDEOSTATUS_CANCEL);
                        } else {
                            ToastUtil.showShortToast(One2OneActivity.this,"通话结束");
                            sendMsgBroadcast(VideoCallMsgBean.VideoStatus.VIDEOSTATUS_REFUSE);
                        }
                        finish();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                startAppSettings();
                // When the user comes back, onStart runs checkPermissionAndInit again.
                isToSettings = true;
            }
        }).show();
    }

    /**
     * 启动当前应用设置页面
     */
    private void startAppSettings() {
        // Opens the system details page for this app's own package.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    @NonNull
    public One2OnePresenter createPresenter() {
        // The presenter is obtained from One2OnePresenter.getInstance with the application
        // context, not built here.
        return One2OnePresenter.getInstance(getApplication());
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    public VideoCapturer createVideoCapturer() {
        VideoCapturer videoCapturer;
        // Camera2 is used only when the device supports it and the presenter config enables it. In
        // that branch a config without capture-to-texture yields null and no capturer.
        if (useCamera2()) {
            if (!captureToTexture()) {
                return null;
            }

            videoCapturer = createCameraCapturer(new Camera2Enumerator(this));
        } else {
            videoCapturer = createCameraCapturer(new Camera1Enumerator(captureToTexture()));
        }
        // Null means no camera could be opened.
        if (videoCapturer == null) {
            return null;
        }
        return videoCapturer;
    }

    public EglBase.Context getEglBaseContext() {
        // Valid only after init has created rootEglBase.
        return this.rootEglBase.getEglBaseContext();
    }

    public VideoRenderer.Callbacks getLocalProxyRenderer() {
        return localProxyRenderer;
    }

    public VideoRenderer.Callbacks getRemoteProxyRenderer() {
        return remoteProxyRenderer;
    }

    public void transactionToCalling(String initiator, String peer, boolean initiative){
        // The peer configuration must be set before startCall, because startCall runs with
        // whatever the presenter was last given.
        presenter.initPeerConfig(initiator, peer, initiative,videoCallEnabled);
        startCall();
    }

    public void incomingCalling(String callerName){
        // Attaches the ring-in buttons before the panel becomes visible. callerName is the
        // caller's id and is passed on when the call starts.
        registerRingHangOffClick(callerName);
        registerRingPickUpClick(callerName);
        showRingingInView();
    }

    public void stopCalling(){
        rlCalling.setVisibility(View.GONE);
        chronometerTimer.stop();
        // Hides the call UI, stops the timer and asks the presenter to disconnect. The record
        // broadcast depends on operationCode being set before this call.
        presenter.disconnect(true);
    }

    /**
     * Runs when the call becomes live. Status 2 stops the no-answer timeout from acting and makes
     * getCallingDuration non-zero.
     */
    public void startCallIng(){
        //停止响铃
        RingAudioManager.stopRing();
        // 2: 通话中
        CallStatusUtil.setCallStatus(2);
        //开始通话计时
        chronometerTimer.setBase(SystemClock.elapsedRealtime());
        chronometerTimer.start();
        //显示通话界面
        imgVideoControl.setVisibility(View.VISIBLE);
        tvVideoControl.setVisibility(View.VISIBLE);
        imgAudioControl.setVisibility(View.VISIBLE);
        tvAudioControl.setVisibility(View.VISIBLE);
        showTalkingView(videoCallEnabled);
    }

    public long getCallingDuration(){
        // Outside a live call the result is 0. Example: base 10,000 ms and now 75,000 ms give
        // 65,000 ms, which is also stored in callingDuration.
        if(CallStatusUtil.getCallStatus() != 2){
            return 0;
        }

        callingDuration = SystemClock.elapsedRealtime() - chronometerTimer.getBase();
        return callingDuration;
    }

    private boolean useCamera2() {
        return Camera2Enumerator.isSupported(this) && presenter.getDefaultConfig().isUseCamera2();
    }

    private boolean captureToTexture() {
        return presenter.getDefaultConfig().isCaptureToTexture();
    }

    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    protected void callingHangUpClick(){
        //停止响铃
        RingAudioManager.stopRing();
        // Cancelling our own outgoing call records a cancel, tells the presenter, then tears down.
        operationCode = OPERATION_STATUS_CANCEL;
        presenter.cancelCall(peerId);
        stopCalling();
    }

    protected void registerRingHangOffClick(String callerName){

        imgRingHangOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //停止响铃
                RingAudioManager.stopRing();
                // Rejecting an incoming call records a refusal and tears down through stopCalling
                // without calling cancelCall.
                operationCode = OPERATION_STATUS_REFUSE;
                stopCalling();
            }
        });
    }

    protected void registerRingPickUpClick(String callerName){
        imgRingPickUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RingAudioManager.stopRing();
                // The talking layout appears at once. If the socket is not up yet, isAccepted
                // stays true and socketConnect starts the call after connecting.
                showTalkingView(videoCallEnabled);
                isAccepted = true;
                if(presenter.socketIsConnected()){
                    transactionToCalling(callerName, user.getUid(),false);
                    isAccepted = false;
                }
            }
        });
    }

    protected void talkingHangUp(){
        // Hanging up a live call records an end, tells the presenter, then tears down.
        operationCode = OPERATION_STATUS_END;
        presenter.stopCall(peerId);
        stopCalling();
    }

    public void showTalkingView(boolean haveVideoStream){
        // The video layout shows both surfaces and hides the status panel. The voice layout hides
        // the surfaces, shows the status panel with the in-call text and hides both ring panels.
        // In both, the toggle names the switch to the other mode.
        if(haveVideoStream){
            vGLSurfaceViewCallPip.setVisibility(View.VISIBLE);
            vGLSurfaceViewCallFull.setVisibility(View.VISIBLE);
            rlCalling.setVisibility(View.VISIBLE);
            rlCallingView.setVisibility(View.GONE);
            rlTalkingView.setVisibility(View.VISIBLE);
            imgVideoControl.setImageResource(R.mipmap.icon_one2one_video_off);
            tvVideoControl.setText("转语音通话");
        } else {
            vGLSurfaceViewCallPip.setVisibility(View.INVISIBLE);
            vGLSurfaceViewCallFull.setVisibility(View.INVISIBLE);
            rlCalling.setVisibility(View.VISIBLE);
            rlCallingView.setVisibility(View.VISIBLE);
            rlRingOutView.setVisibility(View.INVISIBLE);
            llRingInView.setVisibility(View.GONE);
            rlTalkingView.setVisibility(View.VISIBLE);
            tvStatusDescribe.setText("通话中...");
            imgVideoControl.setImageResource(R.mipmap.icon_one2one_video_on);
            tvVideoControl.setText("转视频通话");
        }
    }

    public void showRingingOutView(){
        // Outgoing waiting layout: only the hang-up button of the ring-out panel is offered.
        SoftKeyboardUtil.hideSoftKeyboard(this);
        rlCalling.setVisibility(View.VISIBLE);
        rlCallingView.setVisibility(View.VISIBLE);
        rlRingOutView.setVisibility(View.VISIBLE);
        llRingInView.setVisibility(View.GONE);
        rlTalkingView.setVisibility(View.GONE);
        tvStatusDescribe.setText("正在等待对方接受视频通话...");
    }

    public void showRingingInView(){
        // Incoming layout: the answer and reject buttons replace the ring-out panel.
        SoftKeyboardUtil.hideSoftKeyboard(this);
        rlCalling.setVisibility(View.VISIBLE);
        rlCallingView.setVisibility(View.VISIBLE);
        rlRingOutView.setVisibility(View.GONE);
        llRingInView.setVisibility(View.VISIBLE);
        rlTalkingView.setVisibility(View.GONE);
        tvStatusDescribe.setText("邀请您进行通话...");
    }

    public void changeOrientation(){
        // Only turns portrait into landscape; in landscape nothing changes, and nothing here
        // returns to portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    //两分钟没接听则取消呼叫
    public void callingTimeOutListener(){
        // The TimerTask runs on the Timer's own thread, so it only posts message 0. The handler
        // then acts on the main thread, where the views can be touched.
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
                // The timer is one-shot and is cancelled after posting its single message.
                mTimer.cancel();
            }
        };
        mTimer.schedule(mTask,callingTimeOut);
    }

    private Timer mTimer;
    private TimerTask mTask;
    /**
     * 120 * 1000 = 120,000 ms.
     */
    private static int callingTimeOut = 120*1000;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 1: 呼出等待中
                    if(CallStatusUtil.getCallStatus() == 1 && operation == 0){
                        operationCode = OPERATION_STATUS_NO_RESPONSE;
                        presenter.cancelCall(peerId);
                        stopCalling();
                    }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Static, so the chosen end reason is shared across instances. -1 means no reason has been
     * chosen, and disconnect resets it to -1.
     */
    private static int operationCode = -1;

    /**
     * End reasons mapped by disconnect to call-record statuses: cancel, end, refuse, no answer and
     * drop.
     */
    private static final int OPERATION_STATUS_CANCEL = 0;
    private static final int OPERATION_STATUS_END = 1;
    private static final int OPERATION_STATUS_REFUSE = 2;
    private static final int OPERATION_STATUS_NO_RESPONSE = 3;
    private static final int OPERATION_STATUS_DROP = 4;

    /**
     * 通话记录消息封装体
     * @param videoStatus
     * @return
     */
    public VideoCallMsgBean getMsgBean(VideoCallMsgBean.VideoStatus videoStatus){
        // Builds the call-record message from this screen's fields. Only an END record carries a
        // length. Example: 65,000 ms of talk is passed to formatDuring.
        VideoCallMsgBean msgBean = new VideoCallMsgBean();
        msgBean.setVideoStatus(videoStatus);
        if(videoStatus == VideoCallMsgBean.VideoStatus.VIDEOSTATUS_END){
            msgBean.setLength(com.nhancv.demo.util.DateUtil.formatDuring(getCallingDuration()));
        }
        if(videoCallEnabled){
            msgBean.setVideoType(VideoCallMsgBean.VideoType.VIDEOTYPE_VIDEO);
        } else {
            msgBean.setVideoType(VideoCallMsgBean.VideoType.VIDEOTYPE_AUDIO);
        }
        msgBean.setKey(sessionKey);
        msgBean.setInputer(SDKInit.getUser().getUid());
        msgBean.setBody(content);
        String currentTime = DateUtil.getCurrentTime();
        msgBean.setMsgTime(currentTime);
        msgBean.setReceiverCode(peerId);
        msgBean.setSenderCode(SDKInit.getUser().getUid());
        msgBean.setSenderName(SDKInit.getUser().getName());
        msgBean.setReceiverName(peerName);
        msgBean.setResource(SDKConst.ORIGIN);
        msgBean.setMsgType(BaseMsgBean.MsgType.VIDEOCALL);
        msgBean.setStatus(BaseMsgBean.Status.RECEIVEING);
        msgBean.setMode(ChatMode.CHAT);
        // The session key serves as the message id, so every record of one call shares it.
        msgBean.setMsgID(sessionKey);
        msgBean.setRead(BaseMsgBean.Read.ISREAD);
        msgBean.setCompName(SDKInit.getUser().getCompName());
        msgBean.setCompID(SDKInit.getUser().getCompId());
        return msgBean;
    }

    /**
     * 发送通话记录广播
     * @param videoStatus
     */
    public void sendMsgBroadcast(VideoCallMsgBean.VideoStatus videoStatus){
        // Goes through LocalBroadcastManager, so only receivers inside this app get the record.
        Intent intent = new Intent("VIDEO_MESSAGE_BROADCAST");
        intent.putExtra("VIDEO_MESSAGE_BEAN",getMsgBean(videoStatus));
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Raw screen coordinates of the last touch point, updated on every move so each step uses only
     * the new delta.
     */
    private int lastX = 0;
    private int lastY = 0;
    /**
     * isDraged is set by the first non-zero move of a gesture. isDrag is the value onTouch
     * returns.
     */
    private boolean isDraged = false; //是否拖拽，也就是有没有移动位置
    private boolean isDrag = false;

    /**
     * 内部类，实现拖动改变位置
     */
    private class DragViewOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent ev) {

            // The parent's size bounds the drag, so the pip view cannot leave the parent.
            int parentRight = ((ViewGroup)view.getParent()).getWidth();
            int parentBottom = ((ViewGroup)view.getParent()).getHeight();

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Down always returns false, so the view still gets the event and a tap can
                    // reach the pip click listener that swaps feeds.
                    isDrag = false;
                    isDraged = false;
                    lastX = (int) ev.getRawX();
                    lastY = (int) ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) ev.getRawX() - lastX;
                    int dy = (int) ev.getRawY() - lastY;
                    if (isDraged){
                        isDrag = true;
                    } else if (dx == 0 && dy == 0) {
                        //位移过虑
                        isDraged = false;
                    } else {
                        isDraged = true;
                        isDrag = true;
                    }

                    // Example: parent width 1080, view from left 700 to right 1000, dx 150 gives l
                    // 850 and r 1150. Since r is past 1080, r becomes 1080 and l becomes 780,
                    // keeping the 300-pixel width.
                    int l = view.getLeft() + dx;
                    int b = view.getBottom() + dy;
                    int r = view.getRight() + dx;
                    int t = view.getTop() + dy;

                    //下面判断移动是否超出屏幕
                    if (l < 0) {
                        l = 0;
                        r = l + view.getWidth();
                    }
                    if (t < 0) {
                        t = 0;
                        b = t + view.getHeight();
                    }
                    if (r > parentRight) {
                        r = parentRight;
                        l = r - view.getWidth();
                    }
                    if (b > parentBottom) {
                        b = parentBottom;
                        t = b - view.getHeight();
                    }
                    // The touch point is stored even when the view was clamped, so dragging back
                    // starts moving the view again at once.
                    lastX = (int) ev.getRawX();
                    lastY = (int) ev.getRawY();

                    view.layout(l, t, r, b);

                    //重新设置位置
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.height = view.getHeight();
                    layoutParams.width = view.getWidth();
                    layoutParams.leftMargin = l;
                    layoutParams.topMargin = t;
                    view.setLayoutParams(layoutParams);
                    break;
                default:
                    break;
            }

            // True once the finger has moved, so moves are consumed and the drag does not also
            // count as a click.
            return isDrag;
        }
    }

    /**
     * Camera and microphone are requested together, and the dialog treats denial of either as
     * fatal.
     */
    private String[] permissions = {android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO,
            };
    /**
     * Cleared and refilled on each permission check.
     */
    private List<String> mPermissionList = new ArrayList<>();
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final int mRequestCode = 100;//权限请求码

    /**
     * Set when the user goes to settings and cleared in onStart on return.
     */
    private boolean isToSettings = false;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Records a pick-up that happened before the socket connected, so socketConnect can start the
     * call later.
     */
    private boolean isAccepted = false;
}
