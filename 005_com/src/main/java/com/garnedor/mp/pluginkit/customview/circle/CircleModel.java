/*
 * Reports a comment add as succeeded at once, calling loadSuccess(null) when a listener is given.
 */
package com.garnedor.mp.pluginkit.customview.circle;

/**
 * <p>评论的数据层：评论已由页面提交到服务端，这里直接通知成功</p>
 */
public class CircleModel {

    public void addComment(final IDataRequestListener listener) {
        if (listener != null) {
            listener.loadSuccess(null);
        }
    }
}
