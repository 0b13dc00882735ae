/*
 * A bottom sheet offering one or two options plus a cancel button; whether the second option and
 * its divider appear is fixed at construction. Option clicks go only to the listener, so with no
 * listener set they do nothing and the dialog stays open. The cancel button calls cancel() rather
 * than dismiss(), so any cancel listener also fires. The bottom placement is applied only in
 * onLyshow, so a plain show() leaves the window where its style puts it.
 */
package com.garnedor.mp.uicore.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garnedor.mp.uicore.R;

/**
 * 底部选择对话框：一到两个选项和取消按钮.
 */
public class SelectDialog extends Dialog {

    public interface OnButtonListener {
        void onOneButtonClick(SelectDialog dialog);

        void onSecondButtonClick(SelectDialog dialog);
    }

    private final TextView selectText1;
    private final TextView selectText2;
    private OnButtonListener buttonListener;

    /**
     * @param showSecond 是否显示第二个选项
     */
    public SelectDialog(Context context, boolean showSecond) {
        super(context, R.style.mp_uicore_dialog);
        setContentView(R.layout.mp_uicore_dialog_select);
        selectText1 = findViewById(R.id.mp_uicore_select1);
        selectText2 = findViewById(R.id.mp_uicore_select2);
        // The second option is only hidden, not removed, so setSelectText2 still works but shows
        // nothing when showSecond is false.
        selectText2.setVisibility(showSecond ? View.VISIBLE : View.GONE);
        findViewById(R.id.mp_uicore_select_line).setVisibility(showSecond ? View.VISIBLE : View.GONE);
        selectText1.setOnClickListener(v -> {
            if (buttonListener != null) {
                buttonListener.onOneButtonClick(this);
            }
        });
        selectText2.setOnClickListener(v -> {
            if (buttonListener != null) {
                buttonListener.onSecondButtonClick(this);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> cancel());
    }

    public void setSelectText1(String text) {
        selectText1.setText(text);
    }

    public void setSelectText2(String text) {
        selectText2.setText(text);
    }

    public void setButtonListener(OnButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    /**
     * 在屏幕底部显示
     */
    public void onLyshow() {
        // The window attributes are set before show(), so the dialog opens at the bottom, at full
        // width, with the sheet animation.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.bottom_dialog_animstyle);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        show();
    }
}
