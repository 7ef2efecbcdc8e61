/*
 * Keeps five tab slots in parallel arrays indexed by tab number: the bottom-bar view, icon and
 * label ids, their BottomItemUint wrappers and the lazily created pages. Every tab change goes
 * through selectTab, which records currentTab, creates the page if needed, swaps it into
 * frameContents and restyles all five bottom items. onCreateView builds the view and then
 * setPageClass shows currentTab and the badge, so a tab chosen before the view exists is applied
 * at that point. Pages are cached for the fragment's lifetime and reused on every later switch.
 */
package com.obnonex;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnonex.activity.home.FragmentHomeFocus;
import com.obnonex.activity.near.FragmentDynamic;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.PrefStore;
import com.obnonex.data.database.DbMgr;
import com.obnonex.entity.user.User;
import com.obnonex.struct.BottomItemUint;
import com.obnonex.tools.ClickGuard;

/**
 * The main page hosted by MainActivity: one tab page in frameContents and the bottom bar of tabs
 * 0 home, 1 followed dynamics, 2 nearby dynamics ("main.goto.near"), 3 messages, 4 mine. A page is
 * created the first time its tab is shown; the message tab carries the unread badge.
 */
public class FragmentMain extends BaseFragment implements View.OnClickListener {

    /**
     * Index i in all three arrays belongs to tab i; they must keep the same length and order.
     */
    static final int[] TAB_IDS = {R.id.viewTab1, R.id.viewTab2, R.id.viewTab3, R.id.viewTab4, R.id.viewTab5};
    static final int[] ICON_IDS = {R.id.txtTabIcon1, R.id.txtTabIcon2, R.id.txtTabIcon3, R.id.txtTabIcon4, R.id.txtTabIcon5};
    static final int[] TEXT_IDS = {R.id.txtTab1, R.id.txtTab2, R.id.txtTab3, R.id.txtTab4, R.id.txtTab5};

    View frameContents = null;
    TextView txtMsgBadge = null;
    BottomItemUint[] tabItems = new BottomItemUint[TAB_IDS.length];
    /**
     * Null until the tab is first shown; afterwards the same fragment instance is switched back
     * in.
     */
    Fragment[] pages = new Fragment[TAB_IDS.length];
    /**
     * Always 0 to 4: set only by selectTab, which gets in-range values, and the range-checked
     * selectTabDelayed.
     */
    int currentTab = 0;

    public static FragmentMain newInstance() {
        return new FragmentMain();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_main, container, false);
        if (initViews(view)) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
        return view;
    }

    @Override
    protected boolean initViews(View view) {
        frameContents = view.findViewById(R.id.frameContents);
        txtMsgBadge = (TextView) view.findViewById(R.id.txtMsgBadge);
        for (int i = 0; i < TAB_IDS.length; i++) {
            view.findViewById(TAB_IDS[i]).setOnClickListener(this);
            tabItems[i] = new BottomItemUint(getActivity(), (TextView) view.findViewById(ICON_IDS[i]),
                    (TextView) view.findViewById(TEXT_IDS[i]));
        }
        // Success depends only on frameContents.
        return frameContents != null;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);
        // Shows currentTab, which selectTabDelayed may already have set before the view existed.
        selectTab(currentTab);
        refreshMessageBadgeIfReady();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard reports as too fast are dropped before any tab switch.
        if (ClickGuard.isFastClick()) {
            return;
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Tabs are matched by view id; tapping the current tab shows the same page again.
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    /**
     * Shows the current tab again and recounts the message badge.
     */
    public void refresh() {
        // The badge refresh makes its own liveness check, so it runs outside this test.
        if (isViewAlive()) {
            selectTab(currentTab);
        }
        refreshMessageBadgeIfReady();
    }

    /**
     * Posted, because MainActivity calls this right after adding this fragment, before its view
     * exists; until then the tab is kept and shown when the view is created. Other values are ignored.
     */
    public void selectTabDelayed(final int tab) {
        if (tab < 0 || tab >= TAB_IDS.length) {
            return;
        }
        // Stored at once so that, if the view is not yet created, setPageClass shows this tab.
        currentTab = tab;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Skipped if the view is gone when the post runs; currentTab still holds the
                // choice.
                if (isViewAlive()) {
                    selectTab(tab);
                }
            }
        });
    }

    protected void selectTab(int tab) {
        currentTab = tab;
        if (pages[tab] == null) {
            pages[tab] = createPage(tab);
        }
        switchFragment(pages[tab], frameContents);
        for (int i = 0; i < tabItems.length; i++) {
            // Exactly one item, the selected one, gets the active style.
            tabItems[i].updateStatus(i == tab);
        }
    }

    protected Fragment createPage(int tab) {
        switch (tab) {
            case 0:
                return FragmentHome.newInstance();
            case 1:
                return FragmentHomeFocus.newInstance(new Bundle());
            // Nearby feed: page type 2, value -1 and the is-add flag set, passed in its arguments
            // bundle.
            case 2: {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putInt("value", -1);
                bundle.putBoolean("is-add", true);
                return FragmentDynamic.newInstance(bundle);
            }
            case 3:
                return FragmentMessage.newInstance();
            // Tab 4 and any other index get the mine page.
            default:
                return FragmentMine.newInstance();
        }
    }

    /**
     * Unread private chats, notices and interaction messages of the stored user, on the message tab.
     */
    public void refreshMessageBadgeIfReady() {
        User user = PrefStore.getUser();
        if (!isViewAlive() || user == null) {
            return;
        }
        // The message database takes the user id as a string, so the numeric id is converted by
        // concatenation.
        String uid = "" + user.getId();
        // Sum of the type 2 and type 1 unread counts and the other-message count for types 3 to 5;
        // for example 3 + 1 + 2 = 6.
        int count = DbMgr.instance().getAllMsgUnreadCountByType(uid, 2)
                + DbMgr.instance().getAllMsgUnreadCountByType(uid, 1)
                + DbMgr.instance().getOtherMsgUnreadCount(uid, 3, 4, 5);
        // Counts above 99 show as 99+ (120 shows 99+); zero hides the badge.
        txtMsgBadge.setText(count > 99 ? "99+" : "" + count);
        txtMsgBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
