/*
 * Binds ActivityShopWarePuslish's views for ButterKnife. The constructor looks up each bound view
 * by id in source and assigns it to the matching activity field. unbind nulls every one of those
 * fields and can run only once.
 */
package com.obnonex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityShopWarePuslish_ViewBinding implements Unbinder {
  private ActivityShopWarePuslish target;

  @UiThread
  public ActivityShopWarePuslish_ViewBinding(ActivityShopWarePuslish target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted field name is used in that error message.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
    target.edtDesc = Utils.findRequiredViewAsType(source, R.id.edtDesc, "field 'edtDesc'", EditText.class);
    target.edtCostMedium = Utils.findRequiredViewAsType(source, R.id.edtCostMedium, "field 'edtCostMedium'", EditText.class);
    target.txtCostUnitSelect = Utils.findRequiredViewAsType(source, R.id.txtCostUnitSelect, "field 'txtCostUnitSelect'", TextView.class);
    target.txtCostUnitTriangle = Utils.findRequiredViewAsType(source, R.id.txtCostUnitTriangle, "field 'txtCostUnitTriangle'", TextView.class);
    target.imageSelect = Utils.findRequiredViewAsType(source, R.id.imageSelect, "field 'imageSelect'", ImageView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityShopWarePuslish target = this.target;
    // Clearing target first makes a second unbind call throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.edtName = null;
    target.edtDesc = null;
    target.edtCostMedium = null;
    target.txtCostUnitSelect = null;
    target.txtCostUnitTriangle = null;
    target.imageSelect = null;
    target.btnCommit = null;
  }
}
