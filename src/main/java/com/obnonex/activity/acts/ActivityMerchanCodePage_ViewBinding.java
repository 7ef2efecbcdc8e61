/*
 * Assigns the three views of ActivityMerchanCodePage by id and clears them on unbind. imgBack uses
 * the untyped required lookup because the field is a plain View, while the EditText and Button
 * lookups also check the type; unbind throws if called a second time.
 */
package com.obnonex.activity.acts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityMerchanCodePage_ViewBinding implements Unbinder
{
	private ActivityMerchanCodePage target;

	@UiThread
	public ActivityMerchanCodePage_ViewBinding(ActivityMerchanCodePage target, View source)
	{
		this.target = target;

		target.imgBack = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
		target.edtAskCode = Utils.findRequiredViewAsType(source, R.id.edtAskCode, "field 'edtAskCode'", EditText.class);
		target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btnCommit, "field 'btnCommit'", Button.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		final ActivityMerchanCodePage target = this.target;

		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imgBack = null;
		target.edtAskCode = null;
		target.btnCommit = null;
	}
}
