/*
 * Hosts a row of up to five tab views above a frame and swaps a news page fragment into that frame
 * for the selected tab. After the layout is inflated and bound, setPageClass registers tab clicks,
 * fills tabItems with a single game tab, builds one FragmentNewsPage per tab entry in the same
 * order, and selects index 0. tabItems and fragments are matched by position: a tab's map key must
 * equal the index of its page in fragments. Selecting a tab restyles every tab, shows the page,
 * and asks a page that implements the status listener to load.
 */
package com.obnonex.activity.near;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnonex.R;
import com.obnonex.base.BaseFragment;
import com.obnonex.struct.TabItemClick;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FragmentNewsManager extends BaseFragment implements View.OnClickListener {
    private Unbinder unbinder;
    @BindView(R.id.frameNewsManager) View frameNewsManager;
    @BindView(R.id.viewTable) View viewTable;
    @BindView(R.id.viewTab1) View viewTab1;
    @BindView(R.id.txtTab1) TextView txtTab1;
    @BindView(R.id.viewTab2) View viewTab2;
    @BindView(R.id.txtTab2) TextView txtTab2;
    @BindView(R.id.viewTab3) View viewTab3;
    @BindView(R.id.txtTab3) TextView txtTab3;
    @BindView(R.id.viewTab4) View viewTab4;
    @BindView(R.id.txtTab4) TextView txtTab4;
    @BindView(R.id.viewTab5) View viewTab5;
    @BindView(R.id.txtTab5) TextView txtTab5;

    /**
     * Tab position to tab control. A LinkedHashMap iterates in insertion order, which keeps the
     * fragments list aligned with these keys.
     */
    LinkedHashMap<Integer, TabItemClick> tabItems = new LinkedHashMap<>();
    /**
     * Page fragments indexed like the tabItems keys, appended to in setPageClass.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_news_manager, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initViews always returns true here, so setup always runs and the toast branch is not
        // reached.
        if (initViews(view))
            setPageClass(this.getClass());
        else
            showToast("Init UI Error !");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; tabItems still holds the old tab views until the next
        // setPageClass clears the map.
        unbinder.unbind();
    }

    @Override
    protected boolean setPageClass(Class clazz) {
        super.setPageClass(clazz);

        viewTab1.setOnClickListener(this);
        viewTab2.setOnClickListener(this);
        viewTab3.setOnClickListener(this);
        viewTab4.setOnClickListener(this);
        viewTab5.setOnClickListener(this);
        viewTable.setVisibility(View.GONE);

        // 游戏标签
        do {
            LinkedHashMap<Integer, TabItemClick> tabs = tabItems;
            // Clearing first keeps a repeated setup from leaving tab entries that point at views
            // from a destroyed layout.
            tabs.clear();
            tabs.put(0, new TabItemClick(this.getActivity(), viewTab1, txtTab1, "游戏", "10010"));
        } while (false);

        // 子标签
        List<Fragment> fragments = this.fragments;
        do {
            for (Map.Entry<Integer, TabItemClick> entry : tabItems.entrySet()) {
                TabItemClick tab = entry.getValue();
                Bundle bundle = new Bundle();
                bundle.putString("key", tab.getKey());
                // A page learns its channel only through the "key" argument, which
                // FragmentNewsPage reads during its own setup.
                fragments.add(FragmentNewsPage.newInstance(bundle));
            }
        } while (false);

        // Shows the first page right away, so content starts loading as soon as this view exists.
        selectTab(0);
        return true;
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickGuard reports as too fast are dropped, so a double tap cannot switch
        // twice.
        if(ClickGuard.isFastClick())
            return;
        // Each tab view maps to the index of its place in the row; selectTab looks that index up
        // in both tabItems and fragments.
        switch (view.getId()){
            case R.id.viewTab1:
                selectTab(0);
                break;
            case R.id.viewTab2:
                selectTab(1);
                break;
            case R.id.viewTab3:
                selectTab(2);
                break;
            case R.id.viewTab4:
                selectTab(3);
                break;
            case R.id.viewTab5:
                selectTab(4);
                break;
        }
    }

    protected void updateTabStatus(int index) {
        for (Map.Entry<Integer, TabItemClick> entry : tabItems.entrySet()) {
            Integer pos = entry.getKey();
            TabItemClick tab = entry.getValue();
            // Only the tab whose key equals index is marked selected; every other tab is reset, so
            // no earlier selection stays highlighted.
            if (index == pos)
                tab.updateStatus(true);
            else
                tab.updateStatus(false);
        }
    }

    public void selectTab(int index) {
        updateTabStatus(index);
        // The index is used directly as a list position, so it must be below the number of pages
        // built in setPageClass.
        Fragment f = fragments.get(index);
        switchFragment(f, frameNewsManager);
        // Pages that implement the status listener are told they are now shown so they can fetch
        // their data.
        if(f != null && f instanceof StatusViewHelper.StatusListener){
            StatusViewHelper.StatusListener s =  (StatusViewHelper.StatusListener)f;
            s.loadOnVisible();
        }
    }

    @Override
    protected boolean initViews(View view) {
        return true;
    }
}
