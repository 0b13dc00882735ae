/*
 * A message dialog with a visible title, built on the same button layout as BaseButtonDialog but
 * standalone rather than a subclass, with its click handling inline in the constructor. A set
 * listener receives the left and right clicks and must close the dialog itself; without one,
 * either button dismisses. The cancelable flag covers both the back key and touches outside the
 * window.
 */
package com.garnedor.mp.uicore.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnedor.mp.uicore.R;

/**
 * 带标题的提示对话框：标题、一段文字、左（取消）右（确定）两个按钮.
 */
public class TitleButtonDialog extends Dialog {

    public interface OnButtonListener {
        void onLeftButtonClick(TitleButtonDialog dialog);

        void onRightButtonClick(TitleButtonDialog dialog);
    }

    private final TextView titleView;
    private final TextView textView;
    private final TextView leftButton;
    private final TextView rightButton;
    private final View buttonLine;
    private OnButtonListener buttonListener;

    /**
     * @param cancelable 能否点返回键或对话框外关闭
     */
    public TitleButtonDialog(Context context, boolean cancelable) {
        super(context, R.style.mp_uicore_dialog);
        setContentView(R.layout.mp_uicore_dialog_button);
        // Both calls take the same flag; passing false leaves the buttons, or code, as the only
        // way to close the dialog.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        titleView = findViewById(R.id.mp_uicore_dialog_title);
        textView = findViewById(R.id.mp_uicore_dialog_text);
        leftButton = findViewById(R.id.mp_uicore_dialog_left);
        rightButton = findViewById(R.id.mp_uicore_dialog_right);
        buttonLine = findViewById(R.id.mp_uicore_dialog_line);
        leftButton.setOnClickListener(v -> {
            if (buttonListener != null) {
                buttonListener.onLeftButtonClick(this);
            } else {
                dismiss();
            }
        });
        rightButton.setOnClickListener(v -> {
            if (buttonListener != null) {
                buttonListener.onRightButtonClick(this);
            } else {
                dismiss();
            }
        });
    }

    /**
     * This overload takes a String and fills the title view inside the layout, separate from
     * Dialog's own setTitle(CharSequence), which sets the window title.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Hides the left button and the divider together, leaving a single right button.
     */
    public void setShowOne(boolean showOne) {
        leftButton.setVisibility(showOne ? View.GONE : View.VISIBLE);
        buttonLine.setVisibility(showOne ? View.GONE : View.VISIBLE);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    /**
     * @param colorRes 颜色资源id
     */
    public void setRightButtonTextColor(int colorRes) {
        // Expects a colour resource id; the themed getColor overload needs API 23 or later.
        rightButton.setTextColor(getContext().getResources().getColor(colorRes, getContext().getTheme()));
    }

    public void setButtonListener(OnButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }
}
