/*
 * Connects ActivityPushItemForPublish's seven view fields to the views with matching ids under a
 * source view, and unbind releases them.
 */
package com.obnonex.activity.mine.administrator;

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

public class ActivityPushItemForPublish_ViewBinding implements Unbinder {
  private ActivityPushItemForPublish target;

  @UiThread
  public ActivityPushItemForPublish_ViewBinding(ActivityPushItemForPublish target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or its view has another type, so all seven ids
    // must exist in the form layout, including both triangle markers.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
    target.txtSelectEffort = Utils.findRequiredViewAsType(source, R.id.txtSelectEffort, "field 'txtSelectEffort'", TextView.class);
    target.txtTriangleEffort = Utils.findRequiredViewAsType(source, R.id.txtTriangleEffort, "field 'txtTriangleEffort'", TextView.class);
    target.txtSelectStatus = Utils.findRequiredViewAsType(source, R.id.txtSelectStatus, "field 'txtSelectStatus'", TextView.class);
    target.txtTriangleStatus = Utils.findRequiredViewAsType(source, R.id.txtTriangleStatus, "field 'txtTriangleStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPushItemForPublish target = this.target;
    // The target reference also marks whether the binding is live. It is cleared first, so a
    // second unbind throws IllegalStateException instead of nulling the fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling every field drops this binding's references to the form's views. Any later access to
    // them through the activity sees null.
    target.imgBack = null;
    target.btnCommit = null;
    target.edtContent = null;
    target.txtSelectEffort = null;
    target.txtTriangleEffort = null;
    target.txtSelectStatus = null;
    target.txtTriangleStatus = null;
  }
}
