/*
 * ListView that calls an optional listener just before passing each touch event (down, move, up)
 * to the normal ListView dispatch. The listener runs before the list or its children see the event
 * and cannot consume it, and the standard dispatch result is always returned.
 */
package com.garnedor.mp.pluginkit.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 分发触摸事件前通知监听者的ListView
 */
public class DispatchListView extends ListView {

    /**
     * Only one listener is kept, and a null value stops notifications.
     */
    private DispatchListener dispatchListener;

    public DispatchListView(Context context) {
        super(context);
    }

    public DispatchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchListener != null) {
            dispatchListener.onAddDispatch();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 触摸事件分发回调接口
     * */
    public interface DispatchListener {
        void onAddDispatch();
    }

    public void setDispatchListener(DispatchListener dispatchListener) {
        this.dispatchListener = dispatchListener;
    }
}
