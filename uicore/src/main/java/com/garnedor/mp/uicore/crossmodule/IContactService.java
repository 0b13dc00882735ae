package com.garnedor.mp.uicore.crossmodule;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;

import java.util.List;

/**
 * 通讯录模块跨模块服务.
 */
public interface IContactService extends IProvider {

    /**
     * 获取常用联系人列表
     */
    void getLinkManList(ResultCallback<List<RosterBean>> callback);

    /**
     * 获取联系人详情
     */
    void getLinkManInfo(String userId, ResultCallback<RosterBean> callback);
}
