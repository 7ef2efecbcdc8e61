/*
 * Wraps a PopupWindow whose content is a vertical LinearLayout; each addAction appends a
 * PopMenuItem to items and a matching TextView row. A tap on a row dismisses the popup and passes
 * that item and its index to the one stored listener. show drops the menu below an anchor view.
 */
package com.obnonex.views.popmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down menu of PopMenuItem under an anchor view; a tap closes it and reports the item.
 */
public class TitlePopup extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(PopMenuItem item, int position);
    }

    /**
     * OnItemClickListener2 and OnItemOnClickListener add no methods, so any of the three
     * interfaces can be passed to either setter.
     */
    public interface OnItemClickListener2 extends OnItemClickListener {
    }

    public interface OnItemOnClickListener extends OnItemClickListener {
    }

    private final Context context;
    private final LinearLayout list;
    private final List<PopMenuItem> items = new ArrayList<>();
    private OnItemClickListener listener = null;

    public TitlePopup(Context context, int width, int height) {
        super(context);
        this.context = context;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        setContentView(list);
        setWidth(width);
        setHeight(height);
        // Focusable and outside-touchable, with a background drawable set, let a touch outside the
        // popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xEE333333));
    }

    public void addAction(PopMenuItem item) {
        if (item == null) {
            return;
        }
        // The index is taken before adding, so rows are numbered 0, 1, 2 in add order; null items
        // are skipped and take no index.
        final int position = items.size();
        items.add(item);
        // Padding is given in dp and turned into pixels, e.g. 16 dp is 32 px at density 2.
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText(item.title);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding((int) (16 * density), (int) (10 * density), (int) (24 * density), (int) (10 * density));
        if (item.icon != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
            view.setCompoundDrawablePadding((int) (8 * density));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the listener runs.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(items.get(position), position);
                }
            }
        });
        list.addView(view);
    }

    /**
     * Another name for addAction.
     */
    public void addMenuItem(PopMenuItem item) {
        addAction(item);
    }

    /**
     * Both setters replace the same single listener, so the last call wins.
     */
    public void setItemOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
