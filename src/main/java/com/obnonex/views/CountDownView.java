/*
 * Counts down whole seconds with a self-reposting runnable and draws the share left as a clockwise
 * arc starting at the top, with the number in the centre. startCountDown resets total and
 * remaining and schedules the first tick. Each tick decrements, redraws, and either reschedules
 * or, at 0, tells the listener. Detaching cancels any pending tick, so no end call follows.
 */
package com.obnonex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that empties over some seconds, with the seconds left in its middle.
 */
public class CountDownView extends View {

    public interface CountDownListener {
        void onCountDownEnd();
    }

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int total = 0;
    private int remaining = 0;
    private CountDownListener listener = null;

    /**
     * Runs once per second on the view's thread; the end callback fires from the tick that brings
     * remaining to 0.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            invalidate();
            if (remaining > 0) {
                postDelayed(this, 1000);
            } else if (listener != null) {
                listener.onCountDownEnd();
            }
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(3 * density);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(16 * density);
    }

    public void setAddCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    /** color: ring and number colour, 0 for white. */
    public void startCountDown(int seconds, int color) {
        // Cancels any earlier countdown so two never tick at once.
        removeCallbacks(tick);
        // Negative seconds become 0, which ends at once: the listener is then called before this
        // method returns.
        total = Math.max(seconds, 0);
        remaining = total;
        int c = color == 0 ? Color.WHITE : color;
        ring.setColor(c);
        text.setColor(c);
        invalidate();
        if (remaining > 0) {
            postDelayed(tick, 1000);
        } else if (listener != null) {
            listener.onCountDownEnd();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by the stroke width so the ring is not cut off at the view's edges.
        float pad = ring.getStrokeWidth();
        oval.set(pad, pad, getWidth() - pad, getHeight() - pad);
        // Fraction left times 360: with 3 of 10 seconds left the arc sweeps 108 degrees; a total
        // of 0 draws no arc and avoids division by zero.
        float sweep = total == 0 ? 0 : 360f * remaining / total;
        canvas.drawArc(oval, -90, sweep, false, ring);
        // Shifting by half of descent plus ascent centres the digits vertically, since ascent is
        // negative.
        canvas.drawText(String.valueOf(Math.max(remaining, 0)), getWidth() / 2f,
                getHeight() / 2f - (text.descent() + text.ascent()) / 2, text);
    }
}
