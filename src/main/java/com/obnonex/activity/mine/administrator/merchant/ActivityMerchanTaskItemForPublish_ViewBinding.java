/*
 * Connects an ActivityMerchanTaskItemForPublish instance to its layout. The constructor looks up
 * each view by id inside source, casts it to the field's type and stores it directly in the
 * target's fields. unbind later drops all of those references again. Construction must happen on
 * the UI thread after the layout exists, and unbind may succeed only once per binding. Most fields
 * come in pairs: a "...Select" text followed by a matching "txtTriangle..." text, covering task,
 * effort, position, show and real begin/end, status and life.
 */
package com.obnonex.activity.mine.administrator.merchant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityMerchanTaskItemForPublish_ViewBinding implements Unbinder {
  /**
   * Held only so unbind knows which instance to clear; null marks the binding as already released.
   */
  private ActivityMerchanTaskItemForPublish target;

  @UiThread
  public ActivityMerchanTaskItemForPublish_ViewBinding(ActivityMerchanTaskItemForPublish target,
      View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
    target.txtMerchanTaskSelect = Utils.findRequiredViewAsType(source, R.id.txtMerchanTaskSelect, "field 'txtMerchanTaskSelect'", TextView.class);
    target.txtTriangleMerchanTask = Utils.findRequiredViewAsType(source, R.id.txtTriangleMerchanTask, "field 'txtTriangleMerchanTask'", TextView.class);
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'edtTitle'", EditText.class);
    target.txtEffortSelect = Utils.findRequiredViewAsType(source, R.id.txtEffortSelect, "field 'txtEffortSelect'", TextView.class);
    target.txtTriangleEffort = Utils.findRequiredViewAsType(source, R.id.txtTriangleEffort, "field 'txtTriangleEffort'", TextView.class);
    target.txtPositionSelect = Utils.findRequiredViewAsType(source, R.id.txtPositionSelect, "field 'txtPositionSelect'", TextView.class);
    target.txtTrianglePosition = Utils.findRequiredViewAsType(source, R.id.txtTrianglePosition, "field 'txtTrianglePosition'", TextView.class);
    target.txtShowBeginSelect = Utils.findRequiredViewAsType(source, R.id.txtShowBeginSelect, "field 'txtShowBeginSelect'", TextView.class);
    target.txtTriangleShowBegin = Utils.findRequiredViewAsType(source, R.id.txtTriangleShowBegin, "field 'txtTriangleShowBegin'", TextView.class);
    target.txtShowEndSelect = Utils.findRequiredViewAsType(source, R.id.txtShowEndSelect, "field 'txtShowEndSelect'", TextView.class);
    target.txtTriangleShowEnd = Utils.findRequiredViewAsType(source, R.id.txtTriangleShowEnd, "field 'txtTriangleShowEnd'", TextView.class);
    target.txtRealBeginSelect = Utils.findRequiredViewAsType(source, R.id.txtRealBeginSelect, "field 'txtRealBeginSelect'", TextView.class);
    target.txtTriangleRealBegin = Utils.findRequiredViewAsType(source, R.id.txtTriangleRealBegin, "field 'txtTriangleRealBegin'", TextView.class);
    target.txtRealEndSelect = Utils.findRequiredViewAsType(source, R.id.txtRealEndSelect, "field 'txtRealEndSelect'", TextView.class);
    target.txtTriangleRealEnd = Utils.findRequiredViewAsType(source, R.id.txtTriangleRealEnd, "field 'txtTriangleRealEnd'", TextView.class);
    target.txtStatusSelect = Utils.findRequiredViewAsType(source, R.id.txtStatusSelect, "field 'txtStatusSelect'", TextView.class);
    target.txtTriangleStatus = Utils.findRequiredViewAsType(source, R.id.txtTriangleStatus, "field 'txtTriangleStatus'", TextView.class);
    target.txtLifeSelect = Utils.findRequiredViewAsType(source, R.id.txtLifeSelect, "field 'txtLifeSelect'", TextView.class);
    target.txtTriangleLife = Utils.findRequiredViewAsType(source, R.id.txtTriangleLife, "field 'txtTriangleLife'", TextView.class);
    // The two check boxes end the list. A new bound field needs a matching lookup line here and a
    // null assignment in unbind.
    target.checkIsCode = Utils.findRequiredViewAsType(source, R.id.checkIsCode, "field 'checkIsCode'", CheckBox.class);
    target.checkIsAutoActive = Utils.findRequiredViewAsType(source, R.id.checkIsAutoActive, "field 'checkIsAutoActive'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMerchanTaskItemForPublish target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each view field to null releases the activity's hold on its view hierarchy; code
    // that reads these fields after unbind sees null.
    target.imgBack = null;
    target.btnCommit = null;
    target.txtMerchanTaskSelect = null;
    target.txtTriangleMerchanTask = null;
    target.edtTitle = null;
    target.txtEffortSelect = null;
    target.txtTriangleEffort = null;
    target.txtPositionSelect = null;
    target.txtTrianglePosition = null;
    target.txtShowBeginSelect = null;
    target.txtTriangleShowBegin = null;
    target.txtShowEndSelect = null;
    target.txtTriangleShowEnd = null;
    target.txtRealBeginSelect = null;
    target.txtTriangleRealBegin = null;
    target.txtRealEndSelect = null;
    target.txtTriangleRealEnd = null;
    target.txtStatusSelect = null;
    target.txtTriangleStatus = null;
    target.txtLifeSelect = null;
    target.txtTriangleLife = null;
    target.checkIsCode = null;
    target.checkIsAutoActive = null;
  }
}
