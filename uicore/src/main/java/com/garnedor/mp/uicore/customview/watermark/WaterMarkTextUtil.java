/*
 * Draws the text rotated onto a square tile bitmap, caches that tile per text, and sets a
 * repeating BitmapDrawable of it as the view's background. Each call builds a new drawable but
 * reuses the cached bitmap, which lives until clearWaterMarkCache.
 */
package com.garnedor.mp.uicore.customview.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 文字水印背景：把文字斜着平铺成视图背景；同一文字的水印图缓存复用，退出登录时清空.
 */
public class WaterMarkTextUtil {

    /**
     * Static, so tiles are shared by all instances and stay until cleared.
     */
    private static final Map<String, Bitmap> CACHE = new HashMap<>();

    public void setWaterMarkTextBg(View view, Context context, String text) {
        if (text == null) {
            text = "";
        }
        Bitmap bitmap = CACHE.get(text);
        if (bitmap == null) {
            bitmap = makeTile(context, text);
            CACHE.put(text, bitmap);
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // Repeating in both directions fills the whole view with copies of the 160dp tile.
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        drawable.setDither(true);
        view.setBackground(drawable);
    }

    private Bitmap makeTile(Context context, String text) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (160 * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#F5F5F5"));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#DDDDDD"));
        paint.setTextSize(14 * density);
        // Rotates about the tile centre, so the text tilts 30 degrees counterclockwise around the
        // middle; text wider than the tile is clipped.
        canvas.rotate(-30, size / 2f, size / 2f);
        float width = paint.measureText(text);
        // Centres the text horizontally by its measured width. The y value is the baseline, so the
        // glyphs sit just above the centre line.
        canvas.drawText(text, (size - width) / 2, size / 2f, paint);
        return bitmap;
    }

    /**
     * 清空水印缓存（切换用户后文字不同）
     */
    public static void clearWaterMarkCache() {
        CACHE.clear();
    }
}
