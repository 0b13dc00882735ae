package com.garnedor.mp.sdk.push.net;

/**
 * 推送服务接口
 *
 */
public class PushBIDConstant {

    /**
     * 上传pushid接口
     *
     */
    public static final String PUSH_CHANNEL_ID = "J_U_0014";
    /**
     * 清除pushId接口
     *
     */
    public static final String CLEAR_ID = "J_U_0015";

}
