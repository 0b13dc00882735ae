/*
 * Wraps the image file path produced by a pick or capture; TResult.of(null) stands for a failed
 * take.
 */
package com.garnedor.mp.uicore.customview.photo.model;

/**
 * 取图结果：得到的图片文件路径.
 */
public class TResult {

    private final String path;

    private TResult(String path) {
        this.path = path;
    }

    public static TResult of(String path) {
        return new TResult(path);
    }

    public String getPath() {
        return path;
    }
}
