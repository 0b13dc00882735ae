/*
 * The body for business-ID calls: a business id, an untyped parameter list and a MobileApp built
 * from the given context; toString serializes the whole object with the shared Gson instance.
 */
package com.garnedor.mp.sdk.core.net.model;

import android.content.Context;

import com.garnedor.mp.sdk.core.utils.GsonUtil;

import java.util.List;

/**
 * 业务ID请求：businessID + 参数列表 + 客户端信息；toString() 为发送的 JSON
 */
public class Request {

    private String businessID;
    /**
     * A raw List, so Gson serializes the elements by their runtime types.
     */
    private List params;
    private MobileApp client;

    public Request(Context context) {
        this.client = new MobileApp(context);
    }

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public List getParams() {
        return params;
    }

    public void setParams(List params) {
        this.params = params;
    }

    public MobileApp getClient() {
        return client;
    }

    @Override
    public String toString() {
        return GsonUtil.getInstance().toJson(this);
    }
}
