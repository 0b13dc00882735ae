/*
 * Forwards OkHttp requests without body encryption, rebuilding them only to add identifying
 * headers. It strips a leading "json=" from the body text and resends it with the original content
 * type. Requests to non-token endpoints also get an Authorization header when a token is stored.
 * Every forwarded request then gets license, package-name and origin headers before proceeding
 * down the chain.
 */
package com.garnedor.mp.sdk.basebusiness.network;

import android.text.TextUtils;

import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.encrypt.SDKEncrypt;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.core.utils.AppUtil;
import com.garnedor.mp.sdk.core.utils.encrpty.EncrptyUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Restful请求拦截类
 */
public class RestfulRequestInterceptord implements Interceptor {

    /**
     * Lazily created shared instance; getInstance checks it twice around LOCK so concurrent first
     * calls build only one.
     */
    private static RestfulRequestInterceptord instance;

    private static final Object LOCK = new Object();

    public static RestfulRequestInterceptord getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new RestfulRequestInterceptord();
                }
            }
        }
        return instance;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        // The empty default lets a bodyless request pass the prefix test harmlessly, while the
        // null branches below keep its body null.
        String originalRequestBodyStr = "";
        if (requestBody != null) {
            originalRequestBodyStr = EncrptyUtil.transformBodyToStr(requestBody);
        }
        HttpUrl httpUrl = request.url()
                .newBuilder()
                .build();

        // Only a leading "json=" prefix is removed.
        String newRequestBodyStr = originalRequestBodyStr.startsWith("json=")
                ? originalRequestBodyStr.substring("json=".length()) : originalRequestBodyStr;

        if (!TextUtils.isEmpty(httpUrl.toString())) {
            SDKEncrypt applicationEncrypt = new SDKEncrypt();
            applicationEncrypt.jiemi();
        } else {
            return null;
        }

        Request.Builder builder;
        // Token endpoints are chosen by a substring match on the URL; matching requests never
        // receive the Authorization header.
        if (httpUrl.toString().contains("oauth/token") || httpUrl.toString().contains("d.sdkvendor.example:8194/")){
            //如果是请求的token接口
            if (requestBody != null) {
                RequestBody body = RequestBody.create(requestBody.contentType(), newRequestBodyStr);
                builder = request.newBuilder().method(request.method(), body).url(httpUrl);
            } else {
                builder = request.newBuilder().method(request.method(), null).url(httpUrl);
            }
        } else {
            // The body is rebuilt exactly as in the token branch; this branch differs only by the
            // optional Authorization header.
            if (requestBody != null) {
                RequestBody body = RequestBody.create(requestBody.contentType(), newRequestBodyStr);
                builder = request.newBuilder().method(request.method(), body).url(httpUrl);
            } else {
                builder = request.newBuilder().method(request.method(), null).url(httpUrl);
            }
            if (!TextUtils.isEmpty(TokenUtil.getToken())) {
                builder.addHeader("Authorization", TokenUtil.getToken());
            }
        }
        // Builder.addHeader changes the builder in place, so these headers reach the request built
        // next without reassignment.
        builder.addHeader("clientLicenseCode", SDKInit.INSTANCE.getSdkOptions().clientLicenseCode)
                .addHeader("appid", AppUtil.getMetaData(SDKInit.getContext()).packageName)
                .addHeader("resource", SDKConst.ORIGIN);

        Request currentRequest = builder.build();
        Response response = chain.proceed(currentRequest);
        return response;
    }
}
