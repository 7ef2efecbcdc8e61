/*
 * Builds a vertical list of text rows, one per pair, each showing the pair's first string, inside
 * a focusable popup. Each row's click handler captures its own pair and the constructor's data
 * object and passes both, with the popup, to the listener. A click does not dismiss the popup;
 * that is left to the listener, which receives the popup for it.
 */
package com.obnonex.views;

import android.app.Activity;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A popup list of (label, value) pairs; a tap reports the pair with the caller's data.
 */
public class PopupListDialog extends PopupWindow {

    public interface OnRegionSelectedListener {
        void onRegionSelected(PopupListDialog dialog, Object data, Pair<String, String> region);
    }

    public PopupListDialog(Activity activity, List<Pair<String, String>> items, final Object data,
                           final OnRegionSelectedListener listener) {
        super(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // 12 dp in pixels; rows get twice that on the left and right.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        // Rows follow the list's order; an empty list gives an empty popup.
        for (final Pair<String, String> item : items) {
            TextView row = new TextView(activity);
            row.setText(item.first);
            row.setTextColor(Color.DKGRAY);
            row.setPadding(pad * 2, pad, pad * 2, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRegionSelected(PopupListDialog.this, data, item);
                    }
                }
            });
            list.addView(row);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a tap outside or Back close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
