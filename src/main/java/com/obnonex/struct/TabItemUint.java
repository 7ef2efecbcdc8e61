/*
 * Wraps one tab made of a panel, a label and an indicator bar. On each call, updateStatus resets
 * the label to 18sp and toggles fake bold. It also sets the label colour, blue when active and
 * half gray otherwise, and the bar colour, red or transparent.
 */
package com.obnonex.struct;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.obnonex.R;

public class TabItemUint {
    View panel = null;
    TextView txt = null;
    View bar = null;

    int nColorOff = 0;//未激活文字颜色
    int nColorOn = 0;//激活文字颜色

    int nBarOff = 0;
    int nBarOn = 0;

    String name = "";

    public TabItemUint(Context ct, View p, TextView t, View b, String n) {
        panel = p;
        txt = t;
        bar = b;

        nColorOff = ct.getResources().getColor(R.color.gray_half);
        nColorOn = ct.getResources().getColor(R.color.blue_sea);

        nBarOff = ct.getResources().getColor(R.color.transparent);
        nBarOn = ct.getResources().getColor(R.color.red);

        name = n;

        t.setText(name);
    }

    public void updateStatus(boolean activate) {
        // Size is set on every call, so any size applied to the label elsewhere is overwritten
        // whenever the status changes.
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        txt.getPaint().setFakeBoldText(activate);//加粗算法
        txt.getPaint().setAntiAlias(true);//抗锯齿算法

        txt.setTextColor(activate ? nColorOn : nColorOff);

        bar.setBackgroundColor(activate ? nBarOn : nBarOff);
    }

    /**
     * Returns the panel's view ID for matching against the clicked view.
     */
    public int getClickId() {
        return panel.getId();
    }
}
