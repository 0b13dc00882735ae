/*
 * Sends API requests, file uploads and file downloads through HttpClient, taking base URLs,
 * file-server credentials and download folders from SDKInit.getSdkOptions() and SDKInit. Most
 * request methods first call callback.onStart(). They then build a request object, add parameters
 * and an access_token from TokenUtil, attach an interceptor and hand the callback to request().
 * Form posts and plain gets use RequestInterceptord; RESTful calls use RestfulRequestInterceptord.
 * Tags set on requests are the values cancelHttpRequest later passes to HttpClient.cancelTag. The
 * object's initializer sets up an API disk cache for the cached user, and it runs once, on first
 * access.
 */
package com.garnedor.mp.sdk.basebusiness.network

import android.os.Environment
import android.text.TextUtils

import com.garnedor.mp.sdk.basebusiness.client.SDKInit
import com.garnedor.mp.sdk.core.callback.HttpCallback
import com.garnedor.mp.sdk.core.net.error.ExceptionEngine
import com.garnedor.mp.sdk.core.net.error.MPError
import com.garnedor.mp.sdk.core.net.http.HttpClient
import com.garnedor.mp.sdk.core.net.http.callback.ProgressCallback
import com.garnedor.mp.sdk.core.net.http.mode.CacheMode
import com.garnedor.mp.sdk.core.net.http.mode.DownProgress
import com.garnedor.mp.sdk.core.net.http.request.BaseRequest
import com.garnedor.mp.sdk.core.net.http.request.PostRequest
import com.garnedor.mp.sdk.core.net.model.ApiResponse
import com.garnedor.mp.sdk.core.net.model.Request
import com.garnedor.mp.sdk.core.net.request.ApiGetRequest
import com.garnedor.mp.sdk.core.net.request.ApiPostRequest
import com.garnedor.mp.sdk.core.net.restfulRequest.RestfulApiDeleteRequest
import com.garnedor.mp.sdk.core.net.restfulRequest.RestfulApiGetRequest
import com.garnedor.mp.sdk.core.net.restfulRequest.RestfulApiPatchRequest
import com.garnedor.mp.sdk.core.net.restfulRequest.RestfulApiPostRequest
import com.garnedor.mp.sdk.core.user.CacheUtil
import com.garnedor.mp.sdk.core.utils.FileUtil

import java.io.File
import java.net.URLEncoder
import java.util.HashMap

import okhttp3.Interceptor

/**
 * A Kotlin object is initialized once, on first use, so the init block below runs a single time.
 * If no user with a compId and uid is cached at that moment, no disk cache is built, and a later
 * login does not trigger the block again.
 */
object MPHttpClient {
    /**
     * 本地缓存
     */
    init {
        // All three checks must pass before the builder runs. The cache folder name is compId and
        // uid joined with no separator, so compId "c1" and uid "u9" give "c1u9".
        if (CacheUtil.getUser() != null
                && !TextUtils.isEmpty(CacheUtil.getUser()!!.compId)
                && !TextUtils.isEmpty(CacheUtil.getUser()!!.uid)) {
            // 50 * 1024 * 1024 = 52,428,800 bytes, passed to diskMaxSize as a Long.
            val maxSize = 50 * 1024 * 1024
            HttpClient.getApiCacheBuilder()
                    .diskDir(CacheUtil.getUser()!!.compId + CacheUtil.getUser()!!.uid)
                    .diskMaxSize(maxSize.toLong())
                    .build()
        }
    }


    /** Java 调用形式：MPHttpClient.getInstance() */
    @JvmStatic
    fun getInstance(): MPHttpClient = this

