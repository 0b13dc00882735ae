/*
 * An EditText that reports cut, copy and paste menu actions to its context when that context
 * implements IClipCallback. The check uses only the context passed to the constructor itself, not
 * any context it wraps.
 */
package com.garnedor.mp.uicore.customview.pasteedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 能监听剪切、复制、粘贴的输入框：所在界面实现 IClipCallback 时，在系统处理之前先通知它.
 */
public class PasteListenerEditText extends AppCompatEditText {

    private final Context mContext;

    public PasteListenerEditText(Context context) {
        super(context);
        mContext = context;
    }

    public PasteListenerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (mContext instanceof IClipCallback) {
            IClipCallback callback = (IClipCallback) mContext;
            if (id == android.R.id.cut) {
                callback.onCut(null);
            } else if (id == android.R.id.copy) {
                callback.onCopy(null);
            } else if (id == android.R.id.paste) {
                callback.onPaste(null);
            }
        }
        // The callback runs before the default handling, so on paste it fires before the clipboard
        // text is inserted.
        return super.onTextContextMenuItem(id);
    }
}
