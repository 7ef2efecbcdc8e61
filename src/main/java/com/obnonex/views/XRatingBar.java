/*
 * Draws countNum five-pointed stars in a row, each in a square 28 dp cell, filling the first
 * countSelected of them, and measures itself to fit exactly that row. When editable, lifting a
 * finger picks the star under it, stores the count and reports it. When not editable, touches are
 * passed on.
 */
package com.obnonex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of stars; when editable, a tap on a star selects up to it and tells the listener.
 */
public class XRatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChange(int count);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float starSize;
    private int countNum = 5;
    private int countSelected = 0;
    private boolean canEdit = true;
    private OnRatingChangeListener listener = null;

    public XRatingBar(Context context) {
        this(context, null);
    }

    public XRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        starSize = 28 * context.getResources().getDisplayMetrics().density;
    }

    public void setCountNum(int n) { countNum = Math.max(0, n); requestLayout(); invalidate(); }
    /**
     * Clamped to 0..countNum: with 5 stars, 7 becomes 5 and -1 becomes 0.
     */
    public void setCountSelected(int n) { countSelected = Math.max(0, Math.min(n, countNum)); invalidate(); }
    public void setCanEdit(boolean canEdit) { this.canEdit = canEdit; }
    public void setOnRatingChangeListener(OnRatingChangeListener listener) { this.listener = listener; }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants one cell per star, 5 stars at density 2 asking for 280 x 56 px, and resolveSize
        // then applies the parent's limits.
        setMeasuredDimension(resolveSize((int) (starSize * countNum), widthMeasureSpec),
                resolveSize((int) starSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Outer points reach 45% of the cell, leaving a margin; inner points sit at 45% of that.
        float r = starSize * 0.45f;
        for (int i = 0; i < countNum; i++) {
            float cx = starSize * (i + 0.5f), cy = getHeight() / 2f;
            star.reset();
            // Ten vertices alternate outer and inner, 36 degrees apart, starting straight up at
            // -90 degrees.
            for (int k = 0; k < 10; k++) {
                double a = Math.PI / 5 * k - Math.PI / 2;
                float rr = (k % 2 == 0) ? r : r * 0.45f;
                float x = cx + (float) (rr * Math.cos(a)), y = cy + (float) (rr * Math.sin(a));
                if (k == 0) star.moveTo(x, y); else star.lineTo(x, y);
            }
            star.close();
            paint.setColor(i < countSelected ? 0xFFFFB400 : 0xFFDDDDDD);
            canvas.drawPath(star, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canEdit) {
            // Returning false when read-only lets the parent handle the touch.
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Cell index from x, plus one: with 56 px cells, x = 130 falls in cell 2 and gives 3
            // stars; the clamp turns touches past either end into 1 or countNum.
            int n = Math.max(1, Math.min(countNum, (int) (event.getX() / starSize) + 1));
            setCountSelected(n);
            if (listener != null) {
                listener.onRatingChange(n);
            }
        }
        // Consumes the down event too, which is needed to receive the up.
        return true;
    }
}
