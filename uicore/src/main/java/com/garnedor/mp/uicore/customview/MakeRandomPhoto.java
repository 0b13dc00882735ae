/*
 * Chained builder that paints a bitmap with a color chosen from the name and up to showNum of its
 * characters in the middle. Each getInstance returns a new builder with default fields. The
 * setters return the same builder, and makeRandomPhotoDrawable reads the fields at the moment it
 * is called.
 */
package com.garnedor.mp.uicore.customview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * 没有头像时按名字生成的文字头像：底色由名字决定，显示名字的前几个或后几个字.
 */
public class MakeRandomPhoto {

    /**
     * Palette indexed by the name's hash, so the same name always gets the same color.
     */
    private static final int[] COLORS = {
            Color.parseColor("#F5A623"), Color.parseColor("#4A90E2"), Color.parseColor("#50B356"),
            Color.parseColor("#E8545A"), Color.parseColor("#9B6FD4"), Color.parseColor("#2CB5C0")
    };

    private int width = 100;
    private int height = 100;
    private int txtSize = 32;
    private int txtColor = Color.WHITE;
    private int showNum = 2;
    private boolean front = false;

    private MakeRandomPhoto() {
    }

    /**
     * 每次返回新的构造器，参数互不影响
     */
    public static MakeRandomPhoto getInstance() {
        return new MakeRandomPhoto();
    }

    public MakeRandomPhoto setWidth(int width) {
        this.width = width;
        return this;
    }

    public MakeRandomPhoto setHeight(int height) {
        this.height = height;
        return this;
    }

    public MakeRandomPhoto setTxtSize(int txtSize) {
        this.txtSize = txtSize;
        return this;
    }

    public MakeRandomPhoto setTxtColor(int txtColor) {
        this.txtColor = txtColor;
        return this;
    }

    /**
     * 显示的字数
     */
    public MakeRandomPhoto setShowNum(int showNum) {
        this.showNum = showNum;
        return this;
    }

    /**
     * true：取名字开头的字，false：取末尾的字
     */
    public MakeRandomPhoto setFront(boolean front) {
        this.front = front;
        return this;
    }

    public Drawable makeRandomPhotoDrawable(String name) {
        String text = name == null ? "" : name.trim();
        if (text.length() > showNum) {
            // The name is trimmed, then cut to showNum characters. For example, " Zhang Wei " with
            // showNum 2 and front false gives "ei".
            text = front ? text.substring(0, showNum) : text.substring(text.length() - showNum);
        }
        // Sizes below 1 are raised to 1, since createBitmap throws on a zero or negative size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The color uses the untrimmed name. The % operator keeps the hash in -5..5, and abs turns
        // that into an index from 0 to 5. Null or empty names get the first color.
        canvas.drawColor(TextUtils.isEmpty(name) ? COLORS[0] : COLORS[Math.abs(name.hashCode() % COLORS.length)]);
        if (!TextUtils.isEmpty(text)) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(txtColor);
            paint.setTextSize(txtSize);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Centered horizontally. Subtracting half of ascent plus descent moves the baseline so
            // the glyphs are vertically centered.
            canvas.drawText(text, width / 2f, height / 2f - (fm.ascent + fm.descent) / 2, paint);
        }
        // Wrapped with system Resources, so no Context is needed.
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }
}
