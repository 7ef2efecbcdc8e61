/*
 * Ties FragmentVerifyPersonal's ten @BindView fields to the inflated layout and clears them again.
 * ButterKnife.bind in the fragment's onCreateView creates this class as the fragment's Unbinder;
 * the constructor assigns each field by resource id, and unbind nulls them all when the fragment
 * calls it from onDestroyView.
 */
package com.obnonex.activity.mine.identify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class FragmentVerifyPersonal_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; a null target means the bindings have been cleared.
   */
  private FragmentVerifyPersonal target;

  @UiThread
  public FragmentVerifyPersonal_ViewBinding(FragmentVerifyPersonal target, View source) {
    this.target = target;

    target.viewGender = Utils.findRequiredView(source, R.id.viewGender, "field 'viewGender'");
    target.imgGender = Utils.findRequiredViewAsType(source, R.id.imgGender, "field 'imgGender'", ImageView.class);
    target.txtGenderLabel = Utils.findRequiredViewAsType(source, R.id.txtGenderLabel, "field 'txtGenderLabel'", TextView.class);
    target.txtGenderVerify = Utils.findRequiredViewAsType(source, R.id.txtGenderVerify, "field 'txtGenderVerify'", TextView.class);
    target.txtGenderAppeal = Utils.findRequiredViewAsType(source, R.id.txtGenderAppeal, "field 'txtGenderAppeal'", TextView.class);
    target.viewBeaner = Utils.findRequiredView(source, R.id.viewBeaner, "field 'viewBeaner'");
    target.imgBeaner = Utils.findRequiredViewAsType(source, R.id.imgBeaner, "field 'imgBeaner'", ImageView.class);
    target.txtBeanerLabel = Utils.findRequiredViewAsType(source, R.id.txtBeanerLabel, "field 'txtBeanerLabel'", TextView.class);
    target.txtBeanerVerify = Utils.findRequiredViewAsType(source, R.id.txtBeanerVerify, "field 'txtBeanerVerify'", TextView.class);
    target.txtBeanerAppeal = Utils.findRequiredViewAsType(source, R.id.txtBeanerAppeal, "field 'txtBeanerAppeal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the target was cleared on the first call. @CallSuper
    // requires subclasses that override this to call it.
    FragmentVerifyPersonal target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewGender = null;
    target.imgGender = null;
    target.txtGenderLabel = null;
    target.txtGenderVerify = null;
    target.txtGenderAppeal = null;
    target.viewBeaner = null;
    target.imgBeaner = null;
    target.txtBeanerLabel = null;
    target.txtBeanerVerify = null;
    target.txtBeanerAppeal = null;
  }
}
