/*
 * Links ActivityPublishTasks' five view fields to the views with matching ids under a source view,
 * and unbind clears them again.
 */
package com.obnonex.activity.mine.administrator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityPublishTasks_ViewBinding implements Unbinder {
  private ActivityPublishTasks target;

  @UiThread
  public ActivityPublishTasks_ViewBinding(ActivityPublishTasks target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // lacking any of these ids fails at bind time rather than on first use.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnExt = Utils.findRequiredViewAsType(source, R.id.btnExt, "field 'btnExt'", Button.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.includeView = Utils.findRequiredView(source, R.id.includeView, "field 'includeView'");
    target.frameContents = Utils.findRequiredView(source, R.id.frameContents, "field 'frameContents'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPublishTasks target = this.target;
    // unbind may run only once per binding. The target reference is dropped before the fields are
    // nulled, and a second call throws IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.imgBack = null;
    target.btnExt = null;
    target.txtTitle = null;
    target.includeView = null;
    target.frameContents = null;
  }
}
