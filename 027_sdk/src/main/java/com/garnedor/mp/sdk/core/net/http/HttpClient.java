/*
 * Static entry point for the SDK's networking. init stores the Application context and also copies
 * it into the Kotlin appContext, and getContext throws until init has run. HttpConfig collects the
 * base URL, cookie switch, timeout and global interceptors. A single OkHttpClient is built lazily
 * from them, and each cookie, timeout or interceptor change discards it so the next
 * getOkHttpClient rebuilds it. Factories create POST, upload and download requests, cancelTag
 * cancels calls by tag, and ApiCache records the disk cache directory and size.
 */
package com.garnedor.mp.sdk.core.net.http;

import android.app.Application;
import android.content.Context;

import com.garnedor.mp.sdk.core.base.KtxKt;
import com.garnedor.mp.sdk.core.net.http.callback.ProgressCallback;
import com.garnedor.mp.sdk.core.net.http.request.BaseRequest;
import com.garnedor.mp.sdk.core.net.http.request.DownloadRequest;
import com.garnedor.mp.sdk.core.net.http.request.PostRequest;
import com.garnedor.mp.sdk.core.net.http.request.UploadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 网络请求入口：全局配置（CONFIG）、请求的创建与取消
 */
public class HttpClient {

    /**
     * Set only by init, and read through the guarded getContext.
     */
    private static Context context;
    private static final HttpConfig CONFIG = new HttpConfig();
    private static final ApiCache.Builder API_CACHE_BUILDER = new ApiCache.Builder();
    /**
     * Built lazily, and reset to null under the HttpClient class lock whenever cookie, timeout or
     * interceptors change.
     */
    private static OkHttpClient okHttpClient;

    public static void init(Application app) {
        context = app;
        // Kotlin code that reads appContext before this line throws, because the lateinit is still
        // uninitialized.
        KtxKt.setAppContext(app);
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("请先调用 HttpClient.init(Application)");
        }
        return context;
    }

    public static HttpConfig CONFIG() {
        return CONFIG;
    }

    /**
     * Returns the single shared builder, so settings made through it persist for every later
     * caller.
     */
    public static ApiCache.Builder getApiCacheBuilder() {
        return API_CACHE_BUILDER;
    }

    /**
     * 共用的 OkHttpClient；每个请求在它之上加自己的拦截器
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(CONFIG.timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(CONFIG.timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(CONFIG.timeoutSeconds, TimeUnit.SECONDS);
            // The in-memory jar is installed only when cookies are enabled. Otherwise OkHttp's
            // default jar, which keeps no cookies, applies.
            if (CONFIG.cookie) {
                builder.cookieJar(new MemoryCookieJar());
            }
            // Added in registration order, so the first interceptor registered runs first.
            for (Interceptor interceptor : CONFIG.interceptors) {
                builder.addInterceptor(interceptor);
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    @SuppressWarnings("rawtypes")
    public static BaseRequest BASE(BaseRequest request) {
        return request;
    }

    public static PostRequest POST(String suffixUrl) {
        return new PostRequest(suffixUrl);
    }

    public static UploadRequest UPLOAD(String suffixUrl, ProgressCallback<?> callback) {
        return new UploadRequest(suffixUrl, callback);
    }

    public static DownloadRequest DOWNLOAD(String suffixUrl) {
        return new DownloadRequest(suffixUrl);
    }

    /**
     * 取消 tag 相同的全部请求
     */
    public static void cancelTag(String tag) {
        // Nothing to cancel for a null tag or before the first client has been built.
        if (tag == null || okHttpClient == null) {
            return;
        }
        // Both queued and running calls are checked, so a request is cancelled whether or not it
        // has started.
        List<Call> calls = new ArrayList<>(okHttpClient.dispatcher().queuedCalls());
        calls.addAll(okHttpClient.dispatcher().runningCalls());
        for (Call call : calls) {
            // Matches with equals against the request's tag object, so only a tag equal to this
            // String is cancelled.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * 全局配置
     */
    public static class HttpConfig {
        /**
         * baseUrl is set without the lock and is not used to build the client, so changing it
         * keeps the current client.
         */
        private String baseUrl;
        private boolean cookie;
        /**
         * The default of 60 seconds applies to connect, read and write alike.
         */
        private long timeoutSeconds = 60;
        private final List<Interceptor> interceptors = new ArrayList<>();

        public HttpConfig baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public HttpConfig setCookie(boolean cookie) {
            synchronized (HttpClient.class) {
                this.cookie = cookie;
                // Calls already running on the old client keep using it; only later
                // getOkHttpClient calls see the new setting.
                okHttpClient = null;
            }
            return this;
        }

        /**
         * 全局拦截器，先于各请求自己的拦截器执行
         */
        public HttpConfig interceptor(Interceptor interceptor) {
            synchronized (HttpClient.class) {
                interceptors.add(interceptor);
                okHttpClient = null;
            }
            return this;
        }

        public HttpConfig timeout(long seconds) {
            synchronized (HttpClient.class) {
                this.timeoutSeconds = seconds;
                okHttpClient = null;
            }
            return this;
        }
    }

    /**
     * 按主机保存的内存 Cookie
     */
    private static class MemoryCookieJar implements CookieJar {
        /**
         * Keyed by host only, so one host's cookies are stored together. At load time, matches()
         * still filters them by domain, path and secure flag.
         */
        private final Map<String, List<Cookie>> store = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Merge rule: an old cookie survives unless the response carries one with the same
            // name, and the new cookies are appended. Example: stored a and b, response sets b and
            // c, stored result is a, new b, c.
            List<Cookie> kept = new ArrayList<>();
            List<Cookie> old = store.get(url.host());
            if (old != null) {
                for (Cookie c : old) {
                    boolean replaced = false;
                    for (Cookie n : cookies) {
                        if (n.name().equals(c.name())) {
                            replaced = true;
                        }
                    }
                    if (!replaced) {
                        kept.add(c);
                    }
                }
            }
            kept.addAll(cookies);
            store.put(url.host(), kept);
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            List<Cookie> cookies = store.get(url.host());
            if (cookies != null) {
                long now = System.currentTimeMillis();
                for (Cookie c : cookies) {
                    // Expired cookies are skipped when loading but remain in the store until the
                    // host's next response replaces them by name.
                    if (c.expiresAt() > now && c.matches(url)) {
                        result.add(c);
                    }
                }
            }
            return result;
        }
    }

    /**
     * 本地接口缓存：目录与大小
     */
    public static class ApiCache {
        /**
         * Static, so every build overwrites the directory and size seen through all ApiCache
         * instances.
         */
        private static File dir;
        private static long maxSize;

        public static File getDir() {
            return dir;
        }

        public static long getMaxSize() {
            return maxSize;
        }

        public static class Builder {
            private String diskDir;
            private long diskMaxSize;

            public Builder diskDir(String diskDir) {
                this.diskDir = diskDir;
                return this;
            }

            public Builder diskMaxSize(long diskMaxSize) {
                this.diskMaxSize = diskMaxSize;
                return this;
            }

            public ApiCache build() {
                // Requires init first, since getContext throws otherwise. A null diskDir falls
                // back to the api-cache folder inside the app cache directory.
                dir = new File(getContext().getCacheDir(), diskDir == null ? "api-cache" : diskDir);
                dir.mkdirs();
                // Stays 0 when diskMaxSize was never called.
                maxSize = diskMaxSize;
                return new ApiCache();
            }
        }
    }
}
