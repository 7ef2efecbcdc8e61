/*
 * Fills DialogMessageSetting's eight @BindView fields when ButterKnife.bind is called on the
 * dialog, looking each id up under the given root view. unbind clears the same fields and then
 * refuses to run a second time.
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

public class DialogMessageSetting_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings have been cleared.
   */
  private DialogMessageSetting target;

  @UiThread
  public DialogMessageSetting_ViewBinding(DialogMessageSetting target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception that names the field when the id is missing
    // under source or the view is not of the requested class, so the layout must contain all eight
    // ids.
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.txtChkChat = Utils.findRequiredViewAsType(source, R.id.txtChkChat, "field 'txtChkChat'", TextView.class);
    target.txtChkVistor = Utils.findRequiredViewAsType(source, R.id.txtChkVistor, "field 'txtChkVistor'", TextView.class);
    target.txtChkBlogMsg = Utils.findRequiredViewAsType(source, R.id.txtChkBlogMsg, "field 'txtChkBlogMsg'", TextView.class);
    target.txtChkBlogPraise = Utils.findRequiredViewAsType(source, R.id.txtChkBlogPraise, "field 'txtChkBlogPraise'", TextView.class);
    target.txtChkSystem = Utils.findRequiredViewAsType(source, R.id.txtChkSystem, "field 'txtChkSystem'", TextView.class);
    target.txtChkChannelMsg = Utils.findRequiredViewAsType(source, R.id.txtChkChannelMsg, "field 'txtChkChannelMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local and nulling the field first makes a second unbind throw
    // IllegalStateException instead of clearing twice.
    DialogMessageSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's view fields are null, so none of its methods that read them may run
    // afterwards.
    target.btnCancel = null;
    target.btnOk = null;
    target.txtChkChat = null;
    target.txtChkVistor = null;
    target.txtChkBlogMsg = null;
    target.txtChkBlogPraise = null;
    target.txtChkSystem = null;
    target.txtChkChannelMsg = null;
  }
}
