/*
 * Wraps one clickable tab made of a container view and its label. The constructor sets the label
 * text to the name and its tag to the key. updateStatus switches the text between dark gray and
 * white, and the background between the off and on drawables.
 */
package com.obnonex.struct;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obnonex.R;

public class TabItemClick {
    View view = null;
    TextView txt = null;

    int nColorOff = 0;//未激活文字颜色
    int nColorOn = 0;//激活文字颜色

    int nBackgroundOff = 0;
    int nBackgroundOn = 0;

    String name = "";
    String key = "";

    public TabItemClick(Context ct, View v, TextView t, String n, String k) {
        view = v;
        txt = t;

        nColorOff = ct.getResources().getColor(R.color.gray_dark);
        nColorOn = ct.getResources().getColor(R.color.white);

        // These are drawable resource IDs, not resolved colours, because updateStatus passes them
        // to setBackgroundResource.
        nBackgroundOff = R.drawable.bg_click_title_off;
        nBackgroundOn = R.drawable.bg_click_title_on;

        name = n;
        key = k;

        t.setText(name);
        t.setTag(key);
    }

    public void updateStatus(boolean activate) {
        txt.setTextColor(activate ? nColorOn : nColorOff);

        view.setBackgroundResource(activate ? nBackgroundOn : nBackgroundOff);
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }
}
