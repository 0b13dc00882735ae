/*
 * Full-area notice panel with one image and one text, used for no data, load failure and no
 * network. Each show method picks an image and a text and passes them to one shared routine. That
 * routine also sets or clears the click listener, so a retry listener makes the whole panel
 * tappable. hide removes the listener and collapses the view.
 */
package com.garnedor.mp.uicore.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnedor.mp.uicore.R;

/**
 * 网络请求提示页：无数据、加载失败（点击重试）、无网络（点击重试）.
 */
public class HttpNoticeView extends LinearLayout {

    private ImageView noticeImage;
    private TextView noticeText;

    public HttpNoticeView(Context context) {
        this(context, null);
    }

    public HttpNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this view itself, so the two lookups below find its children.
        LayoutInflater.from(context).inflate(R.layout.mp_uicore_view_http_notice, this, true);
        noticeImage = findViewById(R.id.mp_uicore_notice_image);
        noticeText = findViewById(R.id.mp_uicore_notice_text);
    }

    public void hide() {
        setOnClickListener(null);
        setVisibility(View.GONE);
    }

    public void set404Visiable(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showNoData() {
        show(R.mipmap.mp_uicore_no_data, getContext().getString(R.string.mp_uicore_no_data), null);
    }

    public void showLoadError(OnClickListener retry) {
        show(R.mipmap.mp_uicore_img_error, getContext().getString(R.string.mp_uicore_load_error), retry);
    }

    public void showNetError(OnClickListener retry, String notice) {
        // A null notice falls back to the standard no-connection string.
        show(R.mipmap.mp_uicore_error_net, notice == null ? getContext().getString(R.string.network_no_connect) : notice, retry);
    }

    private void show(int image, String text, OnClickListener retry) {
        noticeImage.setImageResource(image);
        noticeText.setText(text);
        setOnClickListener(retry);
        // setOnClickListener(null) does not turn clicking off, so clickable is set explicitly from
        // whether there is a retry listener.
        setClickable(retry != null);
        setVisibility(View.VISIBLE);
    }
}
