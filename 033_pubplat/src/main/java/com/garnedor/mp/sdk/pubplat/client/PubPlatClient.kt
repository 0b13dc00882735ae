/*
 * Wraps the backend calls for listing, following, unfollowing, adding and removing micro-apps, and
 * handles downloading, unpacking and launching the hybrid ones. Requests go through MPHttpClient
 * in one of two forms: business-ID posts whose positional params start with the current user's
 * uid, or RESTful calls on pubplat/v1/pubPlat/custom. The answers are relayed to the caller's
 * ResultCallback. List results pass through handlePubPlatStatus before delivery, which marks each
 * bean downloaded, not downloaded or newer by comparing its server time with a saved pubID +
 * "modifyTime" entry. downloadHybridPubPlat writes that entry after a successful unzip, and
 * startHybridPubPlat reads it to decide between opening HybridActivity and cleaning up with an
 * error, so a hybrid app must be downloaded before it can launch.
 */
package com.garnedor.mp.sdk.pubplat.client

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import androidx.annotation.StringDef
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean
import com.garnedor.mp.sdk.basebusiness.bean.pubplat.PubPlatBean
import com.garnedor.mp.sdk.basebusiness.bean.pubplat.PubPlatBean.PubType.HYBRIDAPP
import com.garnedor.mp.sdk.basebusiness.bean.pubplat.PubPlatBean.PubType.NATIVEAPP
import com.garnedor.mp.sdk.basebusiness.bean.pubplat.downloaded
import com.garnedor.mp.sdk.basebusiness.bean.pubplat.newVersion
import com.garnedor.mp.sdk.basebusiness.bean.pubplat.notDownloaded
import com.garnedor.mp.sdk.basebusiness.client.BaseClient
import com.garnedor.mp.sdk.basebusiness.client.SDKInit
import com.garnedor.mp.sdk.basebusiness.network.MPHttpClient
import com.garnedor.mp.sdk.core.base.appContext
import com.garnedor.mp.sdk.core.callback.HttpCallback
import com.garnedor.mp.sdk.core.callback.ResultCallback
import com.garnedor.mp.sdk.core.net.error.ExceptionEngine
import com.garnedor.mp.sdk.core.net.error.MPError
import com.garnedor.mp.sdk.core.net.http.exception.ApiException
import com.garnedor.mp.sdk.core.net.http.mode.DownProgress
import com.garnedor.mp.sdk.core.net.model.Request
import com.garnedor.mp.sdk.core.utils.FileUtil
import com.garnedor.mp.sdk.core.utils.ToastUtil
import com.garnedor.mp.sdk.core.utils.ZipUtil
import com.garnedor.mp.sdk.core.utils.PublicTool
import com.garnedor.mp.sdk.core.utils.sandbox.SandboxUtil
import com.garnedor.mp.sdk.core.utils.system.NetworkUtil
import com.garnedor.mp.sdk.pubplat.client.options.PubPlatOptions
import com.garnedor.mp.sdk.pubplat.net.PubPlatError
import org.plugins.base.HybridActivity
import java.io.File

/**
 * 公众号/小程序接口处理类
 */
object PubPlatClient : BaseClient<PubPlatOptions>() {

	/**
	 * Set by init to the given options or to a default-built instance; no other member of this
	 * object reads it.
	 */
	var options: PubPlatOptions? = null

	/**
	 * 初始化微应用信息
	 */
	override fun init(options: PubPlatOptions?): Int {
		this.options = options ?: PubPlatOptions.Builder().build()
		return MPError.SDK_INIT_SUCCESS.code
	}

