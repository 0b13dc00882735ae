package com.garnedor.mp.uicore.crossmodule;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.garnedor.mp.sdk.basebusiness.bean.pubplat.PubPlatBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;

/**
 * 公众号模块跨模块服务：查询公众号信息、打开公众号.
 */
public interface IGetPubPlatInfoService extends IProvider {

    /**
     * 获取公众号信息
     */
    void getPubPlatInfo(String pubId, ResultCallback<PubPlatBean> callback);

    /**
     * 打开公众号
     *
     * @param bid      消息id，可为空
     * @param url      要打开的地址，可为空
     * @param homePage 首页类型
     */
    void onPubplatClick(PubPlatBean pubPlatBean, Activity activity, String bid, String url, PubPlatBean.HOMEPAGE homePage);
}
