package com.garnedor.mp.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garnedor.commonkit.R;
import com.garnedor.mp.commonkit.ui.activity.BindAccountActivity;
import com.garnedor.mp.commonkit.ui.activity.CompActivity;
import com.garnedor.mp.commonkit.ui.activity.LoginActivity;
import com.garnedor.mp.commonkit.ui.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 要访问服务端的界面：各自用真实布局打开；没有许可码，请求在 SDK 的许可检查处被拒，界面走失败分支.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    /**
     * 请求在后台线程被拒，回调经主线程送回
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void trialLoginShownWhenConfiguredStopsAtTheLicenceCheck() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = open(LoginActivity.class);
        assertEquals(View.GONE, login.findViewById(R.id.ll_binding_wx).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.try_button).getVisibility());

        login.findViewById(R.id.try_button).performClick();
        await(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionCheckStopsAtTheLicenceCheck() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class);
        settings.findViewById(R.id.ll_version_control).performClick();
        await(() -> "检查更新出错".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("检查更新出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClosesSettings() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class);
        settings.findViewById(R.id.unlogin_set).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.garnedor.mp.uicore.R.id.mp_uicore_dialog_right).performClick();
        await(settings::isFinishing);

        assertTrue(settings.isFinishing());
    }

    @Test
    public void bindAccountsOnlyBindWeChat() {
        BindAccountActivity screen = open(BindAccountActivity.class);
        screen.findViewById(R.id.ll_wb_parent).performClick();
        assertEquals("暂不支持", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchCompanyCloses() {
        CompActivity screen = open(CompActivity.class);
        screen.findViewById(R.id.company_quit).performClick();
        assertTrue(screen.isFinishing());
    }
}
