/*
 * Counts started activities to tell when the app as a whole is visible. The count going from 0 to
 * 1 calls onForeground, and falling back to 0 calls onBackground. Moving between two activities
 * keeps the count above zero, because Android starts the next activity before stopping the
 * previous one, so no extra calls happen. The other lifecycle callbacks are left empty.
 */
package com.obnonex.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app comes to the foreground (first activity started) and leaves it.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    private final ForegroundListener listener;
    /**
     * Number of started but not yet stopped activities; the guard in onActivityStopped keeps it
     * from going negative.
     */
    private int started = 0;

    public AppLifecycleCallbacks(ForegroundListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0 && listener != null) {
            listener.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The started > 0 check stops a stop without a matching counted start from pushing the
        // count below zero and firing onBackground wrongly.
        if (started > 0 && --started == 0 && listener != null) {
            listener.onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
