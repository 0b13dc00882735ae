/*
 * Holds one process-wide image loader, and getLoader creates a GlideLoader on first use if
 * setLoader was never called.
 */
package com.garnedor.mp.sdk.core.net.loader;

/**
 * 当前的图片加载器
 */
public class LoaderManager {

    private static ILoader loader;

    public static void setLoader(ILoader iLoader) {
        loader = iLoader;
    }

    public static ILoader getLoader() {
        if (loader == null) {
            loader = new GlideLoader();
        }
        return loader;
    }
}