	/**
	 * 获取微应用列表
	 *
	 * @param mode 微应用类型
	 *
	 * @param [callback]
	 */
	fun getPubPlatList(@Mode mode: String, callback: ResultCallback<List<PubPlatBean>>) {
		// Each when branch that continues assigns businessId exactly once, and the else branch
		// returns, so businessId is definitely assigned by the time it is used below.
		val businessId: String
		var cache = false
		val request = Request(appContext)
		// The mode picks the business ID and the cache flag, and only MODE_FOLLOWED caches.
		// Because Mode is a source-only annotation, any other string reaches this point and is
		// rejected here before any request is made.
		when (mode) {
			MODE_FOLLOWED -> {
				businessId = "J_PUB_0002"
				cache = true
			}
			MODE_UNFOLLOWED -> {
				businessId = "J_PUB_0001"
			}
			else            -> {
				callback.onError(ApiException("不支持的微应用类型,请检查mode参数是否正确", MPError.UNKNOWN_ERROR.code))
				return
			}
		}
		request.businessID = businessId
		val params = ArrayList<Any>()
		// The uid is the only positional parameter for both list modes.
		params.add(SDKInit.user.uid)
		request.params = params
		// Both modes pass the same cache key "pubplateList"; only the followed mode passes true
		// for the cache flag.
		MPHttpClient.post<List<PubPlatBean>>(request, object : HttpCallback<List<PubPlatBean>>() {
			override fun onStart() {
				callback.onStart()
			}

			override fun onSuccess(pubPlatBeans: List<PubPlatBean>) {
				// The beans are marked in place before the caller sees them, so the list passed on
				// already carries its download status.
				handlePubPlatStatus(pubPlatBeans)
				callback.onSuccess(pubPlatBeans)
			}

			override fun onError(exception: Exception?) {
				callback.onError(exception)
			}
		}, cache, "pubplateList")
	}

	/**
	 * 获取自定义微应用列表
	 *
	 * @param [callback]
	 */
	fun getCustomizePubPlatList(callback: ResultCallback<List<PubPlatBean>>) {

		// The custom list sends no query parameters and, unlike the business-ID calls, adds no
		// uid.
		val params = HashMap<String, String>()

		MPHttpClient.restfulGet<List<PubPlatBean>>("pubplat/v1/pubPlat/custom", params, object : HttpCallback<List<PubPlatBean>>() {
			override fun onStart() {
				callback.onStart()
			}

			override fun onSuccess(pubPlatBeans: List<PubPlatBean>) {
				handlePubPlatStatus(pubPlatBeans)
				callback.onSuccess(pubPlatBeans)
			}

			override fun onError(exception: Exception?) {
				callback.onError(exception)
			}
		}, false, "pubplat/v1/pubPlat/custom")
	}

	/**
	 * 添加自定义微应用
	 */
	fun addCustomizePubPlat(pubplatID: String, callback: ResultCallback<Boolean>) {
		val params = HashMap<String, String>()
		// Adding sends the id as the body field pubPlatID, while deleting puts it in the URL path.
		params["pubPlatID"] = pubplatID
		MPHttpClient.restfulPost<Boolean>("pubplat/v1/pubPlat/custom", params, object : HttpCallback<Boolean>() {
			override fun onStart() {
				callback.onStart()
			}

			override fun onSuccess(data: Boolean) {
				callback.onSuccess(data)
			}

			override fun onError(exception: Exception?) {
				callback.onError(exception)
			}
		})
	}

	/**
	 * 删除自定义微应用
	 */
	fun deleteCustomizePubPlat(pubplatID: String, callback: ResultCallback<Boolean>) {
		val params = HashMap<String, String>()
		MPHttpClient.restfulDelete<Boolean>("pubplat/v1/pubPlat/custom/$pubplatID", params, object : HttpCallback<Boolean>() {
			override fun onStart() {
				callback.onStart()
			}

			override fun onSuccess(data: Boolean) {
				callback.onSuccess(data)
			}

			override fun onError(exception: Exception?) {
				callback.onError(exception)
			}
		})
	}

