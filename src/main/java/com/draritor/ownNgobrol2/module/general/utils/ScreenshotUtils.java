package com.draritor.ownNgobrol2.module.general.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Renders views to bitmaps and stores them as JPEG files. store() records its outcome in a static
 * flag that callers read with getStatus() and clear with setStatus(false).
 */
public class ScreenshotUtils {

    private static boolean status = false;

    /**
     * The view as laid out now; null before layout (zero size).
     */
    public static Bitmap getScreenShot(View view) {
        return getScreenShotCustomSize(view, view.getHeight(), view.getWidth());
    }

    /**
     * Draws the view from its top-left corner onto a height by width bitmap, on the view's
     * background or on white. Null when either size is not above zero.
     */
    public static Bitmap getScreenShotCustomSize(View view, int height, int width) {
        if (height <= 0 || width <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG to dir/fileName, creating dir if needed. Sets the status flag to
     * true on success and false on failure.
     */
    public static File store(Bitmap bitmap, String fileName, File dir) {
        status = false;
        File file = new File(dir, fileName);
        if (!dir.exists() && !dir.mkdirs()) return file;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            status = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            status = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return file;
    }

    public static boolean getStatus() {
        return status;
    }

    public static void setStatus(boolean newStatus) {
        status = newStatus;
    }
}
