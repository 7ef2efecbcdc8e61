/*
 * Shows service orders as a tabbed ViewPager of FragmentCrowdServiceLoger pages: one created with
 * is_playmate false, and a second with is_playmate true only when DataUtils.hasUserRole finds role
 * 8, 9 or 0 on the stored user. tabItems maps each page index to its TabItemPager header, and both
 * selectTab and the pager's page listener call updateTabStatus so the highlighted header follows
 * the page. An intent extra "goto-class" may name a fragment class to open first, and tab clicks
 * are resolved by matching the view id against the tab entries.
 */
package com.obnonex.activity.acts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.StringUtils;

import com.obnonex.R;
import com.obnonex.activity.acts.crowd.FragmentCrowdServiceLoger;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.struct.TabItemPager;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityMineServeManager extends BaseActivity implements View.OnClickListener 
{
	@BindView(R.id.txtTitle) TextView txtTitle = null;
	@BindView(R.id.imgBack) ImageView imgBack = null;
	@BindView(R.id.btnExt) Button btnExt = null;
	@BindView(R.id.viewTab1) View viewTab1 = null;
	@BindView(R.id.viewTab2) View viewTab2 = null;
	@BindView(R.id.viewTab3) View viewTab3 = null;
	@BindView(R.id.viewTab4) View viewTab4 = null;
	@BindView(R.id.viewTab5) View viewTab5 = null;
	@BindView(R.id.viewTab6) View viewTab6 = null;
	@BindView(R.id.txtTab1) TextView txtTab1 = null;
	@BindView(R.id.txtTab2) TextView txtTab2 = null;
	@BindView(R.id.txtTab3) TextView txtTab3 = null;
	@BindView(R.id.txtTab4) TextView txtTab4 = null;
	@BindView(R.id.txtTab5) TextView txtTab5 = null;
	@BindView(R.id.txtTab6) TextView txtTab6 = null;
	@BindView(R.id.viewLine1) View viewLine1 = null;
	@BindView(R.id.viewLine2) View viewLine2 = null;
	@BindView(R.id.viewLine3) View viewLine3 = null;
	@BindView(R.id.viewLine4) View viewLine4 = null;
	@BindView(R.id.viewLine5) View viewLine5 = null;
	@BindView(R.id.viewLine6) View viewLine6 = null;
	@BindView(R.id.viewPager) ViewPager viewPager = null;
	@BindView(R.id.viewTabPanel) View viewTabPanel = null;

	String pageTitle = "";
	
	TabPagerAdapter pagerAdapter = null;
	/**
	 * Built in setPageClass and read by TabPagerAdapter, so its size is the page count, either 1
	 * or 2.
	 */
	List<Fragment> fragments = null;
	
	/**
	 * Keys 0 and 1 are pager positions; only these two of the six bound tab views get entries.
	 */
	LinkedHashMap<Integer, TabItemPager> tabItems = new LinkedHashMap<Integer, TabItemPager>();//用于遍历的控件信息，与当前选择页同步 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_table_manager);
		ButterKnife.bind(this);
		 
		if(isNeedImmersion()){
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
	}

    @Override
    protected boolean isNeedImmersion(){
        return true;
    }

	@Override
	protected boolean setPageClass(Class cls)
	{
		super.setPageClass(cls);
		
		imgBack.setOnClickListener(this);
		btnExt.setOnClickListener(this);
		viewTab1.setOnClickListener(this);
		viewTab2.setOnClickListener(this);
		viewTab3.setOnClickListener(this);
		viewTab4.setOnClickListener(this);
		viewTab5.setOnClickListener(this);
		viewTab6.setOnClickListener(this);
		// Only the first two tab views are visible; tabs 3 to 6 are hidden and have no tabItems
		// entry, so a click on them would match nothing.
		viewTab1.setVisibility(View.VISIBLE);
		viewTab2.setVisibility(View.VISIBLE);
		viewTab3.setVisibility(View.GONE);
		viewTab4.setVisibility(View.GONE);
		viewTab5.setVisibility(View.GONE);
		viewTab6.setVisibility(View.GONE);
		
		txtTitle.setText("服务订单");

		// Cleared first so a repeat call to setPageClass does not keep stale entries.
		tabItems.clear();
		tabItems.put(0, new TabItemPager(getActivity2(), viewTab1, txtTab1, viewLine1, "我的订单"));
		tabItems.put(1, new TabItemPager(getActivity2(), viewTab2, txtTab2, viewLine2, "我的服务"));
		
		fragments = new ArrayList<Fragment>();
		Bundle bundle1 = new Bundle();
		bundle1.putBoolean("is_playmate", false);
		fragments.add(FragmentCrowdServiceLoger.newInstance(bundle1));
		
		// Each check reads the stored user again through PrefStore.getUser().
		boolean hasGameService = DataUtils.hasUserRole(PrefStore.getUser(), 8);
		boolean hasOthersService = DataUtils.hasUserRole(PrefStore.getUser(), 9);
		boolean hasMerchantService = DataUtils.hasUserRole(PrefStore.getUser(), 0);
		// Without any of the three roles only one fragment exists and the whole tab panel is
		// hidden, so the entry for index 1 stays in tabItems but cannot be tapped.
		boolean hasService = hasGameService || hasOthersService || hasMerchantService;
		if(hasService){
			//我的服务
			Bundle bundle2 = new Bundle();
			bundle2.putBoolean("is_playmate", true);
			fragments.add(FragmentCrowdServiceLoger.newInstance(bundle2));
		} else {
			//隐藏选项面板
			viewTabPanel.setVisibility(View.GONE);
		}
		
		// The adapter and page listener are created only once per activity instance; a later call
		// reuses them, and the adapter reads the fragments list rebuilt above.
		if(pagerAdapter == null){
			pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
			
			viewPager.setAdapter(pagerAdapter);
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

		        @Override
		        public void onPageScrollStateChanged(int arg0) {}

		        @Override
		        public void onPageScrolled(int arg0, float arg1, int arg2) {}

		        @Override
		        public void onPageSelected(int position) {
		        	updateTabStatus(position);
		        }
		    });
		}
		
		{
			// Example: if the extra holds FragmentCrowdServiceLoger's class name, every page
			// matches that class, so the loop stops at index 0; an empty extra or a name with no
			// match leaves the pager on its default page.
			String className = getIntent().getStringExtra("goto-class");
			if(StringUtils.isEmpty(className))
				return true;
			
			int index = -1;
			for(int i=0; i<fragments.size(); i++){
				Fragment frame = fragments.get(i);
				if(className.equals(frame.getClass().getName()))
				{
					index = i;
					break;
				}
			}
			if(index == -1)
				return true;
			selectTab(index);
		}
		
		return true;
	}
	

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		//防快速点击
		if(ClickGuard.isFastClick())
			return;

		switch(v.getId())
		{
		case R.id.imgBack:{
			goBack();
			break;
		}
		default:{
			// Any id other than the back image is looked up in tabItems; the first entry whose
			// getClickId() equals the view's id selects that index, and ids with no match, such as
			// btnExt, do nothing.
			Iterator<Map.Entry<Integer,TabItemPager>> itr = tabItems.entrySet().iterator();
			Map.Entry<Integer, TabItemPager> entry = null;
			Integer postion = 0;
			TabItemPager item  = null;
			while(itr.hasNext())
			{
			    entry = itr.next();
			    postion = entry.getKey();
			    item = entry.getValue();
			    if(v.getId() == item.getClickId()){
			    	selectTab(postion.intValue());
			    	return;
			    }
			}
		}
		}
	}
	
	public void goBack(){
		finish();
	}
	
	//////////////////////////////////////////////////////////////////////////

	public void selectTab(int position){
		// Headers are updated before the pager moves; onPageSelected may then run updateTabStatus
		// again with the same position, which gives the same result.
		updateTabStatus(position);
		
		viewPager.setCurrentItem(position);
	}
	
	/**
	 * Every entry is visited, so the selected tab is set active and all others inactive in one
	 * pass; a position with no key leaves every tab inactive.
	 */
	public void updateTabStatus(int position){
		Iterator<Map.Entry<Integer,TabItemPager>> itr = tabItems.entrySet().iterator();
		Map.Entry<Integer, TabItemPager> entry = null;
		Integer key = 0;
		TabItemPager item  = null;
		while(itr.hasNext())
		{
		    entry = itr.next();
		    key = entry.getKey();
		    item = entry.getValue();
		    if(position == key.intValue()){
		    	item.updateStatus(true);
		    } else {
		    	item.updateStatus(false);
		    }
		}
	}
	
	//////////////////////////////////////////////////////////////////////////
	
    public class TabPagerAdapter extends FragmentPagerAdapter
    {
		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}
    
		/**
		 * Pages are served straight from the fragments list by index, so getItem and getCount
		 * follow whatever list setPageClass last built.
		 */
		@Override
		public Fragment getItem(int index) {
			return fragments.get(index);
		}
	
		@Override
		public int getCount() {
			return fragments.size();
		}
    	
    }
}
