/*
 * Butter Knife binding for ActivityUserSearch. It looks up each required view by id in the source
 * view and assigns it to the activity, then nulls the same five fields on unbind.
 */
package com.obnonex.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityUserSearch_ViewBinding implements Unbinder {
  private ActivityUserSearch target;

  @UiThread
  public ActivityUserSearch_ViewBinding(ActivityUserSearch target, View source) {
    this.target = target;

    // A required lookup throws if the view is missing or has a different class than the one
    // requested.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", Button.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txtEmpty, "field 'txtEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityUserSearch target = this.target;
    // Unbinding twice throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the fields are cleared through the local copy.
    this.target = null;

    target.imgBack = null;
    target.btnSearch = null;
    target.edtContent = null;
    target.recyclerView = null;
    target.txtEmpty = null;
  }
}
