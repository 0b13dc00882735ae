/*
 * Replaces every bracketed code that the chosen emotion set knows with a square image sized from a
 * text view's text size. Unknown codes stay as plain text.
 */
package com.garnedor.mp.imkit.customview.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字里的表情代码（如 "[微笑]"）换成表情图片
 */
public class SpanStringUtils {

    /**
     * Matches "[", one or more characters that are not brackets, then "]". In "[[a]" only "[a]"
     * matches.
     */
    private static final Pattern EMOTION = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * @param emotionMapType 表情集（EmotionUtils.EMOTION_CLASSIC_TYPE）
     * @param tv             显示文字的控件，表情图与其文字同高再乘 size/10
     * @param source         文字
     * @param size           表情相对文字的大小（十分之几）
     * @return 表情代码换成图片的文字；不认识的代码原样保留
     */
    public static SpannableString getEmotionContent(int emotionMapType, Context context, TextView tv, String source,
                                                    boolean isEdit, boolean isTop, int size, boolean clickable) {
        // Null source is treated as empty text, and the result is then an empty spannable.
        SpannableString spannableString = new SpannableString(source == null ? "" : source);
        // The image side is textSize times size over 10, rounded. For example, 40 px text with
        // size 11 gives 44 px.
        int side = Math.round(tv.getTextSize() * size / 10f);
        Matcher matcher = EMOTION.matcher(spannableString);
        while (matcher.find()) {
            int imgRes = EmotionUtils.getImgByName(emotionMapType, matcher.group());
            // -1 means the code is not in the set, and that code stays as text.
            if (imgRes == -1) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, imgRes);
            // A resource that yields no drawable is also left as text rather than failing.
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, side, side);
            // The span covers exactly the code's characters. Being exclusive on both ends, it does
            // not grow over text typed next to it.
            spannableString.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
