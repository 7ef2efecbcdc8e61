/*
 * Binds the eight view fields of ActivityLivingAuth2 from a source view by resource id and casts
 * each one to its declared type, then sets them back to null on unbind. Unbinding a second time
 * throws IllegalStateException.
 */
package com.obnonex.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityLivingAuth2_ViewBinding implements Unbinder {
  private ActivityLivingAuth2 target;

  @UiThread
  public ActivityLivingAuth2_ViewBinding(ActivityLivingAuth2 target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtSelectPlatform = Utils.findRequiredViewAsType(source, R.id.txtSelectPlatform, "field 'txtSelectPlatform'", TextView.class);
    target.edtPlatformShare = Utils.findRequiredViewAsType(source, R.id.edtPlatformShare, "field 'edtPlatformShare'", EditText.class);
    target.txtShowCtl = Utils.findRequiredViewAsType(source, R.id.txtShowCtl, "field 'txtShowCtl'", TextView.class);
    target.txtDownload = Utils.findRequiredViewAsType(source, R.id.txtDownload, "field 'txtDownload'", TextView.class);
    target.txtCommit = Utils.findRequiredViewAsType(source, R.id.txtCommit, "field 'txtCommit'", TextView.class);
    target.txtOpenPlatform = Utils.findRequiredViewAsType(source, R.id.txtOpenPlatform, "field 'txtOpenPlatform'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityLivingAuth2 target = this.target;
    // target is cleared before the fields, so a later unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.imgBack = null;
    target.txtSelectPlatform = null;
    target.edtPlatformShare = null;
    target.txtShowCtl = null;
    target.txtDownload = null;
    target.txtCommit = null;
    target.txtOpenPlatform = null;
  }
}
