/*
 * Binds FragmentBrokerCredits' four view fields, the tip text, SmartRefreshLayout,
 * SwipeRefreshLayout and RecyclerView, to views found by id in the fragment's layout, throwing
 * when any is missing or of another type. unbind sets those fields to null, which is why the
 * fragment's posted runnables check them for null, and a second unbind throws because the held
 * target is cleared first.
 */
package com.obnonex.activity.mine.broker;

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

public class FragmentBrokerCredits_ViewBinding implements Unbinder {
    private FragmentBrokerCredits target;

    @UiThread
    public FragmentBrokerCredits_ViewBinding(FragmentBrokerCredits target, View source) {
        this.target = target;

        target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentBrokerCredits target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTips = null;
        target.refreshLayout = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
