/*
 * A pluggable image-loading contract; Options carries placeholder and error resource ids, where
 * GlideLoader reads 0 as none.
 */
package com.garnedor.mp.sdk.core.net.loader;

import android.widget.ImageView;

/**
 * 图片加载器
 */
public interface ILoader {

    void loadNet(ImageView target, String url, Options options);

    class Options {
        public int loadingResId;
        public int loadErrorResId;

        public Options(int loadingResId, int loadErrorResId) {
            this.loadingResId = loadingResId;
            this.loadErrorResId = loadErrorResId;
        }
    }
}
