/*
 * Image view that, once enable() is called, drives its own Matrix from pinch and drag gestures and
 * resets on double tap. It can also load an image by id through Glide and report progress to an
 * optional Handler. scale tracks the zoom relative to the fitted image. The view switches to the
 * MATRIX scale type on the first gesture and back to FIT_CENTER in reset().
 */
package com.garnedor.mp.uicore.customview.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garnedor.mp.sdk.basebusiness.image.MPImageLoader;

/**
 * 可缩放的图片：enable() 后双指缩放、拖动，双击还原.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    /**
     * Holds the accumulated zoom and pan. It only takes effect while the scale type is MATRIX, and
     * reset() clears it.
     */
    private final Matrix matrix = new Matrix();
    private boolean enabled;
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开启缩放
     */
    public void enable() {
        enabled = true;
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the cumulative zoom to the range 1 to MAX_SCALE and rescales this step to
                // match. For example, scale 3 with a pinch factor of 2 gives target min(4, 6) = 4,
                // so the applied factor becomes 4/3.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                scale = target;
                // Scaling about the pinch focus keeps the point under the fingers in place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging only pans while zoomed in; at fit size, scroll gestures are consumed
                // without moving the image.
                if (scale > 1f) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                reset();
                return true;
            }
        });
    }

    public boolean isZoomEnabled() {
        return enabled;
    }

    public void reset() {
        scale = 1f;
        matrix.reset();
        setScaleType(ScaleType.FIT_CENTER);
    }

    private void applyMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            // On the first change, the gesture is composed onto the matrix that the current scale
            // type was producing, so switching to MATRIX does not make the image jump to its raw
            // size.
            Matrix start = new Matrix(getImageMatrix());
            start.postConcat(matrix);
            matrix.set(start);
            setScaleType(ScaleType.MATRIX);
        }
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before enable() the detectors are null, so touches must go to the default handling.
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Consumes every event while enabled, so the rest of the gesture keeps arriving even when
        // neither detector acts on it.
        return true;
    }

    /**
     * 按图片id加载
     *
     * @param id        图片（或用户头像）id
     * @param thumbnail true：缩放图，false：原图
     * @param handler   加载进度通知：0 开始，1 成功，-1 失败；可为 null
     * @param name      图片名
     * @param errorRes  失败时显示的图片
     */
    public void loadImage(String id, boolean thumbnail, Handler handler, String name, int errorRes) {
        if (handler != null) {
            // Messages carry only the what code: 0 is sent before the request, then 1 or -1 from
            // the Glide listener.
            handler.sendEmptyMessage(0);
        }
        // thumbnail selects "1" or "0" for the URL builder. The request keeps the downloaded
        // source in the disk cache and skips animation.
        Glide.with(getContext())
                .load(MPImageLoader.userIconUrl(id, thumbnail ? "1" : "0"))
                .error(errorRes)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (handler != null) {
                            handler.sendEmptyMessage(-1);
                        }
                        // Returning false lets Glide go on to show the error image itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (handler != null) {
                            handler.sendEmptyMessage(1);
                        }
                        // Returning false lets Glide put the loaded drawable into this view as
                        // usual.
                        return false;
                    }
                })
                .into(this);
        // Set straight away, whatever the outcome of the load.
        setContentDescription(name);
    }
}
