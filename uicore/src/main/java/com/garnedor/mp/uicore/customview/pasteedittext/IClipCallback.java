/*
 * Clipboard hooks that PasteListenerEditText calls on its host context, always with a null
 * argument.
 */
package com.garnedor.mp.uicore.customview.pasteedittext;

/**
 * 输入框剪切、复制、粘贴的回调，由承载输入框的界面实现.
 */
public interface IClipCallback {

    void onCut(Object o);

    void onCopy(Object o);

    void onPaste(Object o);
}
