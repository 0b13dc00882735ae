/*
 * Robolectric test that starts the activity named by the package's launcher intent and expects it
 * to be the login screen. It saves a rendered PNG of that screen, then taps login with only the
 * password filled and checks that the latest toast asks for the account. Native graphics mode is
 * what lets the decor view draw real pixels into the bitmap.
 */
package com.garnedor.mp.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.garnedor.commonkit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 应用从启动入口打开登录界面（真实布局，画面写到 target/screenshots/login.png），空账号登录被拦下.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherOpensLoginWhichAsksForTheAccountFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone-state permission is granted before the launcher activity is built, so that
        // activity starts with the permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The start class is resolved at run time, so the test follows whatever the manifest
        // declares as the entry point.
        Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so the views are laid out
        // before the screenshot.
        Activity login = Robolectric.buildActivity(start, launcher).setup().get();
        screenshot(login, new File("target/screenshots/login.png"));

        ((TextView) login.findViewById(R.id.et_pwd)).setText("secret");
        login.findViewById(R.id.login_button).performClick();

        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screenshots folder is created when needed; if it already exists, mkdirs just returns
        // false.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
