/*
 * Logs the user in to the chat server on a background thread through IMClient's shared connection.
 * On the main thread it then maps the returned status code to the caller's callback. Success calls
 * onSuccess(null) and notifies no observers. Each failure code produces an ApiException for the
 * callback and is also broadcast to IMClient's online-status observers. An already-online result
 * also disconnects any video call.
 */
package com.garnedor.mp.sdk.im.client;

import android.os.AsyncTask;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.core.net.http.exception.ApiException;
import com.garnedor.mp.sdk.basebusiness.observer.OnLineStatus;

/**
 * description : 连接聊天服务器任务
 */
class LoginTask extends AsyncTask<Integer, Integer, Integer> {
    /**
     * Must be non-null; every branch of onPostExecute calls it.
     */
    private ResultCallback callback;
    private String userId;
    private String password;

    public LoginTask(String userId, String password, ResultCallback callback) {
        this.callback = callback;
        this.userId = userId;
        this.password = password;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        // login also receives the callback. Any exception it throws is turned into the fixed
        // fallback code, which then goes through the same mapping in onPostExecute.
        try{
            return IMClient.getInstance().connectManager().login(userId, password, callback);
        }catch(Exception e){
            e.printStackTrace();
            // 登录过程出现异常时返回的状态码
            return 4;
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(Integer conn) {
        // conn is unboxed and compared with each OnLineStatus code in turn, and the first match
        // wins.
        if(conn == OnLineStatus.IM_LOGIN_SUCCESS.getCode()) {
            callback.onSuccess(null);
        }else if(conn == OnLineStatus.IM_LOGIN_WRONG_USERNAME_OR_PASSWORD.getCode()){
            callback.onError(new ApiException(OnLineStatus.IM_LOGIN_WRONG_USERNAME_OR_PASSWORD.getMsg(), conn));
            IMClient.getInstance().onLineStatusChanged(OnLineStatus.IM_LOGIN_WRONG_USERNAME_OR_PASSWORD);
        }else if(conn == OnLineStatus.IM_LOGIN_ERROR.getCode()){
            callback.onError(new ApiException(OnLineStatus.IM_LOGIN_ERROR.getMsg(), conn));
            IMClient.getInstance().onLineStatusChanged(OnLineStatus.IM_LOGIN_ERROR);
        }else if(conn == OnLineStatus.IM_ALREADY_ONLINE.getCode()){
            callback.onError(new ApiException(OnLineStatus.IM_ALREADY_ONLINE.getMsg(), conn));
            // Besides reporting the error, this branch looks up the video-call provider by its
            // ARouter path and disconnects it. The cast requires that the provider at that path
            // implements IVideoCallService.
            IMClient.getInstance().onLineStatusChanged((OnLineStatus.IM_ALREADY_ONLINE));
            //断开视频
            ((IVideoCallService) ARouter.getInstance().build("/videocalllib/videocallCrossModuleService").navigation()).videoCallDisconnect();

        }else if(conn == OnLineStatus.IM_CONN_FAILED.getCode()){
            callback.onError(new ApiException(OnLineStatus.IM_CONN_FAILED.getMsg(), conn));
            IMClient.getInstance().onLineStatusChanged((OnLineStatus.IM_CONN_FAILED));
        }else if(conn == OnLineStatus.IM_LOGIN_ERROR.getCode()){
            callback.onError(new ApiException(OnLineStatus.IM_LOGIN_ERROR.getMsg(), conn));
            IMClient.getInstance().onLineStatusChanged((OnLineStatus.IM_LOGIN_ERROR));
        }else{
            // Any unmatched code is reported with the IM_LOGIN_ERROR message but keeps the raw
            // code in the exception, so the caller can still read the original value.
            callback.onError(new ApiException(OnLineStatus.IM_LOGIN_ERROR.getMsg(), conn));
            IMClient.getInstance().onLineStatusChanged((OnLineStatus.IM_LOGIN_ERROR));
        }
        super.onPostExecute(conn);
    }
}
