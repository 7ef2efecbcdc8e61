/*
 * Copies the views of an inflated DialogVerifyOrganization layout into that dialog's fields, and
 * clears them again when asked. The constructor looks up each view by id and type with
 * ButterKnife's required lookups, which throw if a view is missing or of another class. unbind
 * nulls all the fields.
 */
package com.obnonex.views.dialog;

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

public class DialogVerifyOrganization_ViewBinding implements Unbinder {
  private DialogVerifyOrganization target;

  @UiThread
  public DialogVerifyOrganization_ViewBinding(DialogVerifyOrganization target, View source) {
    // The target is kept so that unbind can later reach the same dialog's fields.
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edtCode, "field 'edtCode'", EditText.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
    target.btnQuery = Utils.findRequiredViewAsType(source, R.id.btnQuery, "field 'btnQuery'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogVerifyOrganization target = this.target;
    // The first unbind clears target, so a repeated call fails here rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.edtCode = null;
    target.imgIcon = null;
    target.txtContent = null;
    target.btnQuery = null;
    target.btnCancel = null;
    target.btnOk = null;
  }
}
