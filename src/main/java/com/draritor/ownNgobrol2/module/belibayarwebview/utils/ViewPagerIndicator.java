/*
 * Shows a centred horizontal row of circular dots bound to a ViewPager. setPager builds one dot
 * per adapter page and listens for page changes, and each change recolours the dots.
 * automaticSlideBanner posts a repeating main-thread task that advances the pager. That task is
 * cancelled when a new one starts and when the view leaves the window, so it does not outlive the
 * screen.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.draritor.ownNgobrol2.R;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot highlighted. It can also
 * move the pager on to the next page (wrapping to the first) every few seconds.
 */
public class ViewPagerIndicator extends LinearLayout {

    private static final long SLIDE_INTERVAL_MS = 5000L;

    private ViewPager pager;
    /**
     * The handler uses the main looper, so the slide task runs on the UI thread, where the
     * ViewPager must be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable slideRunnable;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectDot(position);
        }
    };

    public ViewPagerIndicator(Context context) {
        super(context);
        init();
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Builds one dot per page of the pager's current adapter. Call it again after the adapter
     * changes.
     */
    public void setPager(ViewPager viewPager) {
        // Unhooking the previous pager first stops it from recolouring these dots.
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = (adapter != null) ? adapter.getCount() : 0;
        // The dot size is 8dp in pixels, for example 16 at a density of 2.0. Half of that size is
        // each side margin, so neighbouring dots sit one dot width apart.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dot.setLayoutParams(params);
            addView(dot);
        }
        pager.addOnPageChangeListener(pageListener);
        // Colours the dots right away, because the listener only fires on later page changes.
        selectDot(pager.getCurrentItem());
    }

    /**
     * Starts (or restarts) moving the pager to its next page every five seconds while this view
     * is attached.
     */
    public void automaticSlideBanner(final PagerAdapter adapter, final ViewPager viewPager) {
        stopSlide();
        slideRunnable = new Runnable() {
            @Override
            public void run() {
                // The count is read on every run, so pages added later are included.
                int count = adapter.getCount();
                if (count > 1) {
                    // Wraps with modulo: on page 2 of 3, (2 + 1) % 3 gives 0. With one page or
                    // none the pager is left alone, but the task keeps rescheduling.
                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                }
                handler.postDelayed(this, SLIDE_INTERVAL_MS);
            }
        };
        handler.postDelayed(slideRunnable, SLIDE_INTERVAL_MS);
    }

    private void stopSlide() {
        if (slideRunnable != null) {
            handler.removeCallbacks(slideRunnable);
            slideRunnable = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSlide();
        super.onDetachedFromWindow();
    }

    private void selectDot(int position) {
        // Each call gives every dot a new oval drawable. A position matching no dot, such as 0
        // with no pages, leaves all dots grey.
        int selectedColor = ContextCompat.getColor(getContext(), R.color.primary);
        int otherColor = ContextCompat.getColor(getContext(), R.color.grey);
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? selectedColor : otherColor);
            getChildAt(i).setBackground(circle);
        }
    }
}
