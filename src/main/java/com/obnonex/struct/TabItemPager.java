/*
 * Wraps one pager tab made of a view, a label and an underline view. Colours are resolved once in
 * the constructor. updateStatus paints the label and underline yellow when the tab is active, and
 * uses gray text with a transparent underline otherwise.
 */
package com.obnonex.struct;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obnonex.R;

public class TabItemPager {
    View view = null;
    TextView txt = null;
    View line = null;

    int nColorOff = 0;//未激活文字颜色
    int nColorOn = 0;//激活文字颜色
    int nLineOff = 0;
    int nLineOn = 0;
    String name = "";

    public TabItemPager(Context ct, View v, TextView t, View l, String n) {
        view = v;
        txt = t;
        line = l;

        nColorOff = ct.getResources().getColor(R.color.gray);
        nColorOn = ct.getResources().getColor(R.color.yellow);
        nLineOff = ct.getResources().getColor(R.color.transparent);
        nLineOn = ct.getResources().getColor(R.color.yellow);

        name = n;

        t.setText(name);
    }

    public void updateStatus(boolean activate) {
        txt.setTextColor(activate ? nColorOn : nColorOff);

        line.setBackgroundColor(activate ? nLineOn : nLineOff);
    }

    /**
     * Identifies the tab by its container view's ID, so callers can compare it with a clicked
     * view's ID.
     */
    public int getClickId() {
        return view.getId();
    }
    public String getName() {
        return name;
    }
}
