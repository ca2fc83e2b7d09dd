/*
 * Image helpers for the photo editor: config strings for filters and overlays, mutable preview
 * copies, a grayscale copy and a blur. Each preview list holds one copy per config, so list index
 * i matches config i. The blur reads all pixels into an int array, runs four box-blur passes over
 * it and writes the result into a new bitmap.
 */
package com.evvedor.magiceffect.PhotoEditAndPhotoCollage.apputils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class FilterUtils {
    // Renderer configs of the filters and of the overlays.
    public static final String[] EFFECT_CONFIGS = {"", "@adjust saturation 0", "@adjust brightness 0.2",
            "@adjust contrast 1.5", "@adjust hue 90", "@adjust exposure 0.5", "@adjust sharpen 5"};
    public static final String[] OVERLAY_CONFIG = {"", "@vignette 0.1 0.9",
            "@adjust colorbalance 0.3 0 -0.3", "@adjust colorbalance -0.3 0 0.3"};

    /** One preview per filter config. The renderer draws effects, so a preview is a copy. */
    public static List<Bitmap> getLstBitmapWithFilter(Bitmap bitmap) {
        return copies(bitmap, EFFECT_CONFIGS.length);
    }

    public static List<Bitmap> getLstBitmapWithOverlay(Bitmap bitmap) {
        return copies(bitmap, OVERLAY_CONFIG.length);
    }

    private static List<Bitmap> copies(Bitmap bitmap, int count) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            bitmaps.add(cloneBitmap(bitmap));
        }
        return bitmaps;
    }

    public static Bitmap cloneBitmap(Bitmap bitmap) {
        // Copies the image into a new mutable ARGB_8888 bitmap, so it can be drawn on without
        // touching the source.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static Bitmap getBlackAndWhiteImageFromBitmap(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps every pixel to its gray level and keeps its alpha. The result is drawn
        // onto a new bitmap of the same size.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /** Two box blurs of the given radius, across and then down each time. */
    public static Bitmap getBlurImageFromBitmap(Bitmap bitmap, float radius) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The radius is rounded and kept at 1 or more, so 0.3 gives 1 and 2.6 gives 3.
        int r = Math.max(1, Math.round(radius));
        for (int pass = 0; pass < 2; pass++) {
            pixels = boxBlur(pixels, width, height, r, true);
            pixels = boxBlur(pixels, width, height, r, false);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static int[] boxBlur(int[] in, int width, int height, int r, boolean horizontal) {
        int[] out = new int[in.length];
        // A horizontal pass runs one line per row, with step 1, starting at line * width. A
        // vertical pass runs one line per column, with step width, starting at the column index.
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, n = 0;
                // The window is clipped at the edges, and n counts only the pixels actually
                // summed, so at i = 0 with r = 1 just two pixels are averaged.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = in[start + k * step];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    green += (p >> 8) & 0xff;
                    blue += p & 0xff;
                    n++;
                }
                // Each channel, alpha included, is averaged on its own and truncated; >>> 24 keeps
                // alpha unsigned.
                out[start + i * step] = (a / n) << 24 | (red / n) << 16 | (green / n) << 8 | (blue / n);
            }
        }
        return out;
    }
}
