/*
 * Zooms the view itself with setScaleX/Y rather than an image matrix, clamped between 1x and 4x,
 * and pans it by translation with one finger while zoomed. Every touch goes to the scale detector
 * first. The pan step then adds the change in raw position since the previous event.
 */
package com.obnonex.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An image that two fingers can zoom (1x to 4x) and one finger can move while zoomed.
 */
public class PinchImageView extends AppCompatImageView {
    private final ScaleGestureDetector detector;
    private float scale = 1f;
    private float lastX, lastY;
    private boolean resync;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Scale multiplies and then clamps: at 3.5x, a factor of 1.2 gives 4.2, which is
                // held at 4.
                scale = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                // Back at 1x, any pan is undone so the image returns to its place.
                if (scale == 1f) {
                    setTranslationX(0);
                    setTranslationY(0);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        if (event.getPointerCount() == 1 && scale > 1f) {
            // resync skips the first move after a finger lifts, since lastX/lastY came from that
            // pointer-up event and may belong to the other finger.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !resync) {
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
            }
        }
        resync = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Always consumes, so the whole gesture stays with this view.
        return true;
    }
}
