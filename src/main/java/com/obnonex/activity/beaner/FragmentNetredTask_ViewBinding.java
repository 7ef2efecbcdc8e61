/*
 * Fills the four @BindView fields of FragmentNetredTask from the inflated view and clears them
 * again in unbind; onCreateView reaches it through ButterKnife.bind and onDestroyView calls
 * unbind.
 */
package com.obnonex.activity.beaner;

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

public class FragmentNetredTask_ViewBinding implements Unbinder {
    private FragmentNetredTask target;

    @UiThread
    public FragmentNetredTask_ViewBinding(FragmentNetredTask target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing from the layout or has a different
        // view type, so such a layout fails at bind time.
        target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentNetredTask target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (null == target)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTips = null;
        target.refreshLayout = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
