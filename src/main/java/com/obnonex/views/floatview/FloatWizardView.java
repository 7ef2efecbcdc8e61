/*
 * Holds only the auto-position and drag logic of a floating window and has no layout of its own.
 * On its first non-zero size it posts PositionTask, which, if the view is still attached, moves
 * the window to the bottom-right corner and shows container. ACTION_MOVE events then reposition it
 * by rewriting layoutParams.x/y.
 */
package com.obnonex.views.floatview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obnonex.base.BaseFloatWindow;
import com.obnonex.tools.ScreenUtils;

public class FloatWizardView extends BaseFloatWindow {

    Context context = null;

    WindowManager windowManager = null;
    WindowManager.LayoutParams layoutParams = null;
    LinearLayout container = null;
    boolean positioned = false;

    /**
     * Protected, so instances come from this package or subclasses; BaseFloatWindow receives a
     * null context.
     */
    protected FloatWizardView() {
        super(null);
    }

    @Override
    public WindowManager.LayoutParams getWindowParams() {
        return layoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //init vi tri
        if(!positioned) {
            // Only the first non-zero size schedules positioning, 250 ms later.
            if(w > 0 && h > 0) {
                positioned = true;
                postDelayed(new PositionTask(w, h), 250);
            }
        }
    }

    //----------------------------- START touch chay ----------------------------------

    float lastRawX, lastRawY;

    float downRawX, downRawY;
    float downX, downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Origin is raw finger position minus the in-view offset from ACTION_DOWN; returns true to
        // receive the whole gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();

                layoutParams.x = (int) (lastRawX - downX);
                layoutParams.y = (int) (lastRawY - downY);
                windowManager.updateViewLayout(this, layoutParams);
                break;
        }
        return true;
    }

    //-------------------------------------- END touch chay ----------------------------------

    class PositionTask implements Runnable {

        int width = 0;
        int height = 0;

        public PositionTask(int w, int h) {
            width = w;
            height = h;
        }

        @Override
        public void run() {
            // Skips the move if the view was detached during the delay.
            if(!ViewCompat.isAttachedToWindow(FloatWizardView.this)) {
                return;
            }

            int sw = ScreenUtils.getScreenWidth(context);
            int sh = ScreenUtils.getScreenHeight(context);

            // Bottom-right corner, e.g. screen 1080x1920 and view 200x200 give (880, 1720).
            layoutParams.x = sw - width;
            layoutParams.y = sh - height;

            windowManager.updateViewLayout(FloatWizardView.this, layoutParams);

            container.setVisibility(VISIBLE);
        }
    }
}
