/*
 * Fills the 22 view fields of ActivitySelectGameHeros from a root view and sets them back to null
 * on unbind. Butter Knife locates this class by its name when the activity calls
 * ButterKnife.bind(this), so each lookup here pairs with one of the activity's @BindView fields.
 * Every lookup uses findRequiredViewAsType, which throws an IllegalStateException naming the field
 * when the id is missing or the view has another type. That is why setPageClass can use the fields
 * without null checks.
 */
package com.obnonex.activity.mine.identify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivitySelectGameHeros_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind uses null to detect a repeated call.
   */
  private ActivitySelectGameHeros target;

  @UiThread
  public ActivitySelectGameHeros_ViewBinding(ActivitySelectGameHeros target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    // The seven radio buttons become the type filters that the activity labels and wires in
    // setPageClass.
    target.radioBtn1 = Utils.findRequiredViewAsType(source, R.id.radioBtn1, "field 'radioBtn1'", RadioButton.class);
    target.radioBtn2 = Utils.findRequiredViewAsType(source, R.id.radioBtn2, "field 'radioBtn2'", RadioButton.class);
    target.radioBtn3 = Utils.findRequiredViewAsType(source, R.id.radioBtn3, "field 'radioBtn3'", RadioButton.class);
    target.radioBtn4 = Utils.findRequiredViewAsType(source, R.id.radioBtn4, "field 'radioBtn4'", RadioButton.class);
    target.radioBtn5 = Utils.findRequiredViewAsType(source, R.id.radioBtn5, "field 'radioBtn5'", RadioButton.class);
    target.radioBtn6 = Utils.findRequiredViewAsType(source, R.id.radioBtn6, "field 'radioBtn6'", RadioButton.class);
    target.radioBtn7 = Utils.findRequiredViewAsType(source, R.id.radioBtn7, "field 'radioBtn7'", RadioButton.class);
    // Grid that receives the hero adapter and the four-column layout manager.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // These four images, with the name views and delete icons below, form the activity's selection
    // slots; each imageViewN tag carries the selected hero id.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
    target.txtNickname1 = Utils.findRequiredViewAsType(source, R.id.txtNickname1, "field 'txtNickname1'", TextView.class);
    target.txtNickname2 = Utils.findRequiredViewAsType(source, R.id.txtNickname2, "field 'txtNickname2'", TextView.class);
    target.txtNickname3 = Utils.findRequiredViewAsType(source, R.id.txtNickname3, "field 'txtNickname3'", TextView.class);
    target.txtNickname4 = Utils.findRequiredViewAsType(source, R.id.txtNickname4, "field 'txtNickname4'", TextView.class);
    // Delete icons start hidden and disabled once the activity clears the slots at setup.
    target.imageDelete1 = Utils.findRequiredViewAsType(source, R.id.imageDelete1, "field 'imageDelete1'", ImageView.class);
    target.imageDelete2 = Utils.findRequiredViewAsType(source, R.id.imageDelete2, "field 'imageDelete2'", ImageView.class);
    target.imageDelete3 = Utils.findRequiredViewAsType(source, R.id.imageDelete3, "field 'imageDelete3'", ImageView.class);
    target.imageDelete4 = Utils.findRequiredViewAsType(source, R.id.imageDelete4, "field 'imageDelete4'", ImageView.class);
    // Bound as a TextView; the activity only sets its click listener and enabled state.
    target.txtSubmit = Utils.findRequiredViewAsType(source, R.id.txtSubmit, "field 'txtSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySelectGameHeros target = this.target;
    // Unbinding twice throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity's click handlers and slot methods would hit null views
    // if they ran.
    target.imgBack = null;
    target.radioBtn1 = null;
    target.radioBtn2 = null;
    target.radioBtn3 = null;
    target.radioBtn4 = null;
    target.radioBtn5 = null;
    target.radioBtn6 = null;
    target.radioBtn7 = null;
    target.recyclerView = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.txtNickname1 = null;
    target.txtNickname2 = null;
    target.txtNickname3 = null;
    target.txtNickname4 = null;
    target.imageDelete1 = null;
    target.imageDelete2 = null;
    target.imageDelete3 = null;
    target.imageDelete4 = null;
    target.txtSubmit = null;
  }
}
