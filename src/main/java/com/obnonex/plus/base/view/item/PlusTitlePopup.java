/*
 * Drop-down menu shown under an anchor view near the right edge of the screen, listing PopupItem
 * rows and reporting the tapped one to a listener. addItem collects items and only marks the
 * adapter stale; show rebuilds the adapter at that point, so items added after a show appear on
 * the next show. A tap dismisses the popup and then calls the listener with the item and its
 * position.
 */
package com.obnonex.plus.base.view.item;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnonex.tools.ScreenUtils;
import com.obnonex.plus.R;

import java.util.ArrayList;

public class PlusTitlePopup extends PopupWindow {

    /**
     * Distance in pixels kept between the popup's x position and the right edge of the screen.
     */
    protected final int margin = 10;

    private ArrayList<PopupItem> items;
    private PopupItemListener listener;
    /**
     * Set by addItem and cleared by refreshAdapter, so the ListView adapter is rebuilt at most
     * once per show.
     */
    private boolean adapterStale;
    private Context context;
    private ListView listView;
    private Rect anchorBounds = new Rect();
    private int screenWidth;
    private int screenHeight;
    private int gravity;
    private final int[] location = new int[2];

    public interface PopupItemListener {
        void onItemSelected(PopupItem item, int position);
    }

    public PlusTitlePopup(Context context) {
        this(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public PlusTitlePopup(Context context, int width, int height) {
        gravity = Gravity.NO_GRAVITY;

        items = new ArrayList<PopupItem>();

        this.context = context;

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        screenWidth = ScreenUtils.getScreenWidth(this.context);
        screenHeight = ScreenUtils.getScreenWidth(this.context);

        setWidth(width);
        setHeight(height);

        // On older platform versions PopupWindow only handles outside touches and dismissal when
        // it has a background, so an empty drawable is set.
        setBackgroundDrawable(new BitmapDrawable());
        View contentView = LayoutInflater.from(context).inflate(R.layout.plus_popup_menu_actbar, null);
        setContentView(contentView);

        initListView();
    }

    private void initListView() {
        listView = (ListView) getContentView().findViewById(R.id.title_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    // The position indexes items directly, since the adapter shows them in list
                    // order.
                    listener.onItemSelected(items.get(position), position);
                }
            }
        });
    }

    public void show(View anchor) {
        anchor.getLocationOnScreen(location);
        anchorBounds.set(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

        if (adapterStale) {
            refreshAdapter();
        }

        // With NO_GRAVITY the coordinates are screen offsets. For a 1080 px screen and a width of
        // 400, x is 1080 - 10 - 200 = 870, and y is the anchor's bottom edge.
        showAtLocation(anchor, gravity, screenWidth - margin - getWidth() / 2, anchorBounds.bottom);
    }

    private void refreshAdapter() {
        // The new adapter reads the items list directly, so getCount and getView reflect the list
        // as it stands each time the ListView asks.
        adapterStale = false;
        listView.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                TextView item;
                // Rows are plain TextViews built in code. A recycled view is reused as is; its
                // text is always reset, and its icon only when the item has one.
                if (view == null) {
                    item = new TextView(context);
                    item.setTextColor(context.getResources().getColor(android.R.color.white));
                    item.setTextSize(14);
                    item.setGravity(Gravity.CENTER);
                    item.setPadding(0, 10, 0, 10);
                    item.setSingleLine(true);
                } else {
                    item = (TextView) view;
                }

                PopupItem actionItem = items.get(position);

                item.setText(actionItem.title);

                if (actionItem.icon != null) {
                    item.setCompoundDrawablePadding(10);
                    item.setCompoundDrawablesWithIntrinsicBounds(actionItem.icon, null, null, null);
                }

                return item;
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public long getItemId(int position) {
                return position;
            }
        });
    }

    public void addItem(PopupItem item) {
        if (item != null) {
            items.add(item);
            adapterStale = true;
        }
    }

    public void setListener(PopupItemListener listener) {
        this.listener = listener;
    }
}
