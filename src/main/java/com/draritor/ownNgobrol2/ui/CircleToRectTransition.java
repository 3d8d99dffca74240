/*
 * Captures each view's layout rectangle at the start and end of the transition. createAnimator
 * then runs a 0 to 1 fraction that re-lays the view out at the interpolated bounds and updates a
 * rounded outline. That outline's radius moves between half the smaller side and zero. Clipping to
 * the outline is on while the animation runs, and the background outline is restored when it ends.
 */
package com.draritor.ownNgobrol2.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

/**
 * Shared-element transition that moves the view between its start and end bounds while its
 * outline morphs from a circle (the smaller, round avatar) to a rectangle (the larger preview),
 * or back when the view shrinks.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CircleToRectTransition extends Transition {

    /**
     * Key under which capture stores the bounds, prefixed so it does not clash with values
     * captured by other transitions.
     */
    private static final String BOUNDS = "circleToRect:bounds";
    private static final String[] PROPERTIES = {BOUNDS};

    @Override
    public String[] getTransitionProperties() {
        return PROPERTIES;
    }

    @Override
    public void captureStartValues(TransitionValues values) {
        capture(values);
    }

    @Override
    public void captureEndValues(TransitionValues values) {
        capture(values);
    }

    private void capture(TransitionValues values) {
        View v = values.view;
        values.values.put(BOUNDS, new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        // There is no animator when the view is missing from either the start or the end scene.
        if (startValues == null || endValues == null) {
            return null;
        }
        final Rect from = (Rect) startValues.values.get(BOUNDS);
        final Rect to = (Rect) endValues.values.get(BOUNDS);
        final View view = endValues.view;
        // Comparing areas picks the direction, and equal areas count as growing. For example, 48
        // by 48 to 360 by 240 grows, so the radius goes from 24 to 0. The reverse change shrinks,
        // with the radius going from 0 to 24.
        boolean growing = from.width() * from.height() <= to.width() * to.height();
        final float fromRadius = growing ? Math.min(from.width(), from.height()) / 2f : 0f;
        final float toRadius = growing ? 0f : Math.min(to.width(), to.height()) / 2f;
        // A one-element array lets the outline provider and the update listener share a radius
        // that changes, since captured locals must be final.
        final float[] radius = {fromRadius};

        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius[0]);
            }
        });
        view.setClipToOutline(true);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                // The bounds are set directly on each frame, and lerp rounds them. For example, a
                // left edge going from 0 to 100 at fraction 0.255 gives 25.5, which rounds to 26.
                view.layout(lerp(from.left, to.left, f), lerp(from.top, to.top, f),
                        lerp(from.right, to.right, f), lerp(from.bottom, to.bottom, f));
                radius[0] = fromRadius + (toRadius - fromRadius) * f;
                // invalidateOutline makes the view ask the provider again, so the new radius takes
                // effect on this frame.
                view.invalidateOutline();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the default outline behaviour so later drawing is not clipped to the
                // last radius.
                view.setClipToOutline(false);
                view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            }
        });
        return animator;
    }

    private static int lerp(int start, int end, float fraction) {
        return Math.round(start + (end - start) * fraction);
    }
}
