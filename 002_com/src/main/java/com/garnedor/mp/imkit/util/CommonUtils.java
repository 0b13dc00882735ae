/*
 * Hides the soft keyboard that belongs to a given EditText's window.
 */
package com.garnedor.mp.imkit.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * 收起输入框的软键盘
     */
    public static void hideSoftInput(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing input service or a null EditText makes the call do nothing instead of
        // throwing.
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
