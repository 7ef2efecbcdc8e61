/*
 * Hosts three pager pages behind a row of three tappable tabs and a back button, keeping the tab
 * highlight in step with the shown page. onCreate inflates and binds the layout, then runs
 * setPageClass only if isNeedImmersion succeeds; setPageClass wires the clicks, fills the fragment
 * list and creates the pager adapter once. Tab taps reach highlightTab through onClick and
 * selectTab1..3, and swipes reach it through the page change listener. TabPagerAdapter reads the
 * fragments field on every call, so that list must be filled before the adapter is set.
 */
package com.obnonex.activity.shoper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.R;
import com.obnonex.base.BaseActivity;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityShoperManager extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.viewTab1)
    View viewTab1=null;
    @BindView(R.id.viewTab2)
    View viewTab2=null;
    @BindView(R.id.viewTab3)
    View viewTab3=null;
    @BindView(R.id.txtTab1)
    TextView txtTab1=null;
    @BindView(R.id.txtTab2)
    TextView txtTab2=null;
    @BindView(R.id.txtTab3)
    TextView txtTab3=null;
    @BindView(R.id.viewLine1)
    View viewLine1=null;
    @BindView(R.id.viewLine2)
    View viewLine2=null;
    @BindView(R.id.viewLine3)
    View viewLine3=null;
    @BindView(R.id.viewPager)
    ViewPager viewPager = null;

    StatusViewHelper statusView = null;
    boolean loaded=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_manager);
        ButterKnife.bind(this);
        // If the helper cannot be created the page keeps its layout but gets no listeners and no
        // pager adapter, so the tabs stay inert; only a toast reports it.
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Returns true when the layout has no frame_parent view at all, so the helper is optional;
     * false comes only from a frame that exists but whose helper could not be created.
     */
    @Override
    protected boolean isNeedImmersion() {
        final ViewGroup frame = (ViewGroup) this.findViewById(R.id.frame_parent);
        if (frame != null) {
            statusView = StatusViewHelper.create(this.getActivity2(), this, frame);
            if (statusView == null) {
                return false;
            }
        }
        return true;
    }


    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);
        imgBack.setOnClickListener(this);
        viewTab1.setOnClickListener(this);
        viewTab2.setOnClickListener(this);
        viewTab3.setOnClickListener(this);
        // A fresh list of three fragments is built on every call, each with an empty Bundle; the
        // adapter kept below reads whatever this field holds at that moment.
        fragments = new ArrayList<>();
        Bundle bundle1 = new Bundle();
        fragments.add(FragmentShoperTaskCur.newInstance(bundle1));
        Bundle bundle2 = new Bundle();
        fragments.add(FragmentShoperTaskBill.newInstance(bundle2));
        Bundle bundle3 = new Bundle();
        fragments.add(FragmentShoperTaskLogger.newInstance(bundle3));

        // Guarding on null keeps one adapter and one page listener per activity, so a repeated
        // call does not stack listeners.
        if (null == pagerAdapter) {
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Keeps the tab colors matched to pages changed by swiping, not only by
                    // tapping.
                    highlightTab(position);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
        }

        return true;
    }

    @Override
    public void loadIfNeeded() {
        if (loaded) {
            return;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        loadIfNeeded();
    }


    @Override
    public void onClick(View v) {
        // Taps that ClickGuard reports as too fast are ignored before any dispatch.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch(v.getId()){
            case R.id.imgBack:
                closePage();
                break;
            case R.id.viewTab1:
                selectTab1();
                break;
            case R.id.viewTab2:
                selectTab2();
                break;
            case R.id.viewTab3:
                selectTab3();
                break;

        }
    }

    public void closePage() {
        finish();
    }

    /**
     * Highlights first instead of waiting for the pager callback, so the tab colors change at once
     * on tap; selectTab2 and selectTab3 do the same for pages 1 and 2.
     */
    public void selectTab1(){
        highlightTab(0);
        viewPager.setCurrentItem(0);
    }

    public void selectTab2(){
        highlightTab(1);
        viewPager.setCurrentItem(1);
    }

    public void selectTab3(){
        highlightTab(2);
        viewPager.setCurrentItem(2);
    }

    /**
     * Index 0, 1 or 2 selects which tab gets yellow text and a yellow underline while the other
     * two turn gray with a transparent line; any other index leaves all colors untouched.
     */
    public void highlightTab(int index){
        if(index == 0){
            txtTab1.setTextColor(getResources().getColor(R.color.yellow));
            txtTab2.setTextColor(getResources().getColor(R.color.gray));
            txtTab3.setTextColor(getResources().getColor(R.color.gray));
            viewLine1.setBackgroundColor(getResources().getColor(R.color.yellow));
            // 0x00000000 is ARGB with zero alpha, fully transparent, which hides the underline
            // without changing its size.
            viewLine2.setBackgroundColor(0x00000000);
            viewLine3.setBackgroundColor(0x00000000);
        }
        else if(1 == index){
            txtTab1.setTextColor(getResources().getColor(R.color.gray));
            txtTab2.setTextColor(getResources().getColor(R.color.yellow));
            txtTab3.setTextColor(getResources().getColor(R.color.gray));
            viewLine1.setBackgroundColor(0x00000000);
            viewLine2.setBackgroundColor(getResources().getColor(R.color.yellow));
            viewLine3.setBackgroundColor(0x00000000);
        }
        else if(2 == index){
            txtTab1.setTextColor(getResources().getColor(R.color.gray));
            txtTab2.setTextColor(getResources().getColor(R.color.gray));
            txtTab3.setTextColor(getResources().getColor(R.color.yellow));
            viewLine1.setBackgroundColor(0x00000000);
            viewLine2.setBackgroundColor(0x00000000);
            viewLine3.setBackgroundColor(getResources().getColor(R.color.yellow));
        }
    }

    List<Fragment> fragments = null;
    TabPagerAdapter pagerAdapter = null;
    /**
     * Count and positions come straight from the fragments field, so positions 0, 1 and 2 map to
     * FragmentShoperTaskCur, FragmentShoperTaskBill and FragmentShoperTaskLogger in the order
     * setPageClass adds them.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter
    {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // A null list here would throw; setPageClass assigns fragments before it creates the
            // adapter, which keeps this from happening.
            return fragments.size();
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
