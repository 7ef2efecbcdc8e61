/*
 * Binds the views of ActivityFlyComment. The constructor looks up seven views in source by id and
 * assigns them to the target's fields. unbind sets the same fields to null and drops the target,
 * so the binding can be cleared only once.
 */
package com.obnonex.activity.mine.logger;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;
import com.obnonex.views.XRatingBar;

public class ActivityFlyComment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which then uses it as the cleared flag.
     */
    private ActivityFlyComment target;

    @UiThread
    public ActivityFlyComment_ViewBinding(ActivityFlyComment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.imgHead, "field 'imgHead'", ImageView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", XRatingBar.class);
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
        target.txtRestNum = Utils.findRequiredViewAsType(source, R.id.txtRestNum, "field 'txtRestNum'", TextView.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityFlyComment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before the fields means a second unbind call throws
        // IllegalStateException.
        this.target = null;

        target.imgBack = null;
        target.imgHead = null;
        target.txtName = null;
        target.ratingBar = null;
        target.edtContent = null;
        target.txtRestNum = null;
        target.btnCommit = null;
    }
}
