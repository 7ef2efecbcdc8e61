/*
 * Connects the fragment's four @BindView fields to the views with matching ids in the inflated
 * layout and clears them again. ButterKnife.bind in onCreateView creates it, and onDestroyView
 * calls unbind.
 */
package com.obnonex.activity.acts.crowd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obnonex.R;

public class FragmentCrowdTaskMine_ViewBinding implements Unbinder {

    private FragmentCrowdTaskMine target;

    @UiThread
    public FragmentCrowdTaskMine_ViewBinding(FragmentCrowdTaskMine target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view is missing or of another type, so the layout
        // must hold all four ids.
        target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);


    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentCrowdTaskMine target = this.target;
        // unbind works once; a second call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.txtTips = null;
        target.refreshLayout = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;


    }
}
