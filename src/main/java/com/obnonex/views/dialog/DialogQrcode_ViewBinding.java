/*
 * Butter Knife binding for DialogQrcode. The constructor finds seven views in source by id and
 * casts each one to its field type, and unbind nulls the same seven fields. ButterKnife.bind(this)
 * in the dialog constructs this class, so every field is set before the dialog attaches its
 * listeners.
 */
package com.obnonex.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class DialogQrcode_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  private DialogQrcode target;

  @UiThread
  public DialogQrcode_ViewBinding(DialogQrcode target, View source) {
    this.target = target;

    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    target.btnUpload = Utils.findRequiredViewAsType(source, R.id.btnUpload, "field 'btnUpload'", Button.class);
    target.imgBarcode = Utils.findRequiredViewAsType(source, R.id.imgBarcode, "field 'imgBarcode'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogQrcode target = this.target;
    // Guards against a double unbind. The reference is cleared before the fields, so a repeated
    // call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnOk = null;
    target.btnSave = null;
    target.btnUpload = null;
    target.imgBarcode = null;
    target.txtTitle = null;
    target.txtContent = null;
  }
}
