/*
 * ButterKnife binding for FragmentNetredCustomerSample: the constructor finds the four views in
 * the inflated layout by id and stores them in the fragment's package-private fields, throwing if
 * one is missing or of another type, and unbind sets those fields to null. The fragment creates it
 * through ButterKnife.bind in onCreateView and calls unbind in onDestroyView.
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

public class FragmentNetredCustomerSample_ViewBinding implements Unbinder {
    private FragmentNetredCustomerSample target;
    @UiThread
    public FragmentNetredCustomerSample_ViewBinding(FragmentNetredCustomerSample target, View source) {
        this.target = target;
        target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        FragmentNetredCustomerSample target = this.target;
        // A binding can be released once; a second unbind throws because the first one cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.txtTips = null;
        target.refreshLayout = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
