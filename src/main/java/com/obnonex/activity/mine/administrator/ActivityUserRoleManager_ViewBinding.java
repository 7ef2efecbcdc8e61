/*
 * Links the role manager's back button and RecyclerView fields to the layout views and clears them
 * on unbind. The constructor fails if either id is missing or has the wrong type. A second unbind
 * throws IllegalStateException.
 */
package com.obnonex.activity.mine.administrator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnonex.R;

public class ActivityUserRoleManager_ViewBinding implements Unbinder {
	private ActivityUserRoleManager target;

	@UiThread
	public ActivityUserRoleManager_ViewBinding(ActivityUserRoleManager target, View source) {
		this.target = target;

		target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ActivityUserRoleManager target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imgBack = null;
		target.recyclerView = null;
	}
}
