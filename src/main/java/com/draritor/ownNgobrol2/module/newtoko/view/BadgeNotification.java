/*
 * Draws a small filled badge dot with a white outline near the top-right corner of its bounds. The
 * dot is only drawn while the flag set through setCount is true. The constructor builds the two
 * paints once. draw paints the fill first and then the outline over it, so the white ring stays
 * visible. Alpha and colour filter calls are ignored.
 */
package com.draritor.ownNgobrol2.module.newtoko.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.draritor.ownNgobrol2.R;

public class BadgeNotification extends Drawable {
    /**
     * The fill paint uses the badge colour resource. mBadgePaint strokes a 3-pixel white ring on
     * top of it.
     */
    private Paint mBadgePaint1;
    private Paint mBadgePaint;
	private boolean mWillDraw;

    public BadgeNotification(Context context) {
        mBadgePaint1 = new Paint();
        mBadgePaint1.setColor(context.getResources().getColor(R.color.color_bg_badge_notification));
        mBadgePaint1.setAntiAlias(true);
        mBadgePaint1.setStyle(Paint.Style.FILL);

        mBadgePaint = new Paint();
        mBadgePaint.setColor(Color.WHITE);
        mBadgePaint.setAntiAlias(true);
        mBadgePaint.setStrokeWidth(3);
        mBadgePaint.setStyle(Paint.Style.STROKE);
        mBadgePaint.setStrokeJoin(Paint.Join.ROUND);
        mBadgePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mWillDraw) {
            Rect bounds = getBounds();
            float width = bounds.right - bounds.left;
            float height = bounds.bottom - bounds.top;

            // Draw badge circle.
            float radius = 14.0f;
            // The centre is at (width - 9, 12) with radius 14. The circle therefore reaches 5
            // pixels past the right edge and 2 pixels above the top of the bounds. The height is
            // not used.
            canvas.drawCircle((width - radius) + 5.0f, radius - 2.0f, (int) radius, mBadgePaint1);
            canvas.drawCircle((width - radius) + 5.0f, radius - 2.0f, (int) radius, mBadgePaint);
        }
    }

	/**
	 * Takes only a yes/no flag, not a number. invalidateSelf asks the host view to redraw, so the
	 * change shows right away.
	 */
	public void setCount(boolean isNew) {
		mWillDraw = isNew;

		invalidateSelf();
	}

    @Override
    public void setAlpha(int alpha) {
        // do nothing
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // do nothing
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
