/*
 * Robolectric test of ZoneClient.getZoneList: a MockWebServer answers the single request, and
 * SdkTestSupport starts the SDK against it. The test waits with SdkTestSupport.await, then checks
 * the posted business id and parameter order, the page handed to the callback, and that the
 * returned lastTime was stored in the preferences named for u1.
 */
package com.garnedor.mp.sdk.zone.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garnedor.mp.sdk.basebusiness.SdkTestSupport;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.core.net.model.PageDTO;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.zone.bean.ZoneBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ZoneClientTest {

    @Test
    public void zoneListSendsParamsInOrderAndKeepsTheLastTime() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"code\":10000,\"success\":true,\"data\":"
                    + "{\"list\":[{\"msgID\":\"z1\",\"content\":\"hi\"}],\"lastTime\":\"2026-01-02 03:04:05\"}}"));
            Application app = SdkTestSupport.startBehindLicenceCheck(server);
            ZoneClient.getInstance().init(null);
            assertNotNull(ZoneClient.getInstance().getOptions());

            // A one-element array lets the anonymous callback write from inside; it ends up
            // holding either the page or the exception, and the instanceof check below tells them
            // apart.
            final Object[] result = new Object[1];
            ZoneClient.getInstance().getZoneList("t1", "d1", "10", "2", new ResultCallback<PageDTO<ZoneBean>>() {
                public void onSuccess(PageDTO<ZoneBean> page) {
                    result[0] = page;
                }

                public void onError(Exception e) {
                    result[0] = e;
                }
            });
            SdkTestSupport.await(result);

            // The body is URL-decoded before matching, and u1 is placed in front:
            // getZoneList("t1","d1","10","2") must be sent as ["u1","d1","t1","10","2"], with the
            // first two arguments swapped.
            String body = URLDecoder.decode(server.takeRequest().getBody().readUtf8(), "UTF-8");
            assertTrue(body, body.contains("\"businessID\":\"J_Z_0001\"")
                    && body.contains("\"params\":[\"u1\",\"d1\",\"t1\",\"10\",\"2\"]"));
            // Using String.valueOf(result[0]) as the message shows the exception if onError ran
            // instead.
            assertTrue(String.valueOf(result[0]), result[0] instanceof PageDTO);
            assertEquals(1, ((PageDTO<ZoneBean>) result[0]).getList().size());
            // The lastTime from the response body must end up under lastZoneTime in the
            // preferences named for u1.
            assertEquals("2026-01-02 03:04:05",
                    PublicTool.getSharedPreferences(app, null, "u1").getStringValue("lastZoneTime"));
        }
    }
}
