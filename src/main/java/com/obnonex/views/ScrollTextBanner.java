/*
 * Shows one line of a list at a time. Once startScroll is called, it advances to the next line
 * every three seconds and wraps to the first, with each new line sliding up from below. setList
 * resets to the first line without starting the cycle. The runnable reposts itself and is
 * cancelled on detach.
 */
package com.obnonex.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line notice banner that scrolls through its lines, one every few seconds.
 */
public class ScrollTextBanner extends AppCompatTextView {
    private static final long INTERVAL_MS = 3000;
    /**
     * getList returns this same object, so edits made through it show up on the next step.
     */
    private List<String> list = new ArrayList<>();
    private int index = 0;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // An emptied list stops the cycle, since nothing is posted again.
            if (list.isEmpty()) {
                return;
            }
            // Wraps around: with 3 lines, index 2 goes to 0.
            index = (index + 1) % list.size();
            showLine();
            postDelayed(this, INTERVAL_MS);
        }
    };

    public ScrollTextBanner(Context context) {
        super(context);
        setSingleLine(true);
    }

    public ScrollTextBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list == null ? new ArrayList<String>() : list;
        index = 0;
        setText(this.list.isEmpty() ? "" : this.list.get(0));
    }

    public void startScroll() {
        removeCallbacks(next);
        // A single line has nothing to scroll to, so no timer starts.
        if (list.size() > 1) {
            postDelayed(next, INTERVAL_MS);
        }
    }

    private void showLine() {
        setText(list.get(index));
        // Starts one view-height below and moves to 0 over 300 ms.
        TranslateAnimation in = new TranslateAnimation(0, 0, getHeight(), 0);
        in.setDuration(300);
        startAnimation(in);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
