/*
 * Shows a paged, pull-to-refresh list of users, each paired with an invite code, loaded through
 * ApiClient.loadInviteCodePage. onCreateView binds the views and runs initViews, then setPageClass
 * builds the adapter and both refresh controls. onStart calls onReload, which calls refresh, which
 * calls loadNextPage. Pulling down restarts from the first page, and the load-more footer fetches
 * the next page using the nextPageable cursor. The cursor, hasMore, loaded and requestSeq are
 * shared between the callbacks, and requestSeq makes sure only the newest response changes that
 * state.
 */
package com.obnonex.activity.beaner;

import android.content.Intent;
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
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.adapter.UserListAdapter;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.interactive.UserInviteCode;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentOutAgentList extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {
    /**
     * Holds the ButterKnife binding; unbinding in onDestroyView sets the four bound view fields
     * back to null.
     */
    private Unbinder unbinder = null;
    @BindView(R.id.txtTips)
    TextView txtTips = null;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;    //下拉上拉
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    /**
     * Stays null until setPageClass runs, so refresh and loadNextPage do nothing before then.
     */
    UserListAdapter adapter = null;
    /**
     * Cursor taken from the last accepted page; null asks for the first page.
     */
    String nextPageable = null;
    /**
     * Becomes false once a page comes back without a cursor; refresh sets it back to true.
     */
    boolean hasMore = true;
    final int pageSize = 20;
    StatusViewHelper statusView = null;
    /**
     * True after a successful response, false after an error or once the view is destroyed;
     * onReload fetches only while it is false.
     */
    boolean loaded = false;
    /**
     * Incremented for each request; only the response to the latest request is applied.
     */
    int requestSeq = 0;

    public static FragmentOutAgentList newInstance(Bundle args) {
        FragmentOutAgentList ret = new FragmentOutAgentList();
        ret.setArguments(args);
        return ret;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, view);
        // setPageClass runs only when initViews succeeds; otherwise the adapter stays null and no
        // data is ever requested.
        if (initViews(view)) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cleared so that the next onStart with a new view hierarchy fetches the list again.
        loaded = false;
    }

    @Override
    protected boolean initViews(View view) {
        // The status helper is attached only if the layout has frame_parent; without it initViews
        // still succeeds and statusView stays null, which the response callbacks check before use.
        ViewGroup _parent = (ViewGroup) view.findViewById(R.id.frame_parent);
        if (_parent != null) {
            statusView = StatusViewHelper.attach(getActivity(), this, _parent);
            if (statusView == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class c) {
        super.setPageClass(c);

        getArguments();

        txtTips.setVisibility(View.GONE);
        adapter = new UserListAdapter(getActivity(), null);
        adapter.setMode(8);
        adapter.setUserClickListener(new UserListAdapter.OnUserClickListener() {
            @Override
            public void onGameClick(UserGame userGame) {}
            @Override
            public void onItemClick(TypeData data) {
                // Drops rapid repeated taps so that one tap opens at most one profile screen.
                if (ClickGuard.isFastClick()) return;
                switch (data.getType()) {
                    // Type 3 matches the rows built by appendFeeds; their data is cast to User and
                    // passed to ActivityPersonal in serialized form, keyed by the User class name.
                    case 3: {
                        User user = (User) data.getData();
                        if(user != null){
                            Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                            intent.putExtra(User.class.getName(), DataUtils.serialize((Object) user));
                            startActivity(intent);
                        }
                    }
                    break;
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        initSwipeRefresh();
        initRefreshLayout();
        return true;
    }

    @Override
    public void onReload() {
        if(!loaded) {
            refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, but after a success the loaded flag stops the list from being
        // fetched again.
        onReload();
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) return;
        v.getId();
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    protected void initRefreshLayout() {
        // Pull-to-refresh is handled by swipeRefreshLayout, so this layout only drives load-more
        // and its refresh listener is left empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadNextPage();
            }
        });
    }

    public void refresh() {
        if (adapter == null) return;
        // The cursor and rows are reset before fetching, so the first page replaces the old list
        // instead of adding to it.
        nextPageable = null;
        hasMore = true;
        adapter.clear();
        loadNextPage();
    }

    public void loadNextPage() {
        if (adapter == null) return;
        // Once the last page is reached, a load-more gesture only closes the footer and issues no
        // request.
        if (!hasMore) {
            finishRefresh();
            Logger.log("刷新", "已经是最后一页");
            return;
        }

        // Each request gets a new number, for example: page 1 is sent with seq 1, then a pull-down
        // sends seq 2 before page 1 returns. The late page 1 response sees 1 != 2 and is ignored,
        // so it cannot append to the cleared list.
        final int seq = ++requestSeq;
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                if (seq != requestSeq) return;
                CursorPage<DataFeed<UserInviteCode, User>> resultPage = (CursorPage<DataFeed<UserInviteCode, User>>) data;
                if (resultPage != null) {
                    List<DataFeed<UserInviteCode, User>> datas = resultPage.getContent();
                    // A page is used only when its item count is not above its reported size. For
                    // example, 20 items with size 20 are appended, but 21 items are dropped, which
                    // leaves the cursor and hasMore unchanged. finishRefresh still runs in both
                    // cases.
                    if(datas != null && datas.size() <= resultPage.getSize()){
                        nextPageable = resultPage.getNextPageable();
                        if (nextPageable == null) hasMore = false;
                        appendFeeds(datas);
                    }
                } else {
                    Logger.log("获取豆爷列表", "失败");
                }
                finishRefresh();
                // Posted at the front of the handler queue, so loaded and the status view are
                // updated ahead of messages that are already waiting.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if(statusView != null){
                            statusView.showContent();
                        }
                        if(txtTips != null) txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                if (seq != requestSeq) return;
                Logger.log("获取豆爷列表", "错误 -> " + error);
                finishRefresh();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared so that the next onStart or status-view reload tries again.
                        loaded = false;
                        if(statusView != null){
                            statusView.showError();
                        }
                    }
                });
            }
        };

        // Only nextPageable changes between calls; the other paging arguments are fixed at 0 and
        // pageSize.
        ApiClient.getInstance().loadInviteCodePage(callback, 0, pageSize, nextPageable);
    }

    protected void finishRefresh() {
        // Does nothing when the fragment is not ready, so no runnables touch views that may be
        // gone.
        if(!isFragmentReady()) return;
        // The swipe spinner is stopped 500 ms later rather than at once.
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
                    // Refresh is disabled on this layout, so finishRefresh runs only if it is
                    // somehow refreshing; the load-more footer is always closed, with a 500 ms
                    // animation.
                    if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh(500);
                    refreshLayout.finishLoadMore(500);
                }

                // The empty-list tip is shown only when the adapter has no rows.
                if(txtTips != null) txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    public void appendFeeds(List<DataFeed<UserInviteCode, User>> datas) {
        // A null or empty page adds no rows.
        if (datas != null && datas.size() > 0) {
            List<TypeData> items = new ArrayList<>();
            for (DataFeed<UserInviteCode, User> dataFeed : datas) {
                TypeData item = new TypeData(3, dataFeed.getV(), dataFeed.getK());
                items.add(item);
            }
            adapter.addItems(items);
        }
    }

}
