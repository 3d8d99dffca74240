/*
 * Builds short view animations through two private factories, slide for translations and fade for
 * alpha. Both factories use the same fixed duration. Each public method only chooses the start and
 * end values it passes to a factory.
 */
package com.draritor.ownNgobrol2.ui;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Ready-made view animations; each call returns a new Animation to pass to startAnimation.
 * Slides move the view by its own size: "in" ends at the view's place, "out" starts there.
 */
public class Anim {

    /**
     * Duration in milliseconds, shared by every animation built here.
     */
    private static final int DURATION = 250;

    private static Animation slide(float fromX, float toX, float fromY, float toY) {
        // RELATIVE_TO_SELF makes 1f equal one full width or height of the animated view.
        // slideInBottom therefore starts one view-height below its place and moves up to 0.
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(DURATION);
        return a;
    }

    private static Animation fade(float from, float to) {
        Animation a = new AlphaAnimation(from, to);
        a.setDuration(DURATION);
        return a;
    }

    public static Animation fadeIn(Context context) {
        return fade(0f, 1f);
    }

    public static Animation fadeOut(Context context) {
        return fade(1f, 0f);
    }

    public static Animation slideInBottom(Context context) {
        return slide(0f, 0f, 1f, 0f);
    }

    public static Animation slideOutBottom(Context context) {
        return slide(0f, 0f, 0f, 1f);
    }

    /**
     * Left means the -1 side. slideInLeft enters from one full width to the left and slideOutLeft
     * leaves that way, while the right pair mirror this with +1.
     */
    public static Animation slideInLeft(Context context) {
        return slide(-1f, 0f, 0f, 0f);
    }

    public static Animation slideOutLeft(Context context) {
        return slide(0f, -1f, 0f, 0f);
    }

    public static Animation slideInRight(Context context) {
        return slide(1f, 0f, 0f, 0f);
    }

    public static Animation slideOutRight(Context context) {
        return slide(0f, 1f, 0f, 0f);
    }
}
