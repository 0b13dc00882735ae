/*
 * Robolectric tests of the common client against a local mock server. Login must post an OAuth
 * password grant to /oauth/token, then send business call J_U_0012 with the token it got back,
 * keep the user from the reply and report an earlier login; logout then empties the stored token.
 * The second test gives the synchronous version check a failing server and checks that the error
 * reaches the callback and the calling thread ends.
 */
package com.garnedor.mp.sdk.commonlib.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnedor.mp.sdk.basebusiness.SdkTestSupport;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.network.TokenUtil;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.core.net.model.MobileApp;
import com.garnedor.mp.sdk.core.net.model.MobileUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class CommonClientTest {

    @Test
    public void loginGetsATokenThenSignsInWithItAndKeepsTheUser() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Replies are served in enqueue order, so the token reply answers the first request
            // and the user reply answers the second.
            server.enqueue(new MockResponse().setBody("{\"access_token\":\"t1\",\"token_type\":\"bearer\"}"));
            server.enqueue(new MockResponse().setBody(
                    "{\"code\":10000,\"success\":true,\"data\":{\"uid\":\"u9\",\"name\":\"zhang\",\"compId\":\"c1\"}}"));
            SdkTestSupport.startBehindLicenceCheck(server);
            SDKInit.setUserInfoProvider(null);
            CommonClient client = CommonClient.getInstance();
            client.init(null);

            // One slot that either callback branch fills, so the result or the error crosses back
            // to the test thread.
            final Object[] result = new Object[1];
            client.login("zhang", "pw", "c1", new ResultCallback<MobileUser>() {
                public void onSuccess(MobileUser user) {
                    result[0] = user;
                }

                public void onError(Exception e) {
                    result[0] = e;
                }
            });
            SdkTestSupport.await(result);

            // Requests come back in arrival order, so this is the token request and the next one
            // is the business call.
            RecordedRequest token = server.takeRequest();
            assertEquals("/oauth/token", token.getRequestUrl().encodedPath());
            String form = token.getBody().readUtf8();
            assertTrue(form, form.contains("grant_type=password") && form.contains("username=zhang") && form.contains("password=pw"));
            RecordedRequest login = server.takeRequest();
            // The t1 from the first reply must ride on the business call as its access_token query
            // parameter.
            assertEquals("t1", login.getRequestUrl().queryParameter("access_token"));
            // Decoded first because the body is URL-encoded form data.
            String body = URLDecoder.decode(login.getBody().readUtf8(), "UTF-8");
            assertTrue(body, body.contains("\"businessID\":\"J_U_0012\"") && body.contains("\"params\":[\"zhang\",\"pw\",\"c1\"]"));
            assertTrue(String.valueOf(result[0]), result[0] instanceof MobileUser);
            // u9 appears only in the second reply's data object, so this shows the user from the
            // reply was stored.
            assertEquals("u9", SDKInit.getUser().getUid());
            assertTrue(client.isLoggedInBefore());
            client.logout();
            assertEquals("", TokenUtil.getToken());
        }
    }

    @Test
    public void versionCheckSyncReturnsWhenTheCallFails() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(500).setHeadersDelay(300, TimeUnit.MILLISECONDS));
            SdkTestSupport.startBehindLicenceCheck(server);
            CommonClient.getInstance().init(null);
            final Object[] error = new Object[1];
            // Run on its own thread so that a sync call that never returned would show up as a
            // live thread below.
            Thread caller = new Thread(() -> CommonClient.getInstance().getNewVersionInfoSync(new ResultCallback<MobileApp>() {
                public void onSuccess(MobileApp app) {
                }

                public void onError(Exception e) {
                    error[0] = e;
                }
            }));
            caller.start();
            SdkTestSupport.await(error);
            // Waits at most 2 seconds; the thread must have ended by then, which means the sync
            // call returned after its error.
            caller.join(2000);
            assertFalse(caller.isAlive());
            assertTrue(server.takeRequest().getBody().readUtf8().contains("J_U_0013"));
        }
    }
}
