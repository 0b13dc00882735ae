/*
 * A ListView that measures every adapter row at its natural size and fixes its own width to the
 * widest row plus horizontal padding.
 */
package com.garnedor.mp.imkit.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 宽度取最宽一项的 ListView（弹出菜单用）
 */
public class ListViewAdaptWidth extends ListView {

    public ListViewAdaptWidth(Context context) {
        super(context);
    }

    public ListViewAdaptWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // Passing null for convertView inflates a fresh view for each row on every measure
                // pass, so the cost grows with the row count.
                View item = adapter.getView(i, null, this);
                item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                width = Math.max(width, item.getMeasuredWidth());
            }
        }
        // An empty or missing adapter leaves width at 0 and keeps the parent's spec. For example,
        // a widest row of 120 px with 8 px padding on each side gives an exact width of 136 px.
        if (width > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
