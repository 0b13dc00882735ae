package com.garnedor.mp.sdk.core.network.interceptor;

import com.garnedor.mp.sdk.core.base.KtxKt;
import com.garnedor.mp.sdk.core.utils.system.NetworkUtil;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 无网络时只读缓存；有网络时应答可缓存 day 天
 */
public class CacheInterceptor implements Interceptor {

    private final int day;

    public CacheInterceptor() {
        this(7);
    }

    public CacheInterceptor(int day) {
        this.day = day;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean online = NetworkUtil.isNetworkAvailable(KtxKt.getAppContext());
        if (!online) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        Response response = chain.proceed(request);
        if (online) {
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=0")
                    .build();
        }
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, only-if-cached, max-stale=" + day * 24 * 60 * 60)
                .build();
    }
}
