/*
 * Connects an ActivityMerchanCodeMgr to its layout by storing its three views in the activity's
 * fields, and clears them again on unbind. A second unbind throws.
 */
package com.obnonex.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityMerchanCodeMgr_ViewBinding implements Unbinder {
  private ActivityMerchanCodeMgr target;

  @UiThread
  public ActivityMerchanCodeMgr_ViewBinding(ActivityMerchanCodeMgr target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtAdd = Utils.findRequiredViewAsType(source, R.id.txtAdd, "field 'txtAdd'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the target first makes any repeated call fail fast.
    ActivityMerchanCodeMgr target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtAdd = null;
    target.recyclerView = null;
  }
}
