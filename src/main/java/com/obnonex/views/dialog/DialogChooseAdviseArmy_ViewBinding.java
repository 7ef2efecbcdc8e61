/*
 * Binds the close image and the recycler view of DialogChooseAdviseArmy to views found by id under
 * a source view, and unbind clears them. A second unbind throws because the stored reference is
 * already null.
 */
package com.obnonex.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class DialogChooseAdviseArmy_ViewBinding implements Unbinder {
  private DialogChooseAdviseArmy target;

  @UiThread
  public DialogChooseAdviseArmy_ViewBinding(DialogChooseAdviseArmy target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogChooseAdviseArmy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.recyclerView = null;
  }
}
