/*
 * Runs the group video call screen. It reads the call parameters from the launching intent and
 * checks camera and microphone permissions. Once they are granted, init sizes a square video area,
 * creates the shared EGL context, builds a tile for the local user and each invitee, and asks the
 * presenter to connect. The presenter then drives the screen through the GroupCallView methods,
 * which add, update or remove per-user tiles. Those tiles are held in parallel maps keyed by user
 * id, and the ordered users list fixes each tile's grid slot. Call progress leaves as local
 * broadcasts, invite results arrive through a local receiver, and CallStatusUtil holds the shared
 * status: 1 from creation, 2 once joined, 0 when ended.
 */
package com.garnedor.mp.videotalk.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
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
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.basebusiness.image.MPImageLoader;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.sdk.videocalllib.client.VideoCallClient;
import com.garnedor.mp.sdk.videocalllib.util.RingAudioManager;
import com.garnedor.mp.uicore.customview.AvatarImageView;
import com.garnedor.mp.uicore.customview.MakeRandomPhoto;
import com.garnedor.mp.uicore.customview.imageedit.editimage.utils.DensityUtil;
import com.garnedor.mp.uicore.util.Glide.GlideUtil;
import com.garnedor.mp.uicore.util.ToastUtil;
import com.garnedor.mp.videotalk.R;
import com.nhancv.demo.CallStatusUtil;
import com.nhancv.demo.LocalReceiver;
import com.nhancv.demo.application.BaseApplication;
import com.nhancv.demo.groupcall.GroupCallPresenter;
import com.nhancv.demo.groupcall.GroupCallView;
import com.nhancv.webrtcpeer.rtc_plugins.ProxyRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;

/**
 * 群视频通话界面。
 * <p>
 * 本类按照MVP的概念进行组织：View 为本类，Presenter 为 GroupCallPresenter。
 */
@Route(path = "/videocall/groupCallActivity")
public class GroupCallActivity extends MvpActivity<GroupCallView, GroupCallPresenter> implements GroupCallView {
    private static final String TAG = GroupCallActivity.class.getSimpleName() + "-----";

    /**
     * Container for all participant tiles. init sets its height equal to the screen width, so it
     * is a square, and refreshVideoViews places each tile inside it by left and top margins.
     */
    protected FrameLayout wr_video_view;
    protected LinearLayout llTalkingView;
    protected ImageView ivAudioControl;
    protected TextView tvAudioControl;
    protected ImageView ivVideoControl;
    protected TextView tvVideoControl;
    protected ImageView ivTalkingHangup;
    /**
     * Incoming-call panel with the initiator's avatar and the answer and refuse buttons. findView
     * hides it for outgoing joins, and the pickup button hides it when the user answers.
     */
    protected RelativeLayout rlIncoming;
    protected AvatarImageView ivOriginatorHead;
    protected TextView tvTargetName;
    protected ImageView ivRingHangOff;
    protected ImageView ivRingPickup;

    private LinearLayout llInvitePeople;
    private RelativeLayout rlInviteTop;
    private ImageView ivInviteButton;

    /**
     * Screen width in pixels, read in init. It is both the side of the square video area and the
     * base for every size and offset in getWidth, getX and getY, and it stays 0 until init runs.
     */
    private int mScreenWidth;
    /**
     * Created in init and shared by every tile's SurfaceViewRenderer and by getEglBaseContext, so
     * it must exist before any tile is built; onDestroy releases it.
     */
    private EglBase rootEglBase;
    private Toast logToast;
    private boolean isGranted;
    /**
     * Either GROUP_CALL_JOIN_IN or GROUP_CALL_INCOMING, taken from the intent. A missing extra
     * defaults to 0, which is the join-in path.
     */
    private int operation;
    /**
     * Set when the user answers before the socket is connected, so that socketConnect performs the
     * join once the connection comes up.
     */
    private boolean isAccepted;

    /**
     * Static, so it is visible across instances. It is the first element of every broadcast
     * parameter list and the key for fetching room members, and onDestroy resets it to null.
     */
    public static String sessionKey;

    // 群通话参数
    private String roomId;
    private String roomName;
    private String mId;
    /**
     * User id to display name. It is replaced by an invite broadcast, rebuilt by refreshViews and
     * cleared when the last participant hangs up, and its entries become the user list in
     * sendNoticeMsg.
     */
    private HashMap<String, String> invitedPeople;
    private String initiatorId;
    private String initiatorName;

    /**
     * Only tiles made by createInvitedView get a mask, the not-answered overlay.
     * addViewAndStartCall hides it when that user actually joins.
     */
    private Map<String, ImageView> maskViews = new HashMap<>();
    /**
     * Order of tiles. A user's index here is its grid slot in refreshVideoViews, and its size is
     * the participant count checked against the limit of 9 by the invite button.
     */
    private ArrayList<String> users = new ArrayList<>();
    //各个人的页面视图
    //可用于展示或进行绑定事件等操作
    private Map<String, RelativeLayout> relativeViews = new HashMap<>();
    private Map<String, ImageView> headViews = new HashMap<>();
    private Map<String, ImageView> headAudioViews = new HashMap<>();
    private Map<String, SurfaceViewRenderer> videoViews = new HashMap<>();
    /**
     * One ProxyRenderer per user, pointed at that user's SurfaceViewRenderer and handed out by
     * getProxyRendererById. Its target is cleared before the renderer is released.
     */
    private Map<String, ProxyRenderer> proxyRenderers = new HashMap<>();

