/*
 * Robolectric tests that sign a fixed user into the SDK and register the chat module's ARouter
 * tables by reflection. They then open each chat screen from the intent or fragment a caller would
 * use, with its real layout, and perform one action. open keeps each ActivityController so
 * closeScreens can tear the screen down after the test, and host places a fragment inside a plain
 * AppCompatActivity opened the same way. await and settle run the main looper while the test
 * thread sleeps, so work finished elsewhere can post its results back to the views.
 */
package com.garnedor.mp.imkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.garnedor.mp.imkit.activity.ChatAvasterInfoActivity;
import com.garnedor.mp.imkit.activity.ChatHistoryActivity;
import com.garnedor.mp.imkit.activity.ChatNewsNoticeActivity;
import com.garnedor.mp.imkit.activity.ChatSearchActivity;
import com.garnedor.mp.imkit.activity.GroupChatInfoActivity;
import com.garnedor.mp.imkit.activity.GroupManageActivity;
import com.garnedor.mp.imkit.activity.GroupNameActivity;
import com.garnedor.mp.imkit.activity.GroupPeopleSearchActivity;
import com.garnedor.mp.imkit.activity.GroupQRcodeActivity;
import com.garnedor.mp.imkit.fragment.ChatFragment;
import com.garnedor.mp.imkit.fragment.GroupListFragment;
import com.garnedor.mp.sdk.basebusiness.SdkTestSupport;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.client.options.SDKOptions;
import com.garnedor.mp.sdk.core.net.model.MobileUser;
import com.garnedor.mp.sdk.core.userinfo.IUserInfoProvider;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.uicore.customview.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * 会话、历史、个人与群信息、群管理、改名、成员、群列表、新消息提醒：各界面从调用方给的入口打开（真实布局），做一个动作.
 * HTTP 请求到许可校验为止（无许可码被拒）.
 */
@RunWith(RobolectricTestRunner.class)
public class ImkitScreensTest {

