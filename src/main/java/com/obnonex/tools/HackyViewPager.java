/*
 * A ViewPager that swallows touch-interception exceptions, so multi-touch on zoomable pages cannot
 * crash it.
 */
package com.obnonex.tools;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for zoomable pages that ignores the lost-pointer errors of multi-touch gestures.
 */
public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event to the child page, so its pinch gesture continues
            // instead of the pager taking over.
            return false;
        }
    }
}
