/*
 * Assigns the six bound views of ActivityAbout from the inflated layout and clears them in unbind,
 * which may run once per binding.
 */
package com.obnonex.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityAbout_ViewBinding implements Unbinder {
    private ActivityAbout target;

    @UiThread
    public ActivityAbout_ViewBinding(ActivityAbout activityAbout, View view) {
        this.target = activityAbout;
        // Each lookup fails at bind time if the id is missing or, for typed fields, the view has
        // another class, with the quoted text naming the field.
        activityAbout.imgBack = Utils.findRequiredViewAsType(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
        activityAbout.imgIcon = Utils.findRequiredViewAsType(view, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
        activityAbout.txtVersion = Utils.findRequiredViewAsType(view, R.id.txtVersion, "field 'txtVersion'", TextView.class);
        activityAbout.txtOffical = Utils.findRequiredViewAsType(view, R.id.txtOffical, "field 'txtOffical'", TextView.class);
        // The two license rows are plain View fields, so only their presence is checked.
        activityAbout.viewLicenseRegister = Utils.findRequiredView(view, R.id.viewLicenseRegister, "field 'viewLicenseRegister'");
        activityAbout.viewLicensePrivate = Utils.findRequiredView(view, R.id.viewLicensePrivate, "field 'viewLicensePrivate'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityAbout activityAbout = this.target;
        if (activityAbout != null) {
            // Clearing target first makes any later unbind throw the exception below.
            this.target = null;
            activityAbout.imgBack = null;
            activityAbout.imgIcon = null;
            activityAbout.txtVersion = null;
            activityAbout.txtOffical = null;
            activityAbout.viewLicenseRegister = null;
            activityAbout.viewLicensePrivate = null;
            return;
        }
        // Signals a repeated unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
