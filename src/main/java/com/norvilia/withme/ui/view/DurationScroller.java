/*
 * A Scroller that stretches or shortens the duration of every startScroll by a factor that can be
 * set.
 */
package com.norvilia.withme.ui.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls last the factor times their asked duration.
 */
public class DurationScroller extends Scroller {

    /**
     * 1 leaves durations unchanged until setScrollDurationFactor is called.
     */
    private double scrollDurationFactor = 1;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDurationFactor(double scrollDurationFactor) {
        this.scrollDurationFactor = scrollDurationFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated: factor 1.5 turns 333 ms into 499 ms.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollDurationFactor));
    }
}
