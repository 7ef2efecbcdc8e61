/*
 * Connects the manager activity's three view fields to views in a given layout and later releases
 * them. The constructor looks each id up in source and assigns the result to the target, and
 * unbind clears the stored target first and then nulls each field.
 */
package com.obnonex.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.obnonex.R;
import butterknife.internal.Utils;

public class ActivityMyInnerAgentManager_ViewBinding implements Unbinder {
    private ActivityMyInnerAgentManager target;

    @UiThread
    public ActivityMyInnerAgentManager_ViewBinding(ActivityMyInnerAgentManager target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.viewAgentAuth = Utils.findRequiredView(source, R.id.viewAgentAuth, "field 'viewAgentAuth'");
        target.viewMgrGroup = Utils.findRequiredView(source, R.id.viewMgrGroup, "field 'viewMgrGroup'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityMyInnerAgentManager target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.viewAgentAuth = null;
        target.viewMgrGroup = null;
    }
}
