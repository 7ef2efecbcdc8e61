/*
 * Connects ActivityRewardItemForPublish's view fields to an inflated layout. The constructor looks
 * up each view by id in the source view and assigns it to the matching field, checked against the
 * field's type, and unbind() sets every field back to null.
 */
package com.obnonex.activity.mine.administrator;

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

public class ActivityRewardItemForPublish_ViewBinding implements Unbinder {
    /**
     * Held only until unbind(); null afterwards marks the binding as cleared.
     */
    private ActivityRewardItemForPublish target;

    @UiThread
    public ActivityRewardItemForPublish_ViewBinding(ActivityRewardItemForPublish target, View source) {
        this.target = target;

        // Each lookup goes through Utils.findRequiredViewAsType with a field description, so a
        // layout missing one of these ids fails here at bind time rather than later.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
        target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'edtTitle'", EditText.class);
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
        target.imageSelect = Utils.findRequiredViewAsType(source, R.id.imageSelect, "field 'imageSelect'", ImageView.class);
        target.edtAction = Utils.findRequiredViewAsType(source, R.id.edtAction, "field 'edtAction'", EditText.class);
        target.txtURISelect = Utils.findRequiredViewAsType(source, R.id.txtURISelect, "field 'txtURISelect'", TextView.class);
        target.edtParams = Utils.findRequiredViewAsType(source, R.id.edtParams, "field 'edtParams'", EditText.class);
        target.txtTriangleURI = Utils.findRequiredViewAsType(source, R.id.txtTriangleURI, "field 'txtTriangleURI'", TextView.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityRewardItemForPublish target = this.target;
        // A second unbind() throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binder no longer reaches
        // the activity.
        this.target = null;

        target.imgBack = null;
        target.edtName = null;
        target.edtTitle = null;
        target.edtContent = null;
        target.imageSelect = null;
        target.edtAction = null;
        target.txtURISelect = null;
        target.edtParams = null;
        target.txtTriangleURI = null;
        target.btnCommit = null;
    }
}
