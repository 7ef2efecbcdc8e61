/*
 * Shows one or two "fly" lists inside a ViewPager, with a row of up to seven tabs above it, and
 * picks the layout from the intent's "position" extra. setPageClass reads the extras and shows the
 * matching tab views. It fills tabItems and fragments in the same index order, so tab key N always
 * maps to pager page N. It then builds the adapter and its page listener once. Tab clicks go
 * through onClick to selectTab, and swipes go through onPageSelected. Both paths end in
 * updateTabs, which highlights the one tab whose key equals the page index.
 */
package com.obnonex.activity.home;

import android.content.Intent;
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

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.acts.ActivityMineServeManager;
import com.obnonex.base.BaseActivity;
import com.obnonex.struct.TabItemPager;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActivityFlyCollection extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.btnExt)
    Button btnExt = null;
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
    @BindView(R.id.viewTabPanel)
    View viewTabPanel = null;

    /**
     * Stays null until the first setPageClass call, which creates it; the null check there stops a
     * second adapter and a second page listener from being attached.
     */
    FragmentTabAdapter pagerAdapter = null;
    /**
     * Read by FragmentTabAdapter for both the page count and each page, so it must be filled
     * before the adapter is set on viewPager; index i matches the tabItems key i.
     */
    List<Fragment> fragments = null;
    /**
     * LinkedHashMap keeps insertion order, so onClick and updateTabs walk the tabs in key order 0,
     * 1, …
     */
    LinkedHashMap<Integer, TabItemPager> tabItems = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_table_manager);
        ButterKnife.bind(this);
        // isNeedImmersion returns true in this class, so setPageClass always runs right after the
        // views are bound.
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
        btnExt.setOnClickListener(this);

        btnExt.setVisibility(View.VISIBLE);
        btnExt.setText("服务");

        // A missing "position" gives -1, the two-tab mode below; a missing "actor-id" gives -1,
        // which is then not forwarded; a missing "default" gives -1, which skips the highlight
        // call at the end.
        int position = getIntent().getIntExtra("position", -1);
        boolean isEditable = getIntent().getBooleanExtra("is-editable", false); // 是否可编辑
        long actorId = getIntent().getLongExtra("actor-id", -1); // 表演者ID
        int defaultTab = getIntent().getIntExtra("default", -1);

        viewTab1.setOnClickListener(this);
        viewTab2.setOnClickListener(this);
        viewTab3.setOnClickListener(this);
        viewTab4.setOnClickListener(this);
        viewTab5.setOnClickListener(this);
        viewTab6.setOnClickListener(this);
        viewTab7.setOnClickListener(this);

        // The only mode with two visible tabs and a visible tab panel; tabs 3–7 and their views
        // exist in the layout but stay hidden.
        if (-1 == position) { // 共享上分
            viewTab1.setVisibility(View.VISIBLE);
            viewTab2.setVisibility(View.VISIBLE);
            viewTab3.setVisibility(View.GONE);
            viewTab4.setVisibility(View.GONE);
            viewTab5.setVisibility(View.GONE);
            viewTab6.setVisibility(View.GONE);
            viewTab7.setVisibility(View.GONE);

            txtTitle.setText("共享上分");

            tabItems.clear();
            TabItemPager item1 = new TabItemPager(getActivity2(), viewTab1, txtTab1, viewLine1, "偶像车队");
            tabItems.put(0, item1);
            TabItemPager item2 = new TabItemPager(getActivity2(), viewTab2, txtTab2, viewLine2, "幸运上分");
            tabItems.put(1, item2);

            // The two pages reuse FragmentHomeFly with positions 2 and 3, the same values that
            // pick the single-tab 偶像车队 and 幸运上分 modes below, so each page matches one of those
            // screens.
            fragments = new ArrayList<>();
            Bundle bundle = new Bundle();
            bundle.putInt("position", 2);
            // Editable screens send only is-show=true; read-only screens send is-show=false plus
            // value=true. Every branch below repeats this rule.
            if (isEditable) {
                bundle.putBoolean("is-show", true);
            } else {
                bundle.putBoolean("is-show", false);
                bundle.putBoolean("value", true);
            }
            // Only this two-tab mode forwards actor-id to its fragments; the single-tab modes
            // never pass it on.
            if (-1 != actorId) {
                bundle.putLong("actor-id", actorId);
            }
            fragments.add(FragmentHomeFly.newInstance(bundle));

            bundle = new Bundle();
            bundle.putInt("position", 3);
            if (isEditable) {
                bundle.putBoolean("is-show", true);
            } else {
                bundle.putBoolean("is-show", false);
                bundle.putBoolean("value", true);
            }
            if (-1 != actorId) {
                bundle.putLong("actor-id", actorId);
            }
            fragments.add(FragmentHomeFly.newInstance(bundle));

        } else if (1 == position) { // 带飞
            // With only one page there is nothing to switch to, so the whole tab panel is hidden,
            // although tab 1 is still set up and registered in tabItems.
            viewTabPanel.setVisibility(View.GONE);

            viewTab1.setVisibility(View.VISIBLE);
            viewTab2.setVisibility(View.GONE);
            viewTab3.setVisibility(View.GONE);
            viewTab4.setVisibility(View.GONE);
            viewTab5.setVisibility(View.GONE);
            viewTab6.setVisibility(View.GONE);
            viewTab7.setVisibility(View.GONE);

            txtTitle.setText("带飞");

            tabItems.clear();
            TabItemPager item1 = new TabItemPager(getActivity2(), viewTab1, txtTab1, viewLine1, "带飞");
            tabItems.put(0, item1);

            fragments = new ArrayList<>();
            Bundle bundle;
            bundle = new Bundle();
            // Here the incoming position, 1, is passed through unchanged, unlike the fixed 2 and 3
            // used in the two-tab mode.
            bundle.putInt("position", position);
            if (isEditable) {
                bundle.putBoolean("is-show", true);
            } else {
                bundle.putBoolean("is-show", false);
                bundle.putBoolean("value", true);
            }
            fragments.add(FragmentHomeFly.newInstance(bundle));

        } else if (2 == position) { // 偶像车队
            viewTabPanel.setVisibility(View.GONE);

            viewTab1.setVisibility(View.VISIBLE);
            viewTab2.setVisibility(View.GONE);
            viewTab3.setVisibility(View.GONE);
            viewTab4.setVisibility(View.GONE);
            viewTab5.setVisibility(View.GONE);
            viewTab6.setVisibility(View.GONE);
            viewTab7.setVisibility(View.GONE);

            txtTitle.setText("偶像车队");

            tabItems.clear();
            TabItemPager item1 = new TabItemPager(getActivity2(), viewTab1, txtTab1, viewLine1, "偶像车队");
            tabItems.put(0, item1);

            fragments = new ArrayList<>();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            if (isEditable) {
                bundle.putBoolean("is-show", true);
            } else {
                bundle.putBoolean("is-show", false);
                bundle.putBoolean("value", true);
            }

            fragments.add(FragmentHomeFly.newInstance(bundle));

        } else if (3 == position) { // 幸运上分
            viewTabPanel.setVisibility(View.GONE);

            viewTab1.setVisibility(View.VISIBLE);
            viewTab2.setVisibility(View.GONE);
            viewTab3.setVisibility(View.GONE);
            viewTab4.setVisibility(View.GONE);
            viewTab5.setVisibility(View.GONE);
            viewTab6.setVisibility(View.GONE);
            viewTab7.setVisibility(View.GONE);

            txtTitle.setText("幸运上分");

            tabItems.clear();
            TabItemPager item1 = new TabItemPager(getActivity2(), viewTab1, txtTab1, viewLine1, "幸运上分");
            tabItems.put(0, item1);

            fragments = new ArrayList<>();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            if (isEditable) {
                bundle.putBoolean("is-show", true);
            } else {
                bundle.putBoolean("is-show", false);
                bundle.putBoolean("value", true);
            }

            fragments.add(FragmentHomeFly.newInstance(bundle));
        }

        // Runs after the branches so fragments is already set when the adapter first asks for
        // getCount.
        if (null == pagerAdapter) {
            pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the highlight in step when the user swipes instead of tapping a tab.
                    updateTabs(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

            });
        }

        // This call only changes the highlight and does not move viewPager. For example, default=1
        // in the two-tab mode marks 幸运上分 while page 0 stays on screen. A value of 0 or -1 makes no
        // call.
        if (defaultTab > 0) updateTabs(defaultTab);

        return true;
    }

    public void goBack() {
        this.finish();
    }

    public void openServeManager() {
        Intent intent = new Intent(App.getInstance(), ActivityMineServeManager.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Drops a tap that ClickGuard judges too soon after the last one, before any navigation or
        // tab change.
        if (ClickGuard.isFastClick()) return;

        switch (view.getId()) {
            case R.id.imgBack:
                goBack();
                break;
            case R.id.btnExt:
                openServeManager();
                break;
        }

        // This loop runs after the switch for every click. It compares the clicked id with each
        // tab's getClickId() and selects the first match by its key.
        Set<Map.Entry<Integer, TabItemPager>> set = tabItems.entrySet();
        for (Map.Entry<Integer, TabItemPager> entry : set) {
            Integer position = entry.getKey();
            TabItemPager tabItem = entry.getValue();
            if (view.getId() == tabItem.getClickId()) {
                selectTab(position);
                break;
            }
        }

    }

    /**
     * updateTabs is called directly as well as from onPageSelected, because ViewPager reports a
     * page selection only when the page actually changes, so tapping the current tab still
     * refreshes the highlight.
     */
    public void selectTab(int position) {
        updateTabs(position);
        viewPager.setCurrentItem(position);
    }

    /**
     * Marks exactly the tab whose key equals position and clears all others. For example, position
     * 1 in the two-tab mode gives item1 false and item2 true. A position with no key clears every
     * tab.
     */
    public void updateTabs(int position) {
        Set<Map.Entry<Integer, TabItemPager>> set = tabItems.entrySet();
        for (Map.Entry<Integer, TabItemPager> entry : set) {
            Integer key = entry.getKey();
            TabItemPager tabItem = entry.getValue();
            if (position == key) {
                tabItem.updateStatus(true);
            } else {
                tabItem.updateStatus(false);
            }
        }
    }

    /**
     * ViewPager Adapter
     */
    public class FragmentTabAdapter extends FragmentPagerAdapter {

        public FragmentTabAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Both methods read the outer activity's fragments list on each call, so the pager
         * reflects whatever list setPageClass last assigned.
         */
        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }
}
