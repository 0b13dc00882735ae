/*
 * Robolectric tests of the settings screen and its sub-screens, each opened with its real layout.
 * Each test performs one local action and checks its effect: saved preferences, files on disk,
 * shown text, a started intent or whether the activity is finishing. The main looper is advanced
 * by hand where the screen posts delayed work. The do-not-disturb test drives the lifecycle
 * through destroy, because the choice is saved on leaving.
 */
package com.garnedor.mp.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garnedor.commonkit.R;
import com.garnedor.mp.commonkit.ui.activity.ChangePwdActivity;
import com.garnedor.mp.commonkit.ui.activity.ClearCacheActivity;
import com.garnedor.mp.commonkit.ui.activity.IconShapeActivity;
import com.garnedor.mp.commonkit.ui.activity.NoDisturbActivity;
import com.garnedor.mp.commonkit.ui.activity.SettingsActivity;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.uicore.util.AppDialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 设置及其子界面：各自用真实布局打开，执行一个本地动作.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private <T extends Activity> T open(Class<T> screen) {
        // Opens the screen with a bare intent and runs the full setup.
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    @Test
    public void settingsOpensClearCache() {
        SettingsActivity settings = open(SettingsActivity.class);
        settings.findViewById(R.id.cache_set).performClick();
        // The cache row starts the clear-cache screen; the application shadow records the start.
        assertEquals(ClearCacheActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearingTheFileCacheEmptiesItsFolder() throws Exception {
        // This is the folder whose size the cache screen reports and clears.
        File dir = new File(SDKInit.getDiskDownloadPath(app, "file"));
        dir.mkdirs();
        File file = new File(dir, "a.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 2048 zero bytes give a known size.
            out.write(new byte[2048]);
        }
        ClearCacheActivity screen = open(ClearCacheActivity.class);
        // 2048 / 1024 = 2, so the label reads 2KB.
        assertEquals("2KB", ((TextView) screen.findViewById(R.id.tv_file_cache_size)).getText().toString());

        screen.findViewById(R.id.rl_clear_file_cache).performClick();
        // The clear is confirmed in the dialog. The asserts follow with no looper idling, so the
        // deletion and the label update have already happened inside the click.
        ShadowDialog.getLatestDialog().findViewById(com.garnedor.mp.uicore.R.id.mp_uicore_dialog_right).performClick();

        assertFalse(file.exists());
        // After clearing, the size label is refreshed to 0B.
        assertEquals("0B", ((TextView) screen.findViewById(R.id.tv_file_cache_size)).getText().toString());
    }

    @Test
    public void squareAvatarShapeIsSaved() {
        IconShapeActivity screen = open(IconShapeActivity.class);
        screen.findViewById(R.id.ll_square).performClick();
        // The default is true, so a false value can only come from the click.
        assertFalse(PublicTool.getDefaultSharedPreferences(app).getBooleanValue("icon_is_circle", true));
    }

    @Test
    public void blueThemeIsSavedAndTheScreenReopened() {
        IconShapeActivity screen = open(IconShapeActivity.class);
        screen.findViewById(R.id.ll_blue).performClick();
        // Five seconds of main-looper time lets the delayed reopen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("blueTheme", PublicTool.getDefaultSharedPreferences(app).getStringValue("theme"));
        // No progress dialog may still be showing once the reopen has run.
        assertFalse(AppDialogUtil.getInstance(app).isProgressShowing());
        assertTrue(screen.isFinishing());
        // The screen finishes and starts a fresh copy of itself.
        assertEquals(IconShapeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noDisturbChoiceIsSavedOnLeaving() {
        // The controller is kept so the lifecycle can be driven past setup.
        ActivityController<NoDisturbActivity> controller = Robolectric.buildActivity(NoDisturbActivity.class).setup();
        controller.get().findViewById(R.id.check_night_noDistrubActivity).performClick();
        // The choice is written on leaving, so the lifecycle runs through destroy before the value
        // is read.
        controller.pause().stop().destroy();
        // The default of 3 keeps a missing value apart from the saved 2 that the night option
        // stores.
        assertEquals(2, PublicTool.getDefaultSharedPreferences(app).getIntValue("noDisturb", 3));
    }

    @Test
    public void changePasswordRejectsTwoDifferentNewPasswords() {
        ChangePwdActivity screen = open(ChangePwdActivity.class);
        ((TextView) screen.findViewById(R.id.et_old_pwd)).setText("old");
        ((TextView) screen.findViewById(R.id.et_new_pwd)).setText("new1");
        ((TextView) screen.findViewById(R.id.et_ensure_pwd)).setText("new2");
        // The new and confirm fields differ, so finishing must be refused with a toast.
        screen.findViewById(R.id.tv_change_pwd_finish).performClick();
        assertEquals("两次输入的新密码不一样，请重新输入", ShadowToast.getTextOfLatestToast());
    }
}
