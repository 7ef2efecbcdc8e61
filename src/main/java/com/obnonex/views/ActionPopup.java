/*
 * Builds a vertical list of white text rows, one per ActionItem, inside a wrap-content
 * PopupWindow. A tap on a row passes the popup and that item to the listener. The popup does not
 * close itself, so the listener must call dismiss when it should close.
 */
package com.obnonex.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small popup of action rows (e.g. on a long press); a tap reports the row's ActionItem.
 */
public class ActionPopup extends PopupWindow {

    public interface OnActionClickListener {
        void onActionClick(ActionPopup popup, ActionItem item);
    }

    /** One action: its id (also its type), label and the data it acts on (also its tag). */
    public static class ActionItem {
        private final int id;
        private final String title;
        private final Object data;

        public ActionItem(int id, String title, Object data) {
            this.id = id;
            this.title = title;
            this.data = data;
        }

        public int getId() { return id; }
        /**
         * getType and getTag are aliases of getId and getData, for callers that use those names.
         */
        public int getType() { return id; }
        public String getTitle() { return title; }
        public Object getData() { return data; }
        public Object getTag() { return data; }
    }

    public ActionPopup(Activity activity, final OnActionClickListener listener, ActionItem... items) {
        super(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xEE333333);
        // 12 dp converted to pixels. With density 2.0 this gives 24 px vertical and 48 px
        // horizontal row padding.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        for (final ActionItem item : items) {
            TextView row = new TextView(activity);
            row.setText(item.getTitle());
            row.setTextColor(Color.WHITE);
            row.setPadding(pad * 2, pad, pad * 2, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed, and the rows then do nothing when tapped.
                    if (listener != null) {
                        listener.onActionClick(ActionPopup.this, item);
                    }
                }
            });
            list.addView(row);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable so the popup takes key input, and outside-touchable so touches outside the
        // window are delivered to it.
        setOutsideTouchable(true);
    }
}
