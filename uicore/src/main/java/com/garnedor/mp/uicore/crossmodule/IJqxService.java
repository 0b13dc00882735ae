package com.garnedor.mp.uicore.crossmodule;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 应用壳提供的配置服务：发布平台地址、应用key、微信key.
 */
public interface IJqxService extends IProvider {

    /**
     * 应用发布平台的应用key（版本检查用）
     */
    String getAppKeyPublishPlatform();

    /**
     * 应用发布平台地址（版本检查用）
     */
    String getAppPublishPlatformUrl();

    /**
     * 微信开放平台 AppID
     */
    String getWxKey();
}
