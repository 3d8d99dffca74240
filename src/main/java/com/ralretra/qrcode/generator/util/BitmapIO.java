/*
 * Writes an Android Bitmap as PNG, as JPEG, or through BmpUtil, picking the format from a type
 * string compared with ImageType names.
 */
package com.ralretra.qrcode.generator.util;

import android.graphics.Bitmap;

import com.ralretra.qrcode.generator.image.ImageType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapIO {

    /**
     * Matching is exact and case-sensitive, so "png", "GIF" or "BMP" all fall through to
     * BmpUtil.save, and a null type throws NullPointerException. PNG is lossless, so the quality
     * of 80 only affects JPEG.
     */
    public static boolean write(Bitmap bitmap, String type,
                                OutputStream outputStream) throws IOException {
        if (type.equals(ImageType.PNG.name())) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
        } else if (type.equals(ImageType.JPG.name())) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        } else {
            return BmpUtil.save(bitmap, outputStream);
        }
    }

    /**
     * The finally block flushes and closes the stream even when writing throws; if the
     * FileOutputStream constructor itself fails, outputStream is still null and nothing is closed.
     */
    public static boolean write(Bitmap bitmap, String type,
                                File file) throws IOException {
        OutputStream outputStream = null;
        boolean result;
        try {
            outputStream = new FileOutputStream(file);
            result = write(bitmap, type, outputStream);
        } finally {
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
        }

        return result;
    }

}
