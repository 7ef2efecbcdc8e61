/*
 * Binds ActivityAuthActor's five annotated view fields and later clears them, following
 * ButterKnife's generated-binding convention. The constructor finds each required view by id
 * inside the source view, and unbind nulls those fields along with the stored target reference.
 */
package com.obnonex.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityAuthActor_ViewBinding implements Unbinder {
    private ActivityAuthActor target;

    @UiThread
    public ActivityAuthActor_ViewBinding(ActivityAuthActor target, View source) {
        this.target = target;

        // The lookup fails when the id is missing or has another type; the quoted field name
        // appears in that error.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.txtStep1 = Utils.findRequiredViewAsType(source, R.id.txtStep1, "field 'txtStep1'", TextView.class);
        target.txtStep2 = Utils.findRequiredViewAsType(source, R.id.txtStep2, "field 'txtStep2'", TextView.class);
        target.txtStep3 = Utils.findRequiredViewAsType(source, R.id.txtStep3, "field 'txtStep3'", TextView.class);
        target.txtContact = Utils.findRequiredViewAsType(source, R.id.txtContact, "field 'txtContact'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityAuthActor target = this.target;
        // Calling unbind twice throws, because the first call already cleared the target
        // reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.txtStep1 = null;
        target.txtStep2 = null;
        target.txtStep3 = null;
        target.txtContact = null;
    }
}
