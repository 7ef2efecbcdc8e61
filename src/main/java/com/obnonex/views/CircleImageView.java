/*
 * Clips the normal image drawing to the largest circle centred in the view. Then, if a border
 * width is set, it strokes a ring just inside that circle with the border paint.
 */
package com.obnonex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image shown in a circle, with an optional ring around it.
 */
public class CircleImageView extends AppCompatImageView {
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    /**
     * Kept beside the stroke width so onDraw can skip the ring at 0 and inset it by half the
     * width.
     */
    private int borderWidth = 0;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        border.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        border.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius is half the shorter side: a 100x60 view gets a circle of radius 30 centred at
        // (50, 30).
        float r = Math.min(cx, cy);
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // Restored before the ring is drawn so the stroke itself is not clipped.
        canvas.restore();
        if (borderWidth > 0) {
            // A stroke straddles its path, so pulling the radius in by half the width keeps the
            // whole ring inside the circle: width 4 and r 30 draw at 28, covering 26 to 30.
            canvas.drawCircle(cx, cy, r - borderWidth / 2f, border);
        }
    }
}
