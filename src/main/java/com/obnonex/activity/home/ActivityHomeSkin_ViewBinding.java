/*
 * Binds ActivityHomeSkin's back view, log button and fragment container by id. All three are
 * required and kept as plain View, and unbind() nulls them, throwing if it is called a second
 * time.
 */
package com.obnonex.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityHomeSkin_ViewBinding implements Unbinder {
    private ActivityHomeSkin target;

    @UiThread
    public ActivityHomeSkin_ViewBinding(ActivityHomeSkin target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
        target.btnLoger = Utils.findRequiredView(source, R.id.btnLoger, "field 'btnLoger'");
        // The activity later hands this container to switchFragment, so the activity_home_skin
        // layout must contain it.
        target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityHomeSkin target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.btnLoger = null;
        target.frameContents = null;
    }
}
