/*
 * Binds DialogShowSupportAgent's close text, content text and avatar image to views found by id in
 * the source view. unbind nulls them, and throws if the bindings were already cleared.
 */
package com.obnonex.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class DialogShowSupportAgent_ViewBinding implements Unbinder {
  private DialogShowSupportAgent target;

  @UiThread
  public DialogShowSupportAgent_ViewBinding(DialogShowSupportAgent target, View source) {
    this.target = target;

    target.txtClose = Utils.findRequiredViewAsType(source, R.id.txtClose, "field 'txtClose'", TextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.imgHead, "field 'imgHead'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogShowSupportAgent target = this.target;
    // target is read into a local first, so the fields can still be cleared after this.target is
    // nulled. A repeat call then fails at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtClose = null;
    target.txtContent = null;
    target.imgHead = null;
  }
}
