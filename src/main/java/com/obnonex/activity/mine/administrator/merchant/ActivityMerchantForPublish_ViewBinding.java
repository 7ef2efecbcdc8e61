/*
 * Connects ActivityMerchantForPublish's eight view fields to views found by id in a source view,
 * and disconnects them. The constructor fills each field with Utils.findRequiredViewAsType, which
 * fails if the view is missing or of another type. unbind nulls the stored target before nulling
 * each field, so the activity's views are no longer referenced from here.
 */
package com.obnonex.activity.mine.administrator.merchant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityMerchantForPublish_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a repeated unbind is detected.
   */
  private ActivityMerchantForPublish target;

  @UiThread
  public ActivityMerchantForPublish_ViewBinding(ActivityMerchantForPublish target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
    target.edtDesc = Utils.findRequiredViewAsType(source, R.id.edtDesc, "field 'edtDesc'", EditText.class);
    target.edtURL = Utils.findRequiredViewAsType(source, R.id.edtURL, "field 'edtURL'", EditText.class);
    target.imageSelect = Utils.findRequiredViewAsType(source, R.id.imageSelect, "field 'imageSelect'", ImageView.class);
    target.edtKuaishouId = Utils.findRequiredViewAsType(source, R.id.edtKuaishouId, "field 'edtKuaishouId'", EditText.class);
    target.mediaSelect = Utils.findRequiredViewAsType(source, R.id.mediaSelect, "field 'mediaSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMerchantForPublish target = this.target;
    // A second unbind throws IllegalStateException instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnCommit = null;
    target.edtName = null;
    target.edtDesc = null;
    target.edtURL = null;
    target.imageSelect = null;
    target.edtKuaishouId = null;
    target.mediaSelect = null;
  }
}
