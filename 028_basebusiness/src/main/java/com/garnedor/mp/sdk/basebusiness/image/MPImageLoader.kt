package com.garnedor.mp.sdk.basebusiness.image

import android.text.TextUtils
import android.widget.ImageView

import com.garnedor.mp.sdk.basebusiness.client.SDKInit
import com.garnedor.mp.sdk.core.net.loader.ILoader
import com.garnedor.mp.sdk.core.net.loader.LoaderManager

object MPImageLoader {

    /**
     * 获取用户头像url，缩放图固定为100x100
     * @param userId String
     * @param tb String
     * @return String
     */
    @JvmStatic
    fun userIconUrl(userId: String?, tb: String): String {
        // Any tb other than "0" or "1", including empty, leaves the buffer empty and returns "".
        val sb = StringBuffer()
        if (!TextUtils.isEmpty(tb)) {
            if ("0" == tb) {
                //原图
                sb.append(SDKInit.getSdkOptions().fileServerUrl)
                        .append(userId)
            } else if ("1" == tb) {
                //缩放图
                val thumbnailSize = 100
                // The thumbnail size is fixed, e.g. fileServerUrl + "u1" + "/100x100".
                sb.append(SDKInit.getSdkOptions().fileServerUrl)
                        .append(userId)
                        .append("/")
                        .append(thumbnailSize)
                        .append("x")
                        .append(thumbnailSize)
            }
        }
        return sb.toString()
    }

    /**
     * 获取图片url
     *
     * @param fileId
     * @param tb
     * @param size
     * @return
     */
    @JvmStatic
    fun imgUrl(fileId: String?, tb: String, size: String?): String {
        // Any tb other than "0" or "1", including empty, returns "".
        val sb = StringBuffer()
        if (!TextUtils.isEmpty(tb)) {
            // For tb "1", size is appended as is, e.g. "f1/200*200". A null size is written as the
            // text "null" by StringBuffer.append.
            if ("0" == tb) {
                //原图
                sb.append(SDKInit.getSdkOptions().fileServerUrl)
                        .append(fileId)
            } else if ("1" == tb) {
                //缩放图
                sb.append(SDKInit.getSdkOptions().fileServerUrl)
                        .append(fileId)
                        .append("/")
                        .append(size)
            }
        }
        return sb.toString()
    }

    /**
     * 设置用户头像
     * @param userId String
     * @param imageView ImageView
     * @param size String -> 0：原图  1：缩放图 (默认)
     * @param errorResId Int
     * @param placeHolderResId Int
     */
    fun loadHeadImage(userId: String?, imageView: ImageView?, size: String, @MPImageView.DrawableType errorResId: Int,
                      @MPImageView.DrawableType placeHolderResId: Int) {
        val options = ILoader.Options(placeHolderResId, errorResId)
        // The size argument is passed as userIconUrl's tb, so it must be "0" or "1", not a pixel
        // size.
        LoaderManager.getLoader().loadNet(imageView, userIconUrl(userId, size), options)
    }

    /**
     * 设置图片
     *
     * @param fileId String
     * @param imageView  ImageView
     * @param tb         String -> 0：原图  1：缩放图 (默认)
     * @param size       String x*y -> 200*200
     * @param errorResId Int
     * @param placeHolderResId Int
     */
    @JvmStatic
    fun loadImage(fileId: String?, imageView: ImageView?, tb: String, size: String?, @MPImageView.DrawableType errorResId: Int,
                  @MPImageView.DrawableType placeHolderResId: Int) {
        val options = ILoader.Options(placeHolderResId, errorResId)
        LoaderManager.getLoader().loadNet(imageView, MPImageLoader.imgUrl(fileId, tb, size), options)
    }
}
