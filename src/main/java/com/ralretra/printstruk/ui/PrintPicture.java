package com.ralretra.printstruk.ui;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a picture into an ESC/POS raster image command.
 */
public class PrintPicture {

    /**
     * Scales the bitmap to nWidth dots (rounded up to a multiple of 8, height kept in proportion),
     * makes it black and white (dark opaque pixels print) and wraps it in GS v 0 with mode nMode
     * (0 normal, 1 double width, 2 double height, 3 both).
     */
    public static byte[] POS_PrintBMP(Bitmap bitmap, int nWidth, int nMode) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        int width = ((nWidth + 7) / 8) * 8;
        int height = Math.max(1, Math.min(0xFFFF, (int) ((long) srcHeight * width / srcWidth)));
        int bytesPerRow = width / 8;

        byte[] data = new byte[8 + bytesPerRow * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = (byte) (nMode & 0x03);
        data[4] = (byte) (bytesPerRow & 0xFF);
        data[5] = (byte) ((bytesPerRow >> 8) & 0xFF);
        data[6] = (byte) (height & 0xFF);
        data[7] = (byte) ((height >> 8) & 0xFF);

        int[] row = new int[srcWidth];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, srcWidth, 0, (int) ((long) y * srcHeight / height), srcWidth, 1);
            int offset = 8 + y * bytesPerRow;
            for (int x = 0; x < width; x++) {
                if (isDark(row[(int) ((long) x * srcWidth / width)])) {
                    data[offset + (x >> 3)] |= (byte) (0x80 >> (x & 7));
                }
            }
        }
        return data;
    }

    private static boolean isDark(int color) {
        if (Color.alpha(color) < 128) return false;
        int luminance = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return luminance < 128;
    }
}
