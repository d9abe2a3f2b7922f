/*
 * Paints a bitmap as a circle. When the bounds change, a matrix is built that scales the bitmap to
 * cover the bounds and centres it. draw then fills the largest circle that fits the bounds, using
 * that shader. The matrix and shader are shared state, so until the first bounds change the shader
 * keeps its default matrix and the bitmap is painted unscaled.
 */
package com.lanlalin.android.ui;

import static com.google.common.base.Preconditions.checkNotNull;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap as a circle: the bitmap is scaled to cover the bounds, centred, and clipped to
 * the largest circle that fits them.
 */
public class RoundImage extends Drawable {

    private final Bitmap bitmap;
    private final BitmapShader shader;
    private final Paint paint;
    private final Matrix matrix = new Matrix();

    public RoundImage(Bitmap bitmap) {
        this.bitmap = checkNotNull(bitmap);
        // CLAMP repeats the edge pixels past the bitmap. With a covering scale that area lies
        // outside the circle, except for rounding at the rim.
        this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Anti-aliasing smooths the edge of the circle.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        matrix.reset();
        // A bitmap with zero width or height would make the scale divide by zero, so the matrix
        // stays at identity instead.
        if (width > 0 && height > 0) {
            // Centre crop: the larger scale covers both sides, and the overflow is split evenly.
            final float scale = Math.max(bounds.width() / (float) width, bounds.height() / (float) height);
            // Example: a 200x100 bitmap in 100x100 bounds gives scale max(0.5, 1) = 1. The x shift
            // is left + (100 - 200) / 2 = left - 50, so 50 pixels are cut from each side.
            matrix.setScale(scale, scale);
            matrix.postTranslate(bounds.left + (bounds.width() - width * scale) / 2f,
                    bounds.top + (bounds.height() - height * scale) / 2f);
        }
        // The shader holds the matrix it is given, so the new one must be set here for draw to use
        // it.
        shader.setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        // Example: bounds of 100x60 give a radius of 30, centred in the bounds; the extra 40
        // pixels of width stay transparent.
        final float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        // Redraws so the new alpha shows at once; the colour filter below does the same.
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Outside the circle is always transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size is the bitmap's, so a view that wraps its content sizes itself to the
        // bitmap before any cropping.
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }
}
