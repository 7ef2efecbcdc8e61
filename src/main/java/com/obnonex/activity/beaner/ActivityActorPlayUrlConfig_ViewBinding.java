/*
 * Binds ActivityActorPlayUrlConfig's four views. The constructor assigns each field from source by
 * id, and findRequiredViewAsType throws if an id is missing or has another type. unbind nulls the
 * fields and clears the target, so a second call throws IllegalStateException.
 */
package com.obnonex.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityActorPlayUrlConfig_ViewBinding implements Unbinder {
  private ActivityActorPlayUrlConfig target;

  @UiThread
  public ActivityActorPlayUrlConfig_ViewBinding(ActivityActorPlayUrlConfig target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edtCode, "field 'edtCode'", EditText.class);
    target.txtShowCtl = Utils.findRequiredViewAsType(source, R.id.txtShowCtl, "field 'txtShowCtl'", TextView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityActorPlayUrlConfig target = this.target;
    // The target is cleared before the fields, which makes a repeated unbind fail here rather than
    // touch a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.edtCode = null;
    target.txtShowCtl = null;
    target.btnCommit = null;
  }
}
