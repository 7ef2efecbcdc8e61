/*
 * ButterKnife binder for ActivityCrowdMembers: the constructor assigns the back icon, the title,
 * the empty tip, both refresh layouts and the recycler view from the given source view, and unbind
 * sets all six back to null. The lookups run when the activity calls ButterKnife.bind after
 * setContentView, so these fields are null until the layout has been inflated.
 */
package com.obnonex.activity.acts;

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

public class ActivityCrowdMembers_ViewBinding implements Unbinder {
    private ActivityCrowdMembers target;

    @UiThread
    public ActivityCrowdMembers_ViewBinding(ActivityCrowdMembers target, View source) {
        this.target = target;

        // Each typed lookup throws if the id is missing or the view has a different class, naming
        // the field in the message so the failing binding is clear.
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
        ActivityCrowdMembers target = this.target;
        // Only the first unbind succeeds; target is cleared first, so a second call throws before
        // any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.txtTitle = null;
        target.txtTips = null;
        target.refreshLayout = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
