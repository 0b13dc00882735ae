/*
 * Self-drawn on/off switch: a click toggles the checked flag and notifies the listener, while
 * setChecked changes the flag and redraws without notifying. onDraw paints a pill-shaped track in
 * the on or off colour and a white knob at its right or left end.
 */
package com.garnedor.mp.uicore.customview.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garnedor.mp.uicore.R;

/**
 * 开关按钮：点击切换选中状态并通知监听器.
 */
public class SwitchButton extends View implements View.OnClickListener {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // The view is its own click listener, so setting another click listener from outside stops
        // taps from toggling.
        setOnClickListener(this);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * 设置状态并重绘，不通知监听器（界面显示已有的值或改回失败的修改时用）
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    /**
     * 切换状态并通知监听器
     */
    public void toggle() {
        // The listener receives the new value after the redraw has been requested.
        setChecked(!checked);
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
        toggle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 52x30dp, adjusted by resolveSize to the parent's limits. For
        // example, at density 2 it asks for 104x60 pixels.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height gives fully round ends. The knob uses the same radius
        // minus 3 pixels, so a thin band of track shows around it.
        float r = h / 2;
        paint.setColor(ContextCompat.getColor(getContext(), checked ? R.color.mp_uicore_switch_on : R.color.mp_uicore_switch_off));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.uicore_white));
        // When checked, the knob's centre sits r from the right edge; otherwise r from the left.
        // For example, a 104x60 view puts cx at 74 or at 30.
        float cx = checked ? w - r : r;
        canvas.drawCircle(cx, r, r - 3, paint);
    }
}
