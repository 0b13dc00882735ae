package com.garnedor.mp.sdk.pubplat.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnedor.mp.sdk.basebusiness.SdkTestSupport;
import com.garnedor.mp.sdk.basebusiness.bean.pubplat.PubPlatBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class PubPlatClientTest {

    @Test
    public void followedListMarksAHybridAppNotDownloadedYet() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"code\":10000,\"success\":true,\"data\":"
                    + "[{\"pubID\":\"p1\",\"name\":\"Leave\",\"pubType\":\"HYBRIDAPP\",\"modifyTime\":\"m1\"}]}"));
            SdkTestSupport.startBehindLicenceCheck(server);
            PubPlatClient.INSTANCE.init(null);

            final Object[] result = new Object[1];
            PubPlatClient.INSTANCE.getPubPlatList(PubPlatClient.MODE_FOLLOWED, new ResultCallback<List<PubPlatBean>>() {
                public void onSuccess(List<PubPlatBean> list) {
                    result[0] = list;
                }

                public void onError(Exception e) {
                    result[0] = e;
                }
            });
            SdkTestSupport.await(result);

            String body = URLDecoder.decode(server.takeRequest().getBody().readUtf8(), "UTF-8");
            assertTrue(body, body.contains("\"businessID\":\"J_PUB_0002\"") && body.contains("\"params\":[\"u1\"]"));
            assertTrue(String.valueOf(result[0]), result[0] instanceof List);
            PubPlatBean bean = ((List<PubPlatBean>) result[0]).get(0);
            assertEquals("Leave", bean.getName());
            assertEquals(PubPlatBean.Status.NOT_DOWNLOADED, bean.getPubPlatStatus());
        }
    }
}
