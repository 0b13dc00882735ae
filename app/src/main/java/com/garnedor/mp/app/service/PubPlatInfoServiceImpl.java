/*
 * Routed service that fetches a public-platform entry by id and decides how a click on an entry is
 * opened. getPubPlatInfo hands the id and callback straight to the shared PubPlatClient.
 * onPubplatClick checks its cases in a fixed order: the message home page, then a hybrid app, then
 * a web page when a url is given, and otherwise the message page again.
 */
package com.garnedor.mp.app.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garnedor.mp.sdk.basebusiness.bean.pubplat.PubPlatBean;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.pubplat.client.PubPlatClient;
import com.garnedor.mp.uicore.crossmodule.IGetPubPlatInfoService;
import com.garnedor.mp.uicore.ui.web.WebActivity;
import com.garnedor.mp.uicore.util.ToastUtil;

/**
 * 公众号/微应用服务：信息取自微应用客户端；打开时消息首页进会话，应用首页按类型打开混合应用或网页.
 */
@Route(path = "/pubplat_service/get_pubplat_info")
public class PubPlatInfoServiceImpl implements IGetPubPlatInfoService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void getPubPlatInfo(String pubId, ResultCallback<PubPlatBean> callback) {
        PubPlatClient.INSTANCE.getPubPlatInfo(pubId, callback);
    }

    @Override
    public void onPubplatClick(PubPlatBean pubPlatBean, Activity activity, String bid, String url, PubPlatBean.HOMEPAGE homePage) {
        // The message home page is checked before the entry type, so a hybrid entry still opens
        // its message page when asked for it. This branch never reads activity, bid or url, so
        // callers may pass null for them.
        if (homePage == PubPlatBean.HOMEPAGE.PUBPLATMSG) {
            PubPlatClient.INSTANCE.openPubPlatMsgPage(pubPlatBean);
        } else if (pubPlatBean.getPubType() == PubPlatBean.PubType.HYBRIDAPP) {
            // The client starts the hybrid app with the caller's bid and url. Only a failure is
            // reported back, as a short toast carrying the exception message.
            PubPlatClient.INSTANCE.startHybridPubPlat(activity, pubPlatBean, new ResultCallback<PubPlatBean>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(PubPlatBean bean) {
                }

                @Override
                public void onError(Exception e) {
                    ToastUtil.showShortToast(activity, e.getMessage());
                }
            }, bid, url);
        } else if (!TextUtils.isEmpty(url)) {
            // Reached only for non-hybrid entries with a non-empty url. The web screen gets the
            // url, the entry name as its title and the entry id.
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", pubPlatBean.getName());
            intent.putExtra("pubId", pubPlatBean.getPubID());
            activity.startActivity(intent);
        } else {
            // A non-hybrid entry with no url falls back to its message page, the same result as
            // the explicit message home page.
            PubPlatClient.INSTANCE.openPubPlatMsgPage(pubPlatBean);
        }
    }
}
