/*
 * Wires the views of a FragmentRoleUsers layout into that fragment's fields and later clears them.
 * The constructor looks up each view by id in the given root and assigns it to the target. unbind
 * drops the target reference and nulls the same fields, so it must run once, after construction.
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

public class FragmentRoleUsers_ViewBinding implements Unbinder {
    /**
     * Holds the fragment only between construction and unbind; null afterwards marks the binding
     * as cleared.
     */
    private FragmentRoleUsers target;

    @UiThread
    public FragmentRoleUsers_ViewBinding(FragmentRoleUsers fragmentRoleUsers, View view) {
        this.target = fragmentRoleUsers;
        // Each lookup fails with an exception carrying the quoted field text if the id is absent
        // or the view has another type.
        fragmentRoleUsers.txtTips = Utils.findRequiredViewAsType(view, R.id.txtTips, "field 'txtTips'", TextView.class);
        fragmentRoleUsers.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        fragmentRoleUsers.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        fragmentRoleUsers.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentRoleUsers fragmentRoleUsers = this.target;
        if (fragmentRoleUsers == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        fragmentRoleUsers.txtTips = null;
        fragmentRoleUsers.refreshLayout = null;
        fragmentRoleUsers.swipeRefreshLayout = null;
        fragmentRoleUsers.recyclerView = null;
    }
}