    private int currentNumber = 1;

    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Rebuilt on every permission check with only the permissions not yet granted.
     */
    private List<String> mPermissionList = new ArrayList<>();
    private final int mRequestCode = 100;//权限请求码
    /**
     * Set when the user is sent to the app settings page; onStart clears it when the activity
     * comes back.
     */
    private boolean isToSettings = false;

    /**
     * Local toggle state for the camera and microphone buttons, flipped together with the
     * presenter call and the button icon.
     */
    private boolean videoEnable = true;
    private boolean audioEnable = true;


    /**
     * groupCallJoinIn : 呼叫(0), incomingPhone: 来电(1)
     */
    public static final int GROUP_CALL_JOIN_IN = 0;
    public static final int GROUP_CALL_INCOMING = 1;

    /**
     * Both actions carry an ArrayList<String> under "VIDEO_GROUP_PARAMS". The first is used for
     * call start and end notices, the second for single events such as refuse, leave or drop.
     */
    private static final String groupVideo_start_end_broadcast_action = "VIDEO_START_END_BROADCAST";
    private static final String groupVideo_notify_broadcast_action = "VIDEO_NOTIFY_BROADCAST";

    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    private LocalReceiver localReceiver;

    /**
     * Guards init so that it runs once. onStart calls checkPermissionAndInit on every start, for
     * example after returning from settings or the background.
     */
    private boolean isRestart = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("op", this.getLocalClassName() + " activity onCreate");

        setContentView(R.layout.activity_video_talk_group);

        super.onCreate(savedInstanceState);

		/*
         * 取消了标题栏
		 */
        if (getSupportActionBar() != null) getSupportActionBar().hide();
		/*
         * 保持屏幕常亮并全屏显示
		 */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // getExtra must run before findView, because findView branches on operation and reads
        // initiatorId and initiatorName.
        getExtra();
        findView();
        setListener();

        // Status 1 covers ringing and connecting; btJoinClick raises it to 2 and every exit path
        // sets 0.
        CallStatusUtil.setCallStatus(1);

        if (operation == GROUP_CALL_INCOMING) {
            // 来电 播放铃声
            RingAudioManager.startRing(true);
        }

        localBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getInstance());
        intentFilter = new IntentFilter();
        intentFilter.addAction("jxd.eim.video.group.invitePeople");
        // When an invite result arrives, the received map replaces invitedPeople. The "2" notice
        // therefore lists only the newly invited people, and their tiles are then added with the
        // not-answered mask.
        localReceiver = new LocalReceiver(new LocalReceiver.ResultHandler() {
            public void handle(Intent result) {
                String action = result.getAction();
                if (action == null) return;
                switch (action) {
                    case "jxd.eim.video.group.invitePeople":
                        invitedPeople = (HashMap<String, String>) result.getSerializableExtra("invitePeopleMap");

                        sendNoticeMsg("2", "1");

                        createAllInvitedViews(invitedPeople);

                        break;
                    default:
                        break;
                }
            }
        });

        // Registered for the whole activity lifetime; onDestroy unregisters it.
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }


    @Override
    protected void onStart() {
        if (isToSettings) {
            isToSettings = false;
        }

        // 权限检查并启动
        checkPermissionAndInit();

        super.onStart();
    }

    protected void init() {
        if (isRestart) return;

        // Routes the hardware volume keys to the call audio stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);// 获取手机屏幕分辨率
        if (manager != null) {
            Display display = manager.getDefaultDisplay();
            mScreenWidth = display.getWidth();
        }

        // Sets height equal to width to make the square grid area. For example, with a width of
        // 1080 the area is 1080 by 1080 and every tile offset is computed against 1080.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mScreenWidth);
        wr_video_view.setLayoutParams(layoutParams);

        // Must come before initVideoViews, which initialises each tile's renderer with this
        // context.
        rootEglBase = EglBase.create();

        // 初始化通话人区域view
        initVideoViews();

        // Connects only after the tiles exist; the connection result comes back through
        // socketConnect.
        presenter.connectServer();

        isRestart = true;
    }

    /**
     * findView() 的说明：所有 findViewById() 的集合，并按呼叫/来电设置来电区域。
     */
    public void findView() {

        wr_video_view = (FrameLayout) findViewById(R.id.wr_video_view);
        llTalkingView = (LinearLayout) findViewById(R.id.ll_talking_view);
        ivAudioControl = (ImageView) findViewById(R.id.iv_audio_control);
        tvAudioControl = (TextView) findViewById(R.id.tv_audio_control);
        ivVideoControl = (ImageView) findViewById(R.id.iv_video_control);
        tvVideoControl = (TextView) findViewById(R.id.tv_video_control);
        ivTalkingHangup = (ImageView) findViewById(R.id.iv_talking_hangup);
        rlIncoming = (RelativeLayout) findViewById(R.id.rl_incoming);
        ivOriginatorHead = (AvatarImageView) findViewById(R.id.iv_originator_head);
        tvTargetName = (TextView) findViewById(R.id.tv_target_name);
        ivRingHangOff = (ImageView) findViewById(R.id.iv_ring_hang_off);
        ivRingPickup = (ImageView) findViewById(R.id.iv_ring_pickup);

        ivInviteButton = (ImageView) findViewById(R.id.iv_invite_button);


        // Outgoing calls never show the incoming panel. Incoming calls fill it with the
        // initiator's avatar and name.
        if (operation == GROUP_CALL_JOIN_IN) {
            // 呼叫
            rlIncoming.setVisibility(View.GONE);
        } else {
            ivOriginatorHead.loadImage(initiatorId, true, null, R.mipmap.uicore_peopicon, initiatorName, false);
            tvTargetName.setText(initiatorName);
        }

    }

    /**
     * setListener() 的说明 是设置的一些控件的点击事件
     */
    protected void setListener() {
        ivAudioControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivAudioControlClick();
            }
        });

        ivVideoControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivVideoControlClick();
            }
        });

        ivTalkingHangup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivTalkingHangupClick();
            }
        });

        ivRingHangOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing broadcasts VIDEOS_REFUSE, then leaves the room, disconnects and resets
                // the status to 0.
                sendEventMsg("VIDEOS_REFUSE");
                presenter.leaveRoom();
                presenter.disconnect();
                CallStatusUtil.setCallStatus(0);
            }
        });

        ivRingPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlIncoming.setVisibility(View.GONE);

                // 关闭铃声
                RingAudioManager.stopRing();

                // If the socket is already up, the join happens immediately; otherwise isAccepted
                // defers it to socketConnect.
                if (presenter.socketIsConnected()) {
                    btJoinClick();
                } else {
                    isAccepted = true;
                }
            }
        });

        ivInviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit of 9 matches the 3 by 3 grid. maxCount passes the remaining free
                // slots, so 6 current users give 3.
                if (users.size() >= 9) {
                    ToastUtil.showShortToast(GroupCallActivity.this, "当前通话人数已达上限");
                    return;
                }
                Intent intent = new Intent(GroupCallActivity.this,GroupCallInvitePeopleActivity.class);

                // Passes the current tile list so the invite screen knows who is already in the
                // call.
                intent.putStringArrayListExtra("invitedPeople", users);
                intent.putExtra("operation", GroupCallInvitePeopleActivity.PROCESS);
                intent.putExtra("roomId", roomId);
                intent.putExtra("roomName", roomName);
                intent.putExtra("title", "添加成员");
                intent.putExtra("maxCount", 9 - users.size());

                startActivity(intent);
            }
        });
    }

    private void getExtra() {
        Intent intent = getIntent();
        invitedPeople = (HashMap<String, String>) intent.getSerializableExtra("invitedPeople");
        operation = intent.getIntExtra("operation", 0);
        roomId = intent.getStringExtra("roomId");
        roomName = intent.getStringExtra("roomName");
        mId = intent.getStringExtra("mId");

        sessionKey = intent.getStringExtra("sessionKey");

        initiatorId = intent.getStringExtra("initiatorId");
        initiatorName = intent.getStringExtra("initiatorName");

        // The same session key is handed to VideoCallClient for the group call.
        VideoCallClient.getInstance().setGroupCallSessionKey(sessionKey);
    }

    /**
     * An outgoing caller joins as soon as the connection is up and broadcasts the start notice
     * ("0", "1"). An incoming call joins here only if the user already tapped answer.
     */
    public void socketConnect(boolean isConnected) {
        if (isConnected) {
            if (operation == GROUP_CALL_JOIN_IN) {
                btJoinClick();

                sendNoticeMsg("0", "1");
            }

            if (isAccepted) {
                System.out.println("群聊accepted");
                btJoinClick();
            }
        }
    }

    public void disconnect() {
        // 关闭铃声
        RingAudioManager.stopRing();

        // Status 2 means this user had joined. Only then is a leave message sent: the end notice
        // if no one else remains, otherwise a VIDEO_OUT event.
        if (CallStatusUtil.getCallStatus() == 2) {
            CallStatusUtil.setCallStatus(0);

            // 挂断时发送群聊结束
            if (currentNumber == 1) {    // 通话中只剩自己
                // Clearing invitedPeople first makes the end notice carry an empty user list.
                invitedPeople.clear();
                sendNoticeMsg("1", "1");
            } else {
                sendEventMsg("VIDEO_OUT");
            }
        }

        if (proxyRenderers != null) {
            // Proxies are detached before the renderers are released so that no further frames are
            // routed to a released surface.
            for (Map.Entry<String, ProxyRenderer> entry : proxyRenderers.entrySet()) {
                entry.getValue().setTarget(null);
            }
            proxyRenderers.clear();
        }

        if (videoViews != null) {
            for (Map.Entry<String, SurfaceViewRenderer> entry : videoViews.entrySet()) {
                entry.getValue().release();
            }
            videoViews.clear();
        }

        if (users != null) {
            users.clear();
        }

        // Reset unconditionally so the status is 0 even when the user never joined.
        CallStatusUtil.setCallStatus(0);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * onDestroy() 的说明 关闭铃声，断开连接，重置通话状态并注销广播
     */
    @Override
    protected void onDestroy() {
        // 关闭铃声
        RingAudioManager.stopRing();

        if (presenter != null) {
            presenter.disconnect();
        }

        if (rootEglBase != null) {
            rootEglBase.release();
        }

        sessionKey = null;

        CallStatusUtil.setCallStatus(0);

        localBroadcastManager.unregisterReceiver(localReceiver);

        super.onDestroy();
    }


    /**
     * checkPermissionAndInit() 的说明：
     * <p>
     * 检查相机和录音权限，缺少时申请，全部已授予时初始化
     */
    public void checkPermissionAndInit() {
        // 收集未授予的权限
        mPermissionList.clear();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }

        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        } else {
            //说明权限都已经通过，可以做你想做的事情去
            init();
        }
    }

    /**
     * onRequestPermissionsResult() 的说明：
     * <p>
     * 权限申请结果的回调，有权限被拒绝时弹出提示框，否则初始化
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasPermissionDismiss = false;//有权限没有通过
        // Only this screen's request code is inspected. An empty result is treated as a denial,
        // and any single denial is enough to show the dialog.
        if (mRequestCode == requestCode) {
            // An empty grantResults is a cancelled request and counts as denied.
            hasPermissionDismiss = grantResults.length == 0;
            for (int i = 0; i < grantResults.length; i++) {
                // -1 is PackageManager.PERMISSION_DENIED. Any denial shows the dialog. Otherwise
                // init runs, including for a different request code.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
        }

        if (hasPermissionDismiss) {//如果有没有被允许的权限
            showExceptionDialog();
        } else {
            //全部权限通过，可以进行下一步操作。。。
            init();
        }

    }

    /**
     * The dialog cannot be dismissed by touching outside. Cancel ends the call and finishes the
     * screen. Confirm opens this app's settings and sets isToSettings, and the next onStart checks
     * the permissions again.
     */
    private void showExceptionDialog() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage("该通话需要赋予相机和录音的权限，请到“设置”>“应用”>“权限”中配置权限。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ToastUtil.showShortToast(GroupCallActivity.this, "通话结束");
                        CallStatusUtil.setCallStatus(0);
                        finish();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        startAppSettings();

                        isToSettings = true;
                    }
                }).show();
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI makes the system open the details page of this app specifically.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }


    /**
     * createPresenter() 的说明：
     * <p>
     * 以 Application 为参数获取 GroupCallPresenter 的实例
     */
    @SuppressWarnings("deprecation")
    @Override
    @NonNull
    public GroupCallPresenter createPresenter() {
        // The presenter is obtained with the application context rather than this activity.
        GroupCallPresenter mPresenter = GroupCallPresenter.getInstance(SDKInit.getApplication());
        Log.e("测试：", SDKInit.getApplication().toString());
        return mPresenter;
    }


    /**
     * onBackPressed() 的说明： 用户点击了返回键
     * <p>
     * <p>屏蔽返回键，什么也不做</p>
     */
    @Override
    public void onBackPressed() {
    }

    //region implements GroupCallView
    // =========================  implements GroupCallView===========================

    public void socketMsgListener(String action) {
        // Only a closed socket also broadcasts VIDEO_DROP; the other socket states only show a
        // toast.
        switch (action) {
            case "com.nhancv.demo.SOCKET_CLOSED":
                ToastUtil.showShortToast(this, "通话异常，连接断开");
                Log.e("-----------", "通话异常，连接断开");
                sendEventMsg("VIDEO_DROP");
                break;
            case "com.nhancv.demo.SOCKET_RECONNECT":
                ToastUtil.showShortToast(this, "网络状态差");
                break;
            case "com.nhancv.demo.SERVER_AUTH_FAILED":
                ToastUtil.showShortToast(this, "服务未授权，请联系示例科技研发中心");
                break;

            case "com.nhancv.demo.SOCKET_JOIN_ROOM_REJECTED":
                ToastUtil.showShortToast(this,"加入通话被拒绝");
                break;

            case "com.nhancv.demo.SOCKET_NET_FLUCTUATION":
                ToastUtil.showShortToast(this,"网络波动,连接中...");
                break;
            default:
                break;
        }
    }

    /**
     * Camera2 is used only when the device supports it and the presenter config enables it. On
     * that path the capturer is created only if the config also asks for texture capture,
     * otherwise null is returned. Camera1 receives the texture flag through its constructor.
     */
    public VideoCapturer createVideoCapturer() {
        final VideoCapturer videoCapturer;
        if (useCamera2()) {
            if (!captureToTexture()) {
                return null;
            }

            videoCapturer = createCameraCapturer(new Camera2Enumerator(this));
        } else {
            videoCapturer = createCameraCapturer(new Camera1Enumerator(captureToTexture()));
        }
        if (videoCapturer == null) {
            return null;
        }
        return videoCapturer;
    }

    /**
     * Valid only after init has created rootEglBase.
     */
    public EglBase.Context getEglBaseContext() {
        return rootEglBase.getEglBaseContext();
    }

    /**
     * Returns null for a user id that has no tile.
     */
    public VideoRenderer.Callbacks getProxyRendererById(String id) {
        return proxyRenderers.get(id);
    }
    //endregion


    //region private method
    //========================  private method======================

    /**
     * 检查相机API,Camera1 or Camera2
     */
    private boolean useCamera2() {
        return Camera2Enumerator.isSupported(this) && presenter.getDefaultConfig().isUseCamera2();
    }

    private boolean captureToTexture() {
        return presenter.getDefaultConfig().isCaptureToTexture();
    }

    /**
     * Prefers the first front-facing camera that yields a capturer, then falls back to any other
     * camera. Returns null when there are no devices or every createCapturer call fails. No camera
     * event handler is attached.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {

        final String[] deviceNames = enumerator.getDeviceNames();
        // Try to find front facing camera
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
    //endregion

    //region listener
    //点击加入房间
    public void btJoinClick() {
        // Status 2 is what later makes disconnect broadcast a leave message, and the in-call
        // controls become visible at this point.
        CallStatusUtil.setCallStatus(2);
        presenter.joinRoom(mId,sessionKey);
        llTalkingView.setVisibility(View.VISIBLE);
    }

    //点击挂断
    public void ivTalkingHangupClick() {
        //断开 连接 ,释放
        presenter.leaveRoom();
        presenter.disconnect();
    }

    //点击麦克风
    public void ivAudioControlClick() {
        // Turning audio off shows the icon_audio_on image and turning it on shows icon_audio_off,
        // so the icon is the opposite of the new state.
        if (audioEnable) {
            presenter.setAudioEnable(false);
            ivAudioControl.setImageResource(R.mipmap.icon_audio_on);
            audioEnable = false;
        } else {
            presenter.setAudioEnable(true);
            ivAudioControl.setImageResource(R.mipmap.icon_audio_off);
            audioEnable = true;
        }
    }

    //点击摄像头
    public void ivVideoControlClick() {
        // Same pattern as the audio toggle: the camera icon is set to the opposite of the new
        // video state.
        if (videoEnable) {
            presenter.setVideoEnable(false);
            ivVideoControl.setImageResource(R.mipmap.icon_group_video_on);
            videoEnable = false;
        } else {
            presenter.setVideoEnable(true);
            ivVideoControl.setImageResource(R.mipmap.icon_group_video_off);
            videoEnable = true;
        }
    }

    //加入房间后进行页面展示
    public void addViewAndStartCall(String userId, boolean video, boolean audio) {
        Log.e("------------", "来创view：" + userId);

        // When the joining user is the local user, the session is also registered with
        // VideoCallClient in group chat mode.
        if(SDKInit.getUser().getUid().equals(userId)) {
            VideoCallClient.getInstance().videoCallLoginOnAndroid(sessionKey, ChatMode.GROUPCHAT);
        }


        // An existing tile means the user was invited earlier. It is updated in place: mask
        // hidden, audio badge shown with the current state, video shown or hidden.
        if (relativeViews.get(userId) != null) {
            //已有该人的view时直接更新
            if (maskViews.get(userId) != null) {
                maskViews.get(userId).setVisibility(View.GONE);
            }

            //判断是否有语音
            if (headAudioViews.get(userId) != null) {
                headAudioViews.get(userId).setVisibility(View.VISIBLE);
                if (audio) {
                    headAudioViews.get(userId).setImageResource(R.mipmap.icon_head_audio_on);
                } else {
                    headAudioViews.get(userId).setImageResource(R.mipmap.icon_head_audio_off);
                }
            }
            if (videoViews.get(userId) != null) {
                // INVISIBLE keeps the renderer in the layout while exposing the avatar added
                // beneath it.
                if (video) {
                    videoViews.get(userId).setVisibility(View.VISIBLE);
                } else {
                    videoViews.get(userId).setVisibility(View.INVISIBLE);
                }
            }
            presenter.startCall(userId);
        } else {
            //初始化控件
            final RelativeLayout relativeLayout = new RelativeLayout(this);
            final ImageView imageView = new ImageView(this);
            final ImageView ivAudio = new ImageView(this);
            if (audio) {
                ivAudio.setImageResource(R.mipmap.icon_head_audio_on);
            } else {
                ivAudio.setImageResource(R.mipmap.icon_head_audio_off);
            }


            SurfaceViewRenderer viewRenderer = new SurfaceViewRenderer(this);
            viewRenderer.init(rootEglBase.getEglBaseContext(), null);
            viewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            // Every tile is mirrored, remote users included.
            viewRenderer.setMirror(true);
            if (video) {
                viewRenderer.setVisibility(View.VISIBLE);
            } else {
                viewRenderer.setVisibility(View.INVISIBLE);
            }

            relativeLayout.addView(imageView);
            relativeLayout.addView(viewRenderer);
            relativeLayout.addView(ivAudio);
            ProxyRenderer proxyRenderer = new ProxyRenderer();
            proxyRenderer.setTarget(viewRenderer);
            relativeViews.put(userId, relativeLayout);
            headViews.put(userId, imageView);
            headAudioViews.put(userId, ivAudio);
            videoViews.put(userId, viewRenderer);
            proxyRenderers.put(userId, proxyRenderer);

            // Appending places the new user in the last grid slot; the layout refresh then
            // repositions all tiles for the new count.
            users.add(userId);

            wr_video_view.addView(relativeLayout);

            // 调整加入后各个视图位置和大小
            refreshVideoViews();

            imageView.setImageResource(R.mipmap.uicore_peopicon);

            Log.e("------------", "创完了回去：" + userId);
            // Both branches end by asking the presenter to start media for this user.
            presenter.startCall(userId);
        }
    }

    /**
     * Detaches and releases the video, drops the id from every map and from users, then detaches
     * the tile. Later users move up one grid slot before the layout refresh. An unknown id finds
     * nothing to remove, and only the refresh runs.
     */
    public synchronized void removeView(String id) {
        final ProxyRenderer proxyRenderer = proxyRenderers.get(id);
        final SurfaceViewRenderer renderer = videoViews.get(id);
        final ImageView imageView = headViews.get(id);
        final RelativeLayout relativeLayout = relativeViews.get(id);
        final ImageView ivAudio = headAudioViews.get(id);
        final ImageView maskView = maskViews.get(id);

        if (proxyRenderer != null) proxyRenderer.setTarget(null);
        if (renderer != null) renderer.release();
        proxyRenderers.remove(id);
        videoViews.remove(id);
        // Called with a String, so this removes by value, not by index.
        users.remove(id);
        headViews.remove(id);
        relativeViews.remove(id);
        headAudioViews.remove(id);
        maskViews.remove(id);


        if (relativeLayout != null) {
            relativeLayout.removeView(ivAudio);
            relativeLayout.removeView(imageView);
            relativeLayout.removeView(renderer);
            if (maskView != null) {
                relativeLayout.removeView(maskView);
            }
            wr_video_view.removeView(relativeLayout);
        }

        // 调整剩余各个视图位置和大小
        refreshVideoViews();
    }

    // 按房间成员同步通话界面
    public void refreshViews() {
        // Syncs tiles with the server's member map, user id to name.
        VideoCallClient.getRoomMember(sessionKey, new ResultCallback<HashMap<String, String>>() {
            public void onStart() {

            }

            @Override
            public void onSuccess(HashMap<String, String> hashMap) {
                //房间只剩自己时挂断
                if (hashMap.size() == 1 && hashMap.keySet().contains(SDKInit.getUser().getUid())) {
                    // 挂断
                    ivTalkingHangupClick();

                    return;
                }
                //差集
                List<String> leftPeople = new ArrayList<>();
                for (String userId : users) {
                    //通话中某个人走，别人不退出房间，同步通话界面
                    if (!hashMap.keySet().contains(userId)) {
                        leftPeople.add(userId);
                    }
                }
                for (String userId : leftPeople) {
                    removeView(userId);
                }

                invitedPeople.clear();

                for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                    if (!users.contains(entry.getKey())) {
                        invitedPeople.put(entry.getKey(), entry.getValue());
                    }
                }

                createAllInvitedViews(invitedPeople);
            }

            public void onError(Exception e) {

            }
        });
    }

    public String getSessionKey() {
        return sessionKey;
    }

    //计算各个人控件的大小位置
    public void refreshVideoViews() {
        int number = users.size();
        int height = getWidth(number);
        int width = getWidth(number);

        for (int i = 0; i < users.size(); i++) {
            final String userId = users.get(i);
            final RelativeLayout relativeLayout = relativeViews.get(userId);
            final ImageView imageView = headViews.get(userId);
            final SurfaceViewRenderer renderer = videoViews.get(userId);
            final ImageView ivAudio = headAudioViews.get(userId);
            final ImageView ivMask = maskViews.get(userId);


            if (relativeLayout != null && imageView != null && renderer != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.height = height;
                params.width = width;
                params.leftMargin = getX(number, i);
                params.topMargin = getY(number, i);
                relativeLayout.setLayoutParams(params); //使设置好的布局参数应用到父布局中

                RelativeLayout.LayoutParams rs = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rs.height = height;
                rs.width = width;
                imageView.setLayoutParams(rs);
                renderer.setLayoutParams(rs);
                if (ivMask != null) ivMask.setLayoutParams(rs);


                // The audio badge is a tenth of the tile side, pinned to the bottom-right corner
                // with a 20 px margin; with a 540 px tile it is 54 px.
                RelativeLayout.LayoutParams rs1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rs1.height = height / 10;
                rs1.width = width / 10;
                rs1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rs1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rs1.rightMargin = 20;
                rs1.bottomMargin = 20;
                ivAudio.setLayoutParams(rs1);
            }

        }
    }


    /**
     * The local user's tile is created first so it always takes slot 0, and the invitees follow in
     * map order. The layout is refreshed inside createAllInvitedViews.
     */
    public void initVideoViews() {
        // 创建自己的view
        createInvitedView(mId);

        // 创建所有被邀请人的view
        createAllInvitedViews(invitedPeople);

        // 加载自己的头像
        GlideUtil.getNetImage(MPImageLoader.imgUrl(mId, "1",
                        "100x100"), SDKInit.getContext(), headViews.get(mId),
                MakeRandomPhoto.getInstance()
                        .setWidth(DensityUtil.dip2px(SDKInit.getContext(), 46))
                        .setHeight(DensityUtil.dip2px(SDKInit.getContext(), 46))
                        .setTxtSize(DensityUtil.dip2px(SDKInit.getContext(), 16))
                        .setTxtColor(SDKInit.getContext().getResources().getColor(R.color.uicore_white))
                        .setTxtColor(SDKInit.getContext().getResources().getColor(R.color.uicore_white))
                        .setShowNum(2)
                        .setFront(false)
                        .makeRandomPhotoDrawable(SDKInit.getUser().getName()),
                MakeRandomPhoto.getInstance()
                        .setWidth(DensityUtil.dip2px(SDKInit.getContext(), 46))
                        .setHeight(DensityUtil.dip2px(SDKInit.getContext(), 46))
                        .setTxtSize(DensityUtil.dip2px(SDKInit.getContext(), 16))
                        .setTxtColor(SDKInit.getContext().getResources().getColor(R.color.uicore_white))
                        .setTxtColor(SDKInit.getContext().getResources().getColor(R.color.uicore_white))
                        .setShowNum(2)
                        .setFront(false)
                        .makeRandomPhotoDrawable(SDKInit.getUser().getName()));
    }

    // 创建所有被邀请人的view
    public void createAllInvitedViews(Map<String, String> map) {
        // A null or empty map adds nothing and skips the layout refresh.
        if (map == null || map.size() == 0) {
            return;
        }

        for (Map.Entry<String, String> entry : map.entrySet()) {
            createInvitedView(entry.getKey());
        }

        // One layout pass after all tiles are added, rather than one per tile. Ids that already
        // had a tile are skipped, but their avatar is still reloaded below.
        refreshVideoViews();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            GlideUtil.getNetImage(MPImageLoader.imgUrl(entry.getKey(), "1",
                            "100x100"), SDKInit.getContext(), headViews.get(entry.getKey()),
                    MakeRandomPhoto.getInstance()
                            .setWidth(DensityUtil.dip2px(SDKInit.getContext(), 46))
                            .setHeight(DensityUtil.dip2px(SDKInit.getContext(), 46))
                            .setTxtSize(DensityUtil.dip2px(SDKInit.getContext(), 16))
                            .setTxtColor(SDKInit.getContext().getResources().getColor(R.color.uicore_white))
                            .setTxtColor(SDKInit.getContext().getResources().getColor(R.color.uicore_white))
                            .setShowNum(2)
                            .setFront(false)
                            .makeRandomPhotoDrawable(entry.getValue()),
                    MakeRandomPhoto.getInstance()
                            .setWidth(DensityUtil.dip2px(SDKInit.getContext(), 46))
                            .setHeight(DensityUtil.dip2px(SDKInit.getContext(), 46))
                            .setTxtSize(DensityUtil.dip2px(SDKInit.getContext(), 16))
                            .setTxtColor(SDKInit.getContext().getResources().getColor(R.color.uicore_white))
                            .setTxtColor(SDKInit.getContext().getResources().getColor(R.color.uicore_white))
                            .setShowNum(2)
                            .setFront(false)
                            .makeRandomPhotoDrawable(entry.getValue()));

        }

    }

    /**
     * 创建某个人通话页面的布局（未接听状态）
     *
     * @param id（userId）
     */
    public void createInvitedView(String id) {
        // Creating the same id twice would leave a second tile and a duplicate entry in users;
        // this guard prevents it.
        if (relativeViews.get(id) != null) {
            //已创建过则跳过
            return;
        }

        //初始化控件
        final RelativeLayout relativeLayout = new RelativeLayout(this);
        final ImageView imageView = new ImageView(this);//头像
        final ImageView ivAudio = new ImageView(this);//语音状态
        // The new tile starts as not answered: audio badge hidden, video hidden and mask shown
        // over the avatar. addViewAndStartCall reverses these when the user joins.
        ivAudio.setImageResource(R.mipmap.icon_head_audio_on);
        ivAudio.setVisibility(View.INVISIBLE);


        //视频画面
        SurfaceViewRenderer viewRenderer = new SurfaceViewRenderer(this);
        viewRenderer.init(rootEglBase.getEglBaseContext(), null);
        viewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        viewRenderer.setMirror(true);
        viewRenderer.setVisibility(View.INVISIBLE);


        final ImageView ivMask = new ImageView(this);
        ivMask.setImageResource(R.mipmap.icon_not_answer);


        // Child order sets drawing order: avatar, then mask, then video, then audio badge on top.
        relativeLayout.addView(imageView);
        relativeLayout.addView(ivMask);
        relativeLayout.addView(viewRenderer);
        relativeLayout.addView(ivAudio);


        ProxyRenderer proxyRenderer = new ProxyRenderer();
        proxyRenderer.setTarget(viewRenderer);
        relativeViews.put(id, relativeLayout);
        headViews.put(id, imageView);
        headAudioViews.put(id, ivAudio);
        videoViews.put(id, viewRenderer);
        proxyRenderers.put(id, proxyRenderer);
        maskViews.put(id, ivMask);

        //对应用户加入房间的行动顺序
        users.add(id);

        wr_video_view.addView(relativeLayout);
    }

    // 语音开启
    public void audioOn(String id) {
        // The id must already have a tile; these four setters do not check for a missing entry.
        headAudioViews.get(id).setImageResource(R.mipmap.icon_head_audio_on);
    }

    // 语音关闭
    public void audioOff(String id) {
        headAudioViews.get(id).setImageResource(R.mipmap.icon_head_audio_off);
    }

    // 视频开启
    public void videoOn(String id) {
        videoViews.get(id).setVisibility(View.VISIBLE);
    }

    // 视频关闭
    public void videoOff(String id) {
        videoViews.get(id).setVisibility(View.INVISIBLE);
    }

    public void numberOfParticipantsChanged(int number) {
        currentNumber = number;
    }


    /**
     * Side of each square tile: two columns up to 4 users, otherwise three. With a width of 1080
     * that is 540 or 360.
     */
    private int getWidth(int number) {
        if (number <= 4) {
            return mScreenWidth / 2;
        }
        if (number <= 9) {
            return mScreenWidth / 3;
        }
        return mScreenWidth / 3;
    }

    /**
     * Column offset, with partial last rows centred. With 3 users at width 1080, index 2 sits at
     * 270. With 5, indexes 3 and 4 sit at 180 and 540. With 7, index 6 sits at 360. With 8,
     * indexes 6 and 7 sit at 180 and 540.
     */
    private int getX(int number, int index) {
        if (number <= 4) {
            if (number == 3 && index == 2) return mScreenWidth / 4;
            return index % 2 * mScreenWidth / 2;
        }
        if (number <= 9) {
            if (number == 5) {
                if (index == 3) return mScreenWidth / 6;
                if (index == 4) return mScreenWidth / 2;
            }
            if (number == 7 && index == 6) return mScreenWidth / 3;
            if (number == 8) {
                if (index == 6) return mScreenWidth / 6;
                if (index == 7) return mScreenWidth / 2;
            }
            return index % 3 * mScreenWidth / 3;

        }
        return 0;
    }

    /**
     * Row offset, centring the grid vertically in the square. 1 or 2 users sit at 270 with a width
     * of 1080, and 3 or 4 fill two rows at 0 and 540. 5 or 6 use rows at 180 and 540, and 7 to 9
     * use rows at 0, 360 and 720.
     */
    private int getY(int number, int index) {
        if (number < 3) {
            return mScreenWidth / 4;
        }
        if (number < 5) {
            if (index < 2) {
                return 0;
            } else {
                return mScreenWidth / 2;
            }
        }
        if (number < 7) {
            if (index < 3) return mScreenWidth / 2 - mScreenWidth / 3;
            return mScreenWidth / 2;
        }
        if (number <= 9) {
            if (index < 3) return 0;
            if (index < 6) return mScreenWidth / 3;
            return mScreenWidth / 3 * 2;
        }
        return 0;
    }


    // 发送群通话消息
    public void sendNoticeMsg(String callStatus, String videoStatus) {
        // Each invited person becomes a map with userId, userName and status "4", and the list is
        // sent as a JSON string.
        List<Map<String, String>> userList = new ArrayList<>();
        for (Map.Entry<String, String> entry : invitedPeople.entrySet()) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", entry.getKey());
            map.put("userName", entry.getValue());
            map.put("status", "4");

            userList.add(map);
        }

        // Positional parameters: session key, call status, user JSON, video status, room id, room
        // name. Call statuses used here are "0" on join, "1" when ending and "2" after inviting.
        ArrayList<String> params = new ArrayList<>();
        params.add(sessionKey);
        params.add(callStatus);
        params.add(GsonUtil.getInstance().toJson(userList));
        params.add(videoStatus);
        params.add(roomId);
        params.add(roomName);

        Intent intent = new Intent(groupVideo_start_end_broadcast_action);
        intent.putExtra("VIDEO_GROUP_PARAMS", params);
        localBroadcastManager.sendBroadcast(intent);
    }


    public void sendEventMsg(String eventType) {
        // Positional parameters: session key, event type, "1", the local user id and
        // SDKConst.ORIGIN. Event types used are VIDEOS_REFUSE, VIDEO_OUT and VIDEO_DROP.
        ArrayList<String> params = new ArrayList<>();
        params.add(sessionKey);
        params.add(eventType);
        params.add("1");
        params.add(SDKInit.getUser().getUid());
        params.add(SDKConst.ORIGIN);

        Intent intent = new Intent(groupVideo_notify_broadcast_action);
        intent.putExtra("VIDEO_GROUP_PARAMS", params);
        localBroadcastManager.sendBroadcast(intent);
    }

    //endregion
}
