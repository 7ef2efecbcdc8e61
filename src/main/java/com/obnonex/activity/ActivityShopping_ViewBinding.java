/*
 * Binds ActivityShopping's views for ButterKnife. The constructor finds imgBack and recyclerView
 * in source by id, with a type check, and stores them in the activity; unbind nulls both and
 * throws if called a second time.
 */
package com.obnonex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityShopping_ViewBinding implements Unbinder {
  private ActivityShopping target;

  @UiThread
  public ActivityShopping_ViewBinding(ActivityShopping target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityShopping target = this.target;
    // target is null after the first unbind, so calling it again fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.recyclerView = null;
  }
}
