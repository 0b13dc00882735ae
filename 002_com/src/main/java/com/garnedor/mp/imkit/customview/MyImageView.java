/*
 * Shows an image message's picture inside a chat bubble. loadImg chooses a size argument for the
 * image URL by the image's orientation, then showImage resizes this view's layout params to fit
 * within a third of the screen and loads the picture with Glide. The message view passed to
 * loadImg is kept so that either outcome of the load can stop its loading animation. The view must
 * already have layout params when loadImg runs.
 */
package com.garnedor.mp.imkit.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.msgview.BaseMsgView;
import com.garnedor.mp.sdk.basebusiness.image.MPImageLoader;
import com.garnedor.mp.sdk.im.bean.ImgMsgBean;

public class MyImageView extends AppCompatImageView {
    private ImgMsgBean messageBean;
    private BaseMsgView baseMsgView;
    private Context context;

    public MyImageView(Context context) {
        super(context);
        this.context = context;

    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

    }

    /**
     * 加载图片信息
     */
    public void loadImg(ImgMsgBean bean, BaseMsgView msgView) {
        this.baseMsgView = msgView;
        this.messageBean = bean;
        //显示的图片路径
        String url = "";
        // Only images strictly wider than tall take the first argument; square and portrait images
        // take the second.
        if (bean.getWidth() > bean.getHeight()) {
            url = MPImageLoader.imgUrl(bean.getFileID(), "1", "350-");
        } else {
            url = MPImageLoader.imgUrl(bean.getFileID(), "1", "-350");
        }
        showImage(url, bean);

    }

    /**
     * 加载图片
     */
    private void showImage(String imgPath, ImgMsgBean bean) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int height = bean.getHeight();
        int width = bean.getWidth();
        // This is non-null only once the view sits in a layout, so loadImg must not be called
        // before that.
        ViewGroup.LayoutParams lp = getLayoutParams();
        // 宽度不超过屏幕宽度的三分之一，高度按比例缩放且不超过屏幕高度的三分之一
        lp.width = (width > (int) (screenWidth / 3. + 0.5) ? (int) (screenWidth / 3. + 0.5) : width);
        // With no usable height, the view becomes twice as tall as it is wide, still capped at a
        // third of the screen height.
        if (height < 1) {
            lp.height = lp.width * 2 > (int) (screenHeight / 3. + 0.5) ? (int) (screenHeight / 3. + 0.5) : lp.width * 2;
        } else {
            // Integer arithmetic keeps the aspect ratio. For an 800x600 image at width 360, the
            // height is 360*600/800 = 270, which is under a 1920-tall screen's limit of 640.
            lp.height = ((lp.width * height) / width > (int) (screenHeight / 3. + 0.5)) ? (int) (screenHeight / 3. + 0.5) : (lp.width * height) / width;

        }
        setLayoutParams(lp);

        // Glide 3 request: both memory and disk caches are used, with ALL storing the source and
        // the transformed image. The picture is center-cropped into the box sized above.
        Glide.with(context).load(imgPath)
                .placeholder(R.mipmap.ic_bg_white)
                .error(R.mipmap.mp_uicore_img_error)
                .centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                        if (baseMsgView != null) {
                            baseMsgView.stopLoadingAnimation(true);
                        }
                        // Returning false lets Glide go on to show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        if (baseMsgView != null) {
                            baseMsgView.stopLoadingAnimation(true);
                        }
                        // Returning false lets Glide set the drawable into this view as usual.
                        return false;
                    }
                })
                .into(this);
    }
}
