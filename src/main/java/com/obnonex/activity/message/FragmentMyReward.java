/*
 * Shows a paged list of user bills for the reward type given in the fragment's "type" argument,
 * fetched with a cursor from ApiClient. A swipe-down gesture calls refresh, which clears the list
 * and cursor before loading the first page. Pulling up on the list calls loadPage for the next
 * page. Each response stores the next cursor, appends bills to the adapter and stops both spinners
 * through finishRefresh. The loaded flag lets onStart skip reloading after a successful fetch.
 */
package com.obnonex.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.Logger;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.R;
import com.obnonex.adapter.AdapterMoneyLogerAccount;
import com.obnonex.base.BaseFragment;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.medium.UserBill;
import com.obnonex.struct.TypeData;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyReward extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    private Unbinder unbinder = null;

    @BindView(R.id.txtTips)
    TextView txtTips = null;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    StatusViewHelper stateView = null;
    /**
     * Set true only after a successful response and reset on failure or view destruction, so
     * onStart reloads from the first page only while it is false.
     */
    boolean loaded = false;

    AdapterMoneyLogerAccount adapter = null;
    /**
     * Null asks for the first page; after each accepted response it holds the server's cursor for
     * the following page.
     */
    String nextPageCursor = null;
    /**
     * Cleared when a response carries no next cursor, after which loadPage sends no request until
     * refresh sets it again.
     */
    boolean hasMore = true;

    final int pageSize = 20;

    /**
     * -1 means the "type" argument was absent; loadPage only requests bills for 0 and 1.
     */
    int rewardType = -1;

    public FragmentMyReward() {
    }

    /**
     * The arguments must hold an int "type", otherwise setPageClass shows a toast and never
     * creates the adapter.
     */
    public static FragmentMyReward newInstance(Bundle args) {
        FragmentMyReward f = new FragmentMyReward();
        f.setArguments(args);
        return f;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.view_common_swipe_recyclerview,
                container, false);
        // Binding must come first because initViews and setPageClass use the injected views.
        unbinder = ButterKnife.bind(this, fragmentView);
        // initViews also returns true when frame_parent is absent, leaving stateView null, which
        // the callbacks check before use.
        if (initViews(fragmentView)) {
            setPageClass(this.getClass());
        } else {
            this.showToast("Init UI Error !");
        }
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting loaded makes the next onStart fetch the list again for the new view.
        unbinder.unbind();
        loaded = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected boolean initViews(View fragmentView) {
        final ViewGroup viewLoadingView = (ViewGroup) fragmentView.findViewById(R.id.frame_parent);
        if (viewLoadingView != null) {
            stateView = StatusViewHelper.create(this.getActivity(), this, viewLoadingView);
            if (stateView == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);
        // newInstance supplies the arguments, so getArguments is not null on that path.
        rewardType = getArguments().getInt("type", -1);
        // Returning here leaves adapter null, so refresh and loadPage return without doing
        // anything.
        if (-1 == rewardType) {
            this.showToast("参数错误！");
            return false;
        }
        // The tip stays hidden until finishRefresh shows it for an empty list.
        txtTips.setVisibility(View.GONE);
        adapter = new AdapterMoneyLogerAccount(getActivity());
        adapter.setItemClickListener(new AdapterMoneyLogerAccount.ItemClickListener() {
            @Override
            public void onItemClick(TypeData item) {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        recyclerView.setAdapter(adapter);
        initSwipeRefresh();
        initSmartRefresh();
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onStart() {
        super.onStart();
        this.refreshOnVisible();
    }

    @Override
    public void refreshOnVisible() {
        if (!loaded) {
            this.refresh();
        }
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The spinner scales in while it moves from offset 0 to 100 pixels.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    protected void initSmartRefresh() {
        // This layout only handles load-more; pull-down refresh belongs to the SwipeRefreshLayout.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });

        // Pulling up on the list loads the next page
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadPage();
            }
        });
    }

    /**
     * Reset of items, cursor and hasMore must precede loadPage, or the request would continue from
     * the old cursor or be skipped.
     */
    public void refresh() {
        if (null == adapter) {
            return;
        }
        adapter.clearItems();
        nextPageCursor = null;
        hasMore = true;
        loadPage();
    }

    /**
     * Builds one callback for both outcomes, then asks ApiClient for the next page unless the last
     * page was already reached.
     */
    public void loadPage() {
        if (null == adapter) {
            return;
        }
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                CursorPage cursorPage = (CursorPage) result;
                if (cursorPage != null) {
                    List<UserBill> bills = (List<UserBill>) cursorPage.getContent();
                    // A page holding more bills than its reported size is dropped whole and the
                    // cursor stays put: with getSize 20 and 21 bills, nothing is appended.
                    if (bills != null && bills.size() <= cursorPage.getSize()) {
                        nextPageCursor = cursorPage.getNextPageable();
                        // The last page's bills are still appended below; only later calls stop
                        // early.
                        if (nextPageCursor == null) {
                            hasMore = false;
                        }
                        appendBills(bills);
                    }
                } else {
                    Logger.log("获取导师的奖励", "失败");
                }
                finishRefresh();
                // Placed at the front of the queue, this runs before the runnable finishRefresh
                // has just posted normally.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if (null != stateView) {
                            stateView.showContent();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.log("获取导师的奖励", "错误 -> " + throwable);
                finishRefresh();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing loaded lets the next onStart retry the first request.
                        loaded = false;
                        if (null != stateView) {
                            stateView.showError();
                        }
                    }
                });
            }
        };
        // With no pages left, only the spinners are stopped and the empty tip updated.
        if (!hasMore) {
            finishRefresh();
            Logger.log("刷新", "已经是最后一页");
        } else {
            // The bill types requested depend on the reward type passed in the arguments
            if (0 == rewardType) {
                // The current cursor is null for the first page, which starts the list from the
                // beginning.
                ApiClient.getInstance().cursorBillsByTypes(callback, 20, nextPageCursor,
                        new int[]{11, 201});
            } else {
                // Any rewardType other than 0 or 1 sends no request, so no callback runs.
                if (1 == rewardType) {
                    ApiClient.getInstance().cursorBillsByTypes(callback, 20, nextPageCursor,
                            new int[]{16});
                }
            }
        }
    }

    protected void finishRefresh() {
        // When the fragment is not ready, neither spinner is stopped and the tip is left
        // unchanged.
        if (!isFragmentReady()) {
            return;
        }
        // The swipe spinner stops 500 ms later, keeping it visible briefly even for fast
        // responses.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

        }, 500);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    // finishLoadMore is called whether or not a load was running, ending the
                    // footer animation after 500 ms.
                    refreshLayout.finishLoadMore(500);
                }
                if (txtTips != null) {
                    // The tip shows only when the adapter holds no items, such as when the first
                    // page returns no bills.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void appendBills(List<UserBill> bills) {
        if (bills != null && bills.size() > 0) {
            List<TypeData> items = new ArrayList<TypeData>();
            for (UserBill bill : bills) {
                // Each bill is wrapped in a TypeData with first argument 1 and a null third
                // argument before being passed to the adapter.
                items.add(new TypeData(1, bill, null));
            }
            adapter.appendItems(items);
        }
    }
}
