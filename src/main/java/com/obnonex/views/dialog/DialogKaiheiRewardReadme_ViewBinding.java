/*
 * Looks up the six view fields that DialogKaiheiRewardReadme needs in a source hierarchy and nulls
 * them on unbind. This gives the dialog its close image, continue button, checkbox glyph and
 * label, checkbox container and sample text.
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

public class DialogKaiheiRewardReadme_ViewBinding implements Unbinder {
  private DialogKaiheiRewardReadme target;

  @UiThread
  public DialogKaiheiRewardReadme_ViewBinding(DialogKaiheiRewardReadme target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw an IllegalStateException that
    // names the field.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", Button.class);
    target.txtChkBox = Utils.findRequiredViewAsType(source, R.id.txtChkBox, "field 'txtChkBox'", TextView.class);
    target.txtChkLabel = Utils.findRequiredViewAsType(source, R.id.txtChkLabel, "field 'txtChkLabel'", TextView.class);
    target.viewChkBox = Utils.findRequiredView(source, R.id.viewChkBox, "field 'viewChkBox'");
    target.txtSample = Utils.findRequiredViewAsType(source, R.id.txtSample, "field 'txtSample'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogKaiheiRewardReadme target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw, and nulling the fields lets the dialog
    // drop its views.
    this.target = null;

    target.imgClose = null;
    target.btnContinue = null;
    target.txtChkBox = null;
    target.txtChkLabel = null;
    target.viewChkBox = null;
    target.txtSample = null;
  }
}
