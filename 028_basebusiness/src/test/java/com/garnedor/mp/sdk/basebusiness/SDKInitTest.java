package com.garnedor.mp.sdk.basebusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.client.options.SDKOptions;
import com.garnedor.mp.sdk.basebusiness.network.MPHttpClient;
import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.core.net.error.MPError;
import com.garnedor.mp.sdk.core.net.http.HttpClient;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.core.net.model.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SDKInitTest {

    /**
     * ARouter.init scans the APK for route tables unless the app's version is the one it last saw;
     * a JVM run has no APK, so the test app has a version and ARouter's cache has seen it.
     */
    static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        app.getSharedPreferences("SP_AROUTER_CACHE", 0).edit().putString("LAST_VERSION_NAME", "1.0")
                .putInt("LAST_VERSION_CODE", 0).commit();
        return app;
    }

    private static SDKOptions.Builder options(String webUrl) {
        return new SDKOptions.Builder().setWebUrl(webUrl).setTokenUrl(webUrl).setNoTokenUrl(webUrl)
                .setFileServerUrl(webUrl + "file/").setAccountId4FileServer("acc").setSecretKey4FileServer("key");
    }

    @Test
    public void initChecksOptionsInOrderAndSetsTheGateway() {
        Application app = app();
        assertEquals(MPError.NO_CONTEXT_PROVIDED_ERROR.getCode(), SDKInit.INSTANCE.initSDK(null, null));
        assertEquals(MPError.CONFIG_SDKOPTIONS_ERROR.getCode(),
                SDKInit.INSTANCE.initSDK(app, options("http://127.0.0.1:1/").setTokenUrl(null).build()));
        assertEquals(MPError.CONFIG_FILESERVER_ERROR.getCode(),
                SDKInit.INSTANCE.initSDK(app, options("http://127.0.0.1:1/").setSecretKey4FileServer("").build()));
        assertEquals(MPError.AUTHORIZE_CLIENT_LICENSE_CODE_INVALIDE.getCode(),
                SDKInit.INSTANCE.initSDK(app, options("http://127.0.0.1:1/").build()));
        assertEquals(MPError.SDK_INIT_SUCCESS.getCode(),
                SDKInit.INSTANCE.initSDK(app, options("http://127.0.0.1:2/").setClientLicenseCode("bGljZW5jZQ==").build()));
        assertEquals("http://127.0.0.1:2/", HttpClient.CONFIG().getBaseUrl());
        assertEquals("http://127.0.0.1:2/file/", SDKInit.getSDKOptions().fileServerUrl);
    }

    @Test
    public void licenceCheckRefusesACallAndNothingIsSent() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"code\":10000,\"success\":true,\"data\":true}"));
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            Application app = app();
            SDKInit.INSTANCE.initSDK(app, options(server.url("/").toString()).setClientLicenseCode("bm90IGEgbGljZW5jZQ==").build());
            Request request = new Request(app);
            request.setBusinessID("J_U_0001");
            request.setParams(Collections.singletonList("u1"));
            final Exception[] error = new Exception[1];
            MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean ok) {
                }

                @Override
                public void onError(Exception exception) {
                    error[0] = exception;
                }
            });
            for (int i = 0; i < 500 && error[0] == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(error[0] instanceof ApiException);
            assertEquals(MPError.AUTHORIZE_CLIENT_LICENSE_CODE_INVALIDE.getCode(), ((ApiException) error[0]).getCode());
            assertEquals(0, server.getRequestCount());
        }
    }
}
