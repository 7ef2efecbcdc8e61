/*
 * Copies the views of ActivityCustomer's layout into its annotated fields on construction and
 * clears them again on unbind. Every lookup is required, so a layout lacking one of the ids fails
 * at bind time rather than later through a null field.
 */
package com.obnonex.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityCustomer_ViewBinding implements Unbinder {
    private ActivityCustomer target;

    @UiThread
    public ActivityCustomer_ViewBinding(ActivityCustomer target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.viewFeedback = Utils.findRequiredView(source, R.id.viewFeedback, "field 'viewFeedback'");
        target.viewCS = Utils.findRequiredView(source, R.id.viewCS, "field 'viewCS'");
        target.viewHelp = Utils.findRequiredView(source, R.id.viewHelp, "field 'viewHelp'");
        target.viewCooperation= Utils.findRequiredView(source, R.id.viewCooperation, "field 'viewCooperation'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityCustomer target = this.target;
        // unbind may run only once: target is nulled right after this check, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.viewFeedback = null;
        target.viewCS = null;
        target.viewHelp = null;
        target.viewCooperation = null;
    }
}
