/*
 * Answers connectivity questions about the active network as ConnectivityManager reports it; with
 * no manager or no active network, every check is false.
 */
package com.garnedor.mp.sdk.core.utils.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean hasWifiConnection(Context context) {
        NetworkInfo info = activeInfo(context);
        // Being connected is not enough: a mobile connection makes this false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @return 是否连着网（调用方据此显示无网络或加载失败）
     */
    public static boolean getNetworkConnectionStatus(Context context) {
        // Same test as isNetworkAvailable.
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeInfo(Context context) {
        // getActiveNetworkInfo requires the ACCESS_NETWORK_STATE permission.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
