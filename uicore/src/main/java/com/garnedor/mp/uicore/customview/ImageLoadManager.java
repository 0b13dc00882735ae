/*
 * Singleton with one action: clearing Glide's in-memory image cache through the SDK's stored
 * context, while the disk cache is left as it is.
 */
package com.garnedor.mp.uicore.customview;

import com.bumptech.glide.Glide;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;

/**
 * 图片加载缓存管理.
 */
public class ImageLoadManager {

    private static final ImageLoadManager INSTANCE = new ImageLoadManager();

    public static ImageLoadManager getInstance() {
        return INSTANCE;
    }

    /**
     * 清空内存中的图片缓存（如切换头像形状后重新加载）
     */
    public void cleanCache() {
        Glide.get(SDKInit.getContext()).clearMemory();
    }
}
