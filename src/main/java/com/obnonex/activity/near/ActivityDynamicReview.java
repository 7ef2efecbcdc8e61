/*
 * Shows three FragmentDynamic pages in a ViewPager under a row of three tabs. Each page gets type
 * 4 and a different status value. onCreate inflates the layout and binds the fields, then
 * isNeedImmersion tries to attach a StatusViewHelper to the frame_parent container. When that
 * succeeds, setPageClass wires the click listeners, builds the fragment list and attaches the
 * adapter. Tab taps and swipes both end in highlightTab, so the yellow label and underline follow
 * the current page whichever way it changes.
 */
package com.obnonex.activity.near;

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

public class ActivityDynamicReview extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {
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
    @BindView(R.id.txtTab1)
    TextView txtTab1 = null;
    @BindView(R.id.txtTab2)
    TextView txtTab2 = null;
    @BindView(R.id.txtTab3)
    TextView txtTab3 = null;
    @BindView(R.id.viewLine1)
    View viewLine1 = null;
    @BindView(R.id.viewLine2)
    View viewLine2 = null;
    @BindView(R.id.viewLine3)
    View viewLine3 = null;
    @BindView(R.id.viewPager)
    ViewPager viewPager = null;
    StatusViewHelper viewHelper = null;
    boolean loaded = false;
    DynamicPagerAdapter pagerAdapter = null;
    /**
     * Stays null until setPageClass fills it. The adapter reads this list on every getCount and
     * getItem call, so the adapter is attached only after the list is built.
     */
    List<Fragment> fragments = null;

    /**
     * Serves pages straight from the outer fragments list, so page position equals list index: 0,
     * 1 and 2 for the three tabs.
     */
    public class DynamicPagerAdapter extends FragmentPagerAdapter {
        public DynamicPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return ActivityDynamicReview.this.fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return ActivityDynamicReview.this.fragments.get(i);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dynamic_review);
        ButterKnife.bind(this);
        // The binding must come first, because setPageClass uses the bound fields. When
        // isNeedImmersion returns false, only a toast is shown, and the tabs and pager are never
        // set up.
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

    @Override
    public void refreshData() {
        boolean loaded = this.loaded;
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshData();
    }

    @Override
    public void onClick(View view) {
        // Taps for which ClickGuard.isFastClick returns true are dropped before any tab or back
        // action runs.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.imgBack:
                close();
                return;
            case R.id.viewTab1:
                showTab1();
                return;
            case R.id.viewTab2:
                showTab2();
                return;
            case R.id.viewTab3:
                showTab3();
                return;
            default:
                return;
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.frame_parent);
        // Returns true when frame_parent is not found, in which case no helper is created, or when
        // StatusViewHelper.create gives a non-null helper. It returns false only when the
        // container exists and create returns null. The assignment inside the condition stores the
        // helper as a side effect.
        if (viewGroup == null || (this.viewHelper = StatusViewHelper.create(getActivity2(), this, viewGroup)) != null) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);
        this.imgBack.setOnClickListener(this);
        this.viewTab1.setOnClickListener(this);
        this.viewTab2.setOnClickListener(this);
        this.viewTab3.setOnClickListener(this);
        // Page order differs from numeric status order. Position 0 gets status 0, position 1 gets
        // status 2, and position 2 gets status 1.
        this.fragments = new ArrayList();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 4);
        bundle.putInt("status", 0);
        this.fragments.add(FragmentDynamic.newInstance(bundle));
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 4);
        bundle2.putInt("status", 2);
        this.fragments.add(FragmentDynamic.newInstance(bundle2));
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 4);
        bundle3.putInt("status", 1);
        this.fragments.add(FragmentDynamic.newInstance(bundle3));
        // Attaches the adapter and the page listener only the first time, so a repeated
        // setPageClass call does not add a second listener. Both branches return true.
        if (this.pagerAdapter == null) {
            this.pagerAdapter = new DynamicPagerAdapter(getSupportFragmentManager());
            this.viewPager.setAdapter(this.pagerAdapter);
            this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int i) {
                }

                @Override
                public void onPageScrolled(int i, float f, int i2) {
                }

                @Override
                public void onPageSelected(int i) {
                    ActivityDynamicReview.this.highlightTab(i);
                }
            });
            return true;
        }
        return true;
    }

    public void close() {
        finish();
    }

    /**
     * Recolours before switching pages so the tab reacts at once. The page change then calls
     * highlightTab again with the same index, which changes nothing.
     */
    public void showTab1() {
        highlightTab(0);
        this.viewPager.setCurrentItem(0);
    }

    public void showTab2() {
        highlightTab(1);
        this.viewPager.setCurrentItem(1);
    }

    public void showTab3() {
        highlightTab(2);
        this.viewPager.setCurrentItem(2);
    }

    /**
     * Index 0, 1 or 2 makes that tab's label and underline yellow and turns the other labels gray.
     * Colour 0 is fully transparent, so it hides the other underlines. For example, i = 1 gives
     * txtTab2 and viewLine2 yellow. Any other index leaves every colour as it was.
     */
    public void highlightTab(int i) {
        if (i == 0) {
            this.txtTab1.setTextColor(getResources().getColor(R.color.yellow));
            this.txtTab2.setTextColor(getResources().getColor(R.color.gray));
            this.txtTab3.setTextColor(getResources().getColor(R.color.gray));
            this.viewLine1.setBackgroundColor(getResources().getColor(R.color.yellow));
            this.viewLine2.setBackgroundColor(0);
            this.viewLine3.setBackgroundColor(0);
        } else if (1 == i) {
            this.txtTab1.setTextColor(getResources().getColor(R.color.gray));
            this.txtTab2.setTextColor(getResources().getColor(R.color.yellow));
            this.txtTab3.setTextColor(getResources().getColor(R.color.gray));
            this.viewLine1.setBackgroundColor(0);
            this.viewLine2.setBackgroundColor(getResources().getColor(R.color.yellow));
            this.viewLine3.setBackgroundColor(0);
        } else if (2 == i) {
            this.txtTab1.setTextColor(getResources().getColor(R.color.gray));
            this.txtTab2.setTextColor(getResources().getColor(R.color.gray));
            this.txtTab3.setTextColor(getResources().getColor(R.color.yellow));
            this.viewLine1.setBackgroundColor(0);
            this.viewLine2.setBackgroundColor(0);
            this.viewLine3.setBackgroundColor(getResources().getColor(R.color.yellow));
        }
    }
}
