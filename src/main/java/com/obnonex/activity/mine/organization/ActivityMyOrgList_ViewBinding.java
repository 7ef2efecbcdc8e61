/*
 * Binds ActivityMyOrgList's six view fields to the views with matching ids under a source view,
 * and clears them again on unbind. The constructor looks up each field with Butterknife's
 * Utils.findRequiredViewAsType, which throws when a view is missing or has a different type,
 * naming the field in the message. unbind may be called once; it nulls the stored target first and
 * then every bound field.
 */
package com.obnonex.activity.mine.organization;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obnonex.R;

public class ActivityMyOrgList_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind; a null here means the bindings were already
	 * released.
	 */
	private ActivityMyOrgList target;

	@UiThread
	public ActivityMyOrgList_ViewBinding(ActivityMyOrgList target, View source) {
		this.target = target;

		target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
		target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
		target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ActivityMyOrgList target = this.target;
		// A second unbind fails fast here instead of silently clearing fields of a screen it no
		// longer holds.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imgBack = null;
		target.txtTitle = null;
		target.txtTips = null;
		target.refreshLayout = null;
		target.swipeRefreshLayout = null;
		target.recyclerView = null;
	}
}
