/*
 * Draws a vertical strip of 27 index labels, A to Z and then "#", each in an equal slice of the
 * view height, and maps touches back to a slice. The touch handler keeps the selected index in
 * choose. It notifies the listener and updates the optional overlay TextView only when the slice
 * changes, and it clears both on release or cancel. Every event triggers a redraw, so the chosen
 * label appears in the highlight colour.
 */
package com.garnedor.mp.uicore.customview.contactsidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条：按住或滑动时回调当前字母，并在 setTextView 给的 TextView 中显示.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    private int choose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division: a 540 px bar gives 20 px per label, and the text size is 70% of that,
        // capped at 14 dp.
        int singleHeight = getHeight() / LETTERS.length;
        paint.setTextSize(Math.min(singleHeight * 0.7f, 14 * getResources().getDisplayMetrics().density));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            float x = getWidth() / 2f - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits at the bottom of slice i, so the text of label i is drawn inside
            // that slice.
            canvas.drawText(LETTERS[i], x, singleHeight * (i + 1), paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Maps the touch y onto a slice. On a 540 px bar, y = 110 gives 110 / 540 * 27 = 5.5,
        // truncated to 5, the letter F. A y past the bottom edge gives 27 or more, which the range
        // check drops.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        } else if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Returning true claims the whole gesture, so the later move and up events keep arriving
        // here.
        return true;
    }
}
