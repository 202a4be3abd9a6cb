/*
 * draw first paints this view's own content. It then renders the blurred view into a bitmap at
 * 1/SCALE size, offset by the two views' window positions, and box-blurs it with blur and average.
 * Finally it paints the bitmap back over this view at full size. The bitmap and its canvas are
 * kept between frames and rebuilt only when this view's size changes.
 */
package com.talvenix.barbell.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import util.ColorUtils;

/**
 * Draws a blurred copy of another view (setBlurredView) over the area this view covers. The
 * blurred view may hold this one: while the copy is drawn, this view draws nothing.
 */
public class BlurringView extends View {
    /** The copy is drawn at 1/SCALE of the size, blurred, and stretched back. */
    private static final int SCALE = 8;
    /**
     * Pixels on each side in each pass, so each pass averages a window of 5. At 1/SCALE size this
     * spans about 40 pixels of the full view.
     */
    private static final int RADIUS = 2;

    private View blurredView;
    private boolean drawingCopy;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int[] location = new int[2], blurredLocation = new int[2];

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View view) {
        blurredView = view;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawingCopy)
            return;
        super.draw(canvas);
        if (blurredView == null || getWidth() == 0 || getHeight() == 0)
            return;
        // Integer division gives 0 for sides under SCALE pixels, and max keeps the bitmap at least
        // 1 by 1. Example: a 100 by 20 view gives a 12 by 2 bitmap.
        int width = Math.max(1, getWidth() / SCALE), height = Math.max(1, getHeight() / SCALE);
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }
        // Wipes the last frame's copy, so areas where the blurred view draws nothing show the
        // theme background.
        bitmap.eraseColor(ColorUtils.getThemeColor(android.R.attr.colorBackground));
        getLocationInWindow(location);
        blurredView.getLocationInWindow(blurredLocation);
        bitmapCanvas.save();
        bitmapCanvas.scale(1f / SCALE, 1f / SCALE);
        // The offset is applied after scaling, so it is in full-size pixels. Example: with the
        // blurred view at y 0 and this view at y 400, the translation is -400, and the blurred
        // view's row 400 lands at bitmap row 0.
        bitmapCanvas.translate(blurredLocation[0] - location[0], blurredLocation[1] - location[1]);
        drawingCopy = true;
        // The finally block clears the flag and restores the canvas even if drawing throws, so
        // this view cannot be left drawing nothing.
        try {
            blurredView.draw(bitmapCanvas);
        } finally {
            drawingCopy = false;
            bitmapCanvas.restore();
        }
        blur(bitmap);
        canvas.save();
        // Stretches the small bitmap back over the view, and the paint's bitmap filter smooths the
        // enlarged pixels.
        canvas.scale(SCALE, SCALE);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }

    /** A box blur of RADIUS pixels, across and then down. */
    private static void blur(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // pass holds the horizontal result, and the vertical pass writes back into pixels, so two
        // arrays serve both passes.
        int[] pixels = new int[width * height], pass = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        average(pixels, pass, width, height, true);
        average(pass, pixels, width, height, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static void average(int[] from, int[] to, int width, int height, boolean across) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = -RADIUS; k <= RADIUS; k++) {
                    int xk = across ? x + k : x, yk = across ? y : y + k;
                    // Neighbours outside the bitmap are skipped rather than clamped, so n shrinks
                    // near the edges; at x 0 only 3 pixels are averaged. The centre pixel always
                    // counts, so n is never 0.
                    if (xk < 0 || yk < 0 || xk >= width || yk >= height)
                        continue;
                    int c = from[yk * width + xk];
                    // The unsigned shift keeps alpha in 0..255, even though opaque colours are
                    // negative ints.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                to[y * width + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }
}
