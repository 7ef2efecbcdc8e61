/*
 * Callback that hands a raw MotionEvent from a camera view to whoever registered it.
 */
package com.obnonex.views.camera.view;

import android.view.MotionEvent;

public interface CameraTouchListener {
    void onTouch(MotionEvent event);
}
