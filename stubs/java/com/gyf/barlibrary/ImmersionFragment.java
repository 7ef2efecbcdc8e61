// Stand-in for ImmersionBar's ImmersionFragment: a support Fragment that sets up its bar (initImmersionBar) whenever it becomes visible.
package com.gyf.barlibrary;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class ImmersionFragment extends Fragment {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getUserVisibleHint() && immersionEnabled()) initImmersionBar();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && getActivity() != null && getView() != null && immersionEnabled()) initImmersionBar();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && getActivity() != null && immersionEnabled()) initImmersionBar();
	}

	protected boolean immersionEnabled() { return true; }

	protected abstract void initImmersionBar();
}
