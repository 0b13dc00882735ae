package com.garnedor.mp.sdk.core.network.interceptor.logging;

import com.garnedor.mp.sdk.core.utils.log.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 记录请求与应答（方法、地址、状态码、耗时）
 */
public class LogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        LogUtil.d("--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        LogUtil.d("<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        return response;
    }
}
