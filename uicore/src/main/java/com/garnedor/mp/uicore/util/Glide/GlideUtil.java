/*
 * Builds Glide requests for two uses. One loads a zoomable full image with an optional thumbnail
 * and a progress view that is hidden when loading ends. The other loads plain network images into
 * an ImageView with resource or drawable placeholders. Every request turns off the default
 * animation and sets a disk-cache strategy. The loads are asynchronous, so these methods return
 * once the request is started.
 */
package com.garnedor.mp.uicore.util.Glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garnedor.mp.uicore.customview.LoadingCircleView;
import com.garnedor.mp.uicore.customview.photoview.PhotoView;

/**
 * Glide 图片加载.
 */
public class GlideUtil {

    /**
     * 加载大图：先显示缩略图（thumbUrl 为空时不显示），加载期间显示进度圆
     */
    public static void getImage(String url, String thumbUrl, Context context, PhotoView photoView,
                                LoadingCircleView loadingView, int errorRes, int placeholderRes) {
        // The progress view is shown before the request starts. The listener below hides it on
        // both failure and success, so it is not left visible either way.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // SOURCE caches only the original downloaded data on disk, not the resized result.
        DrawableRequestBuilder<String> request = Glide.with(context)
                .load(url)
                .placeholder(placeholderRes)
                .error(errorRes)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        hide(loadingView);
                        // Returning false lets Glide go on to set the error drawable on the
                        // PhotoView after the progress view is hidden.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        hide(loadingView);
                        // Returning false lets Glide still place the image into the PhotoView;
                        // returning true would leave the view unchanged.
                        return false;
                    }
                });
        // The thumbnail is a separate request for thumbUrl that Glide shows until the main image
        // arrives. A null or empty thumbUrl skips it.
        if (!TextUtils.isEmpty(thumbUrl)) {
            request = request.thumbnail(Glide.with(context).load(thumbUrl));
        }
        request.into(photoView);
    }

    /**
     * Null-safe, so callers may pass no progress view.
     */
    private static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 加载网络图片，失败显示 errorRes
     */
    public static void getNetImage(String url, Context context, ImageView imageView, int errorRes) {
        // errorRes doubles as the placeholder, so the same image shows while loading and after a
        // failure. ALL caches both the source data and the resized result.
        Glide.with(context)
                .load(url)
                .placeholder(errorRes)
                .error(errorRes)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 加载网络图片，指定占位图和失败图
     */
    public static void getNetImage(String url, Context context, ImageView imageView, Drawable placeholder, Drawable error) {
        // The caller supplies the placeholder and error images as Drawables instead of resource
        // ids; otherwise the request matches the other overload.
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 同 getNetImage(String, Context, ImageView, int)
     */
    public static void netImage(String url, Context context, ImageView imageView, int errorRes) {
        getNetImage(url, context, imageView, errorRes);
    }
}
