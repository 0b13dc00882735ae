/*
 * Sets a message text view to its text with emotion codes drawn as images.
 */
package com.garnedor.mp.imkit.customview.emoji;

import android.content.Context;

import com.garnedor.mp.imkit.customview.SpacingTextView;

/**
 * 显示带表情的消息文字
 */
public class ParseEmojiMsgUtil {

    public static void SetMessageTextView(Context context, SpacingTextView textView, String content) {
        // Size 11 draws each image at 1.1 times the view's text size. The other flags are passed
        // as false.
        textView.setText(SpanStringUtils.getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, context, textView, content,
                false, false, 11, false));
    }
}
