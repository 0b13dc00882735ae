/*
 * Subclass of AppCompatEditText with no behavior of its own. Each constructor forwards unchanged,
 * so layouts can refer to it by this class name.
 */
package com.garnedor.mp.uicore.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 搜索框使用的输入框.
 */
public class NewEditText extends AppCompatEditText {

    public NewEditText(Context context) {
        super(context);
    }

    public NewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
