/*
 * Robolectric test of the contact client's roster call against a mock server. It checks that the
 * request is a POST to /services/params whose json form field names business ID J_U_0001 with u1
 * as its only parameter. It also checks that the reply's data array comes back as a list of
 * RosterBean.
 */
package com.garnedor.mp.sdk.contact.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnedor.mp.sdk.basebusiness.SdkTestSupport;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ContactClientTest {

    @Test
    public void linkManListPostsItsBusinessIdAndParsesTheRoster() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // A single success reply whose data array holds one roster entry, so the first list
            // element can be checked by name.
            server.enqueue(new MockResponse().setBody(
                    "{\"code\":10000,\"success\":true,\"data\":[{\"userID\":\"u2\",\"userName\":\"Li Lei\"}]}"));
            SdkTestSupport.startBehindLicenceCheck(server);
            ContactClient.getInstance().init(null);

            final Object[] result = new Object[1];
            ContactClient.getInstance().getLinkManList(new ResultCallback<List<RosterBean>>() {
                public void onSuccess(List<RosterBean> list) {
                    result[0] = list;
                }

                public void onError(Exception e) {
                    result[0] = e;
                }
            });
            SdkTestSupport.await(result);

            RecordedRequest request = server.takeRequest();
            assertEquals("POST", request.getMethod());
            assertEquals("/services/params", request.getRequestUrl().encodedPath());
            // Decoded first because the form body is URL-encoded; the JSON itself follows json=.
            String body = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
            // u1 is not passed to getLinkManList, so the client adds it itself from state set up
            // before the call.
            assertTrue(body, body.startsWith("json=") && body.contains("\"businessID\":\"J_U_0001\"")
                    && body.contains("\"params\":[\"u1\"]"));
            assertTrue(String.valueOf(result[0]), result[0] instanceof List);
            // The userName Li Lei from the first element of the reply must survive parsing into
            // the bean.
            assertEquals("Li Lei", ((List<RosterBean>) result[0]).get(0).getUserName());
        }
    }
}
