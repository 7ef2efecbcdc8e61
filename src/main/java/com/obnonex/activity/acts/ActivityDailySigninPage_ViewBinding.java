/*
 * Assigns the six views of ActivityDailySigninPage from the layout by id and clears them again.
 * The constructor uses Butterknife's required lookups, so a missing id or a view of the wrong type
 * throws instead of leaving a null field; unbind drops the target and nulls every field, and may
 * only run once.
 */
package com.obnonex.activity.acts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obnonex.R;

public class ActivityDailySigninPage_ViewBinding implements Unbinder
{
	/**
	 * Non-null from construction until the first unbind; null afterwards marks the bindings as
	 * cleared.
	 */
	private ActivityDailySigninPage target;

	@UiThread
	public ActivityDailySigninPage_ViewBinding(ActivityDailySigninPage target, View source)
	{
		this.target = target;

		target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
		target.btnExt = Utils.findRequiredViewAsType(source, R.id.btnExt, "field 'btnExt'", Button.class);
		target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'",
		        SwipeRefreshLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",
				RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		final ActivityDailySigninPage target = this.target;

		// A second unbind fails here instead of silently doing nothing.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imgBack = null;
		target.btnExt = null;
		target.txtTips = null;
		target.refreshLayout = null;
		target.swipeRefreshLayout = null;
		target.recyclerView = null;
	}
}
