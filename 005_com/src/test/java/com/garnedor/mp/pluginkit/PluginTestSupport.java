/*
 * Helpers shared by the plugin screen tests. server starts a MockWebServer that answers each
 * request by the businessID found in its decoded body, hands it to the SDK test support, and
 * registers the plugin's ARouter routes. Tests call server before opening any screen, then use
 * route or open to create an Activity through Robolectric, next to read the following started
 * Intent, and await to wait for asynchronous answers.
 */
package com.garnedor.mp.pluginkit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.sdk.basebusiness.SdkTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * 插件页的测试环境：SDK 指向本机的服务（按业务号答 data），路由表交给 ARouter，用户 u1 已登录.
 */
class PluginTestSupport {

    static MockWebServer server(Map<String, String> dataByBusinessId) throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = body(request);
                for (Map.Entry<String, String> e : dataByBusinessId.entrySet()) {
                    if (body.contains("\"businessID\":\"" + e.getKey() + "\"")) {
                        return new MockResponse().setBody("{\"code\":10000,\"success\":true,\"data\":" + e.getValue() + "}");
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        SdkTestSupport.startBehindLicenceCheck(server);
        // LogisticsCenter.register is reached by reflection and called with the generated root
        // class for the pluginkit group, which lets route resolve the plugin paths.
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Root$$pluginkit");
        return server;
    }

    static String body(RecordedRequest request) {
        // The body buffer is cloned so that reading it does not consume it; both the dispatcher
        // and a test can then read the same request. URLDecoder turns %XX and + back into text.
        return URLDecoder.decode(request.getBody().clone().readUtf8(), StandardCharsets.UTF_8);
    }

    /** 按路由打开：ARouter 发出的 Intent 就是界面的起点 */
    static <T extends Activity> T route(String path, Intent extras) {
        // 拦截器服务要 ARouter 自己的路由表，这里不经拦截器
        ARouter.getInstance().build(path).with(extras.getExtras()).greenChannel().navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            // Only the component's class name is used; an unknown class fails the test through an
            // AssertionError.
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Consumes the Intent, so each call returns the next started one, or null once none is left.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 seconds. Each round runs pending main-looper tasks, then sleeps 20 ms
        // so background work can finish.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
