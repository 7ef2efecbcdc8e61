/*
 * Butter Knife binding for DialogPlaymateInfo. The constructor looks up eight views by id in the
 * given source view and assigns them to the dialog's fields, and unbind clears the same fields.
 * Each lookup uses findRequiredViewAsType, which throws with the quoted field name if the id is
 * missing or the view has another type.
 */
package com.obnonex.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class DialogPlaymateInfo_ViewBinding implements Unbinder {
  /**
   * Set only until unbind. A null value afterwards marks the binding as cleared.
   */
  private DialogPlaymateInfo target;

  @UiThread
  public DialogPlaymateInfo_ViewBinding(DialogPlaymateInfo target, View source) {
    this.target = target;

    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.txtSelectGame = Utils.findRequiredViewAsType(source, R.id.txtSelectGame, "field 'txtSelectGame'", TextView.class);
    target.txtTriangleGame = Utils.findRequiredViewAsType(source, R.id.txtTriangleGame, "field 'txtTriangleGame'", TextView.class);
    target.edtNickname = Utils.findRequiredViewAsType(source, R.id.edtNickname, "field 'edtNickname'", EditText.class);
    target.edtHero = Utils.findRequiredViewAsType(source, R.id.edtHero, "field 'edtHero'", EditText.class);
    target.edtRoad = Utils.findRequiredViewAsType(source, R.id.edtRoad, "field 'edtRoad'", EditText.class);
    target.edtScore = Utils.findRequiredViewAsType(source, R.id.edtScore, "field 'edtScore'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogPlaymateInfo target = this.target;
    // A second unbind call throws instead of silently doing nothing, because the reference is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnOk = null;
    target.txtSelectGame = null;
    target.txtTriangleGame = null;
    target.edtNickname = null;
    target.edtHero = null;
    target.edtRoad = null;
    target.edtScore = null;
  }
}
