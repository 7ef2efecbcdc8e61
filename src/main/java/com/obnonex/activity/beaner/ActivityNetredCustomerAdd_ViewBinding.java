/*
 * Binds ActivityNetredCustomerAdd's view fields for ButterKnife. The constructor finds each
 * required view by id in the source view, checks its type and assigns it to the matching field;
 * unbind nulls the same fields and drops the target.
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

public class ActivityNetredCustomerAdd_ViewBinding implements Unbinder {
  private ActivityNetredCustomerAdd target;

  /**
   * ButterKnife's findRequiredViewAsType fails when a view with that id is absent or of another
   * type, so the layout must contain all eleven views.
   */
  @UiThread
  public ActivityNetredCustomerAdd_ViewBinding(ActivityNetredCustomerAdd target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtQuery = Utils.findRequiredViewAsType(source, R.id.txtQuery, "field 'txtQuery'", TextView.class);
    target.txtPlatformSelect = Utils.findRequiredViewAsType(source, R.id.txtPlatformSelect, "field 'txtPlatformSelect'", TextView.class);
    target.txtPlatformTriangle = Utils.findRequiredViewAsType(source, R.id.txtPlatformTriangle, "field 'txtPlatformTriangle'", TextView.class);
    target.edtId = Utils.findRequiredViewAsType(source, R.id.edtId, "field 'edtId'", EditText.class);
    target.edtAccount = Utils.findRequiredViewAsType(source, R.id.edtAccount, "field 'edtAccount'", EditText.class);
    target.edtUsername = Utils.findRequiredViewAsType(source, R.id.edtUsername, "field 'edtUsername'", EditText.class);
    target.edtPlatformShare = Utils.findRequiredViewAsType(source, R.id.edtPlatformShare, "field 'edtPlatformShare'", EditText.class);
    target.txtShowCtl = Utils.findRequiredViewAsType(source, R.id.txtShowCtl, "field 'txtShowCtl'", TextView.class);
    target.imageSelect = Utils.findRequiredViewAsType(source, R.id.imageSelect, "field 'imageSelect'", ImageView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityNetredCustomerAdd target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtQuery = null;
    target.txtPlatformSelect = null;
    target.txtPlatformTriangle = null;
    target.edtId = null;
    target.edtAccount = null;
    target.edtUsername = null;
    target.edtPlatformShare = null;
    target.txtShowCtl = null;
    target.imageSelect = null;
    target.btnCommit = null;
  }
}
