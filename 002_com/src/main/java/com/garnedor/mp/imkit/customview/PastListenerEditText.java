/*
 * An EditText that reports cut, copy and paste choices from its text menu to the Context it was
 * built with, if that Context implements IClipCallback. The notice comes before the default
 * handling, so the callback runs before the text or clipboard changes.
 */
package com.garnedor.mp.imkit.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.garnedor.mp.uicore.customview.pasteedittext.IClipCallback;

/**
 * 基于androidx，监听长按菜单点击事件（复制，剪切，粘贴等）
 */
public class PastListenerEditText extends AppCompatEditText {
    /**
     * Only the Context given to the constructor is checked, so a wrapping Context that does not
     * itself implement IClipCallback gets no notice.
     */
    private  Context mContext;

    public PastListenerEditText(Context context) {
        super(context);
        mContext=context;
    }

    public PastListenerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id)
        {
            case android.R.id.cut:
                // 用户点击剪切后的响应
                if (mContext instanceof IClipCallback){
                    ((IClipCallback) mContext).onCut(null);
                }
                break;
            case android.R.id.copy:
                // 用户点击复制后的响应
                if (mContext instanceof IClipCallback){
                    ((IClipCallback) mContext).onCopy(null);
                }
                break;
            case android.R.id.paste:
                // 用户点击粘贴后的响应
                if (mContext instanceof IClipCallback){
                    ((IClipCallback) mContext).onPaste(null);
                }
                break;
            default:
                break;
        }

        // Always delegates, so the real cut, copy or paste still happens and its result is
        // returned.
        return super.onTextContextMenuItem(id);
    }
}
