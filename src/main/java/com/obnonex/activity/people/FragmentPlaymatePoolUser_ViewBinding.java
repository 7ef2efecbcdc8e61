/*
 * Binds and releases the four view fields of FragmentPlaymatePoolUser for ButterKnife. The
 * constructor finds each id in the inflated view and assigns it to the target; unbind clears those
 * fields and the stored target, and calling it a second time throws IllegalStateException.
 */
package com.obnonex.activity.people;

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

public class FragmentPlaymatePoolUser_ViewBinding implements Unbinder {
    private FragmentPlaymatePoolUser target;

    @UiThread
    public FragmentPlaymatePoolUser_ViewBinding(FragmentPlaymatePoolUser target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another class; the
        // quoted field name goes into that error message.
        target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentPlaymatePoolUser target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call fail at the check above.
        this.target = null;

        target.txtTips = null;
        target.refreshLayout = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
