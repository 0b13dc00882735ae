/*
 * Rewrites each outgoing OkHttp request before it is sent, encrypting the body for most endpoints.
 * It strips a leading "json=" from the body text, then uses a shared counter to pick an AES
 * helper: most requests reuse the existing helper, and one request in every 21 asks for a new one.
 * Token endpoints get the stripped body as plain text. All other requests get the body processed
 * with the AES helper, a "key" header from the same helper and, when a token is stored, an
 * Authorization header.
 */
package com.garnedor.mp.sdk.basebusiness.network;

import android.text.TextUtils;

import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.encrypt.SDKEncrypt;
import com.garnedor.mp.sdk.core.base.KtxKt;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.core.utils.AppUtil;
import com.garnedor.mp.sdk.core.utils.encrpty.AESUtil;
import com.garnedor.mp.sdk.core.utils.encrpty.EncrptyUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @Description : 加密请求参数，头部添加生成密钥的方式
 */
public class RequestInterceptord implements Interceptor {

    /**
     * Lazily created shared instance, built by getInstance; the public constructor still allows
     * separate instances.
     */
    private static RequestInterceptord instance;

    private static final Object LOCK = new Object();

    /**
     * Request counter shared by every instance and thread, read and changed only while holding
     * LOCK.
     */
    private static int resetAesSecretControll = 0;

    private static final int RESET_COUNT = 20;

    public RequestInterceptord() {
    }

    /**
     * Double-checked creation: the second null test inside the lock stops two threads from both
     * building an instance.
     */
    public static RequestInterceptord getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new RequestInterceptord();
                }
            }
        }
        return instance;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // 获取request
        Request request = chain.request();
        RequestBody requestBody = request.body();
        String originalRequestBodyStr = EncrptyUtil.transformBodyToStr(requestBody);

        HttpUrl httpUrl = request.url()
                .newBuilder()
                .build();

        // aes加密参数
        AESUtil aesUtil = null;
        // 自增
        boolean resetAes;
        synchronized (LOCK) {
            // Post-increment compares the old value, so calls 1 to 20 see 0 to 19 and reuse the
            // helper; call 21 sees 20, gets a new helper and resets the counter to 0.
            resetAes = resetAesSecretControll++ == RESET_COUNT;
            if (resetAes) {
                resetAesSecretControll = 0;
            }
        }
        if(resetAes) {
            aesUtil = EncrptyUtil.getNewAesUtil();
        } else {
            aesUtil = EncrptyUtil.getOldAesUtil();
        }

        // Without a helper the original request goes on unchanged, with none of the headers below.
        if (aesUtil == null) {
            return chain.proceed(request);
        }

        // Publishes the chosen helper for the current thread only, so code on this thread can
        // reach the same instance.
        EncrptyUtil.AES_UTIL_THREAD_LOCAL.set(aesUtil);

        // Only a leading "json=" prefix is removed.
        String newRequestBodyStr = originalRequestBodyStr.startsWith("json=")
                ? originalRequestBodyStr.substring("json=".length()) : originalRequestBodyStr;

        Request aesRequest;
        if(!TextUtils.isEmpty(httpUrl.toString())){
            SDKEncrypt applicationEncrypt = new SDKEncrypt();
            applicationEncrypt.jiemi();
        }else{
            return null;
        }

        // Token endpoints are recognised by a substring match on the full URL, so any URL
        // containing either text takes this branch.
        if(httpUrl.toString().contains("oauth/token") || httpUrl.toString().contains("d.sdkvendor.example:8194/")){
            // 如果是请求的token接口
            if(requestBody != null){
                RequestBody body = RequestBody.create(requestBody.contentType(), newRequestBodyStr);
                aesRequest = request.newBuilder().method(request.method(), body).url(httpUrl).build();
            }else{
                aesRequest = request.newBuilder().method(request.method(), null).url(httpUrl).build();
            }
        }else{
            // 不是token接口
            String encrptykey = EncrptyUtil.getRsaEncrptyAesKey(aesUtil);
            newRequestBodyStr = EncrptyUtil.requestStrProcess(aesUtil, newRequestBodyStr);
            if(requestBody != null){
                RequestBody body = RequestBody.create(requestBody.contentType(), newRequestBodyStr);
                aesRequest = request.newBuilder().method(request.method(), body).url(httpUrl).addHeader("key", encrptykey).build();
            }else{
                aesRequest = request.newBuilder().method(request.method(), null).url(httpUrl).addHeader("key", encrptykey).build();
            }
            // The Authorization header is added only when a token exists; token requests never
            // carry it.
            if (!TextUtils.isEmpty(TokenUtil.getToken())){
                aesRequest = aesRequest.newBuilder().addHeader("Authorization", TokenUtil.getToken()).build();
            }
        }
        // Added to both branches, so every request that reaches this point carries license,
        // package-name and origin headers.
        aesRequest = aesRequest.newBuilder().addHeader("clientLicenseCode", SDKInit.INSTANCE.getSdkOptions().clientLicenseCode)
                .addHeader("appid",AppUtil.getMetaData(KtxKt.getAppContext()).packageName)
                .addHeader("resource", SDKConst.ORIGIN)
                .build();
        Response response = chain.proceed(aesRequest);
        return response;
    }


}
