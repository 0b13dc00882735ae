/*
 * Shows one contact image as a full-width square in a zoomable PhotoView that closes on tap.
 * getExras reads userID, name and the message id. initView then picks the image source. A
 * non-empty userID is loaded through PhotoView.loadImage, which reports progress to the handler.
 * Otherwise the card message's image data is decoded, and a picture generated from name is used
 * when there is no id, no image data, or the decode fails. onBackPressed clears any Glide load on
 * the view.
 */
package com.garnedor.mp.imkit.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.sdk.core.utils.DensityUtil;
import com.garnedor.mp.sdk.im.bean.VCardMsgBean;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.customview.LoadingCircleView;
import com.garnedor.mp.uicore.customview.MakeRandomPhoto;
import com.garnedor.mp.uicore.util.ContackUtil;
import com.garnedor.mp.uicore.customview.photoview.PhotoView;

/**
 * /im/PhotoActivity
 * 查看聊天图片的页面
 */
@Route(path = "/im/PhotoActivity")
public class ChatShowPhotoActivity extends ChatBaseActivity {
    /**
     * When non-empty, this selects the server load; when empty or missing, the local fallbacks are
     * used.
     */
    private String userID = null;
    private PhotoView photoView;
    private LoadingCircleView circleProgressView;// 进度条
    /**
     * Passed both to the generated picture and to the server load.
     */
    private String name;// 联系人首字/群名等 名称

    /**
     * Read from the "bid" extra; used to look up the card message whose image is shown.
     */
    private String msgID;// 消息唯一标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setToolbarStyle(ToolbarStyle.NONE);
        super.onCreate(savedInstanceState);

        // initView uses photoView and circleProgressView, so both must be bound before this call.
        initView();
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
        Intent intent = getIntent();
        userID = intent.getStringExtra("userID");
        name = intent.getStringExtra("name");
        msgID = intent.getStringExtra("bid");
    }

    private void initView() {
        // The image box is square: full width, with a height equal to the screen width in pixels.
        // For example, a 1080 px wide screen gives a centered 1080x1080 box.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        photoView.setLayoutParams(layoutParams);

        if (TextUtils.isEmpty(userID)) { // 本地兜底
            if (TextUtils.isEmpty(msgID)) {
                // The generated picture is a square of DensityUtil.getScreenWidth, with white text
                // one third of that size.
                photoView.setImageDrawable(
                        MakeRandomPhoto.getInstance()
                                .setWidth(DensityUtil.getScreenWidth(this))
                                .setHeight(DensityUtil.getScreenWidth(this))
                                .setTxtSize(DensityUtil.getScreenWidth(this) / 3)
                                .setTxtColor(Color.parseColor("#ffffff"))
                                .setTxtColor(Color.parseColor("#ffffff"))
                                .setShowNum(2)
                                .setFront(false)
                                .makeRandomPhotoDrawable(name));
            } else {
                // The card message stored for this id provides the encoded image data.
                VCardMsgBean vCardMsgBean = IMClient.chatManager().getVCardMsgBean(msgID);

                if (TextUtils.isEmpty(vCardMsgBean.getImageData())) {
                    photoView.setImageDrawable(
                            MakeRandomPhoto.getInstance()
                                    .setWidth(DensityUtil.getScreenWidth(this))
                                    .setHeight(DensityUtil.getScreenWidth(this))
                                    .setTxtSize(DensityUtil.getScreenWidth(this) / 3)
                                    .setTxtColor(Color.parseColor("#ffffff"))
                                    .setTxtColor(Color.parseColor("#ffffff"))
                                    .setShowNum(2)
                                    .setFront(false)
                                    .makeRandomPhotoDrawable(name));
                } else {
                    // A null result means the data could not be decoded into bytes, so the
                    // generated picture is used instead.
                    byte[] decode = ContackUtil.decodeHead(vCardMsgBean.getImageData());

                    if (decode != null) {
                        photoView.setImageBitmap(BitmapFactory.decodeByteArray(decode, 0, decode.length));
                    } else {
                        photoView.setImageDrawable(
                                MakeRandomPhoto.getInstance()
                                        .setWidth(DensityUtil.getScreenWidth(this))
                                        .setHeight(DensityUtil.getScreenWidth(this))
                                        .setTxtSize(DensityUtil.getScreenWidth(this) / 3)
                                        .setTxtColor(Color.parseColor("#ffffff"))
                                        .setTxtColor(Color.parseColor("#ffffff"))
                                        .setShowNum(2)
                                        .setFront(false)
                                        .makeRandomPhotoDrawable(name));
                    }
                }
            }
        } else { // 服务器加载
            // Load start, progress, success and failure come back through the handler below.
            photoView.loadImage(userID, false, handler, name, R.mipmap.mp_uicore_img_error);
        }

        photoView.enable();
    }

    /**
     * Made with the no-argument constructor while the activity is built on the main thread, so
     * messages are handled on the UI thread, where view changes are allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Codes: 0 is load start, 1 is success, -1 is failure and 2 is progress. Any other
            // code is ignored.
            switch (msg.what) {
                case 0: // 图片开始加载，显示进度圆
                    circleProgressView.setVisibility(View.VISIBLE);
                    break;
                case 1: // 加载成功，隐藏进度圆
                    circleProgressView.setVisibility(View.GONE);
                    break;
                case -1: // 加载失败
                    circleProgressView.setVisibility(View.GONE);
                    break;
                case 2: // 图片加载进度
                    Object object = msg.obj;

                    // Progress arrives as an Integer percentage in obj; for example, 45 sets the
                    // circle to 45. Other object types are ignored.
                    if (null != object && object instanceof Integer) {
                        int percent = (Integer) object;
                        if (circleProgressView != null) {
                            circleProgressView.setProgerss(percent, true);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 点击系统返回键事件
     */
    @Override
    public void onBackPressed() {
        if (photoView != null) {
            // Cancels any pending Glide load for the view, so a request that finishes later does
            // not write into it.
            Glide.clear(photoView);
        }
        super.onBackPressed();
    }

    @Override
    protected int setupDataView() {
        return R.layout.mp_im_activity_photo;
    }

    @Override
    protected void initDataView() {
        photoView = findViewById(R.id.ima_photoview);
        circleProgressView = findViewById(R.id.progress_circle);

        // Any tap on the image closes the page.
        photoView.setOnClickListener(v -> finish());
    }
}
