/*
 * Generated ButterKnife binding that fills FragmentOrgMembers' four view fields from the inflated
 * layout and clears them again on unbind. The fragment calls unbind in onDestroyView. Unbinding a
 * second time throws.
 */
package com.obnonex.activity.mine.organization;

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

public class FragmentOrgMembers_ViewBinding implements Unbinder {
    private FragmentOrgMembers target;

    @UiThread
    public FragmentOrgMembers_ViewBinding(FragmentOrgMembers target, View source) {
        this.target = target;

        // A view that is missing or of the wrong type makes the lookup throw, so the layout must
        // contain all four ids.
        target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FragmentOrgMembers target = this.target;
        // The target is cleared after the first unbind, so any later call lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTips = null;
        target.refreshLayout = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
