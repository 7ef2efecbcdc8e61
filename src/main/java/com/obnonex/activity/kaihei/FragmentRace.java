/*
 * Hosts a web page inside a container view. onCreateView inflates the race layout, binds
 * frameContents and optionally attaches a status panel. setPageClass then reads the cover-url
 * argument and swaps a FragmentWeb showing it into frameContents. If the status panel cannot be
 * created, the web page is not loaded and a toast is shown instead.
 */
package com.obnonex.activity.kaihei;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.StringUtils;

import com.obnonex.R;
import com.obnonex.activity.FragmentWeb;
import com.obnonex.base.BaseFragment;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

public class FragmentRace extends BaseFragment
		implements View.OnClickListener, StatusViewHelper.StatusListener
{
	@BindView(R.id.frameContents)
	View frameContents = null;

	private Unbinder unbinder = null;
	StatusViewHelper panel = null;
	boolean ready = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_race, container, false);
		// Binding must happen before setPageClass, which needs frameContents as the target
		// container; the returned unbinder is released in onDestroyView.
		unbinder = ButterKnife.bind(this, view);
		boolean ret = initViews(view);
		if (ret) {
			setPageClass(this.getClass());
		} else {
			showToast("Init UI Error !");
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	protected boolean initViews(View view) {
		// A layout without frame_parent is not an error: no panel is made and initialization still
		// succeeds.
		ViewGroup frame_parent = (ViewGroup) view.findViewById(R.id.frame_parent);
		if (frame_parent != null) {
			panel = StatusViewHelper.create(getActivity(), this, frame_parent);
			if (panel == null) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected boolean setPageClass(Class clz) {
		super.setPageClass(clz);
		// Expects the fragment to have been created with arguments. An empty or absent cover-url
		// leaves frameContents without a child fragment and returns false, which onCreateView
		// ignores.
		String url = getArguments().getString("cover-url");
		if (StringUtils.isEmpty(url)) {
			return false;
		}
		// Only the url is forwarded, in a fresh Bundle, so no other argument of this fragment
		// reaches the web fragment.
		Bundle args = new Bundle();
		args.putString("cover-url", url);
		FragmentWeb fragment = FragmentWeb.newInstance(args);
		switchFragment(fragment, frameContents);
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		loadData();
	}

	@Override
	public void loadData() {
		if (ready) {

		}
	}

	@Override
	public void onClick(View view)
	{
		if (ClickGuard.isFastClick()) {
			return;
		}

		int id = view.getId();
		switch (id) {
			default:
				break;
		}
	}
}
