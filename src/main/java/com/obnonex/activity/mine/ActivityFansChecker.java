/*
 * Shows a two-tab screen of fans split by review status, reusing a layout with six tab slots and
 * hiding the last four. Each tab pairs a TabItemPager, stored in tabItems under its page index,
 * with a FragmentAgentFans page at the same index in fragments. A tab tap and a swipe both end in
 * updateTabStatus, and a tap also moves the ViewPager. Setup runs from setPageClass after view
 * binding and needs a stored user; without one, only a toast is shown and no tabs or pages are
 * built.
 */
package com.obnonex.activity.mine;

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

import com.obnonex.R;
import com.obnonex.activity.people.FragmentAgentFans;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.PrefStore;
import com.obnonex.struct.TabItemPager;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityFansChecker extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.txtTitle)
    TextView txtTitle = null;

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
     * Created once in initTabs; it reads fragments on every call, so fragments must be filled
     * before the adapter is attached.
     */
    TabPagerAdapter pagerAdapter = null;

    List<Fragment> fragments = null;

    /**
     * The LinkedHashMap iterates in insertion order, which is position order here, and its keys
     * must match the indices in fragments.
     */
    LinkedHashMap<Integer, TabItemPager> tabItems = new LinkedHashMap<>();


    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_table_manager);
        ButterKnife.bind(this);

        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        imgBack.setOnClickListener(this);

        initTabs();

        return true;
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    protected void initTabs() {
        // Returning here leaves the tab views without listeners and the ViewPager without an
        // adapter, and fragments stays null.
        if(null == PrefStore.getUser()){
            showToast("请先登陆用户！");
            return;
        }

        viewTab1.setOnClickListener(this);
        viewTab2.setOnClickListener(this);
        viewTab3.setOnClickListener(this);
        viewTab4.setOnClickListener(this);
        viewTab5.setOnClickListener(this);
        viewTab6.setOnClickListener(this);

        viewTab1.setVisibility(View.VISIBLE);
        viewTab2.setVisibility(View.VISIBLE);
        viewTab3.setVisibility(View.GONE);
        viewTab4.setVisibility(View.GONE);
        viewTab5.setVisibility(View.GONE);
        viewTab6.setVisibility(View.GONE);

        txtTitle.setText("粉丝审核");

        // Clearing first means a repeated call rebuilds the map instead of adding to it.
        tabItems.clear();
        tabItems.put(0, new TabItemPager(getActivity2(), viewTab1, txtTab1, viewLine1, "待审核"));
        tabItems.put(1, new TabItemPager(getActivity2(), viewTab2, txtTab2, viewLine2, "已通过"));

        // Page order here must follow the tabItems keys: page 0 goes with tab 0 and page 1 with
        // tab 1.
        fragments = new ArrayList<>();

        //审核状态: 1(待审核), 2(已通过)
        Bundle b0 = new Bundle();
        b0.putInt("status", 1);
        Fragment f0 = FragmentAgentFans.newInstance(b0);
        fragments.add(f0);

        Bundle b1 = new Bundle();
        b1.putInt("status", 2);
        Fragment f1 = FragmentAgentFans.newInstance(b1);
        fragments.add(f1);

        // The adapter and page listener are attached only the first time, so a later call replaces
        // fragments but adds no second listener.
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Swiping marks the tab for the new page without any tap.
                    updateTabStatus(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        if(ClickGuard.isFastClick()){
            return;
        }

        // This branch does not return, so the tab loop below still runs for the same click.
        if(view.getId() == R.id.imgBack){
            closePage();
        }

        for (Map.Entry<Integer, TabItemPager> entry:tabItems.entrySet()) {
            Integer position = entry.getKey();
            TabItemPager tabItem = entry.getValue();
            // The first tab whose click id equals the clicked view's id is selected, and the
            // handler ends there.
            if(view.getId() == tabItem.getClickId()){
                selectTab(position);
                return;
            }
        }
    }

    public void closePage() {
        finish();
    }

    public void selectTab(int position) {
        // Status is set directly because ViewPager calls onPageSelected only when the page
        // changes, so tapping the current tab still refreshes its state.
        updateTabStatus(position);
        viewPager.setCurrentItem(position);
    }

    public void updateTabStatus(int position){
        for (Map.Entry<Integer, TabItemPager> entry:tabItems.entrySet()) {
            Integer pos = entry.getKey();
            TabItemPager tabItem = entry.getValue();
            // pos is an Integer that is unboxed here, so values are compared, not references. The
            // tab at position becomes active and every other tab inactive; a position not in the
            // map leaves all of them inactive.
            if(position == pos){
                tabItem.updateStatus(true);
            }else{
                tabItem.updateStatus(false);
            }
        }
    }

    /**
     * This is an inner class, not a static one, so getCount and getItem read the activity's
     * current fragments list. getCount would fail on a null list, which initTabs avoids by filling
     * the list before creating this adapter.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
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
