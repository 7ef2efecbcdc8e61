/*
 * Shows a task list split into three pages. Each page is a FragmentNetredTask built with the same
 * optional target id, an editable flag and a status of 0, 1 or 2. Of the seven tab slots in the
 * layout, only the first three are shown and registered in tabItems, keyed by page index. A tab
 * tap and a pager swipe both end in updateTabs, which marks one entry selected and the rest
 * unselected, so the tab strip follows the visible page.
 */
package com.obnonex.activity.beaner;

import android.content.Intent;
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
import com.obnonex.base.BaseActivity;
import com.obnonex.struct.TabItemPager;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityNetredTask extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.imgBack) ImageView imgBack = null;

    @BindView(R.id.viewTab1) View viewTab1 = null;
    @BindView(R.id.viewTab2) View viewTab2 = null;
    @BindView(R.id.viewTab3) View viewTab3 = null;
    @BindView(R.id.viewTab4) View viewTab4 = null;
    @BindView(R.id.viewTab5) View viewTab5 = null;
    @BindView(R.id.viewTab6) View viewTab6 = null;
    @BindView(R.id.viewTab7) View viewTab7 = null;

    @BindView(R.id.txtTab1) TextView txtTab1 = null;
    @BindView(R.id.txtTab2) TextView txtTab2 = null;
    @BindView(R.id.txtTab3) TextView txtTab3 = null;
    @BindView(R.id.txtTab4) TextView txtTab4 = null;
    @BindView(R.id.txtTab5) TextView txtTab5 = null;
    @BindView(R.id.txtTab6) TextView txtTab6 = null;
    @BindView(R.id.txtTab7) TextView txtTab7 = null;

    @BindView(R.id.viewLine1) View viewLine1 = null;
    @BindView(R.id.viewLine2) View viewLine2 = null;
    @BindView(R.id.viewLine3) View viewLine3 = null;
    @BindView(R.id.viewLine4) View viewLine4 = null;
    @BindView(R.id.viewLine5) View viewLine5 = null;
    @BindView(R.id.viewLine6) View viewLine6 = null;
    @BindView(R.id.viewLine7) View viewLine7 = null;

    @BindView(R.id.viewPager) ViewPager viewPager = null;

    /**
     * pagerAdapter also acts as a flag: setPageClass installs an adapter and a page listener only
     * while it is still null.
     */
    TaskPagerAdapter pagerAdapter = null;
    List<Fragment> fragments = null;
    /**
     * LinkedHashMap keeps insertion order, so updateTabs and onClick walk the tabs in page order
     * 0, 1, 2.
     */
    LinkedHashMap<Integer, TabItemPager> tabItems = new LinkedHashMap<>();

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_netred_task);
        ButterKnife.bind(this);

        // isNeedImmersion returns true here, so setPageClass runs right after ButterKnife.bind has
        // filled the view fields it uses.
        if(isNeedImmersion()){
            setPageClass(this.getClass());
        }else{
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class pageClass){

        super.setPageClass(pageClass);

        imgBack.setOnClickListener(this);

        Intent intent = getIntent();
        // The target id is optional; when it is absent or empty, it is simply left out of each
        // fragment's arguments.
        String targetId = intent.getStringExtra("target-id");

        viewTab1.setOnClickListener(this);
        viewTab2.setOnClickListener(this);
        viewTab3.setOnClickListener(this);
        viewTab4.setOnClickListener(this);
        viewTab5.setOnClickListener(this);
        viewTab6.setOnClickListener(this);
        viewTab7.setOnClickListener(this);

        // Only three statuses are paged, so tabs 4 to 7 are hidden and left out of tabItems.
        viewTab1.setVisibility(View.VISIBLE);
        viewTab2.setVisibility(View.VISIBLE);
        viewTab3.setVisibility(View.VISIBLE);
        viewTab4.setVisibility(View.GONE);
        viewTab5.setVisibility(View.GONE);
        viewTab6.setVisibility(View.GONE);
        viewTab7.setVisibility(View.GONE);

        tabItems.clear();
        tabItems.put(0, new TabItemPager(getActivity2(), viewTab1, txtTab1, viewLine1, "进行中"));
        tabItems.put(1, new TabItemPager(getActivity2(), viewTab2, txtTab2, viewLine2, "已结束"));
        tabItems.put(2, new TabItemPager(getActivity2(), viewTab3, txtTab3, viewLine3, "已取消"));

        // The fragments list must be filled before setAdapter below, because the adapter reads
        // this field for getCount and getItem.
        fragments = new ArrayList<>();
        Bundle bundle1 = new Bundle();
        if(!StringUtils.isEmpty(targetId)) {
            bundle1.putString("target-id", targetId);
        }
        bundle1.putBoolean("is-editable", true);
        // The status equals the page index, so page i, tab key i and status i all line up.
        bundle1.putInt("status", 0);
        fragments.add(FragmentNetredTask.newInstance(bundle1));

        Bundle bundle2 = new Bundle();
        if(!StringUtils.isEmpty(targetId)) {
            bundle2.putString("target-id", targetId);
        }
        bundle2.putBoolean("is-editable", true);
        bundle2.putInt("status", 1);
        fragments.add(FragmentNetredTask.newInstance(bundle2));

        Bundle bundle3 = new Bundle();
        if(!StringUtils.isEmpty(targetId)) {
            bundle3.putString("target-id", targetId);
        }
        bundle3.putBoolean("is-editable", true);
        bundle3.putInt("status", 2);
        fragments.add(FragmentNetredTask.newInstance(bundle3));

        if(pagerAdapter==null){
            pagerAdapter = new TaskPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageSelected(int i) {
                    // A swipe only refreshes the tab highlight, because the pager has already
                    // moved.
                    updateTabs(i);
                }
                public void onPageScrolled(int arg0, float arg1, int arg2) {}
                public void onPageScrollStateChanged(int arg0) {}
            });
        }

        return true;
    }

    @Override
    public void onClick(View view) {

        // When ClickGuard.isFastClick reports true, the whole click is dropped, including the back
        // action.
        if(ClickGuard.isFastClick()) return;

        if(view.getId() == R.id.imgBack) {
            closePage();
        }

        // Compares the clicked view's id with each TabItemPager's getClickId(). The first match
        // selects that key's page and stops the loop.
        for(Map.Entry<Integer, TabItemPager> entry : tabItems.entrySet()){
            Integer index = entry.getKey();
            TabItemPager tab = entry.getValue();
            if(view.getId()==tab.getClickId()){
                selectTab(index);
                break;
            }
        }
    }

    public void closePage(){
        finish();
    }

    public void selectTab(int index){
        // The highlight is updated first, then the page changes. Moving to a different page also
        // fires onPageSelected, which repeats updateTabs with the same index.
        updateTabs(index);
        viewPager.setCurrentItem(index);
    }

    public void updateTabs(int index){
        for(Map.Entry<Integer, TabItemPager> entry : tabItems.entrySet()){
            Integer index2 = entry.getKey();
            TabItemPager tab = entry.getValue();
            // index is an int, so index2 is unboxed and compared by value. An index with no entry,
            // such as 5, leaves every tab unselected.
            if(index==index2){
                tab.updateStatus(true);
            }else{
                tab.updateStatus(false);
            }
        }
    }

    /**
     * Inner, non-static class so it can read the activity's fragments field. Each page returns the
     * instance built in setPageClass rather than a new one.
     */
    public class TaskPagerAdapter extends FragmentPagerAdapter {

        public TaskPagerAdapter(FragmentManager fm) {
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
