/*
 * Binds DialogTaskShopWare's title, cancel and confirm buttons, and the two goods image and amount
 * pairs, to views found by id in the source view. unbind releases all seven fields and works only
 * once; calling it again throws IllegalStateException.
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

public class DialogTaskShopWare_ViewBinding implements Unbinder {
  private DialogTaskShopWare target;

  @UiThread
  public DialogTaskShopWare_ViewBinding(DialogTaskShopWare target, View source) {
    this.target = target;

    // A missing id or a mismatched widget class stops binding with the quoted field name.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.imgGoods1 = Utils.findRequiredViewAsType(source, R.id.imgGoods1, "field 'imgGoods1'", ImageView.class);
    target.txtGoods1 = Utils.findRequiredViewAsType(source, R.id.txtGoods1, "field 'txtGoods1'", TextView.class);
    target.imgGoods2 = Utils.findRequiredViewAsType(source, R.id.imgGoods2, "field 'imgGoods2'", ImageView.class);
    target.txtGoods2 = Utils.findRequiredViewAsType(source, R.id.txtGoods2, "field 'txtGoods2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogTaskShopWare target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is cleared before the fields, so a second unbind hits the null check above.
    this.target = null;

    target.txtTitle = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.imgGoods1 = null;
    target.txtGoods1 = null;
    target.imgGoods2 = null;
    target.txtGoods2 = null;
  }
}
