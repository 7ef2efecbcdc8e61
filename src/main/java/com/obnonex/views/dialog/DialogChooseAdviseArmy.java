/*
 * Lays out a white vertical panel in code: a close icon aligned to the end, over a full-width
 * RecyclerView. The views are given the ids R.id.imgClose and R.id.recyclerView so ButterKnife can
 * bind them to the annotated fields. A tap on the icon dismisses the dialog.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.R;

/**
 * A list of armies to choose from, with a close button. Nothing in the app opens it yet.
 */
public class DialogChooseAdviseArmy extends Dialog implements View.OnClickListener {

    @BindView(R.id.imgClose)
    ImageView imgClose;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    public DialogChooseAdviseArmy(Context context) {
        super(context, R.style.DialogThemeTransparent);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        ImageView close = new ImageView(context);
        // This id must match the @BindView id, or binding finds no view for imgClose.
        close.setId(R.id.imgClose);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END;
        root.addView(close, lp);
        RecyclerView list = new RecyclerView(context);
        list.setId(R.id.recyclerView);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // Binding has to follow setContentView, since it looks the ids up in the dialog's content.
        ButterKnife.bind(this);
        imgClose.setOnClickListener(this);
        // Rows are laid out in one vertical column.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void onClick(View v) {
        // The id check means only the close icon dismisses the dialog through this listener.
        if (v.getId() == R.id.imgClose) {
            dismiss();
        }
    }
}
