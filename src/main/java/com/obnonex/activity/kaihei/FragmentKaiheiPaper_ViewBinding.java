/*
 * Connects a FragmentKaiheiPaper to its layout: the constructor finds three buttons, six
 * navigation text views, two tab labels and four rule rows with their texts, then writes each one
 * into the fragment's matching field. unbind() reverses this by nulling every field it assigned
 * and forgetting the target. The binding is single-use: once unbound, a further unbind() throws.
 * Because the fields are assigned directly, the fragment must declare them with at least package
 * access under exactly these names and types.
 */
package com.obnonex.activity.kaihei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

/**
 * Keeps the bound fragment so unbind() can reach its fields and detect a repeated call.
 */
public class FragmentKaiheiPaper_ViewBinding implements Unbinder {
  private FragmentKaiheiPaper target;

  /**
   * Runs on the UI thread with the inflated root as source. Any id absent from that layout, or a
   * view that cannot be cast to the requested class, makes the lookup throw, so the layout and
   * these fields must change together.
   */
  @UiThread
  public FragmentKaiheiPaper_ViewBinding(FragmentKaiheiPaper target, View source) {
    this.target = target;

    // The three game buttons are cast to Button; all other text items here are cast to TextView.
    target.btnGameAccept = Utils.findRequiredViewAsType(source, R.id.btnGameAccept, "field 'btnGameAccept'", Button.class);
    target.btnGameGiveup = Utils.findRequiredViewAsType(source, R.id.btnGameGiveup, "field 'btnGameGiveup'", Button.class);
    target.btnGameReward = Utils.findRequiredViewAsType(source, R.id.btnGameReward, "field 'btnGameReward'", Button.class);
    target.txtGotoHelp = Utils.findRequiredViewAsType(source, R.id.txtGotoHelp, "field 'txtGotoHelp'", TextView.class);
    target.txtGotoPalace = Utils.findRequiredViewAsType(source, R.id.txtGotoPalace, "field 'txtGotoPalace'", TextView.class);
    target.txtGotoAuth = Utils.findRequiredViewAsType(source, R.id.txtGotoAuth, "field 'txtGotoAuth'", TextView.class);
    target.txtGotoActs = Utils.findRequiredViewAsType(source, R.id.txtGotoActs, "field 'txtGotoActs'", TextView.class);
    target.txtGotoHoor = Utils.findRequiredViewAsType(source, R.id.txtGotoHoor, "field 'txtGotoHoor'", TextView.class);
    target.txtGotoLoger = Utils.findRequiredViewAsType(source, R.id.txtGotoLoger, "field 'txtGotoLoger'", TextView.class);
    target.txtTab1 = Utils.findRequiredViewAsType(source, R.id.txtTab1, "field 'txtTab1'", TextView.class);
    target.txtTab2 = Utils.findRequiredViewAsType(source, R.id.txtTab2, "field 'txtTab2'", TextView.class);
    // The rule rows are only needed as View, so no cast is made for them.
    target.viewRule1 = Utils.findRequiredView(source, R.id.viewRule1, "field 'viewRule1'");
    target.viewRule2 = Utils.findRequiredView(source, R.id.viewRule2, "field 'viewRule2'");
    target.viewRule3 = Utils.findRequiredView(source, R.id.viewRule3, "field 'viewRule3'");
    target.viewRule4 = Utils.findRequiredView(source, R.id.viewRule4, "field 'viewRule4'");
    target.txtRule1 = Utils.findRequiredViewAsType(source, R.id.txtRule1, "field 'txtRule1'", TextView.class);
    target.txtRule2 = Utils.findRequiredViewAsType(source, R.id.txtRule2, "field 'txtRule2'", TextView.class);
    target.txtRule3 = Utils.findRequiredViewAsType(source, R.id.txtRule3, "field 'txtRule3'", TextView.class);
    target.txtRule4 = Utils.findRequiredViewAsType(source, R.id.txtRule4, "field 'txtRule4'", TextView.class);
  }

  /**
   * Overriders must call this implementation so the fields still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentKaiheiPaper target = this.target;
    // Guards against a double unbind; the target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding holds nothing once this returns.
    this.target = null;

    target.btnGameAccept = null;
    target.btnGameGiveup = null;
    target.btnGameReward = null;
    target.txtGotoHelp = null;
    target.txtGotoPalace = null;
    target.txtGotoAuth = null;
    target.txtGotoActs = null;
    target.txtGotoHoor = null;
    target.txtGotoLoger = null;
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
  }
}
