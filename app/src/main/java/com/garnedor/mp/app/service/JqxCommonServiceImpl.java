/*
 * Routed configuration service whose three getters each return the value that
 * MpApplication.setting holds for a fixed key, so the results depend only on that method and the
 * key names used here.
 */
package com.garnedor.mp.app.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garnedor.mp.app.MpApplication;
import com.garnedor.mp.uicore.crossmodule.IJqxService;

/**
 * 应用的配置服务：版本检查的发布平台地址和应用key、微信 AppID，取自 assets/mp-app.properties.
 */
@Route(path = "/jqx_service/common_service")
public class JqxCommonServiceImpl implements IJqxService {

    /**
     * Nothing to prepare: the getters never depend on init and look their setting up again on
     * every call.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public String getAppKeyPublishPlatform() {
        return MpApplication.setting("appKeyPublishPlatform");
    }

    @Override
    public String getAppPublishPlatformUrl() {
        return MpApplication.setting("appPublishPlatformUrl");
    }

    @Override
    public String getWxKey() {
        return MpApplication.setting("wxKey");
    }
}
