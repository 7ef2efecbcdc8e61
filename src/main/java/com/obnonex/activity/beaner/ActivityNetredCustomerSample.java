/*
 * Shows the user's samples on three tabs over a ViewPager, one FragmentNetredCustomerSample per
 * tab. Tab keys 0 to 2 in tabs, the positions in fragments and the "type" argument each fragment
 * receives all line up. A tab click runs selectTab, which restyles the tabs and moves the pager. A
 * swipe reaches updateTabs through onPageSelected, so both paths leave the same tab highlighted.
 */
package com.obnonex.activity.beaner;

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
import com.obnonex.base.BaseActivity;
import com.obnonex.struct.TabItemPager;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityNetredCustomerSample extends BaseActivity implements View.OnClickListener {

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
    @BindView(R.id.viewTab7)
    View viewTab7 = null;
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
    @BindView(R.id.txtTab7)
    TextView txtTab7 = null;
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
    @BindView(R.id.viewLine7)
    View viewLine7 = null;
    @BindView(R.id.viewPager)
    ViewPager viewPager = null;

    /**
     * Created once and reused; it reads the fragments field on each call, so it serves whatever
     * list that field holds.
     */
    SamplePagerAdapter pagerAdapter = null;
    List<Fragment> fragments = null;
    /**
     * Maps pager position to tab. LinkedHashMap keeps insertion order, so the loops visit keys 0,
     * 1 and 2 in order.
     */
    LinkedHashMap<Integer, TabItemPager> tabs = new LinkedHashMap<>();

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netred_customer_sample);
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
        viewTab1.setOnClickListener(this);
        viewTab2.setOnClickListener(this);
        viewTab3.setOnClickListener(this);
        viewTab4.setOnClickListener(this);
        viewTab5.setOnClickListener(this);
        viewTab6.setOnClickListener(this);
        viewTab7.setOnClickListener(this);

        // Only the first three tab views are shown, one for each fragment added below; tabs four
        // to seven are hidden and never put into tabs.
        viewTab1.setVisibility(View.VISIBLE);
        viewTab2.setVisibility(View.VISIBLE);
        viewTab3.setVisibility(View.VISIBLE);
        viewTab4.setVisibility(View.GONE);
        viewTab5.setVisibility(View.GONE);
        viewTab6.setVisibility(View.GONE);
        viewTab7.setVisibility(View.GONE);

        // Cleared first so a repeated call does not leave stale entries.
        tabs.clear();
        tabs.put(0, new TabItemPager(this.getActivity2(), viewTab1, txtTab1, viewLine1, "进行中"));
        tabs.put(1, new TabItemPager(this.getActivity2(), viewTab2, txtTab2, viewLine2, "已结束"));
        tabs.put(2, new TabItemPager(this.getActivity2(), viewTab3, txtTab3, viewLine3, "已取消"));

        fragments = new ArrayList<>();

        // The "type" value equals the tab key and the pager position: 0 for the first tab, 1 for
        // the second and 2 for the third.
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 0);
        fragments.add(FragmentNetredCustomerSample.newInstance(bundle1));

        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 1);
        fragments.add(FragmentNetredCustomerSample.newInstance(bundle2));

        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 2);
        fragments.add(FragmentNetredCustomerSample.newInstance(bundle3));

        // The adapter and the page listener are added only once, so a repeated call does not stack
        // more listeners.
        if (pagerAdapter == null) {
            pagerAdapter = new SamplePagerAdapter(getSupportFragmentManager());
            this.viewPager.setAdapter(pagerAdapter);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    updateTabs(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastClick())
            return;

        if (view.getId() == R.id.imgBack){
            goBack();
        }

        // Passes the key of the first tab whose getClickId equals the clicked view's id to
        // selectTab; clicks that match no tab do nothing here.
        for (Map.Entry<Integer, TabItemPager> pair : tabs.entrySet()) {
            int key = pair.getKey();
            TabItemPager tabItemPager = pair.getValue();

            if (view.getId() == tabItemPager.getClickId()) {
                selectTab(key);
                break;
            }
        }
    }

    public void goBack(){
        finish();
    }

    /**
     * Restyles the tabs at once. setCurrentItem then fires onPageSelected if the page changes,
     * which calls updateTabs again with the same index and changes nothing.
     */
    public void selectTab(int position){
        updateTabs(position);
        viewPager.setCurrentItem(position);
    }

    /**
     * Marks one tab as selected and the rest as not. With selectIndex 1, key 1 gets true and keys
     * 0 and 2 get false; an index outside 0 to 2 leaves every tab unselected.
     */
    public void updateTabs(int selectIndex){
        for (Map.Entry<Integer, TabItemPager> pair : tabs.entrySet()) {
            int key = pair.getKey();
            TabItemPager tabItemPager = pair.getValue();

            if (selectIndex == key) {
                tabItemPager.updateStatus(true);
            } else {
                tabItemPager.updateStatus(false);
            }
        }
    }

    /**
     * Pager positions index straight into fragments, so position i shows the fragment created with
     * type i.
     */
    public class SamplePagerAdapter extends FragmentPagerAdapter {
        public SamplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
    }
}
