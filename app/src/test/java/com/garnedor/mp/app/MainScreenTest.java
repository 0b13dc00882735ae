/*
 * Robolectric tests of the main screen and of the routed public-platform service. The first test
 * navigates the main route, builds the activity from the captured intent, checks the chat title
 * and the visible contacts tab, then switches to the Mine tab. The second test points the router's
 * static context at this test's application by reflection. It then clicks a message home page
 * through the service and checks that a chat screen opens for the entry's id.
 */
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
import com.garnedor.mp.imkit.activity.ChatActivity;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.bean.pubplat.PubPlatBean;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.uicore.crossmodule.IGetPubPlatInfoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 登录后进入的主界面：经路由打开，先显示消息标签，切到"我的"标签（文件数来自下载目录）；微应用的消息页经路由打开.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void loginRouteOpensMainScreenOnChatsThenMine() {
        Application app = RuntimeEnvironment.getApplication();
        // ARouter keeps the context of the first test's application: start from this one
        ARouter.getInstance().build("/main/mainActivity").navigation(app);
        // With an Application context, navigation only records the start. The test builds the
        // activity itself from the captured intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // A title of 消息 shows that slot 0 was filled and chosen as the first tab.
        assertEquals("消息", ((TextView) main.findViewById(com.garnedor.mp.uicore.R.id.mp_uicore_toolbar_title)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.app_tab_contact).getVisibility());

        main.findViewById(R.id.app_tab_mine).performClick();
        // Fragment transactions commit on the main looper, so it is drained before the visible
        // fragment is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visible(main) instanceof MineFragment);
        assertEquals("我的", ((TextView) main.findViewById(com.garnedor.mp.uicore.R.id.mp_uicore_toolbar_title)).getText().toString());
        // The file count is read from the Mine fragment's own view once that fragment is showing.
        assertEquals("0", ((TextView) main.findViewById(com.garnedor.commonkit.R.id.tv_myfile_count)).getText().toString());
    }

    /** 微应用的消息页：应用的微应用服务经路由打开会话界面，交给它这个微应用. */
    @Test
    public void microAppMessagePageOpensItsChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // mContext is static, so it is set with a null target. Replacing it makes the chat screen
        // start on this application, where its shadow records the start.
        Field router = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        router.setAccessible(true);
        router.set(null, app);
        // A minimal entry built from JSON: only the id and name are set.
        PubPlatBean microApp = GsonUtil.getInstance().fromJson("{\"pubID\":\"p1\",\"name\":\"审批\"}", PubPlatBean.class);
        // Activity, bid and url are all null, because the message home page branch reads none of
        // them.
        ARouter.getInstance().navigation(IGetPubPlatInfoService.class)
                .onPubplatClick(microApp, null, null, null, PubPlatBean.HOMEPAGE.PUBPLATMSG);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        // The entry id p1 becomes the chat's receiver code.
        assertEquals("p1", ((ModeFrameBean) started.getSerializableExtra("modeFrameBean")).getReceiverCode());
    }

    private static Fragment visible(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment that is not hidden, or null if all of them are hidden.
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }
}
