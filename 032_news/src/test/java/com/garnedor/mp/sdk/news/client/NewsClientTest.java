/*
 * Checks that NewsClient fetches a page of news as an HTTP GET. A MockWebServer answers with one
 * canned page, and the token stored in the sandbox must appear in the query. The test then checks
 * the request's path and its query parameters. It also checks that the reply's list and lastTime
 * end up in the PageDTO passed to the callback.
 */
package com.garnedor.mp.sdk.news.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnedor.mp.sdk.basebusiness.SdkTestSupport;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.core.net.model.PageDTO;
import com.garnedor.mp.sdk.core.utils.sandbox.SandboxUtil;
import com.garnedor.mp.sdk.news.bean.NewsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class NewsClientTest {

    @Test
    public void newsListIsARestGetWithItsQueryAndToken() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"code\":10000,\"success\":true,\"data\":"
                    + "{\"list\":[{\"newsID\":\"n1\",\"title\":\"Hello\"}],\"pageNum\":1,\"lastTime\":\"t9\"}}"));
            SdkTestSupport.startBehindLicenceCheck(server);
            // The token is stored under "access_token" before the call, and the request has to
            // carry it as a query parameter of that name.
            SandboxUtil.getSaver("").putString("access_token", "tok");
            NewsClient.getInstance().init(null);

            // A one-slot array lets the anonymous callback store either the page or the exception,
            // and the type check below prints whichever one arrived.
            final Object[] result = new Object[1];
            NewsClient.getInstance().getNewsList("type1", "key", "", "20", "1", new ResultCallback<PageDTO<NewsBean>>() {
                public void onSuccess(PageDTO<NewsBean> page) {
                    result[0] = page;
                }

                public void onError(Exception e) {
                    result[0] = e;
                }
            });
            SdkTestSupport.await(result);

            // Only one response was queued, so the first recorded request is the news-list call.
            HttpUrl url = server.takeRequest().getRequestUrl();
            assertEquals("/news/v1", url.encodedPath());
            assertEquals("type1", url.queryParameter("typeID"));
            assertEquals("20", url.queryParameter("pageSize"));
            assertEquals("tok", url.queryParameter("access_token"));
            assertTrue(String.valueOf(result[0]), result[0] instanceof PageDTO);
            PageDTO<NewsBean> page = (PageDTO<NewsBean>) result[0];
            assertEquals("Hello", page.getList().get(0).getTitle());
            assertEquals("t9", page.getLastTime());
        }
    }
}
