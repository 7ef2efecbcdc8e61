/*
 * Two-tab screen that hosts two FragmentRoleUsers pages in a ViewPager. Tab header clicks and page
 * swipes both go through updateTabColors, so the highlighted tab follows the visible page.
 * setPageClass runs only after the views are bound. It builds the page list and creates the pager
 * adapter once per view, since onDestroyView clears the adapter.
 */
package com.obnonex.activity.people;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnonex.R;
import com.obnonex.base.BaseFragment;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.List;

public class FragmentBeanMaster extends BaseFragment implements View.OnClickListener {

	private Unbinder unbinder = null;

	@BindView(R.id.viewTab1)
	View viewTab1 = null;
	@BindView(R.id.viewTab2)
	View viewTab2 = null;

	@BindView(R.id.txtTab1)
	TextView txtTab1 = null;
	@BindView(R.id.txtTab2)
	TextView txtTab2 = null;

	@BindView(R.id.viewLine1)
	View viewLine1 = null;
	@BindView(R.id.viewLine2)
	View viewLine2 = null;

	@BindView(R.id.viewPager)
	ViewPager viewPager = null;

	TabPagerAdapter pagerAdapter = null;
	/**
	 * Rebuilt on each setPageClass; the adapter reads from it, so the page count always equals its
	 * size, which is two as built here.
	 */
	List<Fragment> fragments = null;

	public static FragmentBeanMaster newInstance(Bundle args) {
		FragmentBeanMaster fragment = new FragmentBeanMaster();
		fragment.setArguments(args);
		return fragment;
	}

	public FragmentBeanMaster() {

	}

	@Override
	public @Nullable
	View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.view_bean_master, container, false);
		unbinder = ButterKnife.bind(this, view);

		boolean initOk = initViews(view);
		if (initOk) {
			setPageClass(getClass());
		} else {
			showToast("Init UI Error !");
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		unbinder.unbind();
		// Clearing the adapter lets a recreated view get a fresh adapter and page listener in
		// setPageClass.
		pagerAdapter = null;
	}

	@Override
	protected boolean initViews(View view) {
		return true;
	}

	@Override
	protected boolean setPageClass(Class cls) {
		super.setPageClass(cls);

		viewTab1.setOnClickListener(this);
		viewTab2.setOnClickListener(this);

		fragments = new ArrayList<Fragment>();

		// Both pages get the same type argument and differ only in the id passed to
		// FragmentRoleUsers.
		Bundle args1 = new Bundle();
		args1.putInt("type", 3000);
		args1.putInt("id", 9);
		FragmentRoleUsers fragment1 = FragmentRoleUsers.newInstance(args1);
		fragments.add(fragment1);

		Bundle args2 = new Bundle();
		args2.putInt("type", 3000);
		args2.putInt("id", 0);
		FragmentRoleUsers fragment2 = FragmentRoleUsers.newInstance(args2);
		fragments.add(fragment2);

		// Because onDestroyView nulls the adapter, this runs once per created view; it only stops
		// a second adapter and listener being added to the same pager.
		if (null == pagerAdapter) {
			pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					// Keeps the highlight in step when the user swipes instead of tapping a tab.
					updateTabColors(position);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}

		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Taps that ClickGuard reports as too fast are ignored before the tab switch.
		if (ClickGuard.isFastClick())
			return;

		switch (v.getId()) {
			case R.id.viewTab1:
				selectFirstTab();
				break;
			case R.id.viewTab2:
				selectSecondTab();
				break;
		}
	}

	/**
	 * Recolors first and then moves the pager. If the page actually changes, onPageSelected
	 * applies the same colors again, so both paths agree.
	 */
	public void selectFirstTab() {
		updateTabColors(0);
		viewPager.setCurrentItem(0);
	}

	public void selectSecondTab() {
		updateTabColors(1);
		viewPager.setCurrentItem(1);
	}

	/**
	 * Position 0 highlights the first tab and its underline, and 1 the second; any other position
	 * leaves the colors as they are.
	 */
	public void updateTabColors(int position) {
		if(0 == position) {
			txtTab1.setTextColor(getResources().getColor(R.color.yellow));
			txtTab2.setTextColor(getResources().getColor(R.color.gray));
			viewLine1.setBackgroundColor(getResources().getColor(R.color.yellow));
			viewLine2.setBackgroundColor(Color.TRANSPARENT);
		}else if(1 == position) {
			txtTab1.setTextColor(getResources().getColor(R.color.gray));
			txtTab2.setTextColor(getResources().getColor(R.color.yellow));
			viewLine1.setBackgroundColor(Color.TRANSPARENT);
			viewLine2.setBackgroundColor(getResources().getColor(R.color.yellow));
		}
	}

	/**
	 * Uses the child fragment manager, so the pages belong to this fragment. getItem is consulted
	 * only when the manager has no page for a position yet, and then returns the prebuilt
	 * instance.
	 */
	public class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}
