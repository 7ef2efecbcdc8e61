/*
 * Keeps a list of strings, the selected index and a live drag offset. onDraw paints rows around
 * the center line shifted by that offset; onTouchEvent turns a drag or a tap into a new index when
 * the finger lifts; and select wraps or clamps it and tells the listener only when it changed.
 * setItems replaces the list without notifying, so owners can refill wheels from inside their own
 * listener.
 */
package com.obnonex.views.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel of strings: drag to turn, tap a row to move to it.
 */
public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int selectedIndex, String item);
    }

    /**
     * Rows that fit in the measured height; inside this class the name hides View.VISIBLE.
     */
    private static final int VISIBLE = 5;
    private final List<String> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row height, 40 dp; a drag of one row moves the selection by one.
     */
    private final float rowHeight;
    private int selected = 0;
    private float offset = 0;   // drag in pixels; positive moves to earlier items
    private float downY = 0;
    private boolean dragged = false;
    private OnItemSelectedListener listener = null;
    private boolean loop = false;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        rowHeight = 40 * density;
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The index is clamped to the list, e.g. 9 on a 5-item list selects 4; an empty or null list
     * leaves selected at 0.
     */
    public void setItems(List<String> list, int selectedIndex) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selected = items.isEmpty() ? 0 : Math.max(0, Math.min(selectedIndex, items.size() - 1));
        offset = 0;
        invalidate();
    }

    public String getSelectedItem() {
        // Returns null when there are no items.
        return items.isEmpty() ? null : items.get(selected);
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Whether turning past either end goes on from the other end. */
    public void setLoop(boolean loop) {
        this.loop = loop;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of height, e.g. 200 px at density 1; the width is left to the parent.
        int h = resolveSize((int) (rowHeight * VISIBLE), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, cy - rowHeight / 2, getWidth(), cy - rowHeight / 2, paint);
        canvas.drawLine(0, cy + rowHeight / 2, getWidth(), cy + rowHeight / 2, paint);
        int n = items.size();
        if (n == 0) {
            return;
        }
        // With loop on, rows reach five places either side of the selection and may run past both
        // ends; otherwise only the real items 0 to n-1 are drawn.
        int from = loop ? selected - VISIBLE : 0, to = loop ? selected + VISIBLE : n - 1;
        for (int i = from; i <= to; i++) {
            float y = cy + (i - selected) * rowHeight + offset;
            // Rows more than one row-height outside the view are skipped.
            if (y < -rowHeight || y > getHeight() + rowHeight) {
                continue;
            }
            paint.setColor(Math.abs(y - cy) < rowHeight / 2 ? Color.BLACK : Color.GRAY);
            // ((i % n) + n) % n maps out-of-range indices back into the list, e.g. -1 becomes n-1
            // and n becomes 0; the baseline shift centers the text vertically on y.
            canvas.drawText(items.get(((i % n) + n) % n), cx, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragged = false;
                // Keeps a scrolling parent from taking the drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // offset is the whole drag since the finger went down, not the last step.
                offset = event.getY() - downY;
                // Once the drag passes a quarter row, the gesture counts as a drag and stays one,
                // even if the finger comes back.
                dragged |= Math.abs(offset) > rowHeight / 4;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A drag of 90 px with 40 px rows rounds 2.25 to 2 and moves two items back; a tap
                // 85 px below center rounds 2.125 to 2 and moves two items forward.
                int target = dragged ? selected - Math.round(offset / rowHeight)
                        : selected + Math.round((event.getY() - getHeight() / 2f) / rowHeight);
                offset = 0;
                select(target);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps back without changing the selection.
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void select(int index) {
        int n = items.size();
        // With loop, -1 on 12 items becomes 11; without it, the index is held to 0..n-1.
        index = loop ? ((index % n) + n) % n : Math.max(0, Math.min(index, n - 1));
        boolean changed = index != selected;
        selected = index;
        invalidate();
        // Selecting the index already selected calls no listener.
        if (changed && listener != null) {
            listener.onItemSelected(selected, items.get(selected));
        }
    }
}
