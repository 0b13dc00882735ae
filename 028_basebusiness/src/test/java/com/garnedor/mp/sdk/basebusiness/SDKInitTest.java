/*
 * Runs SDKInit under Robolectric to check the code initSDK returns for each broken or complete set
 * of options. It also checks that a missing or rejected client licence makes MPHttpClient fail a
 * call with the licence error before any request reaches a local MockWebServer. App and options
 * come from SdkTestSupport, and the gateway checks read what the last successful init left in
 * HttpClient and SDKInit.
 */
package com.garnedor.mp.sdk.basebusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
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

    @Test
    public void initChecksOptionsInOrderAndSetsTheGateway() throws Exception {
        Application app = SdkTestSupport.app();
        // A null context is reported even though the options are null too, so the context is
        // checked first.
        assertEquals(MPError.NO_CONTEXT_PROVIDED_ERROR.getCode(), SDKInit.INSTANCE.initSDK(null, null));
        // Each later case breaks one option and keeps the rest valid, so the returned code shows
        // which check ran.
        assertEquals(MPError.CONFIG_SDKOPTIONS_ERROR.getCode(),
                SDKInit.INSTANCE.initSDK(app, SdkTestSupport.options("http://127.0.0.1:1/").setTokenUrl(null).build()));
        assertEquals(MPError.CONFIG_FILESERVER_ERROR.getCode(),
                SDKInit.INSTANCE.initSDK(app, SdkTestSupport.options("http://127.0.0.1:1/").setSecretKey4FileServer("").build()));
        assertEquals(MPError.AUTHORIZE_CLIENT_LICENSE_CODE_INVALIDE.getCode(),
                SDKInit.INSTANCE.initSDK(app, SdkTestSupport.options("http://127.0.0.1:1/").build()));
        // Port 2 differs from the earlier port 1, so the assertion below proves this init set the
        // base URL.
        assertEquals(MPError.SDK_INIT_SUCCESS.getCode(),
                SDKInit.INSTANCE.initSDK(app, SdkTestSupport.options("http://127.0.0.1:2/").setClientLicenseCode("bGljZW5jZQ==").build()));
        assertEquals("http://127.0.0.1:2/", HttpClient.CONFIG().getBaseUrl());
        assertEquals("http://127.0.0.1:2/file/", SDKInit.getSDKOptions().fileServerUrl);
    }

    @Test
    public void licenceCheckRefusesACallAndNothingIsSent() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // A success reply is queued so that, if the licence check let the call through, the
            // callback would get true and the count below would be 1.
            server.enqueue(new MockResponse().setBody("{\"code\":10000,\"success\":true,\"data\":true}"));
            // Port 0 lets the system pick a free port; server.url then gives the address used for
            // every SDK URL.
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            Application app = SdkTestSupport.app();
            // A missing licence and a rejected one must both give the same refusal.
            for (String licence : new String[]{null, "bm90IGEgbGljZW5jZQ=="}) {
                SDKInit.INSTANCE.initSDK(app, SdkTestSupport.options(server.url("/").toString()).setClientLicenseCode(licence).build());
                Request request = new Request(app);
                request.setBusinessID("J_U_0001");
                request.setParams(Collections.singletonList("u1"));
                // One-element array so the anonymous callback can hand its error out; await polls
                // it while running the main looper.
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
                SdkTestSupport.await(error);
                assertTrue(error[0] instanceof ApiException);
                assertEquals(MPError.AUTHORIZE_CLIENT_LICENSE_CODE_INVALIDE.getCode(), ((ApiException) error[0]).getCode());
            }
            // Zero requests across both rounds shows the refusal happens in the client before
            // anything is sent.
            assertEquals(0, server.getRequestCount());
        }
    }
}
