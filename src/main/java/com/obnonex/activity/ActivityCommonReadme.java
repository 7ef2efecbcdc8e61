/*
 * Builds a readme page in code: a tappable title that closes the page and a scrolling column of
 * text lines. The lines come from the intent's String[] extra keyed by ArrayList's class name.
 * Without that extra, the int extra "type" picks an array resource looked up by name, so type 2
 * reads readme_2. A missing resource gives an empty page.
 */
package com.obnonex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obnonex.base.BaseActivity;

import java.util.ArrayList;

/**
 * Shows readme lines: a String[] under ArrayList's class name, else array resource readme_<type>.
 */
public class ActivityCommonReadme extends BaseActivity {

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] lines = getIntent().getStringArrayExtra(ArrayList.class.getName());
        if (lines == null) {
            // getIdentifier returns 0 when no such resource exists. A missing "type" extra becomes
            // -1 and is looked up as readme_-1.
            int id = getResources().getIdentifier("readme_" + getIntent().getIntExtra("type", -1), "array", getPackageName());
            lines = id != 0 ? getResources().getStringArray(id) : new String[0];
        }
        // 16dp in pixels; at density 2.0 this is 32 px. Each line gets half of it above and below.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("< 说明");
        title.setPadding(pad, pad, pad, pad);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(title);
        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(pad, 0, pad, pad);
        for (String line : lines) {
            TextView text = new TextView(this);
            text.setText(line);
            text.setPadding(0, pad / 2, 0, pad / 2);
            body.addView(text);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(body);
        root.addView(scroll);
        setContentView(root);
        // setPageClass is called after setContentView, with the concrete class, the same way other
        // pages built in code do it.
        setPageClass(getClass());
    }
}
