/*
 * Shows one picture at full screen width for a user id, a contact card message or a plain name,
 * and closes when the picture is tapped. The intent extras USERID, bid and name choose the source.
 * A user id goes to the photo view's own loader. Otherwise the card's image data from the chat
 * manager is decoded. When there is no card, no card image or no decodable data, a placeholder
 * drawable is built from the name. A handler shows, hides or advances a circular progress view in
 * response to messages.
 */
package com.garnedor.mp.commonkit.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.garnedor.commonkit.R;
import com.garnedor.commonkit.R2;
import com.garnedor.mp.sdk.core.utils.DensityUtil;
import com.garnedor.mp.sdk.im.bean.VCardMsgBean;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.uicore.customview.LoadingCircleView;
import com.garnedor.mp.uicore.customview.MakeRandomPhoto;
import com.garnedor.mp.uicore.util.ContackUtil;
import com.garnedor.mp.uicore.customview.photoview.PhotoView;

/*******************************************************************************
 * @类名: PhotoActivity
 * @功能描述: 放大图片
 ******************************************************************************/

public class PhotoActivity extends CommomBaseActivity {

    @BindView(R2.id.zoome_small_photoView)
    PhotoView photoView;
    @BindView(R2.id.circle_zoom_small)
    LoadingCircleView circleProgressView;

    /**
     * Filled by getExras from the intent extras USERID, bid and name, and read by initView to
     * choose the image source.
     */
    private String id = null;
    private String msgID;
    private String name;

    /**
     * Created without a looper argument, so it uses the looper of the thread that constructs the
     * activity, and handleMessage touches the views on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message codes: 0 shows the progress circle, 1 and -1 hide it, 2 sets its
                // progress from an Integer in obj, and other codes are ignored.
                case 0:
                    //显示下载进度条
                    circleProgressView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    //隐藏下载进度条
                    circleProgressView.setVisibility(View.GONE);
                    break;
                case -1:
                    //隐藏下载进度条
                    circleProgressView.setVisibility(View.GONE);
                    break;
                case 2:
                    //更新下载进度至进度条
                    Object obj = msg.obj;
                    // A null or non-Integer obj is skipped, as is a null progress view.
                    if (null != obj && obj instanceof Integer) {
                        int num = (Integer) obj;
                        if (circleProgressView != null) {
                            circleProgressView.setProgerss(num, true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads the extras fields and the bound photoView, so it runs only after
        // super.onCreate has returned.
        initView();
    }

    @Override
    protected int setupDataView() {
        return R.layout.common_activity_photo;
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).init();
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
        Intent intent = this.getIntent();
        id = intent.getStringExtra("USERID");
        name = intent.getStringExtra("name");
        msgID = intent.getStringExtra("bid");
    }

    @Override
    protected void initDataView() {
        // Any tap on the picture closes the screen.
        photoView.setOnClickListener(view -> PhotoActivity.this.finish());
    }

    @SuppressWarnings("AccessStaticViaInstance")
    private void initView() {
        // The box is square: full width, a height equal to the screen width in pixels, centred. A
        // screen 1080 pixels wide gives a 1080 by 1080 box.
        int mWidth = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mWidth);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        photoView.setLayoutParams(params);

        // TextUtils.isEmpty treats null and empty alike, so a missing USERID extra leads to the
        // card or placeholder paths.
        if (TextUtils.isEmpty(id)) {
            if (TextUtils.isEmpty(msgID)) {
                // Placeholder the size of the screen width, with white text one third of it (360
                // pixels on a 1080-pixel screen), built from name.
                Drawable defaultImg = MakeRandomPhoto.getInstance()
                        .setWidth(DensityUtil.getScreenWidth(this)).setHeight(DensityUtil.getScreenWidth(this))
                        .setTxtSize(DensityUtil.getScreenWidth(this) / 3).setTxtColor(Color.parseColor("#ffffff"))
                        .setTxtColor(Color.parseColor("#ffffff")).setShowNum(2).setFront(false)
                        .makeRandomPhotoDrawable(name);
                photoView.setImageDrawable(defaultImg);
            } else {
                // The card bean is fetched from the chat manager by the message id. An empty image
                // string gives the same placeholder.
                VCardMsgBean bean = IMClient.chatManager().getVCardMsgBean(msgID);
                if (TextUtils.isEmpty(bean.getImageData())) {
                    Drawable defaultImg = MakeRandomPhoto.getInstance()
                            .setWidth(DensityUtil.getScreenWidth(this)).setHeight(DensityUtil.getScreenWidth(this))
                            .setTxtSize(DensityUtil.getScreenWidth(this) / 3).setTxtColor(Color.parseColor("#ffffff"))
                            .setTxtColor(Color.parseColor("#ffffff")).setShowNum(2).setFront(false)
                            .makeRandomPhotoDrawable(name);
                    photoView.setImageDrawable(defaultImg);

                } else {
                    // decodeHead gives null for text that is not Base64.
                    // BitmapFactory returns null for bytes that are not an image.
                    byte[] txtByte = ContackUtil.decodeHead(bean.getImageData());
                    if (null != txtByte) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(txtByte, 0, txtByte.length);
                        photoView.setImageBitmap(bitmap);
                    } else {
                        Drawable defaultImg = MakeRandomPhoto.getInstance()
                                .setWidth(DensityUtil.getScreenWidth(this)).setHeight(DensityUtil.getScreenWidth(this))
                                .setTxtSize(DensityUtil.getScreenWidth(this) / 3).setTxtColor(Color.parseColor("#ffffff"))
                                .setTxtColor(Color.parseColor("#ffffff")).setShowNum(2).setFront(false)
                                .makeRandomPhotoDrawable(name);
                        photoView.setImageDrawable(defaultImg);
                    }
                }
            }
        } else {
            photoView.loadImage(id, false, null, name, R.mipmap.mp_uicore_img_error);
        }
        photoView.enable();
    }

    @Override
    public void onBackPressed() {
        if (null != photoView) {
            // Cancels any Glide request and releases its image for this view before the screen
            // closes.
            Glide.clear(photoView);
        }
        super.onBackPressed();
    }
}
