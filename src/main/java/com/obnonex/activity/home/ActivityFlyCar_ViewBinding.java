/*
 * Attaches the layout views of an ActivityFlyCar to its fields and later detaches them. The
 * constructor fills imgBack, btnExt, convenientBanner and frameContents from the source view.
 * unbind clears the same four fields and may run only once per binding.
 */
package com.obnonex.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.obnonex.R;

public class ActivityFlyCar_ViewBinding implements Unbinder {
  private ActivityFlyCar target;

  @UiThread
  public ActivityFlyCar_ViewBinding(ActivityFlyCar target, View source) {
    this.target = target;

    // Butter Knife's required lookups throw when the id is missing from source, and the typed
    // lookups also throw when the view has another class; the quoted field name appears in that
    // error.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnExt = Utils.findRequiredViewAsType(source, R.id.btnExt, "field 'btnExt'", Button.class);
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityFlyCar target = this.target;
    // The target is taken into a local and the field is nulled first, so a second unbind call
    // fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnExt = null;
    target.convenientBanner = null;
    target.frameContents = null;
  }
}
