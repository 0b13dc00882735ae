/*
 * Application start-up: loads the settings asset into a static Properties, builds the SDK options
 * from it and initializes the SDK, registers the route tables, then initializes the common,
 * contact, IM, push and public-platform clients in that order, and finally copies wxKey into
 * SettingInfoBean. Any value can be read later from anywhere through setting().
 */
package com.garnedor.mp.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.client.options.SDKOptions;
import com.garnedor.mp.sdk.commonlib.client.CommonClient;
import com.garnedor.mp.sdk.commonlib.client.options.CommonOptions;
import com.garnedor.mp.sdk.contact.client.ContactClient;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.sdk.im.client.options.IMOptions;
import com.garnedor.mp.sdk.pubplat.client.PubPlatClient;
import com.garnedor.mp.sdk.push.client.PushClient;
import com.garnedor.mp.sdk.push.client.options.PushOptions;
import com.garnedor.mp.uicore.settings.SettingInfoBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 应用启动：按 assets/mp-app.properties 初始化 SDK、公共、通讯录、聊天、推送和微应用客户端，
 * 再把各模块生成的 ARouter 路由表登记到 ARouter（JVM 上没有 dex 可扫描）.
 */
public class MpApplication extends Application {

    private static final String TAG = "MpApplication";
    private static final String SETTINGS = "mp-app.properties";

    /**
     * Starts out empty, so setting() called before onCreate returns empty strings instead of
     * failing; onCreate then replaces it with the loaded file.
     */
    private static Properties settings = new Properties();

    @Override
    public void onCreate() {
        super.onCreate();
        // A missing or unreadable asset leaves an empty Properties, so each setting() below yields
        // "" and start-up continues.
        settings = loadSettings(this);
        SDKOptions sdkOptions = new SDKOptions.Builder()
                .setWebUrl(setting("webUrl"))
                .setTokenUrl(setting("tokenUrl"))
                .setNoTokenUrl(setting("noTokenUrl"))
                .setFileServerUrl(setting("fileServerUrl"))
                .setAccountId4FileServer(setting("accountId4FileServer"))
                .setSecretKey4FileServer(setting("secretKey4FileServer"))
                .setClientLicenseCode(setting("clientLicenseCode"))
                .build();
        // The result code is only logged, and start-up goes on whatever it is.
        int code = SDKInit.INSTANCE.initSDK(this, sdkOptions);
        Log.i(TAG, "SDK init: " + code);
        // RouteRegistry expects ARouter to be initialized already when it re-runs afterInit, so
        // this call stays after initSDK.
        RouteRegistry.registerAll(getClassLoader());

        CommonClient.getInstance().init(new CommonOptions.Builder().build());
        ContactClient.getInstance().init(null);
        // An empty imPort gives -1; any other value must parse as an int ("1234" gives 1234),
        // otherwise Integer.parseInt throws NumberFormatException out of onCreate.
        String imPort = setting("imPort");
        IMClient.getInstance().init(new IMOptions.Builder()
                .seIMHost(setting("imHost"))
                .setIMPort(TextUtils.isEmpty(imPort) ? -1 : Integer.parseInt(imPort))
                .setIMDomain(setting("imDomain"))
                .build());
        // Push is initialized only when pushAccessId is set, so an empty value leaves PushClient
        // uninitialized.
        if (!TextUtils.isEmpty(setting("pushAccessId"))) {
            PushClient.getInstance().init(new PushOptions.Builder().setAccessId(setting("pushAccessId")).build());
        }
        PubPlatClient.INSTANCE.init(null);
        SettingInfoBean.WXKEY = setting("wxKey");
    }

    private static Properties loadSettings(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(SETTINGS)) {
            properties.load(in);
        } catch (IOException e) {
            Log.e(TAG, "no " + SETTINGS, e);
        }
        return properties;
    }

    /**
     * @return 设置项，没有时为空串
     */
    public static String setting(String key) {
        // trim() removes trailing spaces that Properties.load keeps in values, so "abc  " becomes
        // "abc"; a missing key gives "".
        return settings.getProperty(key, "").trim();
    }
}
