/*
 * Draws the view's bitmap inside a circle. onDraw scales the bitmap to cover the view, centres it,
 * and paints it through a shader onto a circle inscribed in the view. Drawables without a bitmap
 * use the plain ImageView drawing.
 */
package com.sysabex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its bitmap centre-cropped into a circle.
 */
public class SysabexCircularImageView extends ImageView {

    /**
     * Reused on every draw, and each onDraw sets a new shader on it.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SysabexCircularImageView(Context context) {
        super(context);
    }

    public SysabexCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SysabexCircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        // A drawable that is not a BitmapDrawable, or one with no bitmap, takes the normal
        // ImageView path, so no circle is drawn.
        if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() == null) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bmp = ((BitmapDrawable) d).getBitmap();
        float w = getWidth(), h = getHeight();
        // The larger ratio makes the bitmap cover both axes. For example, a 200x100 bitmap in a
        // 100x100 view gives max(0.5, 1.0) = 1.0, so the extra width is cropped.
        float scale = Math.max(w / bmp.getWidth(), h / bmp.getHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        // Centres the scaled bitmap; in that example the offset is (-50, 0).
        m.postTranslate((w - bmp.getWidth() * scale) / 2, (h - bmp.getHeight() * scale) / 2);
        BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        // The radius is half the shorter side, so in a view that is not square the circle touches
        // only the shorter edges.
        canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2, paint);
    }
}
