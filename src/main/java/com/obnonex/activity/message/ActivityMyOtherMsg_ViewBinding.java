package com.obnonex.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

/**
 * Binds each annotated field of ActivityMyOtherMsg to its view in source. A missing id or wrong
 * view type throws here, not later as a null reference.
 */
public class ActivityMyOtherMsg_ViewBinding implements Unbinder {
  private ActivityMyOtherMsg target;

  @UiThread
  public ActivityMyOtherMsg_ViewBinding(ActivityMyOtherMsg target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.btnClear, "field 'btnClear'", Button.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.viewTab1 = Utils.findRequiredView(source, R.id.viewTab1, "field 'viewTab1'");
    target.barTab1 = Utils.findRequiredView(source, R.id.barTab1, "field 'barTab1'");
    target.txtTab1 = Utils.findRequiredViewAsType(source, R.id.txtTab1, "field 'txtTab1'", TextView.class);
    target.viewTab2 = Utils.findRequiredView(source, R.id.viewTab2, "field 'viewTab2'");
    target.barTab2 = Utils.findRequiredView(source, R.id.barTab2, "field 'barTab2'");
    target.txtTab2 = Utils.findRequiredViewAsType(source, R.id.txtTab2, "field 'txtTab2'", TextView.class);
    target.viewTab3 = Utils.findRequiredView(source, R.id.viewTab3, "field 'viewTab3'");
    target.barTab3 = Utils.findRequiredView(source, R.id.barTab3, "field 'barTab3'");
    target.txtTab3 = Utils.findRequiredViewAsType(source, R.id.txtTab3, "field 'txtTab3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMyOtherMsg target = this.target;
    // Unbinding is allowed once; a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.imgBack = null;
    target.btnClear = null;
    target.viewPager = null;
    target.viewTab1 = null;
    target.barTab1 = null;
    target.txtTab1 = null;
    target.viewTab2 = null;
    target.barTab2 = null;
    target.txtTab2 = null;
    target.viewTab3 = null;
    target.barTab3 = null;
    target.txtTab3 = null;
  }
}
