/*
 * Insets every RecyclerView item equally on all sides.
 */
package com.obnonex.tools;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps of the given pixels around the items of a RecyclerView.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item gets half the spacing on every side, so neighbours add up to about the full
        // spacing. For example, 15 gives 7 per side, gaps of 14 between items and 7 at the edges.
        int half = spacing / 2;
        outRect.set(half, half, half, half);
    }
}
