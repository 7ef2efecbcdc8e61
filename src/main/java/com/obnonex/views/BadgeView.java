/*
 * Draws a small rounded count label and lays it over another view by wrapping that view in a
 * FrameLayout together with the label. The constructor gives the label FrameLayout params pinned
 * to the top end, centred text and a filled rounded background. This lets the gravity and margin
 * setters, which cast to FrameLayout params, work both before and after the label is attached.
 * setTargetView owns the one piece of shared state, frame, the wrapper it last built, and reuses
 * it when the same target is set again.
 */
package com.obnonex.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A small count label pinned over a target view (e.g. unread messages on a tab).
 */
public class BadgeView extends AppCompatTextView {
    /**
     * The wrapper last built by setTargetView; null until a target that has a parent has been set.
     */
    private FrameLayout frame = null;

    public BadgeView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        setGravity(Gravity.CENTER);
        int pad = dp(4);
        setPadding(pad, 0, pad, 0);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setBadgeBackground(9, 0xFFFF0000);
    }

    private int dp(float v) {
        // Converts dp to whole pixels, rounding to nearest: 4 dp at density 2.75 gives 11 + 0.5 =
        // 11.5, truncated to 11.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** radius in dp */
    public void setBadgeBackground(int radius, int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(radius));
        bg.setColor(color);
        setBackground(bg);
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.gravity = gravity;
        setLayoutParams(lp);
    }

    /** margins in dp */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.setMargins(dp(left), dp(top), dp(right), dp(bottom));
        setLayoutParams(lp);
    }

    /** Puts the badge over target: the target is wrapped in a frame that also holds the badge. */
    public void setTargetView(View target) {
        // Detaches the badge first, so one badge never sits in two frames and a null target just
        // removes it.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        // The target already sits in the frame built last time, so only the badge goes back in and
        // no new wrapper is made.
        if (frame != null && target.getParent() == frame) {
            frame.addView(this);
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target with no parent cannot be wrapped, so the badge stays detached.
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        // Index and layout params are read before removal so the frame takes exactly the target's
        // old slot and size in the parent.
        parent.removeView(target);
        frame = new FrameLayout(getContext());
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so it is drawn on top of it.
        frame.addView(this);
        parent.addView(frame, index, lp);
    }
}