	/**
	 * 处理获取的公众号状态
	 *
	 * @param pubPlatBeans
	 */
	private fun handlePubPlatStatus(pubPlatBeans: List<PubPlatBean>) {
		// The server time is updateTime when it is non-empty and modifyTime otherwise.
		// startHybridPubPlat and downloadHybridPubPlat use the same rule, so saved and compared
		// values match.
		for (pubPlatBean in pubPlatBeans) {
			val netModifyTime = if (TextUtils.isEmpty(pubPlatBean.updateTime))
				pubPlatBean.modifyTime
			else
				pubPlatBean.updateTime

			// A hybrid app counts as not downloaded when no time is saved or its code directory is
			// missing. Otherwise it is downloaded when the saved time equals the server time and
			// newer when it does not: saved "t1" against server "t2" gives newVersion.
			if (pubPlatBean.pubType == HYBRIDAPP) {
				val lastModifyTime = SandboxUtil.getSaver("").getString(pubPlatBean.pubID + "modifyTime")
				if (TextUtils.isEmpty(lastModifyTime)) {
					pubPlatBean.notDownloaded()
					continue
				}
				val unZipPath = FileUtil.getHybridCodeDir(appContext, pubPlatBean.pubID)
				val file = File(unZipPath)
				if (!file.exists()) {
					pubPlatBean.notDownloaded()
					continue
				}
				if (lastModifyTime == netModifyTime) {
					pubPlatBean.downloaded()
				} else {
					pubPlatBean.newVersion()
				}
			} else if (pubPlatBean.pubType == NATIVEAPP) {
				// Any JSON parse failure or failed cast inside this try lands in the catch, which
				// marks the bean downloaded, so a malformed assistInfo never stops the loop.
				try {
					if (TextUtils.isEmpty(pubPlatBean.assistInfo)) {
						pubPlatBean.downloaded()
						continue
					}
					// 此处解析可能出现异常 catch了
					val assistInfoMap = GsonUtils.fromJson(pubPlatBean.assistInfo, MutableMap::class.java)
					if (assistInfoMap != null) {
						//此处处理过程中可能出现异常 catch了

						val androidMap = if (assistInfoMap["android"] is Map<*, *>) {
							assistInfoMap["android"] as Map<*, *>
						} else null

						if (androidMap == null) {
							pubPlatBean.downloaded()
							continue
						}

						// The cast throws if type is not a string, which the catch turns into
						// downloaded. Only type "3" checks a saved time; "1", "2" and every other
						// value are marked downloaded.
						val type = androidMap["type"] as String?
						if ("1" == type) {
							pubPlatBean.downloaded()
							continue
						}
						if ("2" == type) {
							pubPlatBean.downloaded()
							continue
						}
						if ("3" == type) {
							// The saved-time key is the appid value plus "modifyTime". Through the
							// string template, a null appid gives the key "nullmodifyTime".
							val packageName = androidMap["appid"] as String?
							val lastModifyTime = SandboxUtil.getSaver("").getString("$packageName" + "modifyTime")
							if (TextUtils.isEmpty(lastModifyTime)) {
								pubPlatBean.notDownloaded()
								continue
							}
							// Unlike the hybrid branch, an empty server time here always yields
							// newVersion once a saved time exists.
							if (!TextUtils.isEmpty(netModifyTime) && netModifyTime == lastModifyTime) {
								pubPlatBean.downloaded()
							} else {
								pubPlatBean.newVersion()
							}
						} else {
							pubPlatBean.downloaded()
						}

					} else {
						pubPlatBean.downloaded()
						continue
					}

				} catch (e: Exception) {
					pubPlatBean.downloaded()
					continue
				}

			} else {
				// Pub types other than hybrid and native are always reported as downloaded.
				pubPlatBean.downloaded()
			}
		}
	}

	/**
	 * 关注或添加微应用
	 * pubPlatIds
	 */
	fun followPubPlat(pubPlatIds: String, callback: ResultCallback<Boolean>) {
		val request = Request(appContext)
		// The params are the uid and then the pubPlatIds string as given, sent as one positional
		// value.
		request.businessID = "J_PUB_0003"
		val params = ArrayList<Any>()
		params.add(SDKInit.user.uid)
		params.add(pubPlatIds)
		request.params = params
		MPHttpClient.post<Boolean>(request, object : HttpCallback<Boolean>() {
			override fun onStart() {
				callback.onStart()
			}

			override fun onSuccess(value: Boolean?) {
				callback.onSuccess(value)
			}

			override fun onError(exception: Exception?) {
				callback.onError(exception)
			}
		})
	}

	/**
	 * 取消关注微应用
	 */
	fun unfollowPubPlat(pubPlatId: String, callback: ResultCallback<Boolean>) {
		val request = Request(appContext)
		request.businessID = "J_PUB_0004"
		val params = ArrayList<Any>()
		params.add(SDKInit.user.uid)
		params.add(pubPlatId)
		request.params = params
		MPHttpClient.post<Boolean>(request, object : HttpCallback<Boolean>() {
			override fun onStart() {
				callback.onStart()
			}

			override fun onSuccess(value: Boolean) {
				callback.onSuccess(value)
			}

			override fun onError(exception: Exception?) {
				callback.onError(exception)
			}
		})
	}

