/*
 * Builds an AppConfig from the meta-data entries in the running app's own manifest. getAppConfig
 * looks up the package's ApplicationInfo with GET_META_DATA, then copies each expected key into
 * the matching property. Any failure along the way yields an AppConfig holding its declared
 * defaults instead of throwing.
 */
package com.garnedor.mp.sdk.basebusiness.config

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle

object AppConfigUtil {
    fun getAppConfig(context: Context): AppConfig {
        var ret: ApplicationInfo? = null
        try {
            // If this lookup fails, the exception is caught and swallowed, and ret stays null.
            ret = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
        } catch (e: Exception) {
            e.message
        }
        val appConfig = AppConfig()
        // With no application info or no meta-data bundle, every property keeps its declared
        // default, placeholders included.
        if (ret == null) {
            return appConfig
        }
        val bundle : Bundle = ret.metaData ?: return appConfig
        // Bundle.getString returns null for a missing key or for a value that is not a String, and
        // that null becomes an empty string. So a numeric meta-data entry such as XMPPPORT=5222
        // ends up as "".
        appConfig.HW_APPID = bundle.getString("HW_APPID")?:""
        appConfig.XG_ACCESS_ID = bundle.getString("XG_ACCESS_ID")?:""
        appConfig.XG_ACCESS_KEY = bundle.getString("XG_ACCESS_KEY")?:""
        appConfig.MI_APPID = bundle.getString("MI_APPID")?:""
        appConfig.MI_APPKEY = bundle.getString("MI_APPKEY")?:""
        appConfig.MZ_APPID = bundle.getString("MZ_APPID")?:""
        appConfig.MZ_APPKEY = bundle.getString("MZ_APPKEY")?:""
        appConfig.XMPPHOST = bundle.getString("XMPPHOST")?:""
        appConfig.XMPPPORT = bundle.getString("XMPPPORT")?:""
        appConfig.XMPPDOMAIN = bundle.getString("XMPPDOMAIN")?:""
        appConfig.WEB_URL = bundle.getString("WEB_URL")?:""
        appConfig.TOKEN_WEB_URL = bundle.getString("TOKEN_WEB_URL")?:""
        appConfig.EFSSERVICE = bundle.getString("EFSSERVICE")?:""
        appConfig.EFSACCOUNTID = bundle.getString("EFSACCOUNTID")?:""
        appConfig.EFSSECRETKEY = bundle.getString("EFSSECRETKEY")?:""
        appConfig.UPDATEURL = bundle.getString("UPDATEURL")?:""
        appConfig.UMENG_APPKEY = bundle.getString("UMENG_APPKEY") ?: ""
        appConfig.WXKEY = bundle.getString("WXKEY") ?: ""
        appConfig.WXSECREAT = bundle.getString("WXSECREAT") ?: ""
        appConfig.APP_KEY_PUBLISH_PLATFORM = bundle.getString("APP_KEY_PUBLISH_PLATFORM") ?: ""
        appConfig.APP_PUBLISH_PLATFORM_URL = bundle.getString("APP_PUBLISH_PLATFORM_URL") ?: ""
        appConfig.CLIENT_LICENSE_CODE = bundle.getString("CLIENT_LICENSE_CODE") ?: ""
        appConfig.VIDEO_SERVICE = bundle.getString("VIDEO_SERVICE") ?: ""
        // The manifest keys TURN_SERVICE and STUN_SERVICE are spelled differently from the
        // properties they fill.
        appConfig.TurnService = bundle.getString("TURN_SERVICE") ?: ""
        appConfig.StunService = bundle.getString("STUN_SERVICE") ?: ""
        return appConfig
    }
}
