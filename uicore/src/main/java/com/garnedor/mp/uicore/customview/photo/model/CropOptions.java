/*
 * Serializable crop settings built through Builder, which fills a single instance and returns it
 * from create(). In TakePhotoImpl's own crop, a zero value (the default for each int) means
 * falling back to the image's own size or ratio. withOwnCrop has no builder setter and is changed
 * afterwards through setWithOwnCrop.
 */
package com.garnedor.mp.uicore.customview.photo.model;

import java.io.Serializable;

/**
 * 裁剪参数：宽高比（aspectX:aspectY）和输出尺寸（outputX x outputY，像素）；
 * withOwnCrop 为 true 时由本库自己裁剪，否则交给系统裁剪界面（没有时仍自己裁剪）.
 */
public class CropOptions implements Serializable {

    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;
    private boolean withOwnCrop;

    private CropOptions() {
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public boolean isWithOwnCrop() {
        return withOwnCrop;
    }

    public void setWithOwnCrop(boolean withOwnCrop) {
        this.withOwnCrop = withOwnCrop;
    }

    public static class Builder {
        /**
         * create() returns this same object, so a setter called after create() still changes the
         * options already handed out.
         */
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setOutputX(int outputX) {
            options.outputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            options.outputY = outputY;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
