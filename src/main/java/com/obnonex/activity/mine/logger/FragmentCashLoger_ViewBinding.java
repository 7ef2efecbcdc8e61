/*
 * Hand-written ButterKnife binding: the constructor finds the four required views in source and
 * stores them in the fragment's fields. unbind nulls those fields and forgets the target.
 */
package com.obnonex.activity.mine.logger;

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
 * 提现记录
 */
public class FragmentCashLoger_ViewBinding implements Unbinder {

	private FragmentCashLoger target;

	@UiThread
	public FragmentCashLoger_ViewBinding(FragmentCashLoger target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or the view has another type.
		target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FragmentCashLoger target = this.target;
		// A second unbind throws, because the first one nulled the target.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		this.target = null;

		target.txtTips = null;
		target.refreshLayout = null;
		target.swipeRefreshLayout = null;
		target.recyclerView = null;
	}
	
}
