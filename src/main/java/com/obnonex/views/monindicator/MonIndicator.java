/*
 * Draws three orange dots side by side and scales each with a sine wave, each dot a third of a
 * cycle behind the one before. Each onDraw advances a frame counter and schedules the next redraw
 * 50 ms later, so the animation keeps itself going while the view is visible.
 */
package com.obnonex.views.monindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A busy indicator: a row of dots that swell one after another while it is shown.
 */
public class MonIndicator extends View {
    private static final int DOTS = 3;
    private static final long FRAME_MS = 50;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private int frame = 0;

    public MonIndicator(Context context) {
        this(context, null);
    }

    public MonIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotRadius = 4 * context.getResources().getDisplayMetrics().density;
        paint.setColor(0xFFFF7F00);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a width of 12 dot radii (4 per dot) and a height of 4 radii, e.g. 48 by 16 px
        // at density 1.
        setMeasuredDimension(resolveSize((int) (dotRadius * 2 * (DOTS * 2)), widthMeasureSpec),
                resolveSize((int) (dotRadius * 4), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) DOTS;
        for (int i = 0; i < DOTS; i++) {
            // 20 frames make one cycle, which is 1 second at 50 ms a frame.
            double phase = (frame / 20.0 - i / (double) DOTS) * 2 * Math.PI;
            // Scale runs from 0.5 to 1, so dots shrink to half size but never vanish.
            float scale = 0.5f + 0.5f * (float) (0.5 + 0.5 * Math.sin(phase));
            canvas.drawCircle(step * (i + 0.5f), getHeight() / 2f, dotRadius * scale, paint);
        }
        // No next frame is queued unless this view is VISIBLE, which ends the loop when it is
        // hidden.
        if (getVisibility() == VISIBLE) {
            frame++;
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
