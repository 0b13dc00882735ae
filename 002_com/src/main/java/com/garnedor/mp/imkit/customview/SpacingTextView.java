/*
 * A text view whose line height is set to 1.2 times the normal height.
 */
package com.garnedor.mp.imkit.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 加大行距的文字（表情图片比文字高）
 */
public class SpacingTextView extends AppCompatTextView {

    public SpacingTextView(Context context) {
        this(context, null);
    }

    public SpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Adds nothing, only scales: each line is 1.2 times the font's normal height.
        setLineSpacing(0, 1.2f);
    }
}
