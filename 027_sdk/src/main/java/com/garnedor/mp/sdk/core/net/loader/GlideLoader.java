/*
 * Loads a URL into an ImageView with Glide, bound to the view's context, and adds placeholder and
 * error drawables from Options when their ids are non-zero.
 */
package com.garnedor.mp.sdk.core.net.loader;

import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * 用 Glide 加载网络图片
 */
public class GlideLoader implements ILoader {

    @Override
    public void loadNet(ImageView target, String url, Options options) {
        DrawableRequestBuilder<String> builder = Glide.with(target.getContext()).load(url);
        if (options != null) {
            // A zero id means no resource, so Glide's default behaviour is kept for that state.
            if (options.loadingResId != 0) {
                builder = builder.placeholder(options.loadingResId);
            }
            if (options.loadErrorResId != 0) {
                builder = builder.error(options.loadErrorResId);
            }
        }
        builder.into(target);
    }
}
