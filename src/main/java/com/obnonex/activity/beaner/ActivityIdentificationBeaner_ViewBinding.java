/*
 * Binds eight views of the first identification screen into fields of its activity and releases
 * them again. The constructor resolves each id under the given root view and assigns the typed
 * view to the target's matching field. unbind reverses this by nulling the target and every field
 * it set, and it may be called only once per binding.
 */
package com.obnonex.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityIdentificationBeaner_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; after unbind it stays null.
   */
  private ActivityIdentificationBeaner target;

  @UiThread
  public ActivityIdentificationBeaner_ViewBinding(ActivityIdentificationBeaner target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent under source or the view cannot be cast
    // to the named class, so a layout missing any of these eight ids fails here at bind time.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnContact = Utils.findRequiredViewAsType(source, R.id.btnContact, "field 'btnContact'", Button.class);
    target.txtSelectGame = Utils.findRequiredViewAsType(source, R.id.txtSelectGame, "field 'txtSelectGame'", TextView.class);
    target.txtSelectPlatform = Utils.findRequiredViewAsType(source, R.id.txtSelectPlatform, "field 'txtSelectPlatform'", TextView.class);
    target.txtTriangleGame = Utils.findRequiredViewAsType(source, R.id.txtTriangleGame, "field 'txtTriangleGame'", TextView.class);
    target.txtTrianglePlatform = Utils.findRequiredViewAsType(source, R.id.txtTrianglePlatform, "field 'txtTrianglePlatform'", TextView.class);
    target.txtContact = Utils.findRequiredViewAsType(source, R.id.txtContact, "field 'txtContact'", TextView.class);
    target.txtCommit = Utils.findRequiredViewAsType(source, R.id.txtCommit, "field 'txtCommit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityIdentificationBeaner target = this.target;
    // Calling unbind twice reaches this line with a null target and throws, which exposes a double
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first; the local copy is then used to null each field.
    this.target = null;

    // Each field assigned in the constructor is reset here, so fields added to one list must be
    // added to the other.
    target.imgBack = null;
    target.btnContact = null;
    target.txtSelectGame = null;
    target.txtSelectPlatform = null;
    target.txtTriangleGame = null;
    target.txtTrianglePlatform = null;
    target.txtContact = null;
    target.txtCommit = null;
  }
}
