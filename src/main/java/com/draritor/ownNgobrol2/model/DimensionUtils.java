/*
 * Converts dp to pixels and reads the size and metrics of an activity's default display.
 */
package com.draritor.ownNgobrol2.model;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DimensionUtils {

    public static int dpToPx(int dp) {
        // Uses the system density, not the activity's. For example, 3 dp at density 2.625 gives
        // 7.875, which rounds to 8 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Display size in pixels: x is the width, y the height.
     */
    public static Point getDisplay(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    public static DisplayMetrics getDisplaymetrics(Activity activity) {
        // Each call fills a new metrics object from the display.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
