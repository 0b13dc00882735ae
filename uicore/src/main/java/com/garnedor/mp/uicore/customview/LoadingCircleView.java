/*
 * Draws a ring progress indicator: a faint full circle, a white arc from the top for the progress,
 * and the percentage as centered text.
 */
package com.garnedor.mp.uicore.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条，显示百分比.
 */
public class LoadingCircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public LoadingCircleView(Context context) {
        this(context, null);
    }

    public LoadingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * @param progress 0-100
     * @param refresh  是否立即重绘
     */
    public void setProgerss(int progress, boolean refresh) {
        // Clamped to 0..100, so -5 is stored as 0 and 150 as 100.
        this.progress = Math.max(0, Math.min(100, progress));
        if (refresh) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the width and the oval is inset by it. For example, a 120 px
        // wide view gets a 10 px stroke.
        float stroke = getWidth() / 12f;
        rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x66FFFFFF);
        canvas.drawOval(rect, paint);
        paint.setColor(0xFFFFFFFF);
        // Starts at -90 degrees, which is the top, and sweeps clockwise; a progress of 25 sweeps
        // 90 degrees.
        canvas.drawArc(rect, -90, 360f * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTextSize(getHeight() / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Adding a third of the text size lowers the baseline so the digits sit near the vertical
        // middle.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}
