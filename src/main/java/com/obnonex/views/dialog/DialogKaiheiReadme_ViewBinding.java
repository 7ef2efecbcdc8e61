/*
 * Fills the five view fields of DialogKaiheiReadme from a source hierarchy and releases them on
 * unbind. This lets the dialog reach its close image, both buttons, the checkbox text and the
 * checkbox container by field.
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

public class DialogKaiheiReadme_ViewBinding implements Unbinder {
  private DialogKaiheiReadme target;

  @UiThread
  public DialogKaiheiReadme_ViewBinding(DialogKaiheiReadme target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field when the id is missing
    // from source or is not of the requested type.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.btnGuide = Utils.findRequiredViewAsType(source, R.id.btnGuide, "field 'btnGuide'", Button.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btnStart, "field 'btnStart'", Button.class);
    target.txtChkBox = Utils.findRequiredViewAsType(source, R.id.txtChkBox, "field 'txtChkBox'", TextView.class);
    target.viewChkBox = Utils.findRequiredView(source, R.id.viewChkBox, "field 'viewChkBox'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogKaiheiReadme target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.btnGuide = null;
    target.btnStart = null;
    target.txtChkBox = null;
    target.viewChkBox = null;
  }
}
