/*
 * Connects ActivityLivingFocus's thirteen view fields to the views with matching ids, and nulls
 * them again in unbind. The lookups use Utils helpers that throw at once when an id is missing or
 * has the wrong type, so the activity can use each field after binding without null checks.
 * Besides the plain widgets, one field is bound as an untyped View and one as a ConvenientBanner
 * from the banner library.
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

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.obnonex.R;

public class ActivityLivingFocus_ViewBinding implements Unbinder {
  private ActivityLivingFocus target;

  @UiThread
  public ActivityLivingFocus_ViewBinding(ActivityLivingFocus target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.btnContact = Utils.findRequiredViewAsType(source, R.id.btnContact, "field 'btnContact'", Button.class);
    target.txtLabelFocus1 = Utils.findRequiredViewAsType(source, R.id.txtLabelFocus1, "field 'txtLabelFocus1'", TextView.class);
    target.txtLabelFocus2 = Utils.findRequiredViewAsType(source, R.id.txtLabelFocus2, "field 'txtLabelFocus2'", TextView.class);
    // viewStep1 is looked up with findRequiredView and no cast, so its field needs only the View
    // type.
    target.viewStep1 = Utils.findRequiredView(source, R.id.viewStep1, "field 'viewStep1'");
    target.txt1 = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txt1'", TextView.class);
    target.imgSample = Utils.findRequiredViewAsType(source, R.id.imgSample, "field 'imgSample'", ImageView.class);
    // imgSample, imgAdd, imgDelete and txtCommit use the same ids and types as
    // ActivityLivingAuth3's binding.
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.imgAdd, "field 'imgAdd'", ImageView.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.imgDelete, "field 'imgDelete'", ImageView.class);
    target.txtCommit = Utils.findRequiredViewAsType(source, R.id.txtCommit, "field 'txtCommit'", TextView.class);
    target.txtAuth = Utils.findRequiredViewAsType(source, R.id.txtAuth, "field 'txtAuth'", TextView.class);
    target.txtOpenPlatform = Utils.findRequiredViewAsType(source, R.id.txtOpenPlatform, "field 'txtOpenPlatform'", TextView.class);
    // The banner must be a ConvenientBanner in the layout, or the typed lookup throws.
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityLivingFocus target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind call throw.
    this.target = null;

    target.imgBack = null;
    target.btnContact = null;
    target.txtLabelFocus1 = null;
    target.txtLabelFocus2 = null;
    target.viewStep1 = null;
    target.txt1 = null;
    target.imgSample = null;
    target.imgAdd = null;
    target.imgDelete = null;
    target.txtCommit = null;
    target.txtAuth = null;
    target.txtOpenPlatform = null;
    target.convenientBanner = null;
  }
}
