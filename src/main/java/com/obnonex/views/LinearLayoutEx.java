/*
 * Records the raw screen coordinates of every touch event that passes through the layout, so
 * callers can later read where it was last touched.
 */
package com.obnonex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that remembers where on screen it was last touched.
 */
public class LinearLayoutEx extends LinearLayout {
    private float mLastTouchRawX = 0;
    private float mLastTouchRawY = 0;

    public LinearLayoutEx(Context context) {
        super(context);
    }

    public LinearLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stored before dispatch, for every action including moves and ups, and also for touches
        // that children consume.
        mLastTouchRawX = ev.getRawX();
        mLastTouchRawY = ev.getRawY();
        return super.dispatchTouchEvent(ev);
    }

    public float getmLastTouchRawX() {
        return mLastTouchRawX;
    }

    public float getmLastTouchRawY() {
        return mLastTouchRawY;
    }
}
