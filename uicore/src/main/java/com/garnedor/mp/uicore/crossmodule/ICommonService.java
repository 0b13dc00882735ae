package com.garnedor.mp.uicore.crossmodule;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.garnedor.mp.sdk.core.callback.ResultCallback;

/**
 * 公共模块跨模块服务.
 */
public interface ICommonService extends IProvider {

    /**
     * 获取广告列表
     *
     * @param positionId 广告位id
     */
    <T> void getAdList(String positionId, ResultCallback<T> callback);
}
