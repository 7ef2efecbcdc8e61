/*
 * Shows two reward tabs, direct and second-level, each a FragmentMyLogerAccount list in a
 * ViewPager. The "type" argument, 0 or 2, chooses the child list types and which counters of the
 * stored User appear in txtNum1 and txtNum2; -1 stops setup with a toast. Tab header taps go
 * through selectTab, and page swipes reach updateTabs through the page listener, so the
 * highlighted header follows the visible page. setPageClass rebuilds the tab map and child
 * fragments each time the view is created.
 */
package com.obnonex.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnonex.R;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TabItemPager;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FragmentMyLogAccountCollection extends BaseFragment implements View.OnClickListener {

    private Unbinder unbinder = null;

    @BindView(R.id.view1)
    View view1 = null;

    @BindView(R.id.txtNum1)
    TextView txtNum1 = null;

    @BindView(R.id.txtLabel1)
    TextView txtLabel1 = null;

    @BindView(R.id.viewLine1)
    View viewLine1 = null;

    @BindView(R.id.view2)
    View view2 = null;

    @BindView(R.id.txtNum2)
    TextView txtNum2 = null;

    @BindView(R.id.txtLabel2)
    TextView txtLabel2 = null;

    @BindView(R.id.viewLine2)
    View viewLine2 = null;

    @BindView(R.id.viewPager)
    ViewPager viewPager = null;

    @BindView(R.id.viewTips)
    View viewTips = null;

    @BindView(R.id.txtTips0)
    TextView txtTips0 = null;

    @BindView(R.id.txtTips1)
    TextView txtTips1 = null;

    @BindView(R.id.txtTips2)
    TextView txtTips2 = null;

    @BindView(R.id.txtTips3)
    TextView txtTips3 = null;

    /**
     * Set to null in onDestroyView so a recreated view gets a new adapter and page listener (see
     * the null check in setPageClass).
     */
    TabPagerAdapter pagerAdapter = null;

    /**
     * Rebuilt in each setPageClass; TabPagerAdapter reads this field directly for its count and
     * pages.
     */
    List<Fragment> fragments = null;

    /**
     * Keys are page indexes; the map keeps insertion order, so headers are walked as tab 0 and
     * then tab 1.
     */
    LinkedHashMap<Integer, TabItemPager> tabs = new LinkedHashMap<>();


    public static FragmentMyLogAccountCollection newInstance(Bundle arguments){
        FragmentMyLogAccountCollection answer = new FragmentMyLogAccountCollection();
        answer.setArguments(arguments);
        return answer;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container
            , Bundle savedInstanceState) {
        View answer = inflater.inflate(R.layout.view_invite_reward, container, false);
        unbinder = ButterKnife.bind(this, answer);
        if(initViews(answer)){
            setPageClass(getClass());
        }else{
            showToast("Init UI Error !");
        }
        return answer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        pagerAdapter = null;
    }

    @Override
    protected boolean initViews(View rootView) {
        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        Bundle extras = getArguments();
        int type = extras.getInt("type", -1);

        // A missing "type" argument returns here, before any click listener, tab or pager is set
        // up. A null arguments Bundle is not handled and fails on getInt.
        if(-1 == type){
            showToast("参数错误！");
            return false;
        }

        view1.setOnClickListener(this);
        view2.setOnClickListener(this);

        // Cleared first so a recreated view does not keep headers tied to the old views.
        tabs.clear();
        tabs.put(0, new TabItemPager(getActivity(), view1, txtLabel1, viewLine1, "直接奖励"));
        tabs.put(1, new TabItemPager(getActivity(), view2, txtLabel2, viewLine2, "二级奖励"));

        fragments = new ArrayList<>();

        // For example, type 0 gives the children types 200 and 201, and type 2 gives 210 and 211.
        // Any other value leaves both at -1 and fills no counts.
        int busType1 = -1;
        int busType2 = -1;

        if (type == 0) {
            busType1 = 200;
        } else if (2 == type) {
            busType1 = 210;
        }
        Bundle args1 = new Bundle();
        // Both children get bill-type 1 and differ only in their "type".
        args1.putInt("bill-type", 1);
        args1.putInt("type", busType1);
        fragments.add(FragmentMyLogerAccount.newInstance(args1));

        if (type == 0) {
            busType2 = 201;
        } else if (2 == type) {
            busType2 = 211;
        }
        Bundle args2 = new Bundle();
        args2.putInt("bill-type", 1);
        args2.putInt("type", busType2);
        fragments.add(FragmentMyLogerAccount.newInstance(args2));

        // Only a new adapter gets the page listener, so the listener is not added twice to the
        // same pager.
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
                @Override
                public void onPageSelected(int position) {
                    updateTabs(position);
                }
                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        // Starts on the first tab and highlights its header.
        selectTab(0);

        // Counts are read from the stored user; when none is stored, the number fields keep their
        // layout text.
        User user = PrefStore.getUser();
        if(user != null){
            if (type == 0) {
                txtNum1.setText("" + user.getCountBillInviteCoin());
                txtNum2.setText("" + user.getCountBillInviteCoinSecond());
            } else if (2 == type) {
                txtNum1.setText("" + user.getCountBillInviteTrade());
                txtNum2.setText("" + user.getCountBillInviteTradeSecond());
            }
        }

        // The tip block and its four lines are hidden and emptied each time.
        viewTips.setVisibility(View.GONE);
        List<TextView> listTxt = new ArrayList<>();
        listTxt.add(txtTips0);
        listTxt.add(txtTips1);
        listTxt.add(txtTips2);
        listTxt.add(txtTips3);
        for (int i = 0; i < listTxt.size(); i++){
            listTxt.get(i).setText("");
            listTxt.get(i).setVisibility(View.GONE);
        }

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        if(ClickGuard.isFastClick()){
            return;
        }

        // Finds the tab whose header id matches the tapped view and selects that tab's page.
        for (Map.Entry entry : tabs.entrySet()){
            Integer key = (Integer) entry.getKey();
            TabItemPager value = (TabItemPager) entry.getValue();
            if(view.getId() == value.getClickId()){
                this.selectTab(key);
                break;
            }
        }
    }

    /**
     * Headers are updated right away; setCurrentItem also fires onPageSelected when the page
     * changes, which sets the same state again.
     */
    public void selectTab(int index){
        updateTabs(index);
        viewPager.setCurrentItem(index);
    }

    public void updateTabs(int index){
        for (Map.Entry entry : tabs.entrySet()){
            Integer key = (Integer) entry.getKey();
            TabItemPager value = (TabItemPager) entry.getValue();
            if(index == key){
                value.updateStatus(true);
            }else{
                value.updateStatus(false);
            }
        }
    }

    /**
     * Inner (non-static) class so it can read the outer fragments list; with the two entries added
     * in setPageClass it shows two pages.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter{
        public TabPagerAdapter(FragmentManager fm){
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
