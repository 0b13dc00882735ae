package com.garnedor.mp.app;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.app.R;
import com.garnedor.mp.app.ui.MainActivity;
import com.garnedor.mp.commonkit.ui.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 登录后进入的主界面：经路由打开，先显示消息标签，切到"我的"标签（文件数来自下载目录）.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void loginRouteOpensMainScreenOnChatsThenMine() {
        Application app = RuntimeEnvironment.getApplication();
        // ARouter keeps the context of the first test's application: start from this one
        ARouter.getInstance().build("/main/mainActivity").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        assertEquals("消息", ((TextView) main.findViewById(com.garnedor.mp.uicore.R.id.mp_uicore_toolbar_title)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.app_tab_contact).getVisibility());

        main.findViewById(R.id.app_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visible(main) instanceof MineFragment);
        assertEquals("我的", ((TextView) main.findViewById(com.garnedor.mp.uicore.R.id.mp_uicore_toolbar_title)).getText().toString());
        assertEquals("0", ((TextView) main.findViewById(com.garnedor.commonkit.R.id.tv_myfile_count)).getText().toString());
    }

    private static Fragment visible(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }
}
