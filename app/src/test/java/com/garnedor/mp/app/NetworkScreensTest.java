/*
 * Robolectric tests of screens that talk to the server. Most of them let the request be rejected
 * inside the SDK and check that the screen takes its failure path. The company switch and member
 * picker tests start behind that check instead: a local MockWebServer answers queued responses in
 * order, and the tests read the recorded requests back afterwards. Replies come back on a
 * background thread and are posted to the main thread, so await polls with sleeps and main-looper
 * idling. The @After hook clears the HTTP interceptors so later tests hit the check again.
 */
package com.garnedor.mp.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.commonkit.R;
import com.garnedor.mp.app.ui.MainActivity;
import com.garnedor.mp.commonkit.ui.activity.BindAccountActivity;
import com.garnedor.mp.commonkit.ui.activity.CompActivity;
import com.garnedor.mp.commonkit.ui.activity.LoginActivity;
import com.garnedor.mp.commonkit.ui.activity.SettingsActivity;
import com.garnedor.mp.contactkit.activity.ChoosePersonActivity;
import com.garnedor.mp.sdk.basebusiness.SdkTestSupport;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.commonlib.client.CommonClient;
import com.garnedor.mp.sdk.core.net.http.HttpClient;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.uicore.crossmodule.IIMService;
import com.garnedor.mp.uicore.util.OFLineUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 要访问服务端的界面：各自用真实布局打开；没有许可码，请求在 SDK 的许可检查处被拒，界面走失败分支.
 * 切换企业和选人从许可检查之后开始（028 的 SdkTestSupport）：本机的 MockWebServer 作答.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private <T extends Activity> T open(Class<T> screen) {
        // Opens the screen with a bare intent and runs the full setup, so the real layout is
        // inflated.
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    /**
     * 请求在后台线程被拒，回调经主线程送回
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Waits up to 300 rounds of 50 ms, about 15 seconds. On timeout it returns quietly, and
        // the assertion that follows reports the failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Idling runs the posted callbacks that set the toast or finish the screen.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * 许可检查之后的测试结束时撤掉转发拦截器（只有测试设它），其余测试仍停在许可检查处
     */
    @After
    public void licenceCheckInForceAgain() throws Exception {
        // Reaches the private interceptors list of the shared config by reflection. Clearing it
        // affects every later test in the same process.
        Field interceptors = HttpClient.HttpConfig.class.getDeclaredField("interceptors");
        interceptors.setAccessible(true);
        ((List<?>) interceptors.get(HttpClient.CONFIG())).clear();
        HttpClient.CONFIG().timeout(60); // 共用的 OkHttpClient 重建
    }

    private static MockResponse data(String json) {
        // Wraps a payload in the success envelope: code 10000 and success true around data.
        return new MockResponse().setBody("{\"code\":10000,\"success\":true,\"data\":" + json + "}");
    }

    @Test
    public void trialLoginShownWhenConfiguredStopsAtTheLicenceCheck() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = open(LoginActivity.class);
        // With the configured settings, the binding row is hidden and the trial button is shown.
        assertEquals(View.GONE, login.findViewById(R.id.ll_binding_wx).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.try_button).getVisibility());

        login.findViewById(R.id.try_button).performClick();
        // The failure toast only appears after the rejected request's callback has been posted
        // back.
        await(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionCheckStopsAtTheLicenceCheck() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class);
        settings.findViewById(R.id.ll_version_control).performClick();
        // The version check fails in the same way and reports the error as a toast.
        await(() -> "检查更新出错".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("检查更新出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClosesSettings() throws Exception {
        android.content.SharedPreferences push = SDKInit.getContext().getSharedPreferences("tpns", android.content.Context.MODE_PRIVATE);
        push.edit().putString("token", "t1").commit(); // 本机在推送服务注册过（stubs/tpns 存令牌处）
        SettingsActivity settings = open(SettingsActivity.class);
        settings.findViewById(R.id.unlogin_set).performClick();
        // The logout dialog is confirmed with its right button.
        ShadowDialog.getLatestDialog().findViewById(com.garnedor.mp.uicore.R.id.mp_uicore_dialog_right).performClick();
        // The screen finishes only after the asynchronous logout completes, so the test waits for
        // it.
        await(settings::isFinishing);

        assertTrue(settings.isFinishing());
        assertFalse(push.contains("token")); // 退出后本机不再收推送
    }

    @Test
    public void bindAccountsOnlyBindWeChat() {
        BindAccountActivity screen = open(BindAccountActivity.class);
        // Tapping the other binding row only shows a toast and starts nothing.
        screen.findViewById(R.id.ll_wb_parent).performClick();
        assertEquals("暂不支持", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchCompanyCloses() {
        CompActivity screen = open(CompActivity.class);
        // Quit closes the screen synchronously, so no waiting is needed.
        screen.findViewById(R.id.company_quit).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void switchCompanySignsInToTheChosenCompanyAndOpensTheMainScreen() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Responses are served in request order: the company list, then the token, then the
            // sign-in to the chosen company.
            server.enqueue(data("[{\"companyId\":\"c1\",\"companyName\":\"甲\"},{\"companyId\":\"c2\",\"companyName\":\"乙\"}]"));
            // The token reply is plain JSON, not wrapped by data().
            server.enqueue(new MockResponse().setBody("{\"access_token\":\"t1\"}"));
            server.enqueue(data("{\"uid\":\"1001\",\"code\":\"zs\",\"compId\":\"c2\"}"));
            // Must run before any request, so that the first request already reaches the local
            // server.
            SdkTestSupport.startBehindLicenceCheck(server);
            SharedPreferencesHelper preferences = PublicTool.getDefaultSharedPreferences(app);
            // The stored account, password and current company c1 are what the screen signs in
            // with; choosing c2 has to move away from c1.
            preferences.putStringValue("usercode", "zs");
            preferences.putStringValue("password", "pw");
            preferences.putStringValue("compId", "c1");
            // 设备上只有一个 Application；Robolectric 每个测试一个新的，而公共客户端、ARouter 和它的服务留着较早那个
            CommonClient.getInstance().init(null);
            // The static mContext is set with a null target, pointing it at this test's
            // application.
            Field router = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            router.setAccessible(true);
            router.set(null, app);
            // The IM service is initialised against this application before the screen opens.
            ARouter.getInstance().navigation(IIMService.class).init(app);
            OFLineUtil.getInstance().setConnecting(true); // 界面打开时不另起聊天服务器重连
            CompActivity screen = open(CompActivity.class);
            ListView companies = screen.findViewById(R.id.lv_company_list);
            // The two rows come from the first queued response.
            await(() -> companies.getCount() == 2);
            // Row 1 is 乙, which is company c2.
            companies.performItemClick(null, 1, 1);
            // The switch is confirmed in the dialog with its right button.
            ShadowDialog.getLatestDialog().findViewById(com.garnedor.mp.uicore.R.id.mp_uicore_dialog_right).performClick();
            await(screen::isFinishing);

            assertTrue(screen.isFinishing());
            // Skips the recorded company list request.
            server.takeRequest();
            // The token request must carry the stored username and password as form fields.
            String token = server.takeRequest().getBody().readUtf8();
            assertTrue(token, token.contains("username=zs") && token.contains("password=pw"));
            // The sign-in body is URL-decoded before the check; its params must be the user, the
            // password and the chosen c2.
            assertTrue(URLDecoder.decode(server.takeRequest().getBody().readUtf8(), "UTF-8").contains("\"params\":[\"zs\",\"pw\",\"c2\"]"));
            // Success ends with the main screen started on the application.
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pickerListsTheGroupMembersItIsGiven() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The reply holds one member, yet two rows are awaited, and the member sits at
            // position 1.
            server.enqueue(data("[{\"userID\":\"1002\",\"userName\":\"Bob\"}]"));
            SdkTestSupport.startBehindLicenceCheck(server);
            // The picker is opened through its route in add mode for group g1. The captured intent
            // is then built into the activity.
            ARouter.getInstance().build("/contact/select_contact").withBoolean("isAdd", true).withString("roomID", "g1").navigation(app);
            Activity picker = Robolectric.buildActivity(ChoosePersonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            ListView members = picker.findViewById(com.garnedor.mp.contactkit.R.id.contact_list);
            await(() -> members.getCount() == 2);

            assertEquals("Bob", ((RosterBean) members.getItemAtPosition(1)).getUserName());
            // The decoded member request must list g1 and then u1 as its params.
            assertTrue(URLDecoder.decode(server.takeRequest().getBody().readUtf8(), "UTF-8").contains("\"params\":[\"g1\",\"u1\"]"));
        }
    }
}
