/*
 * Presents a pager with two visible tabs, labelled pending and approved. Each tab is backed by a
 * FragmentArmyUser built with the stored user's id and a status of 0 or 1. The layout has six tab
 * slots: initTabs shows the first two, hides the rest and records the visible ones in tabs, an
 * ordered map from page index to TabItemPager. Clicks are matched against that map to call
 * selectTab, and both taps and swipes reach updateTabStatus, which tells each TabItemPager whether
 * it is current. With no stored user, initTabs stops after a toast and sets up no pager.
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
import com.obnonex.activity.people.FragmentArmyUser;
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

public class ActivityArmyChecker extends BaseActivity implements View.OnClickListener {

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

    ArmyPagerAdapter adapter = null;
    List<Fragment> fragments = null;

    /**
     * Insertion order follows page order. The keys are the pager positions that selectTab receives
     * and that updateTabStatus compares against.
     */
    LinkedHashMap<Integer, TabItemPager> tabs = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_common_table_manager);

        ButterKnife.bind(this);
        if(this.isNeedImmersion()) {
            this.setPageClass(this.getClass());
        } else {
            this.showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);
        imgBack.setOnClickListener(this);

        this.initTabs();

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

    protected void initTabs() {
        User user = PrefStore.getUser();
        // Without a user, no tab listeners, title, fragments or adapter are set, so only the back
        // button responds.
        if(null == user) {
            this.showToast("请先登陆用户！");
            return;
        }

        viewTab1.setOnClickListener(this);
        viewTab2.setOnClickListener(this);
        viewTab3.setOnClickListener(this);
        viewTab4.setOnClickListener(this);
        viewTab5.setOnClickListener(this);
        viewTab6.setOnClickListener(this);

        // Only two of the six slots are used. The hidden slots never enter tabs, so a click on
        // them never matches.
        viewTab1.setVisibility(View.VISIBLE);
        viewTab2.setVisibility(View.VISIBLE);
        viewTab3.setVisibility(View.GONE);
        viewTab4.setVisibility(View.GONE);
        viewTab5.setVisibility(View.GONE);
        viewTab6.setVisibility(View.GONE);

        txtTitle.setText("军团审核");

        // The map is cleared first so that a repeat call replaces entries instead of adding to
        // them. Keys 0 and 1 line up with the fragment list built below.
        tabs.clear();
        tabs.put(0, new TabItemPager(getActivity2(), viewTab1, txtTab1, viewLine1, "待审核"));
        tabs.put(1, new TabItemPager(getActivity2(), viewTab2, txtTab2, viewLine2, "已通过"));

        fragments = new ArrayList<Fragment>();
        Bundle bundle1 = new Bundle();
        // Both pages get the same target id and differ only by status: 0 for the first tab and 1
        // for the second.
        bundle1.putLong("target-id", user.getId());
        bundle1.putInt("status", 0);
        Fragment f1 = FragmentArmyUser.newInstance(bundle1);
        fragments.add(f1);

        Bundle bundle2 = new Bundle();
        bundle2.putLong("target-id", user.getId());
        bundle2.putInt("status", 1);
        Fragment f2 = FragmentArmyUser.newInstance(bundle2);
        fragments.add(f2);

        // The adapter and listener are attached only once. Later calls only swap in a new
        // fragments list, which the adapter reads through the field.
        if(null == adapter) {
            adapter = new ArmyPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrollStateChanged(int arg0) {

                }

                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                public void onPageSelected(int arg0) {
                    updateTabStatus(arg0);
                }
            });
        }
    }

    @Override
    public void onClick(View arg0) {
        if (ClickGuard.isFastClick()) return;
        // There is no return after goBack, so the tab loop below still runs with the back button's
        // id.
        if(arg0.getId() == R.id.imgBack) {
            goBack();
        }

        Iterator<Map.Entry<Integer, TabItemPager>> entries = tabs.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Integer, TabItemPager> entry = entries.next();
            Integer index = entry.getKey();
            TabItemPager tab = entry.getValue();
            // Each entry's click id is compared with the tapped view's id, and the first match
            // supplies its key as the pager index.
            if(arg0.getId() == tab.getClickId()) {
                selectTab(index);
                break;
            }
        }
    }

    public void goBack() {
        finish();
    }

    public void selectTab(int index) {
        updateTabStatus(index);
        viewPager.setCurrentItem(index);
    }

    /**
     * For index 1, entry 0 gets updateStatus(false) and entry 1 gets updateStatus(true). An index
     * that is not in the map marks every tab as not current.
     */
    public void updateTabStatus(int index) {
        Iterator<Map.Entry<Integer, TabItemPager>> entries = tabs.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Integer, TabItemPager> entry = entries.next();
            Integer id = entry.getKey();
            TabItemPager tab = entry.getValue();
            if(index == id) {
                tab.updateStatus(true);
            } else {
                tab.updateStatus(false);
            }
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    /**
     * getCount and getItem read the activity's fragments field on each call, so the adapter is
     * only set after initTabs has filled that list.
     */
    public class ArmyPagerAdapter extends FragmentPagerAdapter {
        public ArmyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = fragments.get(position);
            return f;
        }
    }
}
