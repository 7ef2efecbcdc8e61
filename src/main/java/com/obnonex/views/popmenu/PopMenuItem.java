/*
 * Holds the title and icon shown for one TitlePopup row.
 */
package com.obnonex.views.popmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One entry of a TitlePopup: a title and an optional icon (resource id, or -1 for none).
 */
public class PopMenuItem {
    public String title;
    public Drawable icon;

    public PopMenuItem(Context context, String title, int iconResId) {
        this.title = title;
        // Any id not above 0, such as -1 or 0, leaves icon null.
        this.icon = iconResId > 0 ? ContextCompat.getDrawable(context, iconResId) : null;
    }
}
