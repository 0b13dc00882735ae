/*
 * Requests an OAuth password-grant token by posting the credentials and fixed client fields to the
 * configured token URL, then saves the returned access token and reads it back later. The main
 * getToken checks its inputs and builds the form map. It reports start and every failure through
 * the ResultCallback, while the token itself goes only to a separate lambda. A failure whose
 * message contains 400 is turned into a wrong-credentials API error. The Java overload wraps a
 * Runnable as that lambda.
 */
package com.garnedor.mp.sdk.basebusiness.network

import android.content.Context
import android.text.TextUtils
import com.garnedor.mp.sdk.basebusiness.bean.TokenBean
import com.garnedor.mp.sdk.basebusiness.client.SDKInit
import com.garnedor.mp.sdk.core.callback.HttpCallback
import com.garnedor.mp.sdk.core.callback.ResultCallback
import com.garnedor.mp.sdk.core.net.error.ExceptionEngine
import com.garnedor.mp.sdk.core.net.error.MPError
import com.garnedor.mp.sdk.core.utils.sandbox.SandboxUtil

object TokenUtil {

    /**
     * callback1 gets the token on success; callback gets onStart and errors but is never told of
     * success here.
     */
    fun getToken(password: String?, name: String?, callback1:((token:String)->Unit), callback: ResultCallback<*>) {
        // A null or empty name or password fails at once, with no network call.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            callback.onError(RuntimeException("用户名或密码不能为空"))
            return
        }
        val params: MutableMap<String, String?> = HashMap()
        params["client_id"]="YOUR_CLIENT_ID"
        params["client_secret"]="YOUR_CLIENT_SECRET"
        params["grant_type"]="password"
        params["scope"]="read write"
        params["username"]=name
        params["password"]=password
        params["version"]="1"
        MPHttpClient.post(SDKInit.getSdkOptions().tokenUrl,"oauth/token",params as HashMap<String, String>,object : HttpCallback<TokenBean>() {
            override fun onStart() {
                callback.onStart()
            }

            override fun onSuccess(t: TokenBean?) {
                if (t!=null && !TextUtils.isEmpty(t.access_token)){
                    val access_token = t.access_token
                    val saver = SandboxUtil.getSaver("")
                    saver.putString("access_token",access_token)
                    saver.putString("token",access_token)//同时存入 access_token 和 token 两个键
                    callback1.invoke(access_token)
                }else{
                    // A null body or empty token goes through the same error path, so the caller
                    // sees a failure.
                    onError(RuntimeException("token is empty"))
                }
            }

            override fun onError(exception: Exception?) {
                exception?.let {
                    val msg = it.message
                    // 错误信息含 400 时视为账号或密码错误
                    if (msg != null && msg.contains("400")) {
                        callback.onError(ExceptionEngine.getApiException(MPError.TOKEN_WRONG_USERNAME_OR_PWD))
                    }else{
                        callback.onError(exception)
                    }
                }
            }
        })
    }

    /**
     * Returns whatever the login flow last saved under access_token.
     */
    @JvmStatic
    fun getToken(): String = SandboxUtil.getSaver("").getString("access_token")

    /** Java 调用形式：token 取到后执行 onToken */
    @JvmStatic
    fun getToken(context: Context?, password: String?, name: String?, onToken: Runnable, callback: ResultCallback<*>) =
            getToken(password, name, { onToken.run() }, callback)
}
