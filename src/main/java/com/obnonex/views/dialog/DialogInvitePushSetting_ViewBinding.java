/*
 * Binds the title and two buttons of a DialogInvitePushSetting by id and sets them back to null in
 * unbind. A second unbind on the same binding throws.
 */
package com.obnonex.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.obnonex.R;

public class DialogInvitePushSetting_ViewBinding implements Unbinder {
  private DialogInvitePushSetting target;

  @UiThread
  public DialogInvitePushSetting_ViewBinding(DialogInvitePushSetting target, View source) {
    this.target = target;

    // A missing id or a wrong view class makes this lookup throw during construction.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogInvitePushSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target cleared here, the null check above rejects any repeat call.
    this.target = null;

    target.txtTitle = null;
    target.btnCancel = null;
    target.btnOk = null;
  }
}
