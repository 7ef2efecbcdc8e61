/*
 * Binds DialogShopGoods's six view fields to widgets found by id in the source view. unbind nulls
 * them so the dialog no longer holds them. unbind throws IllegalStateException if called a second
 * time.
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

public class DialogShopGoods_ViewBinding implements Unbinder {
  private DialogShopGoods target;

  @UiThread
  public DialogShopGoods_ViewBinding(DialogShopGoods target, View source) {
    this.target = target;

    // Each lookup fails fast with the quoted field text if the id is missing or the view is of
    // another class.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtCost = Utils.findRequiredViewAsType(source, R.id.txtCost, "field 'txtCost'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
    target.txtBuy = Utils.findRequiredViewAsType(source, R.id.txtBuy, "field 'txtBuy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogShopGoods target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.imgIcon = null;
    target.txtName = null;
    target.txtCost = null;
    target.txtDesc = null;
    target.txtBuy = null;
  }
}
