/*
 * Connects a DialogAlterArmy instance to the views of an inflated layout and later lets them go.
 * The constructor looks up nine views by id under the given source view and stores each one in the
 * dialog's matching field. unbind clears those fields and the binding's own reference. The
 * constructor must run before the dialog touches those fields, and unbind may run only once.
 */
package com.obnonex.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class DialogAlterArmy_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how a second unbind call is
   * detected.
   */
  private DialogAlterArmy target;

  @UiThread
  public DialogAlterArmy_ViewBinding(DialogAlterArmy target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent under source or the
    // view is not of the requested class, so the layout must contain all nine ids.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtPlatform = Utils.findRequiredViewAsType(source, R.id.txtPlatform, "field 'txtPlatform'", TextView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
    target.radioFront = Utils.findRequiredViewAsType(source, R.id.radioFront, "field 'radioFront'", RadioButton.class);
    target.radioBack = Utils.findRequiredViewAsType(source, R.id.radioBack, "field 'radioBack'", RadioButton.class);
    target.imageWxCode = Utils.findRequiredViewAsType(source, R.id.imageWxCode, "field 'imageWxCode'", ImageView.class);
    target.imageMarkSimple = Utils.findRequiredViewAsType(source, R.id.imageMarkSimple, "field 'imageMarkSimple'", ImageView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogAlterArmy target = this.target;
    // Clearing this reference first means any repeat call stops here instead of reaching the field
    // assignments.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtPlatform = null;
    target.edtName = null;
    target.radioFront = null;
    target.radioBack = null;
    target.imageWxCode = null;
    target.imageMarkSimple = null;
    target.btnCancel = null;
    target.btnOk = null;
  }
}
