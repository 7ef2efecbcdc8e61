/*
 * ButterKnife's view binding for the publish page. The constructor looks up each annotated view in
 * the given root by id and stores it in the matching activity field, and unbind clears those
 * fields again. Every lookup is required, so a missing id or a view of the wrong type raises an
 * exception during binding instead of leaving a null field.
 */
package com.obnonex.activity.mine.administrator.merchant;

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

public class ActivityMerchanTaskWareForPublish_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; clearing it marks the bindings as released.
   */
  private ActivityMerchanTaskWareForPublish target;

  @UiThread
  public ActivityMerchanTaskWareForPublish_ViewBinding(ActivityMerchanTaskWareForPublish target,
      View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
    target.txtMerchanWareSelect = Utils.findRequiredViewAsType(source, R.id.txtMerchanWareSelect, "field 'txtMerchanWareSelect'", TextView.class);
    target.txtTriangleMerchanWare = Utils.findRequiredViewAsType(source, R.id.txtTriangleMerchanWare, "field 'txtTriangleMerchanWare'", TextView.class);
    target.txtTypeSelect = Utils.findRequiredViewAsType(source, R.id.txtTypeSelect, "field 'txtTypeSelect'", TextView.class);
    target.txtTriangleType = Utils.findRequiredViewAsType(source, R.id.txtTriangleType, "field 'txtTriangleType'", TextView.class);
    target.edtDesc = Utils.findRequiredViewAsType(source, R.id.edtDesc, "field 'edtDesc'", EditText.class);
    target.edtCount = Utils.findRequiredViewAsType(source, R.id.edtCount, "field 'edtCount'", EditText.class);
    target.edtRankStart = Utils.findRequiredViewAsType(source, R.id.edtRankStart, "field 'edtRankStart'", EditText.class);
    target.edtRankEnd = Utils.findRequiredViewAsType(source, R.id.edtRankEnd, "field 'edtRankEnd'", EditText.class);
    target.edtRankTotal = Utils.findRequiredViewAsType(source, R.id.edtRankTotal, "field 'edtRankTotal'", EditText.class);
    // The rank panel is kept as a plain View, so this lookup makes no type check or cast.
    target.viewRankPanel = Utils.findRequiredView(source, R.id.viewRankPanel, "field 'viewRankPanel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMerchanTaskWareForPublish target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnCommit = null;
    target.txtMerchanWareSelect = null;
    target.txtTriangleMerchanWare = null;
    target.txtTypeSelect = null;
    target.txtTriangleType = null;
    target.edtDesc = null;
    target.edtCount = null;
    target.edtRankStart = null;
    target.edtRankEnd = null;
    target.edtRankTotal = null;
    target.viewRankPanel = null;
  }
}