	/**
	 * 获取微应用详情
	 */
	fun getPubPlatInfo(pubPlatId: String?, callback: ResultCallback<PubPlatBean>) {
		// A null or empty id fails at once with a configuration error, without any request.
		if (TextUtils.isEmpty(pubPlatId)) {
			callback.onError(ApiException("菜单配置有误，请联系管理员", MPError.UNKNOWN_ERROR.code))
			return
		}
		val request = Request(appContext)
		request.businessID = "J_PUB_0007"
		val params = ArrayList<Any?>()
		params.add(SDKInit.user.uid)
		params.add(pubPlatId)
		request.params = params
		// The details response is cached under the pubPlatId itself as the key.
		MPHttpClient.post<PubPlatBean>(request, object : HttpCallback<PubPlatBean>() {
			override fun onStart() {
				callback.onStart()
			}

			override fun onSuccess(data: PubPlatBean) {
				callback.onSuccess(data)
			}

			override fun onError(exception: Exception?) {
				callback.onError(exception)
			}
		}, true, pubPlatId)
	}

	/**
	 * 获取微应用消息提醒状态
	 * @param pubPlatId
	 * @param noticeStatus
	 * @param callback
	 */
	fun getPubPlatNoticeStatus(pubPlatId: String, noticeStatus: String, callback: ResultCallback<Boolean>) {
		val request = Request(appContext)
		request.businessID = "J_PUB_0006"
		val params = ArrayList<Any>()
		params.add(SDKInit.user.uid)
		params.add(pubPlatId)
		params.add(noticeStatus)
		request.params = params
		// The cache key is pubPlatId + "remind", the same string used for the saved flag below.
		MPHttpClient.post<Boolean>(request, object : HttpCallback<Boolean>() {
			override fun onStart() {
				callback.onStart()
			}

			override fun onSuccess(result: Boolean) {
				// A false server result is turned into an error. On true, a flag scoped by compId
				// and uid is saved as true unless noticeStatus is "1": noticeStatus "0" saves true
				// and "1" saves false.
				if (result) {
					val saver = PublicTool.getSaver(SDKInit.user.compId, SDKInit.user.uid)
					saver.putBoolean(pubPlatId + "remind", "1" != noticeStatus)
					callback.onSuccess(result)
				} else {
					callback.onError(ApiException("获取微应用消息提醒状态失败", MPError.UNKNOWN_ERROR.code))
				}
			}

			override fun onError(exception: Exception?) {
				callback.onError(exception)
			}
		}, true, pubPlatId + "remind")
	}

	/**
	 * 功能描述：混合应用微应用启动处理
	 * @param context
	 * @param pubPlatBean
	 * @param resultCallback
	 * @param bid
	 * @param url
	 */
	fun startHybridPubPlat(context: Context, pubPlatBean: PubPlatBean, resultCallback: ResultCallback<PubPlatBean>, bid: String?, url: String?) {
		// A launch needs four things: a saved time, an existing main page, a non-empty server time
		// and a server time equal to the saved one. With saved "t1", server "t1" and the page
		// present, the app opens; with server "" or "t2", it goes to cleanup.
		val hybridMainPagePath = getHybridMainPagePath(context, pubPlatBean.pubID)
		val savedPubplatTime = SandboxUtil.getSaver("").getString(pubPlatBean.pubID + "modifyTime")
		val pubPlatTime = if (TextUtils.isEmpty(pubPlatBean.updateTime)) pubPlatBean.modifyTime else pubPlatBean.updateTime
		val hasNewestVersion = pubPlatTime != savedPubplatTime
		val isHybridNotDownloaded = TextUtils.isEmpty(savedPubplatTime) || !File(hybridMainPagePath).exists()
		if (!isHybridNotDownloaded && !TextUtils.isEmpty(pubPlatTime) && !hasNewestVersion) {
			val intent = Intent(appContext, HybridActivity::class.java)
			intent.putExtra("pubId", pubPlatBean.pubID)
			intent.putExtra("title", pubPlatBean.name)
			intent.putExtra("index", PubPlatBean.PubType.HYBRIDAPP.ordinal)
			intent.putExtra("bid", bid)
			intent.putExtra("url", url)
			// Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
			// non-Activity context, and the given context may be one.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			context.startActivity(intent)
			resultCallback.onSuccess(pubPlatBean)
		} else {
			// The zip and the unzip directory for this pubID are deleted, and the caller gets
			// PUBPLAT_NOT_EXIST instead of a launch.
			val tempHybridPath = getHybridDownloadPath(context, pubPlatBean.pubID)
			val unZipPath = getHybridUnzipPath(context, pubPlatBean.pubID)
			PubPlatClient.deletePubPlatFile(tempHybridPath, unZipPath)
			resultCallback.onError(ExceptionEngine.getApiException(PubPlatError.PUBPLAT_NOT_EXIST))
		}
	}

