/*
 * Binds the six views of ActivityOutAgentReadme that ButterKnife.bind(this) in its onCreate relies
 * on, and releases them in unbind. Each lookup is required and throws if its id is missing.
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

public class ActivityOutAgentReadme_ViewBinding implements Unbinder {
	private ActivityOutAgentReadme target;

	@UiThread
	public ActivityOutAgentReadme_ViewBinding(ActivityOutAgentReadme target, View source) {
		this.target = target;

		target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
		target.txtContactWeixin = Utils.findRequiredViewAsType(source, R.id.txtContactWeixin, "field 'txtContactWeixin'", TextView.class);
		target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
		target.viewAskCode = Utils.findRequiredView(source, R.id.viewAskCode, "field 'viewAskCode'");
		target.edtAskCode = Utils.findRequiredViewAsType(source, R.id.edtAskCode, "field 'edtAskCode'", EditText.class);
		// btnOper and edtAskCode are cast to Button and EditText, so the layout must use
		// compatible widgets or the lookup throws.
		target.btnOper = Utils.findRequiredViewAsType(source, R.id.btnOper, "field 'btnOper'", Button.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ActivityOutAgentReadme target = this.target;
		// A second unbind finds target null and throws, so each binding is released once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Afterwards the activity's click handlers and AgentStateRunnable read null from these
		// fields.
		target.imgBack = null;
		target.txtContactWeixin = null;
		target.txtTips = null;
		target.viewAskCode = null;
		target.edtAskCode = null;
		target.btnOper = null;
	}
}
