/*
 * Robolectric tests that drive real activities. The first builds the album screen to check, in
 * order, the base activity's toolbar, its content container and the extra it reads. The second
 * routes to the web screen through ARouter and checks the URL its WebView loads. ARouter is
 * initialized on the test application before each test, and the second test registers the module's
 * routes itself before navigating.
 */
package com.garnedor.mp.uicore.base;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.sdk.basebusiness.constant.RouterConst;
import com.garnedor.mp.uicore.R;
import com.garnedor.mp.uicore.customview.album.NewAlbumActivity;
import com.garnedor.mp.uicore.ui.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * MPBaseActivity 的创建顺序，经由一个真实子类（相册选图）；网页界面从它的路由打开.
 */
@RunWith(RobolectricTestRunner.class)
public class MPBaseActivityTest {

    @Before
    public void initRouter() {
        // Runs before each test, so ARouter is initialized on the Robolectric application for both
        // tests.
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void onCreateBuildsToolbarAndContentThenExtrasBeforeInitDataView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewAlbumActivity.class);
        // The limit of 3 passed here later appears in the confirm label as "(0/3)", meaning zero
        // selected out of three.
        intent.putExtra(NewAlbumActivity.LIMIT_COUNT, 3);
        // setup() takes the activity through create, start, resume and visible, so onCreate and
        // the steps after it have all run before the checks.
        NewAlbumActivity activity = Robolectric.buildActivity(NewAlbumActivity.class, intent).setup().get();

        // 子类在 super.onCreate 之前设的样式生效：标题栏显示，标题居中
        assertEquals(View.VISIBLE, activity.getToolbar().getVisibility());
        assertEquals("相册", ((TextView) activity.findViewById(R.id.mp_uicore_toolbar_title)).getText().toString());
        // setupDataView() 的布局放在标题栏下的内容区
        ViewGroup content = activity.findViewById(R.id.mp_uicore_content);
        // The grid's grandparent must be the content container, which shows the layout from
        // setupDataView was added inside it.
        assertSame(content, activity.findViewById(R.id.mp_uicore_album_grid).getParent().getParent());
        // initDataView 用到 getExras 读出的上限
        assertEquals("确定(0/3)", ((TextView) activity.findViewById(R.id.mp_uicore_album_confirm)).getText().toString());
    }

    @Test
    public void webRouteOpensTheWebScreenOnItsUrl() throws Exception {
        // Calls LogisticsCenter's private register(String) by reflection to load the module's
        // generated route root class by name, so RouterConst.WEB_ACTIVITY resolves in the test.
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Root$$uicore");
        Application app = RuntimeEnvironment.getApplication();
        // 本组件没有 ARouter 的拦截器服务，不经拦截器
        ARouter.getInstance().build(RouterConst.WEB_ACTIVITY).withString("url", "http://127.0.0.1:8080/ad")
                .withString("title", "广告").greenChannel().navigation(app);
        // Under Robolectric, navigation only records the started Intent. That Intent, with its url
        // and title extras, is then used to build and set up the WebActivity.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // Passes when the WebView's last loaded URL equals the url extra, which shows the web
        // screen reads it from the routed Intent.
        assertEquals("http://127.0.0.1:8080/ad", shadowOf((WebView) web.findViewById(R.id.mp_uicore_web)).getLastLoadedUrl());
    }
}