	/**
	 * clickedBean:公众号、微应用对象
	 */
	fun openPubPlatMsgPage(clickedBean: PubPlatBean) {
		// The current user becomes the sender and the micro-app the receiver in PUBPLAT mode; both
		// beans travel to the chat route as serializable extras.
		val bean = ModeFrameBean()
		bean.senderName = SDKInit.user.name
		bean.senderCode = SDKInit.user.uid
		bean.receiverName = clickedBean.name
		bean.receiverCode = clickedBean.pubID
		bean.mode = ChatMode.PUBPLAT
		// 扩展项，透传给会话页面
		// Without the chat screen's route, ARouter reports it lost and the toast shows.
		ARouter.getInstance().build("/im/chatActivity")
				.withSerializable("modeFrameBean", bean)
				.withSerializable("pubPlateBean", clickedBean)
				.navigation(null, object : NavCallback() {
					// Arrival needs no follow-up.
					override fun onArrival(postcard: Postcard) {
					}

					override fun onLost(postcard: Postcard) {
						ToastUtil.show(SDKInit.context, "不支持的应用类型")
					}
				})
	}

	/**
	 * 下载微应用的主入口
	 * @param context
	 * @param bean
	 * @param downloadCallback
	 */
	fun downloadPubPlat(context: Context, bean: PubPlatBean, downloadCallback: HttpCallback<DownProgress>) {
		// Only HYBRIDAPP starts a download; for any other type, downloadCallback is never invoked.
		if (bean.pubType == NATIVEAPP) {

		}
		if (bean.pubType == HYBRIDAPP) {
			downloadHybridPubPlat(context, bean, downloadCallback)
		}
	}

	/**
	 * 功能描述：混合应用下载
	 *
	 * @param context
	 * @param bean
	 */
	private fun downloadHybridPubPlat(context: Context, bean: PubPlatBean, downloadCallback: HttpCallback<DownProgress>) {
		// The file is fetched by fileID and saved as pubID.zip under the hybrid directory name
		// within the company's SDK download path. zipPath and unzipPath are computed here for
		// unzipping and cleanup.
		val fileID = bean.fileID
		val pubplatId = bean.pubID
		// The time is captured before the download starts, so the value saved after unzip belongs
		// to this package.
		val upTime = if (TextUtils.isEmpty(bean.updateTime)) bean.modifyTime else bean.updateTime
		val zipPath = getHybridDownloadPath(context, pubplatId)
		val unzipPath = getHybridUnzipPath(context, pubplatId)

		val fileName = getHybridDownloadFileName(pubplatId)
		MPHttpClient.downloadFile(fileName,
				fileID,
				FileUtil.getHybridAppDirName(),
				FileUtil.getSDKDownloadPath(context, SDKInit.user.compId, false),
				object : HttpCallback<DownProgress>() {
					override fun onStart() {
						downloadCallback.onStart()
					}

					override fun onSuccess(data: DownProgress?) {
						try {
							// The no-argument Handler binds to the calling thread's Looper and
							// throws on a thread without one, which the catch below handles. The
							// posted block runs later, outside this try.
							val handler = Handler()
							handler.post {
								// Partial progress is forwarded as is: 40 of 100 bytes calls
								// onSuccess with that progress. Equal sizes, such as 100 of 100,
								// or a null progress are treated as complete and trigger the
								// unzip.
								if (data != null && data.downloadSize != data.totalSize) {
									downloadCallback.onSuccess(data)
								} else {
									if (ZipUtil.decompress(zipPath, unzipPath)) {
										// 记录已解压版本的更新时间
										SandboxUtil.getSaver("").putString(pubplatId + "modifyTime", upTime)
										val codeSrcPath = FileUtil.getHybridCodeDir(context, pubplatId)

										if (TextUtils.isEmpty(codeSrcPath)) {
											downloadCallback.onError(ExceptionEngine.getApiException(PubPlatError.PUBPLAT_NOT_EXIST))
											return@post
										}
										val file = File(codeSrcPath)
										if (!file.exists()) {
											downloadCallback.onError(ExceptionEngine.getApiException(PubPlatError.PUBPLAT_NOT_EXIST))
											return@post
										}
										downloadCallback.onSuccess(data)
									} else {
										deletePubPlatFile(zipPath, unzipPath)
										downloadCallback.onError(ExceptionEngine.getApiException(PubPlatError.PUBPLAT_UNZIP_FAILED))
									}
								}
							}
						} catch (e: Exception) {
							// Partial files are removed, and the error is reported as no
							// connection or unknown, depending on network state at this moment.
							deletePubPlatFile(zipPath, unzipPath)
							if (!NetworkUtil.isNetworkAvailable(context)) {
								downloadCallback.onError(ExceptionEngine.getApiException(MPError.NET_NO_CONNECT_ERROR))
							} else {
								downloadCallback.onError(ExceptionEngine.getApiException(MPError.UNKNOWN_ERROR))
							}
						}

					}

					override fun onError(exception: Exception?) {
						deletePubPlatFile(zipPath, unzipPath)
						// A null exception still triggers cleanup but produces no callback.
						if (exception != null) {
							if (!NetworkUtil.isNetworkAvailable(context)) {
								downloadCallback.onError(ExceptionEngine.getApiException(MPError.NET_NO_CONNECT_ERROR))
							} else {
								downloadCallback.onError(ExceptionEngine.getApiException(MPError.UNKNOWN_ERROR))
							}
						}
					}
				})
	}


