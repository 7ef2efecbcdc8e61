/*
 * Binds ActivityOrganizationDetail's seven view fields to the views with matching ids under a
 * source view, and clears them again on unbind. Each lookup uses Butterknife's
 * Utils.findRequiredViewAsType, which throws when a view is missing or has the wrong type, naming
 * the field in the message. unbind works only once: it clears the stored target before nulling the
 * fields.
 */
package com.obnonex.activity.mine.organization;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityOrganizationDetail_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind; a null value marks the bindings as already
	 * released.
	 */
	private ActivityOrganizationDetail target;

	@UiThread
	public ActivityOrganizationDetail_ViewBinding(ActivityOrganizationDetail target, View source) {
		this.target = target;

		target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
		target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", Button.class);
		target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
		target.imgBarcode = Utils.findRequiredViewAsType(source, R.id.imgBarcode, "field 'imgBarcode'", ImageView.class);
		target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txtInfo, "field 'txtInfo'", TextView.class);
		target.txtEditBarcode = Utils.findRequiredViewAsType(source, R.id.txtEditBarcode, "field 'txtEditBarcode'", TextView.class);
		target.txtEditInfo = Utils.findRequiredViewAsType(source, R.id.txtEditInfo, "field 'txtEditInfo'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ActivityOrganizationDetail target = this.target;
		// A repeated unbind throws here rather than clearing fields of a screen it no longer
		// holds.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imgBack = null;
		target.btnShare = null;
		target.txtTitle = null;
		target.imgBarcode = null;
		target.txtInfo = null;
		target.txtEditBarcode = null;
		target.txtEditInfo = null;
	}
}
