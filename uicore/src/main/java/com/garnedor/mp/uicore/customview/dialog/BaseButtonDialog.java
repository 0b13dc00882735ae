/*
 * Builds a message dialog from the shared button layout, with the title view hidden. The two
 * button clicks go through the overridable onLeftClick and onRightClick. When a listener is set it
 * receives the click, and the dialog stays open until the listener closes it; with no listener,
 * either button just dismisses. setShowOne hides the left button together with the divider line
 * between the buttons.
 */
package com.garnedor.mp.uicore.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnedor.mp.uicore.R;

/**
 * 提示对话框：一段文字和左（取消）右（确定）两个按钮，setShowOne(true) 时只留确定按钮.
 */
public class BaseButtonDialog extends Dialog {

    public interface OnButtonListener {
        void onLeftButtonClick(BaseButtonDialog dialog);

        void onRightButtonClick(BaseButtonDialog dialog);
    }

    /**
     * These are protected so that subclasses can reach the views found in the constructor.
     */
    protected TextView titleView;
    protected TextView textView;
    protected TextView leftButton;
    protected TextView rightButton;
    protected View buttonLine;
    private OnButtonListener buttonListener;

    public BaseButtonDialog(Context context) {
        super(context, R.style.mp_uicore_dialog);
        setContentView(R.layout.mp_uicore_dialog_button);
        titleView = findViewById(R.id.mp_uicore_dialog_title);
        textView = findViewById(R.id.mp_uicore_dialog_text);
        leftButton = findViewById(R.id.mp_uicore_dialog_left);
        rightButton = findViewById(R.id.mp_uicore_dialog_right);
        buttonLine = findViewById(R.id.mp_uicore_dialog_line);
        // The layout is shared with TitleButtonDialog; this dialog shows only body text, so the
        // title starts hidden.
        titleView.setVisibility(View.GONE);
        leftButton.setOnClickListener(v -> onLeftClick());
        rightButton.setOnClickListener(v -> onRightClick());
    }

    protected void onLeftClick() {
        if (buttonListener != null) {
            buttonListener.onLeftButtonClick(this);
        } else {
            dismiss();
        }
    }

    protected void onRightClick() {
        if (buttonListener != null) {
            buttonListener.onRightButtonClick(this);
        } else {
            dismiss();
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }

    /**
     * true：只显示确定按钮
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
        // Takes a colour resource id, not a colour value. The two-argument getColor overload needs
        // API 23 or later.
        rightButton.setTextColor(getContext().getResources().getColor(colorRes, getContext().getTheme()));
    }

    public void setButtonListener(OnButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }
}
