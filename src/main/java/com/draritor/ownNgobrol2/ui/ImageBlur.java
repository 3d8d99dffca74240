/*
 * fastblur copies the pixels into an int array and alternates between that array and a second
 * buffer of the same size. Each of three passes blurs rows into the buffer and then columns back,
 * so the result always ends in pixels. That array becomes a new ARGB_8888 bitmap. A null source or
 * a radius below 1 returns the source itself.
 */
package com.draritor.ownNgobrol2.ui;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap with three passes of a box blur (close to a Gaussian). The source is left as is.
 */
public class ImageBlur {

    public static Bitmap fastblur(Context context, Bitmap source, int radius) {
        if (source == null || radius < 1) {
            return source;
        }
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return blurred;
    }

    /**
     * One box pass along rows (horizontal) or columns, averaging each channel over 2 * r + 1
     * pixels, edges clamped.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        // step walks along one line: 1 within a row, or w within a column, whose pixels lie w
        // apart.
        int step = horizontal ? 1 : w, window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            int a = 0, red = 0, g = 0, b = 0;
            // Primes the running sums with the window around index 0. Negative indices clamp to
            // the first pixel, so with r = 2 the first pixel counts three times.
            for (int i = -r; i <= r; i++) {
                int p = in[start + Math.min(Math.max(i, 0), len - 1) * step];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[start + i * step] = ((a / window) << 24) | ((red / window) << 16) | ((g / window) << 8) | (b / window);
                // The window slides by dropping the pixel leaving at i - r and adding the one
                // entering at i + r + 1, both clamped. Each output therefore costs the same work
                // whatever r is.
                int pOut = in[start + Math.max(i - r, 0) * step];
                int pIn = in[start + Math.min(i + r + 1, len - 1) * step];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }
}
