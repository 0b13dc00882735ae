/*
 * Exposes contact lookups to other modules through an ARouter route, passing each request and its
 * callback unchanged to the shared ContactClient instance.
 */
package com.garnedor.mp.contactkit.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garnedor.mp.sdk.contact.client.ContactClient;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.uicore.crossmodule.IContactService;

import java.util.List;

/**
 * Other modules reach this service by this path string, so changing it changes what callers must
 * request.
 */
@Route(path = "/contact_service/get_linkman_list")
public class ContactCrossModuleServiceImpl implements IContactService {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void getLinkManList(ResultCallback<List<RosterBean>> callback) {
        ContactClient.getInstance().getLinkManList(callback);
    }

    @Override
    public void getLinkManInfo(String linkId, ResultCallback<RosterBean> callback){
        // The linkId goes to the client as given, with no null or empty check here.
        ContactClient.getInstance().getLinkManInfo(linkId, callback);
    }

}
