/*
 * Streams a bitmap out as a BMP. It writes a fixed 54-byte header, made of the file header plus a
 * 40-byte info header, with sizes stored little-endian by putInt. The pixel rows follow one at a
 * time, so only a single row is ever buffered.
 */
package com.ralretra.qrcode.generator.util;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a Bitmap as an uncompressed 24-bit BMP, which Bitmap.compress does not offer.
 */
public class BmpUtil {

    /**
     * Leaves the stream open for the caller.
     */
    public static boolean save(Bitmap bitmap, OutputStream out) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each row is padded to a multiple of 4 bytes. For width 5, the 15 bytes of pixels round
        // up to 16.
        int rowSize = (width * 3 + 3) & ~3;
        int imageSize = rowSize * height;
        byte[] header = new byte[54];
        header[0] = 'B';
        header[1] = 'M';
        putInt(header, 2, 54 + imageSize);
        putInt(header, 10, 54);
        putInt(header, 14, 40);
        putInt(header, 18, width);
        // A positive height marks the rows as stored bottom-up, which the loop below matches.
        putInt(header, 22, height);
        // The header bytes left at zero include the compression field, which means uncompressed,
        // and the resolution and palette counts.
        header[26] = 1;
        header[28] = 24;
        putInt(header, 34, imageSize);
        out.write(header);

        int[] pixels = new int[width];
        byte[] row = new byte[rowSize];
        // Rows go bottom-up, each pixel as blue, green, red.
        for (int y = height - 1; y >= 0; y--) {
            bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                // Alpha is dropped. The low byte of an ARGB int is blue, then green, then red.
                row[x * 3] = (byte) pixels[x];
                row[x * 3 + 1] = (byte) (pixels[x] >> 8);
                row[x * 3 + 2] = (byte) (pixels[x] >> 16);
            }
            // The padding bytes stay zero, since only the first width * 3 bytes of the row are
            // ever written.
            out.write(row);
        }
        return true;
    }

    /**
     * Little-endian, lowest byte first.
     */
    private static void putInt(byte[] buffer, int offset, int value) {
        buffer[offset] = (byte) value;
        buffer[offset + 1] = (byte) (value >> 8);
        buffer[offset + 2] = (byte) (value >> 16);
        buffer[offset + 3] = (byte) (value >> 24);
    }
}
