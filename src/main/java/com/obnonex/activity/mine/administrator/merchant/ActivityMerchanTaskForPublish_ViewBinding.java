/*
 * Connects the publish activity's annotated view fields to the views under a given root, and
 * clears those fields again on unbind.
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

public class ActivityMerchanTaskForPublish_ViewBinding implements Unbinder {
  private ActivityMerchanTaskForPublish target;

  @UiThread
  public ActivityMerchanTaskForPublish_ViewBinding(ActivityMerchanTaskForPublish target,
      View source) {
    this.target = target;

    // Each of the eight ids must exist with the expected view type; otherwise the required lookup
    // throws and binding fails.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'edtTitle'", EditText.class);
    target.edtDesc = Utils.findRequiredViewAsType(source, R.id.edtDesc, "field 'edtDesc'", EditText.class);
    target.edtURL = Utils.findRequiredViewAsType(source, R.id.edtURL, "field 'edtURL'", EditText.class);
    target.imageSelect = Utils.findRequiredViewAsType(source, R.id.imageSelect, "field 'imageSelect'", ImageView.class);
    target.txtMerchantSelect = Utils.findRequiredViewAsType(source, R.id.txtMerchantSelect, "field 'txtMerchantSelect'", TextView.class);
    target.txtTriangleMerchant = Utils.findRequiredViewAsType(source, R.id.txtTriangleMerchant, "field 'txtTriangleMerchant'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the target first makes unbind single-use: a second call throws instead of touching
    // the activity again.
    ActivityMerchanTaskForPublish target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eight view fields are reset, so the activity no longer holds references to its views.
    target.imgBack = null;
    target.btnCommit = null;
    target.edtTitle = null;
    target.edtDesc = null;
    target.edtURL = null;
    target.imageSelect = null;
    target.txtMerchantSelect = null;
    target.txtTriangleMerchant = null;
  }
}
