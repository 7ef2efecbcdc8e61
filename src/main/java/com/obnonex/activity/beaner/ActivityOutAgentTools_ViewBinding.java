/*
 * Binding helper that connects ActivityOutAgentTools's view fields to the views of its layout. The
 * constructor looks up each required view by id in source and assigns it to the matching target
 * field. unbind nulls those fields again and may be called only once.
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

public class ActivityOutAgentTools_ViewBinding implements Unbinder {

    private ActivityOutAgentTools target;

    @UiThread
    public ActivityOutAgentTools_ViewBinding(ActivityOutAgentTools target, View source) {

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class, and the quoted field name appears in that error.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);

        // frameContents and viewNot are typed as plain View, so no cast check is needed.
        target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");

        target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);

        target.btnOper = Utils.findRequiredViewAsType(source, R.id.btnOper, "field 'btnOper'", Button.class);
        target.btnRoleReadme = Utils.findRequiredViewAsType(source, R.id.btnRoleReadme, "field 'btnRoleReadme'", Button.class);

        target.viewNot = Utils.findRequiredView(source, R.id.viewNot, "field 'viewNot'");

        target.edtAskCode = Utils.findRequiredViewAsType(source, R.id.edtAskCode, "field 'edtAskCode'", TextView.class);
        target.txtContactWeixin = Utils.findRequiredViewAsType(source, R.id.txtContactWeixin, "field 'txtContactWeixin'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {

        ActivityOutAgentTools tempTarget = target;

        // A second unbind finds target already null and fails rather than silently doing nothing.
        if (tempTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target first makes any later unbind call fail at the check above.
        target = null;

        tempTarget.imgBack = null;

        tempTarget.frameContents = null;

        tempTarget.txtTips = null;

        tempTarget.btnOper = null;
        tempTarget.btnRoleReadme = null;

        tempTarget.viewNot = null;

        tempTarget.edtAskCode = null;
        tempTarget.txtContactWeixin = null;
    }
}
