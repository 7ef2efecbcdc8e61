/*
 * Shows a two-page reviewer screen in which the tab headers and a ViewPager of
 * FragmentPlatformUser lists stay in step. After the layout is bound, setPageClass wires the back
 * button and calls setupTabs, which registers the tab header views, fills tabItems and fragments,
 * and attaches TabPagerAdapter. Tab taps go through onClick to switchTab, which highlights the
 * header and moves the pager; swipes reach updateTabStatus through the page-change listener. The
 * integer keys of tabItems double as pager positions and as indices into fragments, so both must
 * be filled in the same order.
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
import com.obnonex.activity.people.FragmentPlatformUser;
import com.obnonex.base.BaseActivity;
import com.obnonex.struct.TabItemPager;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

//平台审核员
public class ActivityPlatformChecker extends BaseActivity implements View.OnClickListener {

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
     * Created on the first setupTabs call only; the null check there stops a later call from
     * attaching a second adapter and a second page listener.
     */
    TabPagerAdapter adapter = null;
    /**
     * TabPagerAdapter reads this list for its count and pages, so it must be assigned before the
     * adapter is set on the pager.
     */
    List<Fragment> fragments = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_table_manager);
        // Binding must come before setPageClass, because setPageClass and setupTabs dereference
        // the bound views.
        ButterKnife.bind(this);
        boolean needImmersion = isNeedImmersion();
        // isNeedImmersion returns true in this class, so the toast branch runs only if a subclass
        // overrides it to return false.
        if (needImmersion) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class clazz) {
        super.setPageClass(clazz);
        imgBack.setOnClickListener(this);

        setupTabs();
        return true;
    }

    @Override
    protected boolean isNeedImmersion() {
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

    protected void setupTabs() {

        viewTab1.setOnClickListener(this);
        viewTab2.setOnClickListener(this);
        viewTab3.setOnClickListener(this);
        viewTab4.setOnClickListener(this);
        viewTab5.setOnClickListener(this);
        viewTab6.setOnClickListener(this);

        // The shared layout has six tab slots, but this screen uses only the first two and hides
        // the rest.
        viewTab1.setVisibility(View.VISIBLE);
        viewTab2.setVisibility(View.VISIBLE);
        viewTab3.setVisibility(View.GONE);
        viewTab4.setVisibility(View.GONE);
        viewTab5.setVisibility(View.GONE);
        viewTab6.setVisibility(View.GONE);

        txtTitle.setText("平台审核");

        // Clearing first keeps the map at exactly these two entries if setupTabs runs again.
        tabItems.clear();

        // Keys 0 and 1 are the pager positions of fragment1 and fragment2 below.
        tabItems.put(0, new TabItemPager(getActivity2(), viewTab1, txtTab1, viewLine1, "待审核"));
        tabItems.put(1, new TabItemPager(getActivity2(), viewTab2, txtTab2, viewLine2, "已通过"));

        fragments = new ArrayList<>();

        Bundle bundle1 = new Bundle();
        bundle1.putInt("status", 0);//0.待审核，1.已通过
        FragmentPlatformUser fragment1 = FragmentPlatformUser.newInstance(bundle1);
        fragments.add(fragment1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("status", 1);
        FragmentPlatformUser fragment2 = FragmentPlatformUser.newInstance(bundle2);
        fragments.add(fragment2);

        if (adapter == null) {
            adapter = new TabPagerAdapter(getSupportFragmentManager());
            // fragments is already filled at this point, so the pager's first getCount call sees
            // 2.
            viewPager.setAdapter(adapter);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the header highlight in step when the user swipes instead of tapping a
                    // tab.
                    updateTabStatus(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        // There is no return after goBack, so the loop below still runs; it switches tabs only
        // when the clicked ID equals an item's click ID.
        if (v.getId() == R.id.imgBack) {
            goBack();
        }

        for (Map.Entry<Integer, TabItemPager> entry : tabItems.entrySet()) {
            Integer key = entry.getKey();
            TabItemPager item = entry.getValue();

            // The first matching entry wins, and its key is the pager position passed to
            // switchTab.
            if (v.getId() == item.getClickId()) {
                switchTab(key.intValue());
                break;
            }
        }
    }

    public void goBack() {
        finish();
    }

    /**
     * LinkedHashMap iterates in insertion order, key 0 then key 1, so click lookups and status
     * updates visit the tabs in display order.
     */
    LinkedHashMap<Integer, TabItemPager> tabItems = new LinkedHashMap<>();

    /**
     * The highlight is updated before the page moves. When the page actually changes, the listener
     * calls updateTabStatus again with the same index and gives the same result.
     */
    public void switchTab(int index) {
        //touch
        updateTabStatus(index);

        //show
        viewPager.setCurrentItem(index);

    }

    /**
     * Marks the entry whose key equals index as selected and every other entry as unselected. For
     * index 1, key 0 gets false and key 1 gets true; an index with no matching key leaves every
     * tab unselected.
     */
    public void updateTabStatus(int index) {
        for (Map.Entry<Integer, TabItemPager> entry : tabItems.entrySet()) {
            Integer key = entry.getKey();
            TabItemPager item = entry.getValue();
            if (index == key.intValue())
                item.updateStatus(true);
            else
                item.updateStatus(false);
        }
    }

    /**
     * A non-static inner class, so each call reads the activity's current fragments list; position
     * n maps directly to fragments.get(n).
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
