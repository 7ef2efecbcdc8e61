/*
 * Connects the views of an inflated layout to fields of a FragmentMine, and later disconnects
 * them. The constructor looks up each view by its resource id under the source view and stores it
 * on the target. Some views are checked and cast to TextView, ImageView or TextViewStatus, while
 * the others are stored as plain View. unbind nulls the same fields and drops the target, so it
 * may run only once per binding.
 */
package com.obnonex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.views.TextViewStatus;

/**
 * Implemented as an Unbinder, so the owner can keep this object and release the views when its
 * layout goes away.
 */
public class FragmentMine_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null is the marker that the bindings were already
   * cleared.
   */
  private FragmentMine target;

  /**
   * Runs on the UI thread. Each required lookup fails with an exception if the id is absent under
   * source or the view has the wrong type, and the quoted field name is used in that error.
   */
  @UiThread
  public FragmentMine_ViewBinding(FragmentMine target, View source) {
    this.target = target;

    target.txtUser = Utils.findRequiredViewAsType(source, R.id.txtUser, "field 'txtUser'", TextView.class);
    target.txtId = Utils.findRequiredViewAsType(source, R.id.txtId, "field 'txtId'", TextView.class);
    target.txtSignature = Utils.findRequiredViewAsType(source, R.id.txtSignature, "field 'txtSignature'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.imgHead, "field 'imgHead'", ImageView.class);
    target.txtEditInfo = Utils.findRequiredViewAsType(source, R.id.txtEditInfo, "field 'txtEditInfo'", TextView.class);
    // These four counters are cast to the TextViewStatus type rather than the plain TextView.
    target.txtNumDoupiao = Utils.findRequiredViewAsType(source, R.id.txtNumDoupiao, "field 'txtNumDoupiao'", TextViewStatus.class);
    target.txtNumDoujiao = Utils.findRequiredViewAsType(source, R.id.txtNumDoujiao, "field 'txtNumDoujiao'", TextViewStatus.class);
    target.txtNumDoubi = Utils.findRequiredViewAsType(source, R.id.txtNumDoubi, "field 'txtNumDoubi'", TextViewStatus.class);
    target.txtNumPopular = Utils.findRequiredViewAsType(source, R.id.txtNumPopular, "field 'txtNumPopular'", TextViewStatus.class);
    // From here the lookups use findRequiredView, which applies no type cast, apart from the last
    // binding, which is typed again.
    target.viewNumPopular = Utils.findRequiredView(source, R.id.viewNumPopular, "field 'viewNumPopular'");
    target.viewPerson = Utils.findRequiredView(source, R.id.viewPerson, "field 'viewPerson'");
    target.viewSetting = Utils.findRequiredView(source, R.id.viewSetting, "field 'viewSetting'");
    target.txtSettingLabel = Utils.findRequiredView(source, R.id.txtSettingLabel, "field 'txtSettingLabel'");
    target.viewCharge = Utils.findRequiredView(source, R.id.viewCharge, "field 'viewCharge'");
    target.viewAuthPlatform = Utils.findRequiredView(source, R.id.viewAuthPlatform, "field 'viewAuthPlatform'");
    target.viewAuthGame = Utils.findRequiredView(source, R.id.viewAuthGame, "field 'viewAuthGame'");
    target.viewSearch = Utils.findRequiredView(source, R.id.viewSearch, "field 'viewSearch'");
    target.viewExchange = Utils.findRequiredView(source, R.id.viewExchange, "field 'viewExchange'");
    target.viewPlaymateServe = Utils.findRequiredView(source, R.id.viewPlaymateServe, "field 'viewPlaymateServe'");
    target.viewCustomer = Utils.findRequiredView(source, R.id.viewCustomer, "field 'viewCustomer'");
    target.viewInnerAgent = Utils.findRequiredView(source, R.id.viewInnerAgent, "field 'viewInnerAgent'");
    target.viewStarFinder = Utils.findRequiredView(source, R.id.viewStarFinder, "field 'viewStarFinder'");
    target.viewNetRed = Utils.findRequiredView(source, R.id.viewNetRed, "field 'viewNetRed'");
    target.viewMaster = Utils.findRequiredView(source, R.id.viewMaster, "field 'viewMaster'");
    target.viewAuthActor = Utils.findRequiredView(source, R.id.viewAuthActor, "field 'viewAuthActor'");
    target.txtAuthActor = Utils.findRequiredViewAsType(source, R.id.txtAuthActor, "field 'txtAuthActor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMine target = this.target;
    // A second call to unbind ends here with an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is read into a local first so the binding stops referencing the fragment while
    // the fields below are still cleared.
    this.target = null;

    // Every field set in the constructor is nulled, so the fragment keeps no references into the
    // released view tree.
    target.txtUser = null;
    target.txtId = null;
    target.txtSignature = null;
    target.imgHead = null;
    target.txtEditInfo = null;
    target.txtNumDoupiao = null;
    target.txtNumDoujiao = null;
    target.txtNumDoubi = null;
    target.txtNumPopular = null;
    target.viewNumPopular = null;
    target.viewPerson = null;
    target.viewSetting = null;
    target.txtSettingLabel = null;
    target.viewCharge = null;
    target.viewAuthPlatform = null;
    target.viewAuthGame = null;
    target.viewSearch = null;
    target.viewExchange = null;
    target.viewPlaymateServe = null;
    target.viewCustomer = null;
    target.viewInnerAgent = null;
    target.viewStarFinder = null;
    target.viewNetRed = null;
    target.viewMaster = null;
    target.viewAuthActor = null;
    target.txtAuthActor = null;
  }
}
