/*
 * Holds a popup menu entry's text and optional icon; a resource id of zero or less, such as -1,
 * leaves icon null.
 */
package com.obnonex.plus.base.view.item;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class PopupItem {

    public CharSequence title;
    public Drawable icon;

    public PopupItem(Context context, CharSequence title, int resourceId) {
        this.title = title;

        if (0 < resourceId) {
            this.icon = context.getResources().getDrawable(resourceId);
        }
    }
}
