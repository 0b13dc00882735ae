package com.garnedor.mp.sdk.basebusiness.image;


import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 图片控件的约定
 */
public class MPImageView {

    /**
     * 占位图、错误图：drawable 资源 id
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DrawableType {
    }
}
