/*
 * Shows the signed-in user's social lists as four swipeable pages with a matching row of tabs.
 * onCreate binds the views and calls setPageClass. That method wires the tab clicks, builds an
 * index-to-tab map and a same-ordered list of four FragmentPeople pages that differ by type and
 * user id, and attaches the pager adapter once. Tab taps go through selectTab and swipes through
 * the page listener; both end in updateTabStatus, so the highlighted tab follows the visible page.
 * Without a stored user the tabs and pages are not built.
 */
package com.obnonex.activity.message;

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
import com.obnonex.activity.people.FragmentPeople;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TabItemPager;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityMyFriends extends BaseActivity
		implements View.OnClickListener {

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
	 * Created on the first successful setPageClass and reused afterwards; it reads this activity's
	 * fragments list directly.
	 */
	FriendsPagerAdapter pagerAdapter = null;
	List<Fragment> fragments = null;
	/**
	 * Maps pager position to tab widgets. LinkedHashMap keeps the keys in insertion order 0 to 3,
	 * and each key must equal the index of its page in fragments.
	 */
	LinkedHashMap<Integer, TabItemPager> tabs = new LinkedHashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_table_manager);
		ButterKnife.bind(this);
		// isNeedImmersion returns true in this class, so setPageClass runs right after binding;
		// its boolean result is ignored.
		if (isNeedImmersion()) {
			setPageClass(this.getClass());
		} else {
			showToast("Init UI Error !");
		}
	}

	@Override
	protected boolean setPageClass(Class clz) {
		super.setPageClass(clz);

		// All six tab containers get the listener, but only the first four are shown, and onClick
		// finds a target only among tabs registered in the map.
		imgBack.setOnClickListener(this);
		viewTab1.setOnClickListener(this);
		viewTab2.setOnClickListener(this);
		viewTab3.setOnClickListener(this);
		viewTab4.setOnClickListener(this);
		viewTab5.setOnClickListener(this);
		viewTab6.setOnClickListener(this);

		viewTab1.setVisibility(View.VISIBLE);
		viewTab2.setVisibility(View.VISIBLE);
		viewTab3.setVisibility(View.VISIBLE);
		viewTab4.setVisibility(View.VISIBLE);
		viewTab5.setVisibility(View.GONE);
		viewTab6.setVisibility(View.GONE);

		txtTitle.setText("好友");

		User user = PrefStore.getUser();
		// Without a user the method stops here. On a first call this leaves tabs empty and the
		// pager without an adapter, so tab taps do nothing.
		if (user == null) {
			showToast("请先登陆用户！");
			return false;
		}

		// Clearing first keeps repeated calls from mixing old tab objects with new ones.
		tabs.clear();
		tabs.put(0, new TabItemPager(getActivity2(), viewTab1, txtTab1, viewLine1, "朋友"));
		tabs.put(1, new TabItemPager(getActivity2(), viewTab2, txtTab2, viewLine2, "关注"));
		tabs.put(2, new TabItemPager(getActivity2(), viewTab3, txtTab3, viewLine3, "豆播"));
		tabs.put(3, new TabItemPager(getActivity2(), viewTab4, txtTab4, viewLine4, "粉丝"));

		// Pages are added in the same order as the tab keys: position 0 has type 3, position 1 has
		// type 1 with the user id, position 2 has type 12, and position 3 has type 2 with the user
		// id.
		fragments = new ArrayList<Fragment>();

		Bundle args = new Bundle();
		args.putInt("type", 3);
		fragments.add(FragmentPeople.newInstance(args));

		args = new Bundle();
		args.putInt("type", 1);
		args.putLong("user-id", user.getId());
		fragments.add(FragmentPeople.newInstance(args));

		args = new Bundle();
		args.putInt("type", 12);
		fragments.add(FragmentPeople.newInstance(args));

		args = new Bundle();
		args.putInt("type", 2);
		args.putLong("user-id", user.getId());
		fragments.add(FragmentPeople.newInstance(args));

		// The adapter and page listener are attached only once, so a second call does not register
		// a duplicate listener; the listener keeps the tab highlight in step when the user swipes.
		if (null == pagerAdapter) {
			pagerAdapter = new FriendsPagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					updateTabStatus(position);
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		}

		// Open the tab whose fragment class was requested by the caller
		String strClass = getIntent().getStringExtra("goto-class");
		if (!StringUtils.isEmpty(strClass)) {
			int index = -1;
			// Matching uses each page's runtime class name. The first match wins, and a name that
			// matches none leaves the pager on its default page.
			for (int i = 0; i < fragments.size(); ++i) {
				Fragment fragment = fragments.get(i);
				if (strClass.equals(fragment.getClass().getName())) {
					index = i;
					break;
				}
			}
			if (-1 != index) {
				selectTab(index);
			}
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
	protected boolean isNeedImmersion() {
		return true;
	}

	@Override
	public void onClick(View view) {

		if (ClickGuard.isFastClick()) {
			return;
		}

		int id = view.getId();
		if (id == R.id.imgBack) {
			goBack();
		} else {
			// Walks the tab map to find which tab owns the clicked view id. The map key is the
			// page index passed to selectTab, and a view id matching no tab is ignored.
			Iterator<Map.Entry<Integer, TabItemPager>> iterator = tabs.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<Integer, TabItemPager> entry = iterator.next();
				Integer key = entry.getKey();
				TabItemPager value = entry.getValue();
				if (id == value.getClickId()) {
					selectTab(key);
					break;
				}
			}
		}
	}

	public void goBack() {
		finish();
	}

	public void selectTab(int index) {
		// The highlight is set directly because setCurrentItem reports onPageSelected only when
		// the page actually changes, for example when index 0 is selected while page 0 is already
		// showing.
		updateTabStatus(index);
		viewPager.setCurrentItem(index);
	}

	public void updateTabStatus(int index) {
		Iterator<Map.Entry<Integer, TabItemPager>> iterator = tabs.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, TabItemPager> entry = iterator.next();
			Integer key = entry.getKey();
			TabItemPager value = entry.getValue();
			// index is compared with the unboxed key, so exactly one tab is marked for indexes 0
			// to 3 and none for any other value.
			if (index == key) {
				value.updateStatus(true);
			} else {
				value.updateStatus(false);
			}
		}
	}

	/**
	 * Serves pages straight from the outer fragments list, so getCount and getItem depend on
	 * setPageClass having filled that list before the pager asks for pages.
	 */
	public class FriendsPagerAdapter extends FragmentPagerAdapter {
		public FriendsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}
}
