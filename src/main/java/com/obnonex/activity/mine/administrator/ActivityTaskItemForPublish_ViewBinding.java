/*
 * Connects the publish screen's annotated view fields to the views in its layout, and disconnects
 * them again. The constructor looks up each view by id in the source view and assigns it to the
 * field of the same name. unbind clears every field and the stored target.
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

/**
 * Keeps the bound screen until unbind is called; the null target then marks the bindings as
 * cleared.
 */
public class ActivityTaskItemForPublish_ViewBinding implements Unbinder {
	private ActivityTaskItemForPublish target;

	@UiThread
	public ActivityTaskItemForPublish_ViewBinding(ActivityTaskItemForPublish target, View source) {
		this.target = target;

		// findRequiredViewAsType throws when the id is missing from the layout or the view has
		// another type, and the quoted field name appears in that error.
		target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
		target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
		target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
		target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edtTitle, "field 'edtTitle'", EditText.class);
		target.edtDesc = Utils.findRequiredViewAsType(source, R.id.edtDesc, "field 'edtDesc'", EditText.class);
		target.imageSelect = Utils.findRequiredViewAsType(source, R.id.imageSelect, "field 'imageSelect'", ImageView.class);
		target.edtURL = Utils.findRequiredViewAsType(source, R.id.edtURL, "field 'edtURL'", EditText.class);
		target.edtBillTips = Utils.findRequiredViewAsType(source, R.id.edtBillTips, "field 'edtBillTips'", EditText.class);
		target.edtStep = Utils.findRequiredViewAsType(source, R.id.edtStep, "field 'edtStep'", EditText.class);
		target.txtRuleSelect = Utils.findRequiredViewAsType(source, R.id.txtRuleSelect, "field 'txtRuleSelect'", TextView.class);
		target.txtTriangleRule = Utils.findRequiredViewAsType(source, R.id.txtTriangleRule, "field 'txtTriangleRule'", TextView.class);
		target.txtActsSelect = Utils.findRequiredViewAsType(source, R.id.txtActsSelect, "field 'txtActsSelect'", TextView.class);
		target.txtTriangleAct = Utils.findRequiredViewAsType(source, R.id.txtTriangleAct, "field 'txtTriangleAct'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ActivityTaskItemForPublish target = this.target;
		// A second unbind fails here instead of setting fields to null on a screen that is already
		// released.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Each field set in the constructor is cleared, so the screen no longer refers to its
		// views.
		target.imgBack = null;
		target.btnCommit = null;
		target.edtName = null;
		target.edtTitle = null;
		target.edtDesc = null;
		target.imageSelect = null;
		target.edtURL = null;
		target.edtBillTips = null;
		target.edtStep = null;
		target.txtRuleSelect = null;
		target.txtTriangleRule = null;
		target.txtActsSelect = null;
		target.txtTriangleAct = null;
	}
}
