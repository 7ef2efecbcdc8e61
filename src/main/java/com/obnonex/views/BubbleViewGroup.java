/*
 * Replaces a plain colour background with one rounded drawable of 8 dp corner radius, so every
 * setBackgroundColor call recolours that same drawable and installs it again.
 */
package com.obnonex.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * A chat bubble: its background colour is drawn as a rounded bubble.
 */
public class BubbleViewGroup extends LinearLayoutEx {
    private final GradientDrawable bubble = new GradientDrawable();

    public BubbleViewGroup(Context context) {
        this(context, null);
    }

    public BubbleViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 8 dp radius is turned into pixels using the screen density.
        bubble.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setBackgroundColor(int color) {
        bubble.setColor(color);
        setBackground(bubble);
    }
}
