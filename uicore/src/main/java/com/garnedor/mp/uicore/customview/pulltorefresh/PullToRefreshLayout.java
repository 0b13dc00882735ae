/*
 * Concrete subclass for XML layouts; it adds no behaviour and passes both constructors through to
 * BasePullToRefresh.
 */
package com.garnedor.mp.uicore.customview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 布局中使用的下拉刷新、上拉加载容器.
 */
public class PullToRefreshLayout extends BasePullToRefresh {

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
