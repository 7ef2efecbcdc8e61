/*
 * Binds ActivityBox's view fields by id from a source view and clears them again when unbound.
 */
package com.obnonex.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityBox_ViewBinding implements Unbinder {
  private ActivityBox target;

  @UiThread
  public ActivityBox_ViewBinding(ActivityBox target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtRestBox = Utils.findRequiredViewAsType(source, R.id.txtRestBox, "field 'txtRestBox'", TextView.class);
    target.txtOpenBox = Utils.findRequiredViewAsType(source, R.id.txtOpenBox, "field 'txtOpenBox'", TextView.class);
    target.txtBuyBox = Utils.findRequiredViewAsType(source, R.id.txtBuyBox, "field 'txtBuyBox'", TextView.class);
    target.frameBoxLogger = Utils.findRequiredView(source, R.id.frameBoxLogger, "field 'frameBoxLogger'");
    target.recyclerViewBox = Utils.findRequiredViewAsType(source, R.id.recyclerViewBox, "field 'recyclerViewBox'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityBox target = this.target;
    // unbind can run only once, because the cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released and makes later access fail fast.
    target.imgBack = null;
    target.txtRestBox = null;
    target.txtOpenBox = null;
    target.txtBuyBox = null;
    target.frameBoxLogger = null;
    target.recyclerViewBox = null;
  }
}
