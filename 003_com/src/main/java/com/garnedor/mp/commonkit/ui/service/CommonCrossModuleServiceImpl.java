/*
 * Exposes ad-list lookup to other modules as an ARouter-registered service, handing each request
 * straight to the shared CommonClient instance.
 */
package com.garnedor.mp.commonkit.ui.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garnedor.mp.sdk.commonlib.client.CommonClient;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.core.utils.log.LogUtil;
import com.garnedor.mp.uicore.crossmodule.ICommonService;

@Route(path = "/common_service/get_pubplat_info")
public class CommonCrossModuleServiceImpl implements ICommonService {
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public <T> void getAdList(String adId, ResultCallback<T> resultCallback) {
        try {
            // The raw cast drops the caller's T so the callback fits the client's signature; no
            // type check happens here.
            CommonClient.getInstance().getAdList(adId, (ResultCallback) resultCallback);
        } catch (Exception e) {
            // Any exception is only logged, and this method does not invoke the callback itself on
            // that path.
            LogUtil.e("参数错误，类型须为List<AdBean>");
        }
    }
}
