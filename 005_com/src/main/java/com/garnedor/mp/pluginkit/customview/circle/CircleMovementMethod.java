/*
 * Handles touches on a TextView that holds clickable spans. On down it finds the span under the
 * finger and tints its range; on up it runs that span's onClick; on up or cancel it removes the
 * tint. The span and tint chosen on down stay in fields until clear runs, so each down must be
 * followed by up or cancel. While a span is hit the event is consumed; otherwise it goes to
 * BaseMovementMethod, and isPassToTv reports that the TextView itself should handle it.
 */
package com.garnedor.mp.pluginkit.customview.circle;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * <p>评论文字的点击：点在可点击文字上时高亮并执行它，否则交给 TextView（isPassToTv 为 true）</p>
 */
public class CircleMovementMethod extends BaseMovementMethod {

    private final int clickableSpanBgClr;
    private final int textViewBgColor;
    private ClickableSpan mClickLinks;
    private BackgroundColorSpan mBgSpan;
    private boolean isPassToTv = true;

    public CircleMovementMethod(int clickableSpanBgClr) {
        this(clickableSpanBgClr, 0);
    }

    public CircleMovementMethod(int clickableSpanBgClr, int textViewBgColor) {
        this.clickableSpanBgClr = clickableSpanBgClr;
        this.textViewBgColor = textViewBgColor;
    }

    public boolean isPassToTv() {
        return isPassToTv;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Removes padding and adds scroll so the point is in layout coordinates, keeping the
            // offset lookup right in a padded or scrolled view.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            // Nearest character offset on the touched line; a touch past the line end maps to that
            // line's last offset.
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length > 0) {
                isPassToTv = false;
                // When spans overlap at that offset only the first one is used.
                mClickLinks = links[0];
                mBgSpan = new BackgroundColorSpan(clickableSpanBgClr);
                buffer.setSpan(mBgSpan, buffer.getSpanStart(mClickLinks), buffer.getSpanEnd(mClickLinks),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                isPassToTv = true;
                // No span hit: the whole view takes textViewBgColor, which is 0 (transparent) with
                // the one-argument constructor.
                widget.setBackgroundColor(textViewBgColor);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (mClickLinks != null) {
                mClickLinks.onClick(widget);
            }
            clear(widget, buffer);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            clear(widget, buffer);
        }
        return isPassToTv ? super.onTouchEvent(widget, buffer, event) : true;
    }

    private void clear(TextView widget, Spannable buffer) {
        if (mBgSpan != null) {
            buffer.removeSpan(mBgSpan);
        }
        mClickLinks = null;
        mBgSpan = null;
        Selection.removeSelection(buffer);
        // Also undoes the background set on a down that missed every span.
        widget.setBackgroundResource(android.R.color.transparent);
    }
}
