/*
 * Holds SDK-wide state: the Application, the validated SDKOptions, and access to the context and
 * the cached user. initSDK must run first. It sets up the context holder, HTTP client, image
 * loader and ARouter, stores the options, and then checks the required settings. The first missing
 * setting decides the returned MPError code, and the HTTP base URL is only configured when every
 * check passes.
 */
package com.garnedor.mp.sdk.basebusiness.client

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.garnedor.mp.sdk.basebusiness.client.options.SDKOptions
import com.garnedor.mp.sdk.core.net.error.ExceptionEngine
import com.garnedor.mp.sdk.core.net.error.IError
import com.garnedor.mp.sdk.core.net.error.MPError
import com.garnedor.mp.sdk.core.net.http.HttpClient
import com.garnedor.mp.sdk.core.net.loader.GlideLoader
import com.garnedor.mp.sdk.core.net.loader.LoaderManager
import com.garnedor.mp.sdk.core.net.model.MobileUser
import com.garnedor.mp.sdk.core.user.CacheUtil
import com.garnedor.mp.sdk.core.userinfo.IUserInfoProvider
import com.garnedor.mp.sdk.core.utils.FileUtil
import java.io.File

object SDKInit{

    /**
     * This is lateinit, so reading it before initSDK has stored options throws. It stays set even
     * when a later check in initSDK fails.
     */
    @get:JvmStatic @get:JvmName("getSDKOptions")
    lateinit var sdkOptions: SDKOptions

    fun getSdkOptions() = sdkOptions
    @JvmStatic
    var application: Application? = null
        private set

    fun initSDK(app: Application?,sdkOptions: SDKOptions?):Int{
        if(app==null){
            return MPError.NO_CONTEXT_PROVIDED_ERROR.code
        }
        application = app
        ContextHolder.setContext(app)
        HttpClient.init(app)
        LoaderManager.setLoader(GlideLoader())
        ARouter.init(app)
        // A null options object throws instead of returning a code, and this happens after the
        // HTTP client, loader and router have already been initialized.
        if(sdkOptions==null){
             throw ExceptionEngine.getApiException(MPError.CONFIG_SDKOPTIONS_ERROR as IError)
        }
        SDKInit.sdkOptions = sdkOptions
        // The checks run in a fixed order: web, token and no-token URLs, then the file server
        // settings, then the license code. The first empty value returns its code, which skips all
        // later checks.
        if(TextUtils.isEmpty(SDKInit.sdkOptions.webUrl)||TextUtils.isEmpty(SDKInit.sdkOptions.tokenUrl)||TextUtils.isEmpty(SDKInit.sdkOptions.noTokenUrl)){
            return MPError.CONFIG_SDKOPTIONS_ERROR.code
        }
        if(TextUtils.isEmpty(SDKInit.sdkOptions.fileServerUrl)
                ||TextUtils.isEmpty(SDKInit.sdkOptions.accountId4FileServer)
                ||TextUtils.isEmpty(SDKInit.sdkOptions.secretKey4FileServer)){
            return MPError.CONFIG_FILESERVER_ERROR.code
        }
        if(TextUtils.isEmpty(SDKInit.sdkOptions.clientLicenseCode)){
            return MPError.AUTHORIZE_CLIENT_LICENSE_CODE_INVALIDE.code
        }
        // This is only reached when every required setting is non-empty. The base URL comes from
        // webUrl and cookies are turned on.
        HttpClient.CONFIG().baseUrl(sdkOptions.webUrl).setCookie(true)
        return MPError.SDK_INIT_SUCCESS.code
    }

    @JvmStatic
    fun getContext(): Context {
        return ContextHolder.getContext()
    }

    @JvmStatic
    fun getUser(): MobileUser {
        // Never returns null; when no user is cached, a MobileUser built from an empty string is
        // returned.
        return CacheUtil.getUser() ?: MobileUser("")
    }

    /** Kotlin 的属性写法：SDKInit.context / SDKInit.user */
    val context: Context
        @JvmName("context") get() = getContext()
    val user: MobileUser
        @JvmName("user") get() = getUser()

    /** 登录后由调用方提供当前用户（CacheUtil.getUser 读它） */
    @JvmStatic
    fun setUserInfoProvider(provider: IUserInfoProvider?) = CacheUtil.setUserInfoProvider(provider)

    /** 应用是否为 debug 构建 */
    @JvmStatic
    fun isDebug(): Boolean = application?.applicationInfo?.flags?.and(ApplicationInfo.FLAG_DEBUGGABLE) ?: 0 != 0

    @JvmStatic
    fun getDiskDownloadPath(context: Context?, parentPath: String): String {
        // The result is the SDK download path for the user's compId, then the platform separator,
        // then parentPath; for example, parentPath "img" gives "<sdk path>/img".
        return FileUtil.getSDKDownloadPath(context, if (getUser() == null) "" else getUser().compId) + File.separator + parentPath
    }

}