    /**
     * Robolectric's application for the running test; used for SDK init, for giving each intent
     * its component, and by the shadow that queues started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() throws Exception {
        // All three base URLs point at the same local address; the SDK is set up again before
        // every test, so no test depends on state left by another.
        SDKInit.INSTANCE.initSDK(app, new SDKOptions.Builder().setWebUrl("http://127.0.0.1:9/")
                .setTokenUrl("http://127.0.0.1:9/").setNoTokenUrl("http://127.0.0.1:9/").build());
        // The uid 1001 here must stay in step with the sender code that chatFrame puts into chat
        // frames.
        MobileUser user = GsonUtil.getInstance().fromJson("{\"uid\":\"1001\",\"compId\":\"100001\",\"name\":\"A\"}", MobileUser.class);
        // The provider hands back the same user object on every call, and its display name is that
        // user's name, "A".
        SDKInit.setUserInfoProvider(new IUserInfoProvider() {
            @Override
            public MobileUser getUserInfo() {
                return user;
            }

            @Override
            public String getUserDisplayName() {
                return user.getName();
            }
        });
        // 没有 dex 可扫描：把本组件的路由表交给 ARouter
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        // register is not public, so it has to be made accessible before it can be invoked.
        register.setAccessible(true);
        // Each short table name is prefixed with ARouter's routes package to form the full class
        // name passed to register, for both this module's tables and ARouter's own.
        for (String table : new String[]{"Root$$imkit", "Providers$$imkit", "Root$$arouterapi", "Providers$$arouterapi"}) {
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
        }
        // afterInit is reached by reflection in the same way and is invoked only once all four
        // tables are registered.
        Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
    }

    /** 每个用例结束时关掉它打开的界面（进度框等单例不留到下一个用例） */
    @After
    public void closeScreens() {
        // Screens are torn down in the order they were opened, including host activities and any
        // screen a test opens from a captured intent.
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * Filled by open. JUnit builds a new test instance for each test, so this list only ever holds
     * the current test's screens.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * setClass changes the caller's intent to target the screen, so an intent taken from the
     * started-activity queue can be passed straight in. setup takes the activity through create,
     * start and resume before it is returned.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * commitNow adds the fragment synchronously, so getView is already non-null when the caller
     * uses the returned fragment.
     */
    private Fragment host(Fragment fragment) {
        AppCompatActivity activity = open(AppCompatActivity.class, new Intent());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * getNextStartedActivity removes the oldest queued intent, so consecutive calls read
     * consecutive launches; if nothing was started it returns null and getComponent throws.
     */
    private String nextScreen() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Polls for up to 10 seconds: each round checks the condition, fails with "timed out" once the
     * deadline has passed, idles the main looper and sleeps 50 ms. A condition that is already
     * true returns at once without idling.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void conversationListOpensTheSearch() {
        Fragment list = host(new ChatFragment());
        list.getView().findViewById(R.id.tv_search).performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatSearchActivity.class.getName(), search.getComponent().getClassName());
        // The 0 default means a missing keytype extra fails the check instead of passing by
        // accident.
        assertEquals(100, search.getIntExtra("keytype", 0));
    }

    @Test
    public void searchWithNoMatchShowsNoResult() {
        ChatSearchActivity search = open(ChatSearchActivity.class, new Intent().putExtra("keytype", 100));
        ((EditText) search.findViewById(R.id.searchBarEdit)).setText("nobody");
        // Pressing the button next to the typed text runs the search. Idling the looper afterwards
        // lets posted UI updates land before visibility is checked.
        search.findViewById(R.id.cancleButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, search.findViewById(R.id.rl_http_notice).getVisibility());
        assertEquals(android.view.View.GONE, search.findViewById(R.id.searchChatList).getVisibility());
    }

    @Test
    public void serverHistoryOpensForAChat() {
        // Only opens the history for a single chat with 1002, then checks that the list view
        // exists and that the screen did not finish itself during setup.
        ChatHistoryActivity history = open(ChatHistoryActivity.class, new Intent().putExtra("modeFrameBean", chatFrame("1002", "B")));
        assertNotNull(history.findViewById(R.id.lv_chat_content));
        assertFalse(history.isFinishing());
    }

    @Test
    public void peerInfoShowsThePeerAndPutsBackARefusedPin() throws Exception {
        RosterBean friend = new RosterBean();
        friend.setUserID("1002");
        friend.setUserName("B");
        ChatAvasterInfoActivity info = open(ChatAvasterInfoActivity.class, new Intent().putExtra("friendInfo", friend));
        assertEquals("B", ((android.widget.TextView) info.findViewById(R.id.text_name)).getText().toString());
        SwitchButton top = info.findViewById(R.id.switchbutton_topchat_GCI);
        // The switch state is captured before the click; the test then waits, for up to 10 s,
        // until the switch reads that starting value again.
        boolean before = top.isChecked();
        top.performClick();
        await(() -> top.isChecked() == before);
    }

    /** 群聊信息的画面写到 target/screenshots/group_info.png */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void groupInfoOpensTheGroupQrCode() throws Exception {
        // Native graphics mode and the fixed 360x640 dp qualifier give the decor view a real size,
        // because createBitmap throws on a zero width or height.
        GroupChatInfoActivity info = open(GroupChatInfoActivity.class, new Intent().putExtra("bid", "2001"));
        View root = info.getWindow().getDecorView().getRootView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory; mkdirs creates any missing parent folders
        // and does nothing if they already exist.
        new File("target/screenshots").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screenshots/group_info.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        android.widget.TextView qrRow = info.findViewById(R.id.text_manag_QRcode);
        // The row must both be on screen and carry the expected label before it is clicked.
        assertTrue(qrRow.isShown() && "群二维码".contentEquals(qrRow.getText()));
        qrRow.performClick();
        Intent qr = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupQRcodeActivity.class.getName(), qr.getComponent().getClassName());
        // The intent the click produced is reopened as a real screen, so the check covers the QR
        // image it builds from that intent.
        GroupQRcodeActivity code = open(GroupQRcodeActivity.class, qr);
        assertNotNull(((ImageView) code.findViewById(R.id.iv_group_qrcode)).getDrawable());
    }

