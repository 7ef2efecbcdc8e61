/*
 * Base for titled fragments in the plus screens: every start fills the txtTitle view from
 * getTitle() and makes the viewBack view pop this fragment through the hosting PlusBaseActivity.
 * Both views are optional, but getView() must already exist by onStart.
 */
package com.obnonex.plus.base;

import android.view.View;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.ImmersionFragment;
import com.obnonex.plus.R;

public abstract class BaseTitleFragment extends ImmersionFragment {

    public abstract String getTitle();

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).
                keyboardEnable(true).
                statusBarDarkFont(true).
                fitsSystemWindows(true, R.color.title_bg);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshed on every start, so the title is set again when the fragment returns to the
        // screen.
        updateTitle();
        bindBackButton();
    }

    private void bindBackButton() {
        View btnBack = getView().findViewById(R.id.viewBack);
        if (btnBack == null) {
            return;
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSelf();
            }
        });
    }

    /**
     * The cast assumes the host is a PlusBaseActivity; any other activity throws
     * ClassCastException.
     */
    private void popSelf() {
        ((PlusBaseActivity)getActivity()).popFragment(this);
    }

    public void updateTitle() {
        TextView txtTitle = (TextView) getView().
                findViewById(R.id.txtTitle);
        if (txtTitle == null) {
            return;
        }
        txtTitle.setText(getTitle());
    }
}
