/*
 * Binds the select-type screen's title text, back image, recycler list and a plain frame view from
 * a source view into the activity's fields, and nulls them again on unbind. Each lookup is
 * required, so a layout lacking any of these ids fails at construction, with the quoted field name
 * in the error.
 */
package com.obnonex.activity.near;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityDynamicTypeSelect_ViewBinding implements Unbinder {
  private ActivityDynamicTypeSelect target;

  @UiThread
  public ActivityDynamicTypeSelect_ViewBinding(ActivityDynamicTypeSelect target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.frameDynamic = Utils.findRequiredView(source, R.id.frameDynamic, "field 'frameDynamic'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDynamicTypeSelect target = this.target;
    // Unbinding is allowed once; the first call clears target, so a repeated call throws instead
    // of silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.imgBack = null;
    target.recyclerView = null;
    target.frameDynamic = null;
  }
}
