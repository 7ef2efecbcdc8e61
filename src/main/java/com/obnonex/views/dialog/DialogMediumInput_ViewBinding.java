/*
 * Assigns DialogMediumInput's seven annotated view fields, including the three amount labels, from
 * the views found by id in a source view, and nulls them on unbind.
 */
package com.obnonex.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class DialogMediumInput_ViewBinding implements Unbinder {
  /**
   * Holds the dialog between binding and unbind; null marks the bindings as cleared.
   */
  private DialogMediumInput target;

  @UiThread
  public DialogMediumInput_ViewBinding(DialogMediumInput target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested class, naming
    // the field in the message.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.txtMediumMin = Utils.findRequiredViewAsType(source, R.id.txtMediumMin, "field 'txtMediumMin'", TextView.class);
    target.txtMediumMax = Utils.findRequiredViewAsType(source, R.id.txtMediumMax, "field 'txtMediumMax'", TextView.class);
    target.txtMediumCur = Utils.findRequiredViewAsType(source, R.id.txtMediumCur, "field 'txtMediumCur'", TextView.class);
    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txtInfo, "field 'txtInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogMediumInput target = this.target;
    // Unbinding a second time throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the dialog releases its views; the dialog's own non-view fields
    // are left as they were.
    target.txtTitle = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.seekBar = null;
    target.txtMediumMin = null;
    target.txtMediumMax = null;
    target.txtMediumCur = null;
    target.txtInfo = null;
  }
}
