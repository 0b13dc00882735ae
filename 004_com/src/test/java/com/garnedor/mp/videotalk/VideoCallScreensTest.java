/*
 * Robolectric tests for the one-to-one call, group call and invite screens. Before each test the
 * app starts behind the licence check with a MockWebServer, user u1 signs in, ARouter is pointed
 * at this app with its route tables registered, camera and microphone are granted and the call
 * status is reset. Every local broadcast of the four video actions is kept in sent. Each test
 * starts a call through the routed service or VideoCallClient and waits for its screen with open.
 * It then plays the peer through CallServer and checks call status, visible views and, via last,
 * the newest broadcast of an action.
 */
package com.garnedor.mp.videotalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.sdk.basebusiness.SdkTestSupport;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.net.model.MobileUser;
import com.garnedor.mp.sdk.core.userinfo.IUserInfoProvider;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.sdk.im.bean.NoticeMsgBean;
import com.garnedor.mp.sdk.im.bean.VideoCallMsgBean;
import com.garnedor.mp.sdk.im.client.IVideoCallService;
import com.garnedor.mp.sdk.videocalllib.client.VideoCallClient;
import com.garnedor.mp.videotalk.activity.GroupCallActivity;
import com.garnedor.mp.videotalk.activity.GroupCallInvitePeopleActivity;
import com.garnedor.mp.videotalk.activity.One2OneActivity;
import com.nhancv.demo.CallServer;
import com.nhancv.demo.CallStatusUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * 单人通话、群通话、邀请界面：从调用方的入口（VideoCallClient / 路由服务）打开，真实布局，相机和麦克风权限已给；
 * 对方一侧由信令服务替身（CallServer）扮演；界面发出的通话记录、通知广播被收下检查.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallScreensTest {

    /**
     * A new server for each test instance, closed again in stop.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Broadcasts are kept in arrival order, so last can find the newest of an action by scanning
     * from the end.
     */
    private final List<Intent> sent = new ArrayList<>();
    private Application app;

    @Before
    public void signedIn() throws Exception {
        // This application is the one later handed to ARouter, given the permissions and used for
        // local broadcasts.
        app = SdkTestSupport.startBehindLicenceCheck(server);
        MobileUser user = GsonUtil.getInstance().fromJson("{\"uid\":\"u1\",\"compId\":\"100001\",\"name\":\"A\"}", MobileUser.class);
        SDKInit.setUserInfoProvider(new IUserInfoProvider() {
            public MobileUser getUserInfo() {
                return user;
            }

            public String getUserDisplayName() {
                return user.getName();
            }
        });
        // ARouter 只初始化一次：启动界面用本用例的 Application
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // mContext is a static field, hence the null receiver; resetting it each test stops
        // screens from starting under an earlier test's application.
        context.set(null, app);
        // 没有 dex 可扫描：把 ARouter 自己的、视频组件和视频客户端的路由表交给 ARouter
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        // Five tables are registered, covering ARouter itself, the video component and the video
        // client's services.
        for (String table : new String[]{"Root$$arouterapi", "Providers$$arouterapi", "Root$$videocallkit", "Root$$videocalllib", "Providers$$videocalllib"}) {
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
        }
        Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The tests read status 1 while ringing out, 2 while talking and 0 after the peer hangs
        // up, so each test starts from 0.
        CallStatusUtil.setCallStatus(0);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"VIDEO_MESSAGE_BROADCAST", "VIDEO_NOTICE_BROADCAST", "VIDEO_START_END_BROADCAST", "VIDEO_NOTIFY_BROADCAST"}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, filter);
    }

    @After
    public void stop() throws Exception {
        server.close();
    }

    private static IVideoCallService service() {
        // The cross-module service is found by its route path; navigation returns Object, hence
        // the cast.
        return (IVideoCallService) ARouter.getInstance().build("/videocalllib/videocallCrossModuleService").navigation();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 调用方打开的界面（ARouter 在后台线程过拦截器后才启动它） */
    private <T extends Activity> T open(Class<T> type) throws InterruptedException {
        // Polls up to 300 times with a 10 ms sleep and a looper idle each round (about 3 s),
        // because the launch only arrives once ARouter's background thread is done. The intent
        // must name the expected class, and the looper is idled again after setup so work posted
        // during setup has run.
        Intent intent = null;
        for (int i = 0; i < 300 && intent == null; i++) {
            Thread.sleep(10);
            idle();
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private Intent last(String action) {
        // The scan goes backward so the newest broadcast of the action wins; if there is none, an
        // AssertionError naming the action is thrown.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no " + action);
    }

    private static VideoCallMsgBean record(Intent intent) {
        return intent.getParcelableExtra("VIDEO_MESSAGE_BEAN");
    }

    @Test
    public void outgoingCallRingsIsAnsweredAndHangingUpClosesTheScreenWithItsRecord() throws Exception {
        service().one2OneVideoCall("u2", "B", true);
        One2OneActivity screen = open(One2OneActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ring_out_view).getVisibility());
        assertEquals(1, CallStatusUtil.getCallStatus());
        NoticeMsgBean notice = last("VIDEO_NOTICE_BROADCAST").getParcelableExtra("VIDEO_NOTICE_BEAN");
        assertEquals(NoticeMsgBean.EventType.VIDEOSTART, notice.getEventType());
        // The start notice's value is the session key, which the end record sent after hanging up
        // must carry.
        String sessionKey = notice.getValue();

        // answer returns true only while CallServer has a call up for u2; the unanswered-call test
        // relies on it returning false.
        assertTrue(CallServer.answer("u2"));
        idle();
        assertEquals(2, CallStatusUtil.getCallStatus());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.talking_view).getVisibility());

        screen.findViewById(R.id.talking_hangup).performClick();
        idle();
        // Hanging up while talking must close the screen and broadcast an END record.
        assertTrue(screen.isFinishing());
        VideoCallMsgBean record = record(last("VIDEO_MESSAGE_BROADCAST"));
        assertEquals(VideoCallMsgBean.VideoStatus.VIDEOSTATUS_END, record.getVideoStatus());
        assertEquals(sessionKey, record.getKey());
    }

    @Test
    public void incomingCallIsAcceptedOrRefused() throws Exception {
        CallServer.ring("u2", "u1");
        // The ring is set up on CallServer before the screen is asked to show the incoming call
        // from u2.
        service().one2OneVideoRing("k1", "u2", "B", false);
        One2OneActivity screen = open(One2OneActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ring_in_view).getVisibility());
        screen.findViewById(R.id.ring_pickup).performClick();
        idle();
        assertEquals(2, CallStatusUtil.getCallStatus());
        // 对方挂断：界面关闭，记录由对方发
        assertTrue(CallServer.hangUp("u2"));
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(0, CallStatusUtil.getCallStatus());

        CallServer.ring("u3", "u1");
        service().one2OneVideoRing("k2", "u3", "C", true);
        screen = open(One2OneActivity.class);
        // Refusing the second incoming call must produce a REFUSE record keyed with the ring's own
        // key k2.
        screen.findViewById(R.id.ring_hangoff).performClick();
        idle();
        assertTrue(screen.isFinishing());
        VideoCallMsgBean record = record(last("VIDEO_MESSAGE_BROADCAST"));
        assertEquals(VideoCallMsgBean.VideoStatus.VIDEOSTATUS_REFUSE, record.getVideoStatus());
        assertEquals("k2", record.getKey());
    }

    @Test
    public void unansweredCallIsCancelledWhenTheWaitEnds() throws Exception {
        Field timeout = One2OneActivity.class.getDeclaredField("callingTimeOut");
        timeout.setAccessible(true);
        // The static ring timeout is cut to 50 so the wait ends within the 100 rounds of 10 ms
        // below; the finally block sets it back to 120 * 1000 for later tests.
        timeout.set(null, 50);
        try {
            service().one2OneVideoCall("u2", "B", false);
            One2OneActivity screen = open(One2OneActivity.class);
            for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
                Thread.sleep(10);
                idle();
            }
            assertTrue(screen.isFinishing());
            assertEquals(VideoCallMsgBean.VideoStatus.VIDEOSTATUS_NORESPONSE, record(last("VIDEO_MESSAGE_BROADCAST")).getVideoStatus());
            // After the timeout the call is gone on the server, so u2 can no longer answer it.
            assertTrue("the call is no longer up at the server", !CallServer.answer("u2"));
        } finally {
            timeout.set(null, 120 * 1000);
        }
    }

    @Test
    public void groupCallTilesFollowTheParticipantsAndLeavingTellsTheOthers() throws Exception {
        HashMap<String, String> invited = new HashMap<>();
        invited.put("u2", "B");
        VideoCallClient.groupCallStart("g1", invited, "r1", "Team", "u1", "A", 0);
        GroupCallActivity screen = open(GroupCallActivity.class);
        FrameLayout tiles = screen.findViewById(R.id.wr_video_view);
        assertEquals("0", last("VIDEO_START_END_BROADCAST").getStringArrayListExtra("VIDEO_GROUP_PARAMS").get(1));
        // Right after starting with u2 invited, the tile frame holds two children, and the start
        // broadcast's second parameter is "0".
        assertEquals(2, tiles.getChildCount());

        CallServer.join("g1", "u2", "B");
        CallServer.join("g1", "u3", "C");
        idle();
        // Tiles follow CallServer: two joins give three tiles, and u3 leaving brings it back to
        // two, matching the two room members.
        assertEquals(3, tiles.getChildCount());
        CallServer.leave("g1", "u3");
        idle();
        assertEquals(2, tiles.getChildCount());
        assertEquals(2, CallServer.getRoomMembers("g1").size());

        // 还有另一人在：只发本人退出的事件，不发结束
        screen.findViewById(R.id.iv_talking_hangup).performClick();
        idle();
        assertTrue(screen.isFinishing());
        ArrayList<String> event = last("VIDEO_NOTIFY_BROADCAST").getStringArrayListExtra("VIDEO_GROUP_PARAMS");
        assertEquals("VIDEO_OUT", event.get(1));
        // Leaving takes u1 out of the server's room, leaving one member.
        assertEquals(1, CallServer.getRoomMembers("g1").size());
    }

    @Test
    public void invitePicksGroupMembersAndStartsTheGroupCall() throws Exception {
        // The only queued reply lists u2 and u3; it answers the first request the invite screen
        // makes.
        server.enqueue(new MockResponse().setBody("{\"code\":10000,\"success\":true,\"data\":{\"list\":["
                + "{\"userID\":\"u2\",\"userName\":\"B\"},{\"userID\":\"u3\",\"userName\":\"C\"}]}}"));
        service().groupCallInitiate("r1", "Team", 1);
        GroupCallInvitePeopleActivity screen = open(GroupCallInvitePeopleActivity.class);
        RecyclerView users = screen.findViewById(R.id.rv_users);
        // Waits up to about 3 s for the adapter to hold both users before the request is read.
        for (int i = 0; i < 300 && users.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(10);
            idle();
        }
        // takeRequest returns the first recorded request; its decoded body must ask J_T_0008 for
        // user u1, room r1, with "1" and "20" as the remaining parameters.
        String body = URLDecoder.decode(server.takeRequest().getBody().readUtf8(), "UTF-8");
        assertTrue(body, body.contains("\"businessID\":\"J_T_0008\"") && body.contains("\"params\":[\"u1\",\"r1\",\"1\",\"20\"]"));
        assertEquals(2, users.getAdapter().getItemCount());

        // Measuring and laying out the list creates view holders; without it
        // findViewHolderForAdapterPosition returns null.
        users.measure(0, 0);
        users.layout(0, 0, 480, 800);
        // The first row is u2 (B). Confirming closes the invite screen and opens the group call
        // with u1 as mId and u2 mapped to B among the invited people.
        users.findViewHolderForAdapterPosition(0).itemView.performClick();
        screen.findViewById(R.id.tv_confirm).performClick();
        GroupCallActivity call = open(GroupCallActivity.class);
        assertTrue(screen.isFinishing());
        assertEquals("u1", call.getIntent().getStringExtra("mId"));
        assertEquals("B", ((HashMap<?, ?>) call.getIntent().getSerializableExtra("invitedPeople")).get("u2"));
    }
}
