/*
 * Shared instance that reports and clears Glide's image caches. The size comes from summing
 * Glide's default internal disk-cache directory. Memory clearing runs on the caller's thread,
 * while disk clearing runs on a new thread and can post a callback back to the main thread.
 */
package com.garnedor.mp.uicore.util.Glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.garnedor.mp.uicore.util.ComputationFileSize;

import java.io.File;

/**
 * Glide 图片缓存：大小、清除.
 */
public class GlideCachUtil {

    private static final GlideCachUtil INSTANCE = new GlideCachUtil();

    public static GlideCachUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 磁盘缓存大小，如 "1.5MB"
     */
    public String getCacheSize(Context context) {
        // Measures only the directory Glide uses by default under the app cache dir. A missing
        // directory gives sizeOf 0, which shows as "0B".
        File dir = new File(context.getCacheDir(), InternalCacheDiskCacheFactory.DEFAULT_DISK_CACHE_DIR);
        return ComputationFileSize.showFileSzie((float) ComputationFileSize.sizeOf(dir));
    }

    /**
     * 清除内存缓存，须在主线程调用
     */
    public void clearImageMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * 在后台线程清除磁盘缓存，完成后在主线程执行 done
     */
    public void clearImageDiskCache(Context context, Runnable done) {
        // The application context keeps the worker thread from holding on to an Activity.
        Context app = context.getApplicationContext();
        new Thread(() -> {
            Glide.get(app).clearDiskCache();
            if (done != null) {
                // Every call starts its own thread. The main-looper Handler makes done run on the
                // UI thread, not on that worker.
                new Handler(Looper.getMainLooper()).post(done);
            }
        }).start();
    }
}
