/*
 * Disables a button and relabels it once a second on the main looper, posting itself again until
 * the count runs out. It then restores the label captured at construction.
 */
package com.obnonex.tools;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

/**
 * Count-down on a "send code" button: shows the seconds left, then gives the button back.
 */
public class CountdownTask implements Runnable {
    private static final int SECONDS = 60;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Button button;
    private final CharSequence text;
    private int remaining = 0;

    public CountdownTask(Button button) {
        this.button = button;
        // The label is captured once here, so any text set later is overwritten when the count
        // ends.
        this.text = button.getText();
    }

    public void execute() {
        remaining = SECONDS;
        button.setEnabled(false);
        run();
    }

    @Override
    public void run() {
        if (remaining <= 0) {
            cancel(false);
            return;
        }
        button.setText(remaining + "秒");
        remaining--;
        // Starting from execute, the button shows 60秒 down to 1秒, one step per second. The run
        // after 1秒 finds 0 and restores the button.
        handler.postDelayed(this, 1000);
    }

    /** Stops the count-down and restores the button; mayInterrupt is kept for AsyncTask-like callers. */
    public void cancel(boolean mayInterrupt) {
        handler.removeCallbacks(this);
        button.setText(text);
        button.setEnabled(true);
    }
}
