/*
 * Holds one process-wide Context: getContext throws until setContext runs, and only the first
 * non-null Context passed in is kept.
 */
package com.garnedor.mp.sdk.basebusiness.client;

import android.content.Context;

/**
 * 保存SDK使用的Context
 */
class ContextHolder {

    private static Context mContext;

    public static Context getContext() {
        if (mContext == null) {
            throw new RuntimeException("请先调用 SDKInit.initSDK(***) 方法来初始化Context !");
        }
        return mContext;
    }

    public static void setContext(Context context) {
        if (mContext == null) {
            mContext = context;
        }
    }
}
