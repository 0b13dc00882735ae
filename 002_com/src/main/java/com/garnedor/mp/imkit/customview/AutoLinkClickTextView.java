/*
 * A text view that turns web URLs, phone numbers and email addresses in its text into tappable
 * links.
 */
package com.garnedor.mp.imkit.customview;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 消息文字：网址、电话、邮箱可点击
 */
public class AutoLinkClickTextView extends AppCompatTextView {

    public AutoLinkClickTextView(Context context) {
        // Delegates to the two-argument constructor so both ways of creating the view set up the
        // links.
        this(context, null);
    }

    public AutoLinkClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES);
        // Without LinkMovementMethod the link spans would show but not respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
