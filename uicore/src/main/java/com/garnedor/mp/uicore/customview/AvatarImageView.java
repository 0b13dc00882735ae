/*
 * Image view for a user's avatar. loadImage builds a placeholder, either from a drawable resource
 * or from letters of the name, then has Glide fetch the user's icon URL, using that placeholder
 * while loading and on error. A per-user modify time stored in SharedPreferences becomes part of
 * the Glide signature, so a changed time gives a new cache key. onDraw clips each frame to a
 * circle or a rounded square, chosen from a default preference.
 */
package com.garnedor.mp.uicore.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.garnedor.mp.sdk.basebusiness.image.MPImageLoader;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.uicore.comm.UICoreConst;

/**
 * 用户头像：按用户id加载头像，头像修改时间作为缓存签名；没有头像时显示名字生成的文字头像或默认图。
 * 形状按默认设置 icon_is_circle（默认圆形）显示为圆形或圆角方形.
 */
public class AvatarImageView extends AppCompatImageView {

    /**
     * Reused across draws so onDraw does not allocate a new path and rect each frame.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param userId     用户id
     * @param thumbnail  true：缩放图，false：原图
     * @param handler    为 Handler 时通知加载结果：1 成功，-1 失败
     * @param defaultRes 没有名字时的默认头像
     * @param name       用于生成文字头像的名字
     * @param skipCache  true：不使用内存缓存
     */
    public void loadImage(String userId, boolean thumbnail, Object handler, int defaultRes, String name, boolean skipCache) {
        Drawable placeholder;
        if (TextUtils.isEmpty(name)) {
            placeholder = getResources().getDrawable(defaultRes, getContext().getTheme());
        } else {
            // Before layout the width is 0, so a 46dp size is used instead. At density 3 that is
            // 138 px, with a text size of 46 px.
            int size = getWidth() > 0 ? getWidth() : (int) (46 * getResources().getDisplayMetrics().density);
            // Draws the last two characters of the name in white on a color picked from the name.
            placeholder = MakeRandomPhoto.getInstance().setWidth(size).setHeight(size)
                    .setTxtSize(size / 3).setTxtColor(Color.WHITE).setShowNum(2).setFront(false)
                    .makeRandomPhotoDrawable(name);
        }
        // With no user id there is nothing to fetch. The placeholder is shown directly and no
        // handler message is sent.
        if (TextUtils.isEmpty(userId)) {
            setImageDrawable(placeholder);
            return;
        }
        // This is the time stored for this user in the UICoreConst.HANDERSPNAME file. Storing a
        // new value changes the signature below, so the old cached image is not reused.
        String modifyTime = PublicTool.getSharedPreferences(getContext(), "", UICoreConst.HANDERSPNAME).getStringValue(userId);
        Glide.with(getContext())
                .load(MPImageLoader.userIconUrl(userId, thumbnail ? "1" : "0"))
                .placeholder(placeholder)
                .error(placeholder)
                .dontAnimate()
                .signature(new StringSignature(userId + "_" + modifyTime))
                .skipMemoryCache(skipCache)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on and show the error drawable. The
                        // handler, if there is one, gets what = -1.
                        notify(-1);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide set the image on this view as usual; the
                        // handler gets what = 1.
                        notify(1);
                        return false;
                    }

                    private void notify(int what) {
                        // Any handler object that is not a Handler, including null, is ignored.
                        if (handler instanceof Handler) {
                            ((Handler) handler).sendEmptyMessage(what);
                        }
                    }
                })
                .into(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Read on every draw, so a changed preference takes effect at the next redraw.
        boolean circle = PublicTool.getDefaultSharedPreferences(getContext()).getBooleanValue("icon_is_circle", true);
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        if (circle) {
            path.addOval(rect, Path.Direction.CW);
        } else {
            // A 4dp corner radius, for example 12 px at density 3.
            float radius = 4 * getResources().getDisplayMetrics().density;
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        canvas.save();
        // The image is drawn through super inside the clip, so only the shape's interior is
        // painted; restore then drops the clip.
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
