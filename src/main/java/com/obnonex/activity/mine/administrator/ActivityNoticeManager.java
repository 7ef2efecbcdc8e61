/*
 * Administrator screen showing a row of tabs over a ViewPager of FragmentDynamic pages, with a
 * back image and an add button. The caller must pass an int extra "user-role". Role 2 and role 32
 * each fill five tabs and five pages with their own labels and "value" arguments. Any other role,
 * or a missing extra, leaves the pager without an adapter. The tabs map, keyed by page index, is
 * kept in step from both sides: a tab click goes through selectTab, which highlights the tab and
 * moves the pager, and a swipe reaches updateTabStatus through the page change listener.
 */
package com.obnonex.activity.mine.administrator;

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
import com.obnonex.activity.near.ActivityDynamicTypeSelect;
import com.obnonex.activity.near.FragmentDynamic;
import com.obnonex.base.BaseActivity;
import com.obnonex.struct.TabItemPager;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ActivityNoticeManager extends BaseActivity implements View.OnClickListener {

    /**
     * Serves pages from the outer fragments list, read at each call, so that list must be assigned
     * before the adapter is set on the pager.
     */
    public class NoticePagerAdapter extends FragmentPagerAdapter {

        public NoticePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for
            // that position yet; i runs from 0 to getCount() - 1.
            return fragments.get(i);
        }
    }

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.btnAdd)
    Button btnAdd = null;

    /**
     * Seven tab slots, each made of a container, a label (txtTab) and an underline (viewLine);
     * both setups show slots one to five and hide six and seven.
     */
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
     * Set from the "user-role" extra, with -1 meaning not set; openTypeSelect forwards it.
     */
    int userRole = -1;
    /**
     * Created by whichever tab setup runs first; the null check there keeps a second call from
     * adding another adapter and listener.
     */
    NoticePagerAdapter pagerAdapter = null;
    List<Fragment> fragments = null;
    /**
     * Maps tab key to tab entry; LinkedHashMap keeps insertion order, so onClick and
     * updateTabStatus walk the tabs from key 0 to 4.
     */
    LinkedHashMap<Integer, TabItemPager> tabs = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notice_manager);
        ButterKnife.bind(this);

        if(isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);

        imgBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);

        // -1 is also the default for an absent extra, so a caller that omits "user-role" gets the
        // toast and no tabs.
        int role = getIntent().getIntExtra("user-role", -1);
        if(-1 == role) {
            showToast("参数错误！");
            return false;
        }
        userRole = role;

        // Only 2 and 32 have tab sets; for any other role, userRole is still stored and later
        // forwarded by openTypeSelect.
        if(2 == userRole) {
            setupMentorTabs();
        } else if(32 == userRole) {
            setupCompetitionTabs();
        }
        return true;
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    public void goBack() {
        finish();
    }

    public void openTypeSelect() {
        Intent intent = new Intent(App.getInstance(), ActivityDynamicTypeSelect.class);
        intent.putExtra("user-role", userRole);
        // The type-select screen receives the same "user-role" extra this screen was opened with,
        // under request code 8.
        startActivityForResult(intent, 8);
    }

    protected void setupMentorTabs() {
        viewTab1.setOnClickListener(this);
        viewTab2.setOnClickListener(this);
        viewTab3.setOnClickListener(this);
        viewTab4.setOnClickListener(this);
        viewTab5.setOnClickListener(this);
        viewTab6.setOnClickListener(this);
        viewTab7.setOnClickListener(this);

        // Slots six and seven are hidden, leaving five visible tabs to match the five pages added
        // below; each tab key equals its page index.
        viewTab1.setVisibility(View.VISIBLE);
        viewTab2.setVisibility(View.VISIBLE);
        viewTab3.setVisibility(View.VISIBLE);
        viewTab4.setVisibility(View.VISIBLE);
        viewTab5.setVisibility(View.VISIBLE);
        viewTab6.setVisibility(View.GONE);
        viewTab7.setVisibility(View.GONE);

        // Cleared first, so a repeated setup leaves exactly these five entries.
        tabs.clear();
        tabs.put(0, new TabItemPager(getActivity2(), viewTab1, txtTab1, viewLine1, "导师"));
        tabs.put(1, new TabItemPager(getActivity2(), viewTab2, txtTab2, viewLine2, "大使"));
        tabs.put(2, new TabItemPager(getActivity2(), viewTab3, txtTab3, viewLine3, "豆播"));
        tabs.put(3, new TabItemPager(getActivity2(), viewTab4, txtTab4, viewLine4, "星探"));
        tabs.put(4, new TabItemPager(getActivity2(), viewTab5, txtTab5, viewLine5, "军团"));

        fragments = new ArrayList<>();
        Bundle arguments = null;

        // Each page gets a fresh Bundle with "type" 1 and its own "value". The mentor set uses
        // values 6 to 10 in tab order, so key 0 shows the page with value 6 and key 4 the page
        // with value 10.
        arguments = new Bundle();
        arguments.putInt("type", 1);
        arguments.putInt("value", 6);
        fragments.add(FragmentDynamic.newInstance(arguments));

        arguments = new Bundle();
        arguments.putInt("type", 1);
        arguments.putInt("value", 7);
        fragments.add(FragmentDynamic.newInstance(arguments));

        arguments = new Bundle();
        arguments.putInt("type", 1);
        arguments.putInt("value", 8);
        fragments.add(FragmentDynamic.newInstance(arguments));

        arguments = new Bundle();
        arguments.putInt("type", 1);
        arguments.putInt("value", 9);
        fragments.add(FragmentDynamic.newInstance(arguments));

        arguments = new Bundle();
        arguments.putInt("type", 1);
        arguments.putInt("value", 10);
        fragments.add(FragmentDynamic.newInstance(arguments));

        // Guarded so a second setup call neither attaches another adapter nor registers a second
        // listener, which would run updateTabStatus twice per swipe.
        if(null == pagerAdapter) {
            pagerAdapter = new NoticePagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }
                @Override
                public void onPageSelected(int arg0) {
                    // Keeps the highlight in step with swipes; arg0 is the newly selected page
                    // index, used directly as a tab key.
                    updateTabStatus(arg0);
                }
            });
        }
    }

    /**
     * Same steps as setupMentorTabs with the competition labels and page values; a change to the
     * tab count has to be made in both methods.
     */
    protected void setupCompetitionTabs() {
        viewTab1.setOnClickListener(this);
        viewTab2.setOnClickListener(this);
        viewTab3.setOnClickListener(this);
        viewTab4.setOnClickListener(this);
        viewTab5.setOnClickListener(this);
        viewTab6.setOnClickListener(this);
        viewTab7.setOnClickListener(this);

        viewTab1.setVisibility(View.VISIBLE);
        viewTab2.setVisibility(View.VISIBLE);
        viewTab3.setVisibility(View.VISIBLE);
        viewTab4.setVisibility(View.VISIBLE);
        viewTab5.setVisibility(View.VISIBLE);
        viewTab6.setVisibility(View.GONE);
        viewTab7.setVisibility(View.GONE);

        tabs.clear();
        tabs.put(0, new TabItemPager(getActivity2(), viewTab1, txtTab1, viewLine1, "殿堂"));
        tabs.put(1, new TabItemPager(getActivity2(), viewTab2, txtTab2, viewLine2, "比赛"));
        tabs.put(2, new TabItemPager(getActivity2(), viewTab3, txtTab3, viewLine3, "城市赛"));
        tabs.put(3, new TabItemPager(getActivity2(), viewTab4, txtTab4, viewLine4, "战队赛"));
        tabs.put(4, new TabItemPager(getActivity2(), viewTab5, txtTab5, viewLine5, "主播赛"));

        fragments = new ArrayList<>();
        Bundle arguments = null;

        // Values 11 to 15 map to tab keys 0 to 4 in order.
        arguments = new Bundle();
        arguments.putInt("type", 1);
        arguments.putInt("value", 11);
        fragments.add(FragmentDynamic.newInstance(arguments));

        arguments = new Bundle();
        arguments.putInt("type", 1);
        arguments.putInt("value", 12);
        fragments.add(FragmentDynamic.newInstance(arguments));

        arguments = new Bundle();
        arguments.putInt("type", 1);
        arguments.putInt("value", 13);
        fragments.add(FragmentDynamic.newInstance(arguments));

        arguments = new Bundle();
        arguments.putInt("type", 1);
        arguments.putInt("value", 14);
        fragments.add(FragmentDynamic.newInstance(arguments));

        arguments = new Bundle();
        arguments.putInt("type", 1);
        arguments.putInt("value", 15);
        fragments.add(FragmentDynamic.newInstance(arguments));

        if(null == pagerAdapter) {
            pagerAdapter = new NoticePagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }
                @Override
                public void onPageSelected(int arg0) {
                    updateTabStatus(arg0);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        if(ClickGuard.isFastClick())return;

        int id = view.getId();
        // Handles the two fixed controls only; tab views have no case here and go on to the loop
        // below.
        switch(id) {
            case R.id.imgBack:
                goBack();
                break;
            case R.id.btnAdd:
                openTypeSelect();
                break;
            default:
                break;
        }

        //when tab clicked
        Iterator<Map.Entry<Integer, TabItemPager>> iter = tabs.entrySet().iterator();
        Map.Entry<Integer, TabItemPager> entry = null;
        Integer key;
        TabItemPager val;
        // Compares the clicked id with each entry's getClickId() in key order and selects the
        // first match; when nothing matches, the click ends with no tab change.
        while(iter.hasNext()) {
            entry = iter.next();
            key = entry.getKey();
            val = entry.getValue();
            if(view.getId() == val.getClickId()) {
                selectTab(key);
                break;
            }
        }
    }

    /**
     * Highlights first, then moves the pager. setCurrentItem to a different page also fires
     * onPageSelected, so updateTabStatus runs again with the same index and sets the same states.
     */
    public void selectTab(int index) {
        updateTabStatus(index);
        viewPager.setCurrentItem(index);
    }

    public void updateTabStatus(int index) {
        // Passes true only to the entry whose key equals index and false to all others. For
        // example, index 3 turns key 3 on and keys 0, 1, 2 and 4 off, and an index with no key,
        // such as 5, turns every tab off.
        Iterator<Entry<Integer, TabItemPager>> iter = tabs.entrySet().iterator();
        Entry<Integer, TabItemPager> entry = null;
        Integer key;
        TabItemPager val;
        while(iter.hasNext()) {
    		entry = (Entry<Integer, TabItemPager>)iter.next();
    		key = (Integer)entry.getKey();
    		val = (TabItemPager)entry.getValue();
    		// key is unboxed to int here, so the comparison is by value, not by reference.
    		if(index == key) {
                val.updateStatus(true);
            } else {
                val.updateStatus(false);
            }
    	}
    }
}
