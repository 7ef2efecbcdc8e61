/*
 * ButterKnife binding that fills FragmentInviteRoleUser's four view fields from the inflated
 * layout and nulls them again on unbind.
 */
package com.obnonex.activity.mine;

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

public class FragmentInviteRoleUser_ViewBinding implements Unbinder {
    private FragmentInviteRoleUser target;

    @UiThread
    public FragmentInviteRoleUser_ViewBinding(FragmentInviteRoleUser target, View source) {
        this.target = target;

        target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentInviteRoleUser target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTips = null;
        target.refreshLayout = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
