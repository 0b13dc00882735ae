/*
 * Clickable span that keeps the default link drawing, then replaces its colour with textColor and
 * removes the underline; subclasses supply onClick.
 */
package com.garnedor.mp.pluginkit.customview.circle;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * <p>可点击的文字（如评论中的人名）：给定颜色、无下划线</p>
 */
public abstract class SpannableClickable extends ClickableSpan {

    private final int textColor;

    public SpannableClickable(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(textColor);
        ds.setUnderlineText(false);
    }
}