    @Test
    public void manageOpensRenameAndOwnerTransfer() {
        GroupManageActivity manage = open(GroupManageActivity.class, new Intent().putExtra("bid", "2001").putExtra("name", "G"));
        manage.findViewById(R.id.linea_groupname_chatinfo).performClick();
        // nextScreen takes the rename intent off the queue, so the next read below sees the
        // owner-transfer launch.
        assertEquals(GroupNameActivity.class.getName(), nextScreen());
        manage.findViewById(R.id.text_assignment_admin).performClick();
        Intent transfer = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupPeopleSearchActivity.class.getName(), transfer.getComponent().getClassName());
        // The false default makes a missing assignment flag fail the check.
        assertTrue(transfer.getBooleanExtra("assignment", false));
    }

    @Test
    public void renameClearsTheName() {
        GroupNameActivity rename = open(GroupNameActivity.class, new Intent().putExtra("name", "G").putExtra("bid", "2001"));
        EditText name = rename.findViewById(R.id.edit_changinfo);
        // The field starts out filled from the "name" extra, and the delete icon then empties it.
        assertEquals("G", name.getText().toString());
        rename.findViewById(R.id.ima_delete_searchbyname).performClick();
        assertEquals("", name.getText().toString());
    }

    @Test
    public void membersOfAGroupAreAskedFor() {
        GroupPeopleSearchActivity members = open(GroupPeopleSearchActivity.class,
                new Intent().putExtra("roomID", "2001").putExtra("num", 3).putExtra("roomName", "G"));
        assertNotNull(members.findViewById(R.id.list_searchbyNameActivity));
        assertFalse(members.isFinishing());
    }

    @Test
    public void groupListShowsItsThreeSections() {
        Fragment groups = host(new GroupListFragment());
        assertNotNull(groups.getView().findViewById(R.id.list_grroupList_create));
        assertNotNull(groups.getView().findViewById(R.id.list_grroupList_inside));
        assertNotNull(groups.getView().findViewById(R.id.list_grroupList_department));
    }

    /** 新消息提醒（在许可校验之后，本机服务只答 J_U_0017：声音开、震动关）：显示服务端的值而不发修改；被拒的一次点击只发一次并改回 */
    @Test
    public void alertSettingsShowTheServersValuesAndARefusedTapIsSentOnceAndPutBack() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // A CopyOnWriteArrayList is used because the dispatcher adds to it on the server's
            // thread while the test thread reads it.
            List<String> sent = new CopyOnWriteArrayList<>();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // The request body is URL-decoded, then a regex pulls the businessID value
                    // made of word characters. A request without one is recorded by its path
                    // instead.
                    Matcher id = Pattern.compile("\"businessID\":\"(\\w+)\"").matcher(URLDecoder.decode(request.getBody().readUtf8(), StandardCharsets.UTF_8));
                    String business = id.find() ? id.group(1) : request.getPath();
                    sent.add(business);
                    // Only J_U_0017 gets a body (sound "1", vibrate "0"); every other request,
                    // including the write sent by a tap, gets a 404.
                    return "J_U_0017".equals(business)
                            ? new MockResponse().setBody("{\"code\":10000,\"success\":true,\"data\":{\"soundremind\":\"1\",\"vibrateremind\":\"0\"}}")
                            : new MockResponse().setResponseCode(404);
                }
            });
            SdkTestSupport.startBehindLicenceCheck(server);
            ChatNewsNoticeActivity notice = open(ChatNewsNoticeActivity.class, new Intent());
            SwitchButton all = notice.findViewById(R.id.switchbutton_receiveNew_NewNoticeActivity);
            SwitchButton voice = notice.findViewById(R.id.switchbutton_voice_NewNoticeActivity);
            SwitchButton shake = notice.findViewById(R.id.switchbutton_shake_NewNoticeActivity);
            // Voice turning on shows the J_U_0017 reply has reached the switches. settle then
            // waits about another second, so any extra request the screen made would show up in
            // sent.
            await(() -> voice.isChecked());
            settle();
            assertTrue(all.isChecked() && voice.isChecked() && !shake.isChecked());
            // Exactly one request proves that showing the server's values did not trigger a write
            // back.
            assertEquals(List.of("J_U_0017"), sent);

            shake.performClick();
            // The tap must produce exactly one more request; the settle that follows gives a
            // repeated write time to appear before the list is compared.
            await(() -> sent.size() == 2);
            settle();
            assertEquals(List.of("J_U_0017", "J_U_0016"), sent);
            assertFalse(shake.isChecked());
        }
    }

    /** Runs the main looper for a second, for any further request to be made. */
    private static void settle() throws InterruptedException {
        // 20 rounds of idle plus 50 ms sleep, with no early exit on any condition, unlike await.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** 1001 与 receiverCode 单聊的界面参数（打开聊天类界面时的 extra "modeFrameBean"） */
    static ModeFrameBean chatFrame(String receiverCode, String receiverName) {
        ModeFrameBean frame = new ModeFrameBean();
        frame.setSenderCode("1001");
        frame.setReceiverCode(receiverCode);
        frame.setReceiverName(receiverName);
        frame.setMode(ChatMode.CHAT);
        return frame;
    }
}
