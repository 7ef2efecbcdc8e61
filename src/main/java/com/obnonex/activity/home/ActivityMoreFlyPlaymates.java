/*
 * Shows two tabbed FragmentPlaymatePoolUser pages in a ViewPager, both filtered by the integer
 * "target-id" extra and titled from the "title" extra. setPageClass builds the tab headers in
 * tabItems and the fragments list with matching indices 0 and 1, so a tab key doubles as a pager
 * position. Tab clicks go through selectTab, which highlights the header and moves the pager.
 * Swipes reach updateTabStatus through the page-change listener, so headers and page stay in step
 * either way. An optional "goto-class" extra picks the starting tab.
 */
package com.obnonex.activity.home;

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
import com.obnonex.activity.people.FragmentPlaymatePoolUser;
import com.obnonex.base.BaseActivity;
import com.obnonex.struct.TabItemPager;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityMoreFlyPlaymates extends BaseActivity implements View.OnClickListener
{
    @BindView(R.id.txtTitle)   TextView txtTitle = null;
    @BindView(R.id.imgBack)    ImageView imgBack = null;
    @BindView(R.id.btnExt)     Button btnExt = null;

    @BindView(R.id.viewTab1)   View viewTab1 = null;
    @BindView(R.id.viewTab2)   View viewTab2 = null;
    @BindView(R.id.viewTab3)   View viewTab3 = null;
    @BindView(R.id.viewTab4)   View viewTab4 = null;
    @BindView(R.id.viewTab5)   View viewTab5 = null;
    @BindView(R.id.viewTab6)   View viewTab6 = null;
    @BindView(R.id.txtTab1)    TextView txtTab1 = null;
    @BindView(R.id.txtTab2)    TextView txtTab2 = null;
    @BindView(R.id.txtTab3)    TextView txtTab3 = null;
    @BindView(R.id.txtTab4)    TextView txtTab4 = null;
    @BindView(R.id.txtTab5)    TextView txtTab5 = null;
    @BindView(R.id.txtTab6)    TextView txtTab6 = null;
    @BindView(R.id.viewLine1)  View viewLine1 = null;
    @BindView(R.id.viewLine2)  View viewLine2 = null;
    @BindView(R.id.viewLine3)  View viewLine3 = null;
    @BindView(R.id.viewLine4)  View viewLine4 = null;
    @BindView(R.id.viewLine5)  View viewLine5 = null;
    @BindView(R.id.viewLine6)  View viewLine6 = null;

    @BindView(R.id.viewPager)   ViewPager viewPager = null;
    @BindView(R.id.viewTabPanel) View viewTabPanel = null;

    /**
     * Created once and kept. Its getCount and getItem read the fragments list, so that list must
     * be filled before the adapter is attached.
     */
    PlaymatePagerAdapter pagerAdapter = null;
    List<Fragment> fragments = null;
    /**
     * Maps pager index to tab header. LinkedHashMap keeps insertion order, so updates walk tab 0
     * and then tab 1.
     */
    LinkedHashMap<Integer, TabItemPager> tabItems = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_table_manager);
        ButterKnife.bind(this);

        if (isNeedImmersion()) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected boolean setPageClass(Class classType)
    {
        super.setPageClass(classType);

        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);

        viewTab1.setOnClickListener(this);
        viewTab2.setOnClickListener(this);
        viewTab3.setOnClickListener(this);
        viewTab4.setOnClickListener(this);
        viewTab5.setOnClickListener(this);
        viewTab6.setOnClickListener(this);

        // Slots 3 to 6 stay hidden. They still get click listeners but have no tabItems entry, so
        // clicks on them match nothing.
        viewTab1.setVisibility(View.VISIBLE);
        viewTab2.setVisibility(View.VISIBLE);
        viewTab3.setVisibility(View.GONE);
        viewTab4.setVisibility(View.GONE);
        viewTab5.setVisibility(View.GONE);
        viewTab6.setVisibility(View.GONE);

        String title = getIntent().getStringExtra("title");
        // -1 marks a missing extra. With no "target-id" or an empty title, the screen shows an
        // error toast, finishes and returns false, a value onCreate ignores.
        int targetId = getIntent().getIntExtra("target-id", -1);
        if (StringUtils.isEmpty(title) || (-1 == targetId)) {
            this.showToast("参数错误！");
            finish();
            return false;
        }

        txtTitle.setText(title);

        tabItems.clear();
        // Keys 0 and 1 must equal the positions of the two fragments added below, because
        // selectTab passes the key straight to setCurrentItem.
        tabItems.put(0, new TabItemPager(getActivity2(), viewTab1, txtTab1, viewLine1, "微信区"));
        tabItems.put(1, new TabItemPager(getActivity2(), viewTab2, txtTab2, viewLine2, "QQ区"));

        fragments = new ArrayList<>();

        Bundle dataWeixin = new Bundle();
        // Both pages share the target id and the is-target flag; they differ only in the
        // is-channel value handed to each fragment.
        dataWeixin.putInt("is-channel", 8);
        dataWeixin.putBoolean("is-target", true);
        dataWeixin.putInt("target-id", targetId);
        FragmentPlaymatePoolUser frgWeixin = FragmentPlaymatePoolUser.newInstance(dataWeixin);
        fragments.add(frgWeixin);

        Bundle dataQQ = new Bundle();
        dataQQ.putInt("is-channel", 9);
        dataQQ.putBoolean("is-target", true);
        dataQQ.putInt("target-id", targetId);
        FragmentPlaymatePoolUser frgQQ = FragmentPlaymatePoolUser.newInstance(dataQQ);
        fragments.add(frgQQ);

        // Only the first call creates and attaches the adapter and listener, so a repeated call
        // does not add a second page-change listener.
        if (null == pagerAdapter) {
            pagerAdapter = new PlaymatePagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(final int index) {
                    // On a swipe the pager has already moved, so only the headers need updating.
                    updateTabStatus(index);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        // The extra is compared with each fragment's fully qualified class name, and the first
        // match wins. Both pages are FragmentPlaymatePoolUser, so a matching name selects index 0;
        // no match leaves the pager on its first page.
        String gotoClass = getIntent().getStringExtra("goto-class");
        if (!StringUtils.isEmpty(gotoClass)) {
            int idxClass = -1;
            for (int idx = 0; idx < fragments.size(); idx++) {
                Fragment fragment = fragments.get(idx);
                Class clz = fragment.getClass();
                String sname = clz.getName();
                if (gotoClass.equals(sname)) {
                    idxClass = idx;
                    break;
                }
            }
            if (-1 != idxClass) {
                selectTab(idxClass);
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
    public void onClick(View view)
    {
        // Returns early when ClickGuard.isFastClick reports a rapid repeat.
        if (ClickGuard.isFastClick()) return;

        int id = view.getId();

        if (id == R.id.imgBack) {
            goBack();
            return ;
        }

        // A tab click is found by comparing the view id with each header's click id. Clicks that
        // match neither back nor a tab fall through with no effect.
        for (Map.Entry<Integer, TabItemPager> entry : tabItems.entrySet()) {
            int channel = entry.getKey();
            TabItemPager itemPager = entry.getValue();
            if (view.getId() == itemPager.getClickId()) {
                selectTab(channel);
                return;
            }
        }
    }

    public void goBack() {
        finish();
    }

    /**
     * Headers are set directly because setCurrentItem fires onPageSelected only when the page
     * actually changes, for example not when the tab already shown is tapped again.
     */
    public void selectTab(int index) {
        updateTabStatus(index);
        viewPager.setCurrentItem(index);
    }

    public void updateTabStatus(int index)
    {
        // Exactly one header is marked selected when index matches a key; an index outside 0..1
        // clears both.
        for (Map.Entry<Integer, TabItemPager> entry : tabItems.entrySet()) {
            int channel = entry.getKey();
            TabItemPager itemPager = entry.getValue();
            if (index == channel) {
                itemPager.updateStatus(true);
            } else {
                itemPager.updateStatus(false);
            }
        }
    }



    ////////////////////// Pager适配器 //////////////////////
    public class PlaymatePagerAdapter extends FragmentPagerAdapter {

        /**
         * As an inner class, the adapter reads the activity's current fragments list on every
         * call, so getCount is 2 after setPageClass.
         */
        public PlaymatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int index) {
            return fragments.get(index);
        }
    }
}