    /**
     * needToken 为 false 时不带 access_token（登录前的接口）
     */
    fun <T> post(suffixUrl: String?, request: Request, callback: HttpCallback<T>, needToken: Boolean) {
        // When a token is needed, this delegates to the three-argument post, which adds
        // access_token as a URL parameter. Only the false branch below sends the form without one.
        if (needToken) {
            post(suffixUrl, request, callback)
            return
        }
        callback.onStart()
        // The tag is "post" followed by the business ID, so business ID 1001 gives "post1001";
        // cancelHttpRequest must be given that same string. The whole Request is sent as its
        // toString() in the form field "json".
        HttpClient.BASE(ApiPostRequest<BaseRequest<*>>(suffixUrl)
                .baseUrl(SDKInit.getSdkOptions().webUrl)
                .tag("post" + request.getBusinessID())
                .addForm("json", request.toString()))
                .interceptor(RequestInterceptord.getInstance() as Interceptor)
                .request(callback)
    }

    /**
     * Passes a null JSON body, so the map goes only through addParams in restfulRequest.
     */
    fun <T> restfulGet(suffixUrl: String?, param: Map<String, String>, callback: HttpCallback<T>?, needToken: Boolean) {
        restfulRequest(RestfulApiGetRequest<BaseRequest<*>>(suffixUrl), param, null, callback, needToken)
    }

    /**
     * Same as restfulGet above but with a RESTful POST request object.
     */
    fun <T> restfulPost(suffixUrl: String?, param: Map<String, String>, callback: HttpCallback<T>, needToken: Boolean) {
        restfulRequest(RestfulApiPostRequest<BaseRequest<*>>(suffixUrl), param, null, callback, needToken)
    }

    /**
     * Sends the JSON string as the body, with an empty parameter map.
     */
    fun <T> restfulPost(suffixUrl: String?, paramJson: String?, callback: HttpCallback<T>, needToken: Boolean) {
        // URL-encoded like the three-argument form; RestfulRequestInterceptord decodes the body
        restfulRequest(RestfulApiPostRequest<BaseRequest<*>>(suffixUrl), emptyMap(), URLEncoder.encode(paramJson), callback, needToken)
    }

    fun <T> restfulDelete(suffixUrl: String?, param: Map<String, String>, callback: HttpCallback<T>, needToken: Boolean) {
        restfulRequest(RestfulApiDeleteRequest<BaseRequest<*>>(suffixUrl), param, null, callback, needToken)
    }

    /**
     * Shared builder for the needToken overloads: it sets the web base URL and parameters, sets
     * the JSON body if given, adds the token if asked, attaches the RESTful interceptor and sends.
     */
    private fun <T> restfulRequest(request: BaseRequest<*>, param: Map<String, String>, json: String?, callback: HttpCallback<T>?, needToken: Boolean) {
        // The callback is nullable here because restfulGet accepts a null one; with null, onStart
        // is skipped and request receives null.
        callback?.onStart()
        request.baseUrl(SDKInit.getSdkOptions().webUrl).addParams(param)
        if (json != null) {
            request.setJson(json)
        }
        // The token goes on the URL through addUrlParam, while the older restfulDelete, restfulGet
        // and restfulPatch overloads add it with addParam alongside the other parameters.
        if (needToken) {
            request.addUrlParam("access_token", TokenUtil.getToken())
        }
        request.interceptor(RestfulRequestInterceptord.getInstance() as Interceptor).request(callback)
    }

    /**
     * Fills in the default suffix "services/params", local caching off and an empty cache key,
     * then goes through the five-argument post.
     */
    fun <T> post(request: Request, callback: HttpCallback<T>) {
        post("services/params", request, callback, false, "")
    }

    /**
     * Same default suffix, but the caller chooses caching and the cache key.
     */
    fun <T> post(request: Request, callback: HttpCallback<T>, isLocalCache: Boolean, cacheKey: String?) {
        post("services/params", request, callback, isLocalCache, cacheKey)
    }

