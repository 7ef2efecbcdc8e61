/*
 * Passes every touch on the surface to a CameraTouchListener when one is set and then consumes it;
 * without a listener, the standard SurfaceView handling applies.
 */
package com.obnonex.views.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * The surface a camera preview is drawn on; touches on it go to a CameraTouchListener.
 */
public class CameraSurfaceView extends SurfaceView {
    private CameraTouchListener touchListener = null;

    public CameraSurfaceView(Context context) {
        super(context);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraTouchListener(CameraTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
            // Consumed whatever the listener does, so the rest of the gesture, moves and up
            // included, keeps coming here.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
