/*
 * Connects ActivityLivingAuth's thirteen view fields to the views with matching ids, and clears
 * them in unbind. Each lookup uses Utils.findRequiredViewAsType, which throws at once if the id is
 * missing or the view is not the expected ImageView or TextView type, so the activity can use
 * every field without null checks after binding. The field set assigned in the constructor and the
 * one cleared in unbind must stay in step, or a view reference would outlive the binding.
 */
package com.obnonex.activity.beaner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityLivingAuth_ViewBinding implements Unbinder {
  private ActivityLivingAuth target;

  @UiThread
  public ActivityLivingAuth_ViewBinding(ActivityLivingAuth target, View source) {
    this.target = target;

    // The only ImageView fields are imgBack and imgActorHead; all the others are bound as
    // TextView, including btnReadme.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnReadme = Utils.findRequiredViewAsType(source, R.id.btnReadme, "field 'btnReadme'", TextView.class);
    target.imgActorHead = Utils.findRequiredViewAsType(source, R.id.imgActorHead, "field 'imgActorHead'", ImageView.class);
    target.txtActorId = Utils.findRequiredViewAsType(source, R.id.txtActorId, "field 'txtActorId'", TextView.class);
    target.txtActorName = Utils.findRequiredViewAsType(source, R.id.txtActorName, "field 'txtActorName'", TextView.class);
    target.txtActorReadme = Utils.findRequiredViewAsType(source, R.id.txtActorReadme, "field 'txtActorReadme'", TextView.class);
    target.txtStep1 = Utils.findRequiredViewAsType(source, R.id.txtStep1, "field 'txtStep1'", TextView.class);
    target.txtStep2 = Utils.findRequiredViewAsType(source, R.id.txtStep2, "field 'txtStep2'", TextView.class);
    target.txtStep3 = Utils.findRequiredViewAsType(source, R.id.txtStep3, "field 'txtStep3'", TextView.class);
    target.txt1 = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txt1'", TextView.class);
    target.txt2 = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txt2'", TextView.class);
    target.txt3 = Utils.findRequiredViewAsType(source, R.id.txt3, "field 'txt3'", TextView.class);
    // The field and id names are spelled exactly as the layout and the activity spell them, so
    // renaming either side breaks the lookup.
    target.txtQueryPlamformInfo = Utils.findRequiredViewAsType(source, R.id.txtQueryPlamformInfo, "field 'txtQueryPlamformInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityLivingAuth target = this.target;
    // Clearing target first makes a second unbind throw instead of silently nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.btnReadme = null;
    target.imgActorHead = null;
    target.txtActorId = null;
    target.txtActorName = null;
    target.txtActorReadme = null;
    target.txtStep1 = null;
    target.txtStep2 = null;
    target.txtStep3 = null;
    target.txt1 = null;
    target.txt2 = null;
    target.txt3 = null;
    target.txtQueryPlamformInfo = null;
  }
}