	/**
	 * The unzip directory and the zip are siblings under the hybrid app path: for pubID "p1" they
	 * are …/p1 and …/p1.zip.
	 */
	fun getHybridUnzipPath(context: Context?, pubID: String): String {
		return FileUtil.getHybridAppPath(context) + File.separator + pubID
	}

	fun getHybridDownloadPath(context: Context?, pubID: String): String {
		return FileUtil.getHybridAppPath(context) + File.separator + getHybridDownloadFileName(pubID)
	}

	fun getHybridDownloadFileName(pubplatId: String): String {
		return "$pubplatId.zip"
	}

	/**
	 * The same code-directory path that handlePubPlatStatus checks for existence.
	 */
	fun getHybridMainPagePath(context: Context?,pubID: String?): String {
		return FileUtil.getHybridCodeDir(context, pubID)
	}

	/**
	 * 功能描述：下载失败的时候，删除下载目录和解压目录相关文件
	 *
	 * @param pubPlatPath 微应用下载包路径
	 * @param unzipPath   微应用解压地址目录
	 */
	internal fun deletePubPlatFile(pubPlatPath: String?, unzipPath: String?) {
		// Null or empty paths are skipped, and each path is deleted only if it exists; the result
		// of delete is ignored.
		if (!TextUtils.isEmpty(pubPlatPath)) {
			val file = File(pubPlatPath)
			if (file.exists()) {
				file.delete()
			}
		}

		if (!TextUtils.isEmpty(unzipPath)) {
			val file = File(unzipPath)
			if (file.exists()) {
				file.delete()
			}
		}
	}


	/**
	 * 取消下载任务
	 *
	 * @param pubPlatBean
	 */
	fun cancelDownloadTask(pubPlatBean: PubPlatBean) {
		// The download is cancelled by fileID, the same id passed to downloadFile, and then the
		// partial zip and unzip directory are removed.
		MPHttpClient.cancelHttpRequest(pubPlatBean.fileID)
		val tempPath = getHybridDownloadPath(appContext, pubPlatBean.pubID)
		val unZipPath = getHybridUnzipPath(appContext, pubPlatBean.pubID)
		deletePubPlatFile(tempPath, unZipPath)
	}


	/**
	 * 微应用列表获取模式
	 */
	@StringDef(MODE_FOLLOWED, MODE_UNFOLLOWED)
	@Retention(AnnotationRetention.SOURCE)
	annotation class Mode

	/**
	 * The mode values sent to getPubPlatList are the strings "0" and "1".
	 */
	const val MODE_FOLLOWED = "0"
	const val MODE_UNFOLLOWED = "1"
}
