/*
 * Builds a QR image in steps. from stores the text, and withSize sets the requested pixel size,
 * 125 by 125 unless changed. file then encodes the text with zxing into a bit matrix, paints it
 * black on white and writes it to a temporary file. Both encoding failures and I/O errors reach
 * the caller as QRGenerationException.
 */
package com.ralretra.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralretra.qrcode.generator.exception.QRGenerationException;
import com.ralretra.qrcode.generator.image.ImageType;
import com.ralretra.qrcode.generator.util.BitmapIO;

import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a text as a QR code image with zxing: QRCode.from(text).withSize(w, h).file().
 */
public class QRCode {

    private final String text;
    /**
     * Fixed to PNG. Its name gives both the file suffix and the format passed to BitmapIO.
     */
    private final ImageType imageType = ImageType.PNG;
    private int width = 125;
    private int height = 125;

    protected QRCode(String text) {
        this.text = text;
    }

    public static QRCode from(String text) {
        return new QRCode(text);
    }

    public QRCode withSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * Writes the image to a new temporary PNG file, deleted when the process exits.
     */
    public File file() {
        try {
            // The suffix is the lower-cased enum name, so PNG gives .png.
            File file = File.createTempFile("QRCode", "." + imageType.name().toLowerCase());
            file.deleteOnExit();
            BitmapIO.write(bitmap(), imageType.name(), file);
            return file;
        } catch (IOException | WriterException e) {
            throw new QRGenerationException("Failed to create QR image from text due to underlying exception", e);
        }
    }

    private Bitmap bitmap() throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets text outside ISO-8859-1, zxing's default for QR, be encoded intact.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The size is a minimum. zxing enlarges the matrix when the code needs more modules than
        // fit, so the bitmap can be bigger than requested.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major order: pixel (x, y) sits at y * w + x, the layout createBitmap
                // expects.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
