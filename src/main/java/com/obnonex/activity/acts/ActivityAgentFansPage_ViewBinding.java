/*
 * ButterKnife binder for ActivityAgentFansPage: the constructor assigns imgBack and frameContents
 * from the inflated source view, and unbind sets both to null so the activity drops those view
 * references.
 */
package com.obnonex.activity.acts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityAgentFansPage_ViewBinding implements Unbinder {
    private ActivityAgentFansPage target;

    @UiThread
    public ActivityAgentFansPage_ViewBinding(ActivityAgentFansPage target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityAgentFansPage target = this.target;
        // A binder can be unbound only once; target is cleared first, so a second call throws
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.frameContents = null;
    }
}
