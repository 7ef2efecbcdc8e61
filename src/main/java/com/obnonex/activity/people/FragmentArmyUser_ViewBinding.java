/*
 * Hands FragmentArmyUser's bound view fields their views when ButterKnife.bind runs, and serves as
 * the Unbinder the fragment keeps for onDestroyView.
 */
package com.obnonex.activity.people;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obnonex.R;

/**
 * Fills the four view fields of FragmentArmyUser from the inflated layout. unbind() clears them and
 * keeps no target afterwards.
 */
public class FragmentArmyUser_ViewBinding implements Unbinder {
	/**
	 * Becomes null on unbind, which marks these bindings as spent.
	 */
	private FragmentArmyUser target;

	@UiThread
	public FragmentArmyUser_ViewBinding(FragmentArmyUser target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view has another type; the quoted field
		// name appears in that error.
		target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FragmentArmyUser target = this.target;
		// A second unbind throws instead of silently clearing a fragment again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.txtTips = null;
		target.refreshLayout = null;
		target.swipeRefreshLayout = null;
		target.recyclerView = null;
	}
}
