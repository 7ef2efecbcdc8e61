/*
 * An activity that pages between FragmentCashLoger instances in a ViewPager, under a row of up to
 * six tab views. The tabItems map and the fragments list share the same indices: a tab with key k
 * selects page k. setPageClass reads the is-editable extra, which gives two tabs normally and four
 * in editable mode; tabs five and six stay hidden. Tab taps go through selectTab and page swipes
 * go through onPageSelected, and both end in updateTabStatus, so the highlight follows the visible
 * page. A goto-class extra opens the first page whose fragment class name matches.
 */
package com.obnonex.activity.mine.logger;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.struct.TabItemPager;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityCashLogerManager extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

	@BindView(R.id.txtTitle)
    TextView txtTitle = null;

    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.viewTab1)
    View viewTab1 = null;

    @BindView(R.id.viewTab2)
    View viewTab2 = null;

	@BindView(R.id.viewTab3)
	View viewTab3 = null;

	@BindView(R.id.viewTab4)
	View viewTab4 = null;

	@BindView(R.id.viewTab5)
	View viewTab5 = null;

	@BindView(R.id.viewTab6)
	View viewTab6 = null;

    @BindView(R.id.txtTab1)
    TextView txtTab1 = null;

    @BindView(R.id.txtTab2)
    TextView txtTab2 = null;

	@BindView(R.id.txtTab3)
	TextView txtTab3 = null;

	@BindView(R.id.txtTab4)
	TextView txtTab4 = null;

	@BindView(R.id.txtTab5)
	TextView txtTab5 = null;

	@BindView(R.id.txtTab6)
	TextView txtTab6 = null;

	@BindView(R.id.viewLine1)
	View viewLine1 = null;

	@BindView(R.id.viewLine2)
	View viewLine2 = null;

	@BindView(R.id.viewLine3)
	View viewLine3 = null;

	@BindView(R.id.viewLine4)
	View viewLine4 = null;

	@BindView(R.id.viewLine5)
	View viewLine5 = null;

	@BindView(R.id.viewLine6)
	View viewLine6 = null;

	@BindView(R.id.viewPager)
	ViewPager viewPager = null;

	/**
	 * Read from the is-editable intent extra; it decides whether the third and fourth tabs and
	 * pages exist, and it is passed to every fragment.
	 */
	boolean editable = false;
	TabPagerAdapter pagerAdapter = null;
	/**
	 * Order matters: position i here must be the page for tab key i in tabItems.
	 */
	List<Fragment> fragments = null;
	/**
	 * LinkedHashMap keeps insertion order, so loops visit tabs from key 0 upward.
	 */
	LinkedHashMap<Integer, TabItemPager> tabItems = new LinkedHashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_table_manager);
		ButterKnife.bind(this);
		if(isNeedImmersion())
			setPageClass(getClass());
		else
			showToast("Init UI Error !");
	}

	@Override
	protected boolean isNeedImmersion() {
		return true;
	}

	@Override
	protected boolean setPageClass(Class cls) {
		super.setPageClass(cls);
		Intent intent = getIntent();
		// Defaults to false when the extra is absent.
		editable = intent.getBooleanExtra("is-editable", false);
		imgBack.setOnClickListener(this);
		viewTab1.setOnClickListener(this);
		viewTab2.setOnClickListener(this);
		viewTab3.setOnClickListener(this);
		viewTab4.setOnClickListener(this);
		viewTab5.setOnClickListener(this);
		viewTab6.setOnClickListener(this);
		// Tabs three and four start visible and are hidden later in the non-editable branch.
		viewTab1.setVisibility(View.VISIBLE);
		viewTab2.setVisibility(View.VISIBLE);
		viewTab3.setVisibility(View.VISIBLE);
		viewTab4.setVisibility(View.VISIBLE);
		viewTab5.setVisibility(View.GONE);
		viewTab6.setVisibility(View.GONE);
		txtTitle.setText("提现记录");
		// Cleared first so that calling this again does not keep tabs from an earlier mode.
		tabItems.clear();
		tabItems.put(0, new TabItemPager(getActivity2(), viewTab1, txtTab1, viewLine1, "待处理"));
		tabItems.put(1, new TabItemPager(getActivity2(), viewTab2, txtTab2, viewLine2, "已转账"));
		// refunded and rejected tabs only exist in editable mode
		if (editable) {
			tabItems.put(2, new TabItemPager(getActivity2(), viewTab3, txtTab3, viewLine3, "已退款"));
			tabItems.put(3, new TabItemPager(getActivity2(), viewTab4, txtTab4, viewLine4, "已拒绝"));
		}
		fragments = new ArrayList<>();
		Bundle b1 = new Bundle();
		// Each fragment gets a status one higher than its page index; for example, page 2 in
		// editable mode gets status 3.
		b1.putInt("status", 1);
		b1.putBoolean("is-editable", editable);
		fragments.add(FragmentCashLoger.newInstance(b1));
		Bundle b2 = new Bundle();
		b2.putInt("status", 2);
		b2.putBoolean("is-editable", editable);
		fragments.add(FragmentCashLoger.newInstance(b2));
		if (editable) {
			Bundle b3 = new Bundle();
			b3.putInt("status", 3);
			b3.putBoolean("is-editable", editable);
			fragments.add(FragmentCashLoger.newInstance(b3));
			Bundle b4 = new Bundle();
			b4.putInt("status", 4);
			b4.putBoolean("is-editable", editable);
			fragments.add(FragmentCashLoger.newInstance(b4));
		}
		else {
			viewTab3.setVisibility(View.GONE);
			viewTab4.setVisibility(View.GONE);
		}
		// The adapter and page listener are attached only once. getItem and getCount read the
		// fragments field, so they use whatever list was assigned last.
		if (pagerAdapter == null) {
			viewPager.setAdapter(pagerAdapter = new TabPagerAdapter(getSupportFragmentManager()));
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int i, float v, int i1) {

				}
				@Override
				public void onPageSelected(int i) {
					updateTabStatus(i);
				}
				@Override
				public void onPageScrollStateChanged(int i) {

				}
			});
		}
		String gotoClass = getIntent().getStringExtra("goto-class");
		if (!StringUtils.isEmpty(gotoClass)) {
			// -1 means no fragment class matched, and the pager stays on its current page.
			int findPosition = -1;
			for (int i = 0; i < fragments.size(); i++) {
				if (gotoClass.equals(fragments.get(i).getClass().getName())) {
					findPosition = i;
					break;
				}
			}
			if (-1 != findPosition)
				selectTab(findPosition);
		}
		return true;
	}

	@Override
	public void loadIfNeeded() {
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
		if (ClickGuard.isFastClick())
			return;
		int id = v.getId();
		if (id == R.id.imgBack) {
			goBack();
		}
		else {
			// Compares the clicked view's id with each tab item's getClickId() and selects the
			// first match.
			for (Map.Entry<Integer, TabItemPager> entry : tabItems.entrySet()) {
				Integer index = entry.getKey();
				TabItemPager item = entry.getValue();
				if (v.getId() == item.getClickId()) {
					selectTab(index);
					break;
				}
			}
		}
	}

	public void goBack() {
		finish();
	}

	public void selectTab(int index) {
		// Highlights the tab first; if the page actually changes, setCurrentItem also fires
		// onPageSelected, which repeats the same highlight.
		updateTabStatus(index);
		viewPager.setCurrentItem(index);
	}

	/**
	 * Marks only the entry whose key equals index as selected. An index with no key, such as 3 in
	 * non-editable mode, leaves every tab unselected.
	 */
	public void updateTabStatus(int index) {
		for (Map.Entry<Integer, TabItemPager> entry : tabItems.entrySet()) {
			Integer key = entry.getKey();
			TabItemPager item = entry.getValue();
			if (index == key)
				item.updateStatus(true);
			else
				item.updateStatus(false);
		}
	}

	/**
	 * A non-static inner class, so it reads the activity's current fragments list rather than a
	 * copy.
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
