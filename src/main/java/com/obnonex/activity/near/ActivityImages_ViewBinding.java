/*
 * Wires the image preview screen's back image, title, pager and save button from a source view
 * into ActivityImages' fields, which its setPageClass and onClick then use. Each id is required,
 * so a missing or wrongly typed view fails here rather than later as a null field.
 */
package com.obnonex.activity.near;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;
import com.obnonex.tools.HackyViewPager;

public class ActivityImages_ViewBinding implements Unbinder {
  private ActivityImages target;

  @UiThread
  public ActivityImages_ViewBinding(ActivityImages target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.hackyViewPager = Utils.findRequiredViewAsType(source, R.id.hackyViewPager, "field 'hackyViewPager'", HackyViewPager.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityImages target = this.target;
    // unbind works once; target is cleared before the fields, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtTitle = null;
    target.hackyViewPager = null;
    target.btnSave = null;
  }
}
