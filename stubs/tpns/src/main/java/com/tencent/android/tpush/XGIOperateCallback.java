/*
 * Stand-in for the Tencent push SDK (TPNS, not served): the result callback of XGPushManager
 * operations, as 034_push's PushClient implements it.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    /** data: the device token for a registration. */
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
