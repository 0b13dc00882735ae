/*
 * Shows a QR code of a download address passed in by intent, and opens that address in the system
 * browser when the image is tapped. getExras copies the DOWNLOAD_URL extra into url. onCreate
 * draws the code only if url is non-empty at that point, and initDataView wires the tap.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.commonkit.R;
import com.garnedor.commonkit.R2;
import com.garnedor.mp.sdk.core.utils.IntentUtil;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.crossmodule.IJqxService;
import com.garnedor.mp.uicore.util.CreateQRCodeBitmap;
import com.garnedor.mp.uicore.util.ToastUtil;

public class DownloadAppActivity extends CommomBaseActivity {
    @BindView(R2.id.ima_download)
    ImageView ivDownloadBtn;

    /**
     * Intent extra key under which callers pass the address; getExras reads it back.
     */
    public static String DOWNLOAD_URL = "download_url";
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(url)) {
            // The generated bitmap is wrapped in a BitmapDrawable and set as the view's
            // background, so it is drawn to the view's bounds.
            Drawable d = new BitmapDrawable(CreateQRCodeBitmap.createQRCodeBitmap(url, 1000, 1000, "UTF-8", "H", "1", Color.BLACK, Color.WHITE));
            ivDownloadBtn.setBackground(d);
        }
    }

    @Override
    protected int setupDataView() {
        return R.layout.settings_activity_app_qrcode;
    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected void getExras() {
        url = getIntent().getStringExtra(DOWNLOAD_URL);
    }

    @Override
    protected void initDataView() {
        setTitle("扫码下载");
        ivDownloadBtn.setOnClickListener(v -> {
            // The browser opens only when this route resolves to a non-null object and url is
            // non-empty; otherwise the tap does nothing.
            IJqxService iJqxService = (IJqxService) ARouter.getInstance().build("/jqx_service/common_service").navigation();
            if (iJqxService != null) {
                String updateUrl = url;
                if (!TextUtils.isEmpty(updateUrl)) {
                    ToastUtil.showShortToast(mContext, "正在跳转下载页面...");
                    Intent systemBrowser = IntentUtil.getSystemBrowser(updateUrl);
                    startActivity(systemBrowser);
                }
            }
        });
    }
}
