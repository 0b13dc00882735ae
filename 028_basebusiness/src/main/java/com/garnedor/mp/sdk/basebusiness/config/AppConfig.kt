/*
 * Holds named string settings as mutable properties on top of BaseAppConfig.
 * AppConfigUtil.getAppConfig creates one and fills every property declared here from the app's
 * manifest meta-data, so these initial values remain only when that meta-data cannot be read.
 */
package com.garnedor.mp.sdk.basebusiness.config

import com.garnedor.mp.sdk.core.config.BaseAppConfig

class AppConfig : BaseAppConfig() {
    var EFSACCOUNTID = ""
    var EFSSECRETKEY = ""
    var VIDEO_SERVICE = ""
    var StunService = ""
    var TurnService = ""
    /**
     * These placeholder defaults survive only when no meta-data bundle is found. Once a bundle
     * exists, getAppConfig replaces each one with the bundle value or an empty string.
     */
    var HW_APPID = "YOUR_HW_APPID"
    var XG_ACCESS_ID = "YOUR_XG_ACCESS_ID"
    var XG_ACCESS_KEY = "YOUR_XG_ACCESS_KEY"
    var MI_APPID = "YOUR_MI_APPID"
    var MI_APPKEY = "YOUR_MI_APPKEY"
    var MZ_APPID = "YOUR_MZ_APPID"
    var MZ_APPKEY = "YOUR_MZ_APPKEY"
    var XMPPHOST = ""
    var XMPPPORT = ""
    var XMPPDOMAIN = ""
    var TOKEN_WEB_URL = ""
    var UPDATEURL = ""
    /**
     * 文件服务
     */
    var EFSSERVICE: String = ""
    var UMENG_APPKEY = "YOUR_UMENG_APPKEY"
    /**
     * 应用发布平台地址
     */
    var APP_PUBLISH_PLATFORM_URL = ""
    /**
     * 应用发布平台密钥
     */
    var APP_KEY_PUBLISH_PLATFORM = ""
    /**
     * 客户端授权码
     */
    var CLIENT_LICENSE_CODE = ""

    // 微信
    var WXKEY = "YOUR_WX_APPID"
    var WXSECREAT = "YOUR_WX_SECRET"
}
