/*
 * Fills the view fields of a FragmentKaiheiPaperEx from its inflated layout and clears them again
 * on unbind. The constructor looks up each view by id in the source view and assigns it straight
 * to the fragment's field, so those fields must be reachable from this package. unbind() sets
 * every one of those fields back to null, and it may run only once per binding.
 */
package com.obnonex.activity.kaihei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

/**
 * Holds the fragment between construction and unbind(); a null target marks the binding as already
 * cleared.
 */
public class FragmentKaiheiPaperEx_ViewBinding implements Unbinder {
  private FragmentKaiheiPaperEx target;

  /**
   * Must run on the UI thread. Each lookup throws if its id is missing from source; the quoted
   * field name appears in that error message.
   */
  @UiThread
  public FragmentKaiheiPaperEx_ViewBinding(FragmentKaiheiPaperEx target, View source) {
    this.target = target;

    target.imgIntro = Utils.findRequiredViewAsType(source, R.id.imgIntro, "field 'imgIntro'", ImageView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btnStart, "field 'btnStart'", Button.class);
    target.txtTab1 = Utils.findRequiredViewAsType(source, R.id.txtTab1, "field 'txtTab1'", TextView.class);
    target.txtTab2 = Utils.findRequiredViewAsType(source, R.id.txtTab2, "field 'txtTab2'", TextView.class);
    // The four rule views are bound as plain View, so they are neither cast nor checked for a
    // type.
    target.viewRule1 = Utils.findRequiredView(source, R.id.viewRule1, "field 'viewRule1'");
    target.viewRule2 = Utils.findRequiredView(source, R.id.viewRule2, "field 'viewRule2'");
    target.viewRule3 = Utils.findRequiredView(source, R.id.viewRule3, "field 'viewRule3'");
    target.viewRule4 = Utils.findRequiredView(source, R.id.viewRule4, "field 'viewRule4'");
    target.txtRule1 = Utils.findRequiredViewAsType(source, R.id.txtRule1, "field 'txtRule1'", TextView.class);
    target.txtRule2 = Utils.findRequiredViewAsType(source, R.id.txtRule2, "field 'txtRule2'", TextView.class);
    target.txtRule3 = Utils.findRequiredViewAsType(source, R.id.txtRule3, "field 'txtRule3'", TextView.class);
    target.txtRule4 = Utils.findRequiredViewAsType(source, R.id.txtRule4, "field 'txtRule4'", TextView.class);
    target.txtGotoHelp = Utils.findRequiredViewAsType(source, R.id.txtGotoHelp, "field 'txtGotoHelp'", TextView.class);
    target.txtCheckAutoBaoming = Utils.findRequiredViewAsType(source, R.id.txtCheckAutoBaoming, "field 'txtCheckAutoBaoming'", TextView.class);
    target.txtAutoBaoming = Utils.findRequiredViewAsType(source, R.id.txtAutoBaoming, "field 'txtAutoBaoming'", TextView.class);
  }

  /**
   * Subclasses that override this must call super so the fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentKaiheiPaperEx target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are nulled, so any later call hits the check above.
    this.target = null;

    target.imgIntro = null;
    target.btnStart = null;
    target.txtTab1 = null;
    target.txtTab2 = null;
    target.viewRule1 = null;
    target.viewRule2 = null;
    target.viewRule3 = null;
    target.viewRule4 = null;
    target.txtRule1 = null;
    target.txtRule2 = null;
    target.txtRule3 = null;
    target.txtRule4 = null;
    target.txtGotoHelp = null;
    target.txtCheckAutoBaoming = null;
    target.txtAutoBaoming = null;
  }
}
