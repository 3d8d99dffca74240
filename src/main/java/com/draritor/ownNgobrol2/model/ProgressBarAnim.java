/*
 * Animates a ProgressBar between two progress values. Each animation frame sets the value that
 * matches the elapsed fraction.
 */
package com.draritor.ownNgobrol2.model;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/**
 * Moves a ProgressBar's progress from one value to another over the animation's duration.
 */
public class ProgressBarAnim extends Animation {

    private ProgressBar progressBar;
    private float from;
    private float to;

    public ProgressBarAnim(ProgressBar progressBar, float from, float to) {
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Interpolates linearly and truncates to an int. For example, from 0 to 100 at
        // interpolatedTime 0.255 gives 25.5, which is set as 25. The animation's interpolator
        // shapes interpolatedTime.
        progressBar.setProgress((int) (from + (to - from) * interpolatedTime));
    }
}
