/*
 * Wires ActivityFragment's six annotated fields to the views found under source by id, and clears
 * them again on unbind. The ButterKnife lookups throw if an id is missing or has the wrong type,
 * and the description string names the field in that error. unbind works once: target is nulled
 * first, so a second call throws IllegalStateException.
 */
package com.obnonex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityFragment_ViewBinding implements Unbinder {
    private ActivityFragment target;

    @UiThread
    public ActivityFragment_ViewBinding(ActivityFragment target, View source) {
        this.target = target;

        // viewTitle and frameTank stay plain View, so their lookups do no type cast.
        target.viewTitle = Utils.findRequiredView(source, R.id.viewTitle, "field 'viewTitle'");
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.btnExt = Utils.findRequiredViewAsType(source, R.id.btnExt, "field 'btnExt'", Button.class);
        target.frameTank = Utils.findRequiredView(source, R.id.frameTank, "field 'frameTank'");
        target.txtNotice = Utils.findRequiredViewAsType(source, R.id.txtNotice, "field 'txtNotice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.viewTitle = null;
        target.txtTitle = null;
        target.imgBack = null;
        target.btnExt = null;
        target.frameTank = null;
        target.txtNotice = null;
    }
}
