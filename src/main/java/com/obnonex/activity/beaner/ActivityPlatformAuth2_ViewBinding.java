/*
 * Binds the twelve views of `ActivityPlatformAuth2` by id: the constructor copies each required
 * view from the inflated `source` into the activity's fields, and `unbind` sets every one of those
 * fields back to null. `unbind` can run only once per binding.
 */
package com.obnonex.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityPlatformAuth2_ViewBinding implements Unbinder {
    /**
     * Holds the activity until `unbind`; null marks the bindings as cleared, which is the state
     * `unbind` checks.
     */
    private ActivityPlatformAuth2 target;

    @UiThread
    public ActivityPlatformAuth2_ViewBinding(ActivityPlatformAuth2 target, View source) {
        this.target = target;

        // Each lookup finds the id under `source` and casts the view to the given class. The
        // quoted field name appears in the exception thrown when a required view is missing, so a
        // layout lacking any of these ids fails here, not later as a null field.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.txtSelectPlatform = Utils.findRequiredViewAsType(source, R.id.txtSelectPlatform, "field 'txtSelectPlatform'", TextView.class);
        target.edtPlatformId = Utils.findRequiredViewAsType(source, R.id.edtPlatformId, "field 'edtPlatformId'", EditText.class);
        target.edtPlatformAccount = Utils.findRequiredViewAsType(source, R.id.edtPlatformAccount, "field 'edtPlatformAccount'", EditText.class);
        target.edtPlatformNickname = Utils.findRequiredViewAsType(source, R.id.edtPlatformNickname, "field 'edtPlatformNickname'", EditText.class);
        target.edtPlatformShare = Utils.findRequiredViewAsType(source, R.id.edtPlatformShare, "field 'edtPlatformShare'", EditText.class);
        target.txtShowCtl = Utils.findRequiredViewAsType(source, R.id.txtShowCtl, "field 'txtShowCtl'", TextView.class);
        target.txtQueryPlatformUser = Utils.findRequiredViewAsType(source, R.id.txtQueryPlatformUser, "field 'txtQueryPlatformUser'", TextView.class);
        target.txtDownload = Utils.findRequiredViewAsType(source, R.id.txtDownload, "field 'txtDownload'", TextView.class);
        target.txtCommit = Utils.findRequiredViewAsType(source, R.id.txtCommit, "field 'txtCommit'", TextView.class);
        target.imgAdd = Utils.findRequiredViewAsType(source, R.id.imgAdd, "field 'imgAdd'", ImageView.class);
        target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imgDelete, "field 'imgDelete'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local and clear the field first, so a second call hits the throw below.
        ActivityPlatformAuth2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the activity's view fields are null, so activity code must not touch these
        // views once the binding is released.
        target.imgBack = null;
        target.txtSelectPlatform = null;
        target.edtPlatformId = null;
        target.edtPlatformAccount = null;
        target.edtPlatformNickname = null;
        target.edtPlatformShare = null;
        target.txtShowCtl = null;
        target.txtQueryPlatformUser = null;
        target.txtDownload = null;
        target.txtCommit = null;
        target.imgAdd = null;
        target.imgDelete = null;
    }
}
