/*
 * Wraps the XGPushManager SDK so the app can register the device for push, cache the token the SDK
 * returns and upload or clear that token on the backend through MPHttpClient. registerPush hands
 * the token to setPushId once the SDK reports success, and clearPushId reads the cached token
 * back. Each backend request carries the current user's uid, the token and SDKConst.ORIGIN, in
 * that order, and its HTTP callbacks are relayed unchanged to the caller's ResultCallback. The
 * static mContext is set by getInstance and read by the request and notification methods, so
 * getInstance must run before them.
 */
package com.garnedor.mp.sdk.push.client;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.basebusiness.network.MPHttpClient;
import com.garnedor.mp.sdk.core.net.error.ExceptionEngine;
import com.garnedor.mp.sdk.core.net.model.Request;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.SharedPreferencesHelper;
import com.garnedor.mp.sdk.push.client.options.PushOptions;
import com.garnedor.mp.sdk.push.contant.PushConst;
import com.garnedor.mp.sdk.push.net.PushBIDConstant;
import com.garnedor.mp.sdk.push.net.PushError;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送Client
 *
 */
public class PushClient {
    /**
     * Lazily created single instance, shared by every caller of getInstance.
     */
    private static PushClient instance;

    /**
     * Guards the creation of instance so that only one thread constructs the client.
     */
    private static final Object LOCK = new Object();

    /**
     * Refreshed from SDKInit.getContext() on every getInstance call, even when the instance
     * already exists; clearPushId, setPushId, init and initCustomPushNotificationBuilder read it
     * instead of taking a Context.
     */
    private static Context mContext;

    private PushClient() {

    }

    /**
     * Takes the lock only while instance is still null, so later calls return without
     * synchronising.
     */
    public static PushClient getInstance() {
        mContext = SDKInit.getContext();

        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PushClient();
                }
            }
        }
        return instance;
    }

    /**
     * 注册TPUSH 接口
     * @param context
     * @param callback
     */
    public void registerPush(final Context context, final ResultCallback<Boolean> callback){
        // The token arrives asynchronously. On success it is cached under BAIDUCHANNELID and then
        // uploaded; a null token is stored as "" and setPushId reports PUSH_ERROR_NO_TOKEN. On
        // failure a log line is written and callback receives the error.
        XGPushManager.registerPush(context,new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {

                // The token is cached before it is uploaded, so getToken and clearPushId can read
                // it even if the upload fails.
                SharedPreferencesHelper sharedPreferencesHelper = PublicTool.getDefaultSharedPreferences(context);
                sharedPreferencesHelper.putStringValue(PushConst.BAIDUCHANNELID, data == null? "":data.toString());
                Log.d("TPush", "注册成功，设备token为：" + data);
                // An empty string here makes setPushId fail with PUSH_ERROR_NO_TOKEN without
                // sending a request.
                setPushId(callback,data == null? "":data.toString());
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                callback.onError(new Exception("注册失败，错误码：" + errCode + ",错误信息：" + msg));
            }
        });
        // Runs as soon as the registration call is issued, not after its callback, and uses the
        // static mContext rather than the context argument.
        initCustomPushNotificationBuilder();
    }

    /**
     * 反注册TPUSH 接口
     * @param context
     */
    public void unregisterPush(Context context){
        // Only the SDK registration is dropped; the cached token and the backend record are left
        // as they are, and clearPushId handles the backend.
        XGPushManager.unregisterPush(context);
    }

    /**
     * 从本地缓存获取token
     * @param context
     */
    public String getToken(Context context){
        SharedPreferencesHelper mSharedPreferencesHelper = PublicTool.getDefaultSharedPreferences(context);
        // Returns the value the last successful registerPush stored, which is "" when the SDK
        // returned a null token.
        return  mSharedPreferencesHelper.getStringValue(PushConst.BAIDUCHANNELID);
    }
    /**
     * 清除pushId
     *
     */
    public void clearPushId(final ResultCallback<Boolean> callback) {
        SharedPreferencesHelper mSharedPreferencesHelper = PublicTool.getDefaultSharedPreferences(mContext);
        // The token sent is whatever registerPush last cached.
        String channelId= mSharedPreferencesHelper.getStringValue(PushConst.BAIDUCHANNELID);
        Request request = new Request(mContext);
        request.setBusinessID(PushBIDConstant.CLEAR_ID);
        // The parameter order (uid, token, origin) matches setPushId; only the business ID tells
        // the two calls apart.
        List<String> params = new ArrayList();
        params.add(SDKInit.getUser().getUid());
        params.add(channelId);
        params.add(SDKConst.ORIGIN);
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 调用上传pushId接口
     * @param callback
     * @param deviceToken
     */
    public void setPushId(final ResultCallback<Boolean> callback,String deviceToken) {
        // TextUtils.isEmpty is true for both null and "", so either one ends here with an error,
        // and callback.onStart is never called in that case.
        if(TextUtils.isEmpty(deviceToken)){
            callback.onError(ExceptionEngine.getApiException(PushError.PUSH_ERROR_NO_TOKEN));
            return;
        }
        Request request = new Request(mContext);
        request.setBusinessID(PushBIDConstant.PUSH_CHANNEL_ID);
        List<String> params = new ArrayList();
        params.add(SDKInit.getUser().getUid());
        params.add(deviceToken);
        params.add(SDKConst.ORIGIN);
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * With a null pushOptions, only the debug flag is set.
     */
    public void init(PushOptions pushOptions){
        XGPushConfig.setHuaweiDebug(true);
        if(pushOptions!=null){
            // mAccessId must be a decimal number; Long.parseLong throws NumberFormatException for
            // null or non-numeric text, before any of the vendor keys are set.
            XGPushConfig.setAccessId(mContext.getApplicationContext(),Long.parseLong(pushOptions.mAccessId));
            XGPushConfig.setMiPushAppId(mContext.getApplicationContext(),pushOptions.mMiPushAppId);
            XGPushConfig.setMiPushAppKey(mContext.getApplicationContext(),pushOptions.mMiPushAppKey);
            XGPushConfig.setMzPushAppId(mContext,pushOptions.mMzPushAppId);
            XGPushConfig.setMzPushAppKey(mContext,pushOptions.mMzPushAppKey);
            // Called after the Mi and Mz credentials are set, so those values are in place when
            // the other channels are turned on.
            XGPushConfig.enableOtherPush(mContext.getApplicationContext(), true);

        }

    }

    /**
     * Invoked from registerPush and depends on mContext having been set by getInstance.
     */
    public void initCustomPushNotificationBuilder() {

        XGPushManager.setPushNotificationBuilder(mContext,1,null);
        XGPushManager.setDefaultNotificationBuilder(mContext,null);
    }


}
