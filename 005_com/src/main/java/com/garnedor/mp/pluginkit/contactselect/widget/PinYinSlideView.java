/*
 * Draws a vertical index strip of 28 labels (an up arrow, A to Z, then #) spread evenly over the
 * view's height, and reports the label under the finger to an OnShowTextListener. Touch down and
 * move map the y coordinate to a label index, and the listener hears only when that index changes;
 * any other action clears the choice and reports null.
 */
package com.garnedor.mp.pluginkit.contactselect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * <p>通讯录右侧的字母索引条：竖排 ↑ A-Z #，按下或滑过某个字母时通知监听者</p>
 */
public class PinYinSlideView extends View {

    public interface OnShowTextListener {
        void showText(String content);
    }

    private static final String[] LETTERS = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnShowTextListener onShowTextListener;
    /**
     * Index of the last reported label, or -1 when no finger is down; it lets a move inside the
     * same cell skip a repeated callback.
     */
    private int current = -1;

    public PinYinSlideView(Context context) {
        this(context, null);
    }

    public PinYinSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 is scaled by scaledDensity, so the label size follows the user's font size setting.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnShowTextListener(OnShowTextListener onShowTextListener) {
        this.onShowTextListener = onShowTextListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Each label has a cell of height/28 and its baseline sits a quarter cell above the
            // cell bottom, e.g. a height of 560 gives 20 per cell and label 0 at y=15.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Proportional mapping: y=300 on a 560-high view gives 300/560*28 = 15, label "O";
                // a finger below the view gives 28 or more, which the check ignores, and the cast
                // truncates toward zero, so a slightly negative y still gives 0.
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                if (index >= 0 && index < LETTERS.length && index != current) {
                    current = index;
                    if (onShowTextListener != null) {
                        onShowTextListener.showText(LETTERS[index]);
                    }
                }
                // Returning true keeps this view receiving the rest of the gesture.
                return true;
            default:
                // Up, cancel and every other action end the choice.
                current = -1;
                if (onShowTextListener != null) {
                    onShowTextListener.showText(null);
                }
                return true;
        }
    }
}
