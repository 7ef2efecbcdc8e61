/*
 * Binds ActivityApplyStar's annotated view fields and clears them again, following ButterKnife's
 * generated-binding convention. The constructor looks up each required view by id inside the
 * source view and assigns it to the matching field on the target. unbind nulls those same fields,
 * and the target reference is released at the same time.
 */
package com.obnonex.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityApplyStar_ViewBinding implements Unbinder {
    private ActivityApplyStar target;

    @UiThread
    public ActivityApplyStar_ViewBinding(ActivityApplyStar target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or has another type; the quoted
        // field name identifies the failing field in that error.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.txtCodes = Utils.findRequiredViewAsType(source, R.id.txtCodes, "field 'txtCodes'", TextView.class);
        target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txtStatus, "field 'txtStatus'", TextView.class);
        target.txtCopyCode = Utils.findRequiredViewAsType(source, R.id.txtCopyCode, "field 'txtCopyCode'", TextView.class);
        target.txtDetail = Utils.findRequiredViewAsType(source, R.id.txtDetail, "field 'txtDetail'", TextView.class);
        target.txtLetter = Utils.findRequiredViewAsType(source, R.id.txtLetter, "field 'txtLetter'", TextView.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityApplyStar target = this.target;
        // A second unbind throws instead of silently doing nothing, because the target reference
        // was already cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.txtCodes = null;
        target.txtStatus = null;
        target.txtCopyCode = null;
        target.txtDetail = null;
        target.txtLetter = null;
        target.btnCommit = null;
    }
}