    /**
     * Always attaches access_token, unlike post with needToken set to false.
     */
    fun <T> post(suffixUrl: String?, request: Request, callback: HttpCallback<T>) {
        callback.onStart()

        val postRequest = HttpClient.BASE(ApiPostRequest<BaseRequest<*>>(suffixUrl)
                .baseUrl(SDKInit.getSdkOptions().webUrl)
                .tag("post" + request.getBusinessID())
                .addForm("json", request.toString())
                .addUrlParam("access_token", TokenUtil.getToken()))
        // If getting the interceptor or casting it to okhttp3.Interceptor throws, the stack trace
        // is printed and the request is still sent below without that interceptor.
        try {
            postRequest.interceptor(RequestInterceptord.getInstance() as Interceptor)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        postRequest.request(callback)

    }

    /**
     * Same form post as the three-argument version, plus a local cache flag, a cache key and
     * CacheMode.FIRST_REMOTE. Here the interceptor is attached without a try block, so a failure
     * there propagates to the caller after onStart.
     */
    fun <T> post(suffixUrl: String?, request: Request, callback: HttpCallback<T>, isLocalCache: Boolean, cacheKey: String?) {
        callback.onStart()
        HttpClient.BASE(ApiPostRequest<BaseRequest<*>>(suffixUrl)
                .baseUrl(SDKInit.getSdkOptions().webUrl)
                .tag("post" + request.getBusinessID())
                .addForm("json", request.toString())
                .addUrlParam("access_token", TokenUtil.getToken()))
                .interceptor(RequestInterceptord.getInstance() as Interceptor)
                .setLocalCache(isLocalCache)
                .cacheKey(cacheKey)
                .cacheMode(CacheMode.FIRST_REMOTE)
                .request(callback)
    }

    /*RESTFul post*/
    fun <T> restfulPost(suffixUrl: String?, param: Map<String, String>, callback: HttpCallback<T>) {
        callback.onStart()
        // The token is a URL parameter and the map goes through addParams; the try block below
        // follows the same rule as in post.
        val restfulPostRequest = HttpClient.BASE(RestfulApiPostRequest<BaseRequest<*>>(suffixUrl)
                .baseUrl(SDKInit.getSdkOptions().webUrl)
                .addUrlParam("access_token", TokenUtil.getToken())
                .addParams(param))
        try {
            restfulPostRequest.interceptor(RestfulRequestInterceptord.getInstance() as Interceptor)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        restfulPostRequest.request(callback)

    }

    /*RESTFul post*/
    fun <T> restfulPost(suffixUrl: String?, paramJson: String?, callback: HttpCallback<T>) {
        // This runs before onStart, so a null paramJson makes URLEncoder throw before the callback
        // hears anything. The JSON is URL-encoded here, as in restfulPatch.
        val p_json = URLEncoder.encode(paramJson)
        // onStart only runs after the JSON has been encoded successfully.
        callback.onStart()
        HttpClient.BASE(RestfulApiPostRequest<BaseRequest<*>>(suffixUrl)
                .baseUrl(SDKInit.getSdkOptions().webUrl)
                .addUrlParam("access_token", TokenUtil.getToken())
                .setJson(p_json))
                .interceptor(RestfulRequestInterceptord.getInstance() as Interceptor)
                .request(callback)

    }


    /**
     * *
     * RESTful接口统一方式请求
     */
    fun <T> restfulPostWithNewUrl(suffixUrl: String?,weburl:String?, param: Map<String, String>, headers: Map<String, String>, callback: HttpCallback<T>) {
        // Only this method lets the caller give both the base URL and headers. It adds no
        // access_token and no interceptor, and it uses a plain PostRequest instead of a RESTful
        // one.
        callback.onStart()

        HttpClient.BASE(PostRequest(suffixUrl)
                .baseUrl(weburl)
                .addHeaders(headers)
                .addParams(param))
                .request(callback)

    }


    /*RESTFul delete*/
    fun <T> restfulDelete(suffixUrl: String?, param: Map<String, String>, callback: HttpCallback<T>) {
        callback.onStart()
        // The token is added with addParam after the caller's map, so it travels with the other
        // parameters rather than through addUrlParam.
        HttpClient.BASE(RestfulApiDeleteRequest<BaseRequest<*>>(suffixUrl)
                .baseUrl(SDKInit.getSdkOptions().webUrl)
                .addParams(param)
                .addParam("access_token", TokenUtil.getToken()))
                .interceptor(RestfulRequestInterceptord.getInstance() as Interceptor)
                .request(callback)

    }

    /*RESTFul get*/
    fun <T> restfulGet(suffixUrl: String?, param: Map<String, String>, callback: HttpCallback<T>?) {
        // Plain RESTful get with local caching off and an empty cache key.
        restfulGet(suffixUrl, param, callback, false, "")
    }

    fun <T> restfulGet(suffixUrl: String?, param: Map<String, String>, callback: HttpCallback<T>?, isLocalCache: Boolean, cacheKey: String?) {
        // The request object is fully built, including caching and the token, before the
        // interceptor is attached in the try block below.
        val restfulGetRequest = HttpClient.BASE(RestfulApiGetRequest<BaseRequest<*>>(suffixUrl)
                .baseUrl(SDKInit.getSdkOptions().webUrl)
                .addParams(param)
                .addParam("access_token", TokenUtil.getToken())
                .setLocalCache(isLocalCache)
                .cacheKey(cacheKey)
                .cacheMode(CacheMode.FIRST_REMOTE))
        try {
            restfulGetRequest.interceptor(RestfulRequestInterceptord.getInstance() as Interceptor)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        restfulGetRequest.request(callback)

    }


    /*RESTFul patch*/
    fun <T> restfulPatch(suffixUrl: String?, param: Map<String, String>, callback: HttpCallback<T>) {
        callback.onStart()
        // Form-parameter PATCH, with the token added with addParam after the map.
        HttpClient.BASE(RestfulApiPatchRequest<BaseRequest<*>>(suffixUrl)
                .baseUrl(SDKInit.getSdkOptions().webUrl)
                .addParams(param)
                .addParam("access_token", TokenUtil.getToken()))
                .interceptor(RestfulRequestInterceptord.getInstance() as Interceptor)
                .request(callback)
    }

    /*RESTFul patch*/
    fun <T> restfulPatch(suffixUrl: String?, paramJson: String?, callback: HttpCallback<T>) {
        callback.onStart()
        // The JSON is URL-encoded only when it is non-null, so a null paramJson reaches setJson as
        // null instead of throwing.
        HttpClient.BASE(RestfulApiPatchRequest<BaseRequest<*>>(suffixUrl)
                .baseUrl(SDKInit.getSdkOptions().webUrl)
                .setJson(paramJson?.let { URLEncoder.encode(it) })
                .addUrlParam("access_token", TokenUtil.getToken()))
                .interceptor(RestfulRequestInterceptord.getInstance() as Interceptor)
                .request(callback)

    }

    /**
     * post请求
     *
     * @param baseUrl      请求地址，不传地址请传""
     * @param suffixUrl    请求地址后缀
     * @param bodyParams   body传参
     * @param callback     请求回调
     */
    fun <T> post(baseUrl: String?, suffixUrl: String, bodyParams: HashMap<String, String>, callback: HttpCallback<T>) {
        callback.onStart()
        // Tagged "post_" plus the suffix, so suffix "user/list" gives the tag "post_user/list".
        val request = HttpClient.POST(suffixUrl)
                .tag("post_$suffixUrl")
                .interceptor(RequestInterceptord.getInstance() as Interceptor)
        // The base URL is set only when it is non-empty, so passing "" keeps whatever base URL
        // HttpClient.POST starts with.
        if (!TextUtils.isEmpty(baseUrl)) {
            request.baseUrl(baseUrl)
        }
        // Both branches send the request; the only difference is that an empty map skips
        // addParams.
        if (!bodyParams.isEmpty()) {
            request.addParams(bodyParams)
                    .request(callback)
        } else {
            request.request(callback)
        }

    }

    /**
     * get请求
     *
     * @param baseUrl       请求地址，不传地址请传""
     * @param suffixUrl     请求地址后缀,url
     * @param bodyParams    body传参
     * @param callback      请求回调
     */
    operator fun <T> get(baseUrl: String?, suffixUrl: String?, bodyParams: HashMap<String, String>, callback: HttpCallback<T>) {
        callback.onStart()
        // The tag is the base URL itself, so every get sent to the same base URL shares one tag,
        // and one cancelHttpRequest call with that URL matches all of them.
        HttpClient.BASE(ApiGetRequest<BaseRequest<*>>(suffixUrl)
                .baseUrl(baseUrl)
                .addParams(bodyParams)
                .tag(baseUrl))
                .interceptor(RequestInterceptord.getInstance() as Interceptor)
                .request(callback)
    }


    /**
     * 上传文件
     * @param suffixUrl          接口后缀
     * @param fileId             文件ID
     * @param file               文件
     * @param width              文件宽度
     * @param height             文件高度
     * @param callback           回调
     */
    private fun uploadFile(suffixUrl: String, fileId: String, file: File?, width: String, height: String, callback: ProgressCallback<ApiResponse<String>>) {
        // onStart runs even for a missing file, so the callback always sees onStart before either
        // the upload or the FILE_NOT_EXISTS_ERROR reported below.
        callback.onStart()
        if (file != null && file.exists()) {//判断文件是否存在，如果存在上传
            val sdkOptions = SDKInit.getSdkOptions()
            // Posts to the file server with the account id and key from the SDK options. The width
            // and height go as widthV and heightV, and the request is tagged with fileId so it can
            // be cancelled by that id.
            HttpClient.UPLOAD(suffixUrl, callback)
                    .baseUrl(sdkOptions.fileServerUrl)
                    .addParam("accountId", sdkOptions.accountId4FileServer)
                    .addParam("secretKey", sdkOptions.secretKey4FileServer)
                    .addParam("fileId", fileId)
                    .addParam("widthV", "$width")
                    .addParam("heightV", "$height")
                    .addFile("file", file)
                    .tag(fileId)
                    .request(callback)
        } else {//如果文件路径不存在，就不上传
            callback.onError(ExceptionEngine.getApiException(MPError.FILE_NOT_EXISTS_ERROR))
        }
    }

    /**
     * 上传文件
     * @param fileId            文件ID
     * @param file              文件
     * @param width             文件宽度
     * @param height            文件高度
     * @param callback          回调
     */
    fun uploadFile(fileId: String, file: File?, width: String, height: String, callback: ProgressCallback<ApiResponse<String>>) {
        // Passes an empty suffix, so the request path depends only on the file server base URL.
        uploadFile("", fileId, file, width, height, callback)
    }

    /**
     * Also passes an empty fileId, which leaves the upload's tag empty.
     */
    fun uploadFile(file: File?, width: String, height: String, callback: ProgressCallback<ApiResponse<String>>) {
        uploadFile("", "", file, width, height, callback)
    }

    /**
     * 下载单个文件
     *
     * @param fileName 文件名称
     * @param fileId   文件Id
     * @param dirName  文件目录名(type,groupfile)
     */
    fun downloadFile(fileName: String?, fileId: String?, dirName: String?, progressCallback: HttpCallback<DownProgress>) {
        // The fileId is both the request suffix and the tag. The file name falls back to the
        // fileId, so a null or empty fileName with fileId "f7" saves the file as "f7". The root
        // name is empty.
        HttpClient.DOWNLOAD(fileId)
                .tag(fileId)
                .baseUrl(SDKInit.getSdkOptions().fileServerUrl)
                .setFileName(if (TextUtils.isEmpty(fileName)) fileId else fileName)   //可传则使用传入的名称，否则使用fileId做名称
                .setRootName("")
                .setDirName(dirName)
                .request(progressCallback)
    }

    /**
     * Same as the previous download, but the caller chooses the root folder.
     */
    fun downloadFile(fileName: String?, fileId: String?, dirName: String?, rootName: String?, progressCallback: HttpCallback<DownProgress>) {
        HttpClient.DOWNLOAD(fileId)
                .tag(fileId)
                .baseUrl(SDKInit.getSdkOptions().fileServerUrl)
                .setFileName(if (TextUtils.isEmpty(fileName)) fileId else fileName)   //可传则使用传入的名称，否则使用fileId做名称
                .setRootName(rootName)
                .setDirName(dirName)
                .request(progressCallback)
    }

    /**
     * 下载单个文件
     *
     * @param url      文件完整地址
     * @param fileId   文件父文件夹名称
     * @param fileName 文件名称
     * @param dirName  文件目录名称
     */
    fun downloadFileUrl(url: String?, fileId: String, fileName: String?, dirName: String, progressCallback: HttpCallback<DownProgress>) {
        // The file is saved under dirName/fileId of the SDK download folder, where the download
        // screens look (SDKInit.getDiskDownloadPath), e.g. dirName "docs" and fileId "a1" give
        // "<download folder>/docs/a1/<fileName>".
        HttpClient.DOWNLOAD(fileId)
                .tag(url)
                .baseUrl(url)
                .setFileName(fileName)
                .setRootName(SDKInit.getDiskDownloadPath(HttpClient.getContext(), ""))
                .setDirName("$dirName${File.separator}$fileId")
                .request(progressCallback)
    }

    /**
     * 下载单个文件
     *
     * @param url       文件完整地址
     * @param suffixUrl 请求地址后缀
     * @param fileName  文件名称
     */
    fun downloadFileUrl(url: String?, suffixUrl: String?, fileName: String?, progressCallback: HttpCallback<DownProgress>) {
        // Both the root and the folder names are empty, so only fileName decides where the file
        // goes inside whatever HttpClient uses for empty names.
        HttpClient.DOWNLOAD(suffixUrl)
                .tag(url)
                .baseUrl(url)
                .setFileName(fileName)
                .setRootName("")
                .setDirName("")
                .request(progressCallback)
    }

    /**
     * 下载单个图片
     * 默认保存到公共的Camera文件夹下，通过路径类修改公共文件夹
     *
     * @param url      文件完整地址
     * @param fileName 文件名称
     */
    fun downloadImageUrl(url: String?, fileName: String?, progressCallback: HttpCallback<DownProgress>) {
        // The suffix is empty, so url alone is the address. The file lands in the public
        // DCIM/Camera folder, the same place getImagePath points to for that file name.
        HttpClient.DOWNLOAD("")
                .tag(url)
                .baseUrl(url)
                .setFileName(fileName)
                .setRootName(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath)
                .setDirName("Camera")    //文件目录名称
                .request(progressCallback)
    }

    /**
     * 下载单个文件
     * 默认保存到公共的Camera文件夹下，通过路径类修改公共文件夹
     *
     * @param fileId   文件父文件夹名称
     * @param fileName 文件名称
     */
    fun downloadImage(url: String?, fileId: String?, fileName: String?, progressCallback: HttpCallback<DownProgress>) {
        // Like downloadImageUrl, but fileId is passed as the request suffix and appended to url.
        HttpClient.DOWNLOAD(fileId)
                .tag(url)
                .baseUrl(url)
                .setFileName(fileName)
                .setRootName(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath)
                .setDirName("Camera")    //文件目录名称
                .request(progressCallback)
    }

    /**
     * 取消任务
     *
     * @param tag 文件tag
     */
    fun cancelHttpRequest(tag: String?) {
        // Pass the same tag the request was given, such as the fileId for uploads or "post" plus
        // the business ID for form posts.
        HttpClient.cancelTag(tag)
    }

    /**
     * 获取指定子文件夹中的文件路径
     *
     * @param fileName 文件名称
     */
    fun getFilePath(fileName: String): String {
        // Needs a cached user, because the !! throws a NullPointerException when none is cached.
        // For fileName "a.pdf" the result is the company's SDK download path followed by
        // "/file/a.pdf".
        return (FileUtil.getSDKDownloadPath(HttpClient.getContext(), CacheUtil.getUser()!!.compId) + File.separator
                + "file" + File.separator + fileName)
    }

    /**
     * 获取公共文件夹中的文件路径
     *
     * @param fileName 文件名称
     */
    fun getImagePath(fileName: String): String {
        // Builds the DCIM/Camera path that downloadImage and downloadImageUrl save into, for
        // example ".../DCIM/Camera/pic.jpg" for fileName "pic.jpg".
        return (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
                + File.separator + "Camera" + File.separator + fileName)
    }
}
