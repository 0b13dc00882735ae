/*
 * Drives PubPlatClient against a MockWebServer. The first test fetches the followed list: it
 * checks the request's business ID and parameters and the status given to a hybrid app that has
 * not been downloaded. The second serves a zip built in memory as the app's file. It checks the
 * download path, that index.html was unpacked under the app's main-page path, and that the bean's
 * updateTime was saved.
 */
package com.garnedor.mp.sdk.pubplat.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnedor.mp.sdk.basebusiness.SdkTestSupport;
import com.garnedor.mp.sdk.basebusiness.bean.pubplat.PubPlatBean;
import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.core.net.http.mode.DownProgress;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.sdk.core.utils.sandbox.SandboxUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okio.Buffer;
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

            // The request body arrives URL-encoded, so it is decoded first to let plain substring
            // checks find the JSON fields.
            String body = URLDecoder.decode(server.takeRequest().getBody().readUtf8(), "UTF-8");
            assertTrue(body, body.contains("\"businessID\":\"J_PUB_0002\"") && body.contains("\"params\":[\"u1\"]"));
            assertTrue(String.valueOf(result[0]), result[0] instanceof List);
            PubPlatBean bean = ((List<PubPlatBean>) result[0]).get(0);
            assertEquals("Leave", bean.getName());
            // Nothing has been unpacked for p1 in this test, so the hybrid app's status is
            // NOT_DOWNLOADED.
            assertEquals(PubPlatBean.Status.NOT_DOWNLOADED, bean.getPubPlatStatus());
        }
    }

    @Test
    public void hybridAppDownloadIsUnpackedAndRemembered() throws Exception {
        // Closing the ZipOutputStream at the end of the try block writes the archive's central
        // directory, so zip holds a complete archive only after that block.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html>app</html>".getBytes("UTF-8"));
        }
        try (MockWebServer server = new MockWebServer()) {
            // A Buffer body sends the archive's bytes unchanged.
            server.enqueue(new MockResponse().setBody(new Buffer().write(zip.toByteArray())));
            Application app = SdkTestSupport.startBehindLicenceCheck(server);
            // The fileID chooses the download path /file/f1, and the updateTime is what gets saved
            // once the unpacking is done.
            PubPlatBean bean = GsonUtil.getInstance().fromJson(
                    "{\"pubID\":\"p1\",\"pubType\":\"HYBRIDAPP\",\"fileID\":\"f1\",\"updateTime\":\"u1\"}", PubPlatBean.class);

            final Object[] result = new Object[1];
            PubPlatClient.INSTANCE.downloadPubPlat(app, bean, new HttpCallback<DownProgress>() {
                public void onSuccess(DownProgress progress) {
                    result[0] = progress;
                }

                public void onError(Exception e) {
                    result[0] = e;
                }
            });
            SdkTestSupport.await(result);

            assertEquals("/file/f1", server.takeRequest().getPath());
            assertTrue(String.valueOf(result[0]), result[0] instanceof DownProgress);
            assertTrue(new File(PubPlatClient.INSTANCE.getHybridMainPagePath(app, "p1"), "index.html").exists());
            // Saved under the pubID followed by "modifyTime", here "p1modifyTime", with the bean's
            // updateTime "u1" as the value.
            assertEquals("u1", SandboxUtil.getSaver("").getString("p1modifyTime"));
        }
    }
}
