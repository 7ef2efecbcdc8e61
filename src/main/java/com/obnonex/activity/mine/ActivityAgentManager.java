/*
 * Shows a three-tab pager whose pages are FragmentOutAgentManager instances built with type values
 * 4, 1 and 2, in that order. onCreate binds the views. Because isNeedImmersion here returns true,
 * it then calls setPageClass, which hooks up clicks, builds the fragment list, attaches the
 * adapter once and may jump to a tab named in the intent. Tab taps go through selectTab, which
 * restyles the headers and moves the pager. Swipes reach updateTabs through the page-change
 * listener, so header colours follow the visible page either way.
 */
package com.obnonex.activity.mine;

import android.content.Intent;
import android.graphics.Color;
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
import com.obnonex.activity.beaner.FragmentOutAgentManager;
import com.obnonex.base.BaseActivity;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.List;

public class ActivityAgentManager extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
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

    /**
     * The adapter is created on the first setPageClass run, and the null check there stops a later
     * run from attaching a second adapter and listener.
     */
    AgentPagerAdapter adapter = null;
    /**
     * AgentPagerAdapter reads this list on every getCount and getItem call, and each setPageClass
     * run replaces it with a new list.
     */
    List<Fragment> fragments = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_agent_manager);

        ButterKnife.bind(this);
        // isNeedImmersion in this class returns true, so the toast branch runs only if a subclass
        // overrides it.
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
        viewTab1.setOnClickListener(this);
        viewTab2.setOnClickListener(this);
        viewTab3.setOnClickListener(this);

		// List order sets the page index: type 4 is at 0, type 1 at 1 and type 2 at 2, which
		// matches viewTab1 to viewTab3 in onClick and updateTabs.
		fragments = new ArrayList<Fragment>();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 4);
        Fragment f1 = FragmentOutAgentManager.newInstance(bundle1);
        fragments.add(f1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 1);
        Fragment f2 = FragmentOutAgentManager.newInstance(bundle2);
        fragments.add(f2);

        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 2);
        Fragment f3 = FragmentOutAgentManager.newInstance(bundle3);
        fragments.add(f3);

		// The adapter reads the fragments field itself, not a copy, so it serves whatever list
		// setPageClass built last.
		if(null == adapter) {
            adapter = new AgentPagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrollStateChanged(int arg0) {

                }

                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                // This fires when the pager settles on a new page, including after selectTab calls
                // setCurrentItem.
                public void onPageSelected(int arg0) {
                    updateTabs(arg0);
                }
            });
		}

        Intent intent = getIntent();
        // The extra is compared with each fragment's runtime class name. If all three pages share
        // one class, any match selects index 0, because the loop stops at the first hit.
        String gotoClass = intent.getStringExtra("goto-class");
        // When the extra is missing or empty, the pager stays on its first page and updateTabs is
        // not called, so the headers keep their layout styling.
        if(StringUtils.isEmpty(gotoClass)) {
            return true;
        }
        int gotoIndex = -1;
        for(int j = 0; j < fragments.size(); j ++) {
            Fragment f = fragments.get(j);
            String className = f.getClass().getName();
            if(gotoClass.equals(className)) {
                gotoIndex = j;
                break;
            }
        }
        // A name that matches no page is ignored, and the pager stays where it is.
        if(-1 != gotoIndex) {
            selectTab(gotoIndex);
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
	public void onClick(View arg0) {
		// Rapid repeat taps are dropped before the id is checked, and this applies to the back
		// button too.
		if (ClickGuard.isFastClick()) return;
		switch (arg0.getId()) {
			case R.id.imgBack:
                this.goBack();
				break;
			case R.id.viewTab1:
				selectTab(0);
				break;
            case R.id.viewTab2:
                selectTab(1);
                break;
            case R.id.viewTab3:
                selectTab(2);
                break;
			default:
				break;
		}
	}

    public void goBack() {
        finish();
    }

    /**
     * selectTab styles the headers before it moves the pager. The page-change listener then calls
     * updateTabs again with the same index, which only re-applies the same colours.
     */
    public void selectTab(int tab) {
        updateTabs(tab);
        viewPager.setCurrentItem(tab);
    }

    /**
     * One header gets yellow text and a yellow underline, and the other two get gray text and a
     * transparent line. An index outside 0 to 2 changes nothing.
     */
    public void updateTabs(int tab) {
        if(0 == tab) {
            txtTab1.setTextColor(getResources().getColor(R.color.yellow));
            txtTab2.setTextColor(getResources().getColor(R.color.gray));
            txtTab3.setTextColor(getResources().getColor(R.color.gray));

            viewLine1.setBackgroundColor(getResources().getColor(R.color.yellow));
            viewLine2.setBackgroundColor(Color.TRANSPARENT);
            viewLine3.setBackgroundColor(Color.TRANSPARENT);
        } else if(1 == tab) {
            txtTab1.setTextColor(getResources().getColor(R.color.gray));
            txtTab2.setTextColor(getResources().getColor(R.color.yellow));
            txtTab3.setTextColor(getResources().getColor(R.color.gray));

            viewLine1.setBackgroundColor(Color.TRANSPARENT);
            viewLine2.setBackgroundColor(getResources().getColor(R.color.yellow));
            viewLine3.setBackgroundColor(Color.TRANSPARENT);
        } else if(2 == tab) {
            txtTab1.setTextColor(getResources().getColor(R.color.gray));
            txtTab2.setTextColor(getResources().getColor(R.color.gray));
            txtTab3.setTextColor(getResources().getColor(R.color.yellow));

            viewLine1.setBackgroundColor(Color.TRANSPARENT);
            viewLine2.setBackgroundColor(Color.TRANSPARENT);
            viewLine3.setBackgroundColor(getResources().getColor(R.color.yellow));
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    /**
     * This is an inner class so that it can read the activity's fragments field. setPageClass
     * builds that list before it sets the adapter.
     */
    public class AgentPagerAdapter extends FragmentPagerAdapter {
        public AgentPagerAdapter(FragmentManager fm) {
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
