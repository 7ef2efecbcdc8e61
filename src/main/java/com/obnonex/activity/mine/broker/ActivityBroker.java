/*
 * Hosts a four-page broker screen: a ViewPager whose pages are fragments built in setPageClass,
 * each paired with a tab header kept in tabItems under the same index as its page. onCreate binds
 * the views and calls setPageClass, which requires a stored user, wires the click listeners,
 * builds the tab and fragment lists and installs the pager adapter once. Tab taps and page swipes
 * both end in updateTabStatus, so the highlighted header follows the current page. An optional
 * "goto-class" intent extra picks the starting page by fragment class name.
 */
package com.obnonex.activity.mine.broker;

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
import com.obnonex.activity.mine.FragmentMyLogerAccount;
import com.obnonex.activity.people.FragmentPeople;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TabItemPager;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cm.common.util.StringUtils;

public class ActivityBroker extends BaseActivity implements View.OnClickListener {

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
     * Created once in setPageClass; it reads the fragments field on every call rather than keeping
     * its own copy of the list.
     */
    BrokerPagerAdapter pagerAdapter = null;
    /**
     * Page order here defines pager positions, and index i must match key i in tabItems because
     * selectTab uses one number for both.
     */
    List<Fragment> fragments = null;

    /**
     * A linked map, so iteration follows insertion order 0 to 3; each key is the pager position of
     * its tab.
     */
    LinkedHashMap<Integer, TabItemPager> tabItems = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_table_manager);

        // Must run before setPageClass, which dereferences the bound views.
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

        User currentUser = PrefStore.getUser();
        // Without a stored user the method stops here, so no click listeners, tabs or adapter are
        // set up and the pager stays empty.
        if (currentUser == null) {
            showToast("请先登陆用户！");
            return false;
        }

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
        // Only four tabs are used; the fifth and sixth headers of the shared layout are hidden and
        // get no entry in tabItems.
        viewTab5.setVisibility(View.GONE);
        viewTab6.setVisibility(View.GONE);

        txtTitle.setText("经纪人");

        // Cleared before refilling so the map holds exactly the four entries put below.
        tabItems.clear();

        tabItems.put(0, new TabItemPager(getActivity2(), viewTab1, txtTab1, viewLine1, "牛仔"));
        tabItems.put(1, new TabItemPager(getActivity2(), viewTab2, txtTab2, viewLine2, "积分"));
        tabItems.put(2, new TabItemPager(getActivity2(), viewTab3, txtTab3, viewLine3, "收益"));
        tabItems.put(3, new TabItemPager(getActivity2(), viewTab4, txtTab4, viewLine4, "活动"));

        fragments = new ArrayList<>();

        // The first page gets type 13 and the current user's id as arguments; FragmentPeople
        // interprets the type value.
        Bundle bd = new Bundle();
        bd.putInt("type", 13);
        bd.putLong("user-id", currentUser.getId());
        fragments.add(FragmentPeople.newInstance(bd));

        bd = new Bundle();
        fragments.add(FragmentBrokerCredits.newInstance(bd));

        bd = new Bundle();
        bd.putInt("type", 10);
        fragments.add(FragmentMyLogerAccount.newInstance(bd));

        bd = new Bundle();
        fragments.add(FragmentBrokerActivities.newInstance(bd));

        // The adapter and page listener are installed only on the first call, so a repeated
        // setPageClass does not stack a second listener; a new fragments list is still seen
        // because the adapter reads the field.
        if (pagerAdapter == null) {
            pagerAdapter = new BrokerPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the header highlight in step with swipes and with setCurrentItem calls
                    // made by selectTab.
                    updateTabStatus(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        // Open the tab whose fragment class was requested by the caller
        String gotoCls = getIntent().getStringExtra("goto-class");
        // Compared against Class.getName(), so the extra must be a fully qualified class name; for
        // example the name of FragmentBrokerCredits finds index 1 and opens the second page. An
        // empty, missing or unmatched name leaves the pager on its first page.
        if (!StringUtils.isEmpty(gotoCls)) {
            int index = -1;
            for (int i = 0; i < fragments.size(); i++) {
                Fragment frag = fragments.get(i);
                if (gotoCls.equals(frag.getClass().getName())) {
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
    public void onClick(View v) {

        // A tap that ClickGuard.isFastClick() flags is dropped entirely, for the back button as
        // well as the tabs.
        if (ClickGuard.isFastClick())
            return;

        if(v.getId() == R.id.imgBack) {

            finishActivity();

        } else {

            // Finds the tab whose TabItemPager.getClickId() equals the tapped view's id and
            // selects it by its map key; a view with no matching entry does nothing.
            for(Map.Entry<Integer, TabItemPager> item : tabItems.entrySet()) {

                Integer key = item.getKey();
                TabItemPager tabItem = item.getValue();

                if(v.getId() == tabItem.getClickId()) {

                    selectTab(key.intValue());

                    break;
                }
            }
        }
    }

    public void finishActivity() {
        finish();
    }

    public void selectTab(int tabIndex) {
        // The highlight is set directly because ViewPager does not call onPageSelected when the
        // requested page is already current; when the page does change, onPageSelected repeats the
        // same update.
        updateTabStatus(tabIndex);
        viewPager.setCurrentItem(tabIndex);
    }

    public void updateTabStatus(int tabIndex) {

        // Only the entry whose key equals tabIndex is marked selected and every other one is
        // cleared; an index with no key clears all tabs.
        for(Map.Entry<Integer, TabItemPager> item : tabItems.entrySet()) {

            Integer key = item.getKey();
            TabItemPager tabItem = item.getValue();

            if(tabIndex == key.intValue()) {
                tabItem.updateStatus(true);
            } else {
                tabItem.updateStatus(false);
            }
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    /**
     * A non-static inner class so it can read the activity's fragments list; it hands out the
     * prebuilt instances rather than creating new ones, and its count is the list size, four after
     * setPageClass.
     */
    public class BrokerPagerAdapter extends FragmentPagerAdapter {

        public BrokerPagerAdapter(FragmentManager fm) {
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
