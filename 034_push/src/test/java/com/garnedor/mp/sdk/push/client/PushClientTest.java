/*
 * Exercises PushClient after a sign-in through SDKInit with user 1001. Registering with an access
 * ID must leave a token of 40 lowercase hex digits. A second registration must hand back that same
 * token. Setting an empty push ID must fail with PUSH_ERROR_NO_TOKEN before anything is uploaded.
 */
package com.garnedor.mp.sdk.push.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.garnedor.mp.sdk.basebusiness.SdkTestSupport;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.core.net.model.MobileUser;
import com.garnedor.mp.sdk.core.userinfo.IUserInfoProvider;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.sdk.push.client.options.PushOptions;
import com.garnedor.mp.sdk.push.net.PushError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushClientTest {

    /**
     * JUnit creates a new instance of the test class for each test, so each test starts with a
     * fresh Outcome.
     */
    private final Outcome outcome = new Outcome();

    @Test
    public void registeringKeepsTheTokenThePushServiceHandsBack() throws Exception {
        Context context = signIn();
        PushClient client = PushClient.getInstance();
        client.init(new PushOptions.Builder().setAccessId("1500000001").build());
        client.registerPush(context, outcome);
        // Idling the main looper runs whatever registerPush posted to it, before the token is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        String token = client.getToken(context);
        // The token is passed as the failure message so that a value not matching 40 lowercase hex
        // digits shows up in the report.
        assertTrue(token, token.matches("[0-9a-f]{40}"));
        // the token is uploaded next; a second registration hands back the same token
        client.registerPush(context, outcome);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(token, client.getToken(context));
    }

    @Test
    public void noTokenIsRefusedBeforeAnyUpload() throws Exception {
        signIn();
        PushClient.getInstance().setPushId(outcome, "");
        // The error is read right after the call with no looper idling, so the refusal has to be
        // delivered synchronously.
        assertEquals(PushError.PUSH_ERROR_NO_TOKEN.getCode(), ((ApiException) outcome.error).getCode());
    }

    /** The SDK set up as an app does, without a licence code, and 1001 as the signed-in user. */
    private static Context signIn() throws Exception {
        SDKInit.INSTANCE.initSDK(SdkTestSupport.app(), SdkTestSupport.options("http://127.0.0.1:9/").build());
        // The user carries only a uid and a company ID, and the display name returned below is
        // empty.
        MobileUser user = GsonUtil.getInstance().fromJson("{\"uid\":\"1001\",\"compId\":\"100001\"}", MobileUser.class);
        SDKInit.setUserInfoProvider(new IUserInfoProvider() {
            @Override
            public MobileUser getUserInfo() {
                return user;
            }

            @Override
            public String getUserDisplayName() {
                return "";
            }
        });
        return SDKInit.getContext();
    }

    private static class Outcome extends ResultCallback<Boolean> {
        Exception error;

        @Override
        public void onSuccess(Boolean result) {
        }

        @Override
        public void onError(Exception e) {
            error = e;
        }
    }
}
