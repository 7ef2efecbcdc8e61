/*
 * Binds the views of ActivityNetredCustomerSampleAdd's layout to its fields with Butter Knife and
 * later clears them. The constructor looks up each id under source and writes the cast view into
 * the matching field of the target. unbind nulls the same ten fields and drops the held target, so
 * it can run only once.
 */
package com.obnonex.activity.beaner;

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

public class ActivityNetredCustomerSampleAdd_ViewBinding implements Unbinder {
  private ActivityNetredCustomerSampleAdd target;

  /**
   * Each lookup requires the view to exist and to have the stated class. Otherwise Butter Knife's
   * Utils throws, using the quoted field description in its message, so a layout that lacks any of
   * these ids fails at bind time rather than later.
   */
  @UiThread
  public ActivityNetredCustomerSampleAdd_ViewBinding(ActivityNetredCustomerSampleAdd target,
      View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtPlatform = Utils.findRequiredViewAsType(source, R.id.txtPlatform, "field 'txtPlatform'", TextView.class);
    target.txtId = Utils.findRequiredViewAsType(source, R.id.txtId, "field 'txtId'", TextView.class);
    target.txtAccount = Utils.findRequiredViewAsType(source, R.id.txtAccount, "field 'txtAccount'", TextView.class);
    target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txtUsername, "field 'txtUsername'", TextView.class);
    target.edtCount = Utils.findRequiredViewAsType(source, R.id.edtCount, "field 'edtCount'", EditText.class);
    target.edtMedium = Utils.findRequiredViewAsType(source, R.id.edtMedium, "field 'edtMedium'", EditText.class);
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'edtTitle'", EditText.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityNetredCustomerSampleAdd target = this.target;
    // The held target is read into a local and then cleared before the fields are, so a second
    // unbind call reaches this check and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtPlatform = null;
    target.txtId = null;
    target.txtAccount = null;
    target.txtUsername = null;
    target.edtCount = null;
    target.edtMedium = null;
    target.edtTitle = null;
    target.edtContent = null;
    target.btnCommit = null;
  }
}
