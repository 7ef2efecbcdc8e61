/*
 * Connects ActivityRobotor's six view fields to the views found by id in the given source view,
 * and clears them again on unbind. The constructor uses Utils.findRequiredViewAsType, which fails
 * when a required view is missing or has the wrong type. Unbinding drops the target reference, so
 * it may run once.
 */
package com.obnonex.activity.mine.administrator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obnonex.R;

public class ActivityRobotor_ViewBinding implements Unbinder {
    private ActivityRobotor target;

    @UiThread
    public ActivityRobotor_ViewBinding(ActivityRobotor target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityRobotor target = this.target;
        // A second call finds the target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views, so the activity stops holding on to its layout
        // after unbinding.
        target.imgBack = null;
        target.txtTitle = null;
        target.txtTips = null;
        target.refreshLayout = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
