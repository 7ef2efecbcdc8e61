/*
 * Shows a paged list of CelebActivity feed entries, either the user's own or the general list
 * depending on the is-self argument. onCreateView binds the views, initViews adds the status
 * overlay, and setPageClass builds the adapter, its click handlers and both refresh widgets.
 * refresh clears the list and cursor and calls loadNextPage, which requests one page of pageSize
 * items, appends what comes back and then lets finishRefreshing stop the spinners. nextPage,
 * hasMore and loaded are shared across these steps, and onStart reloads only while loaded is
 * false.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.adapter.AdapterActivities;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.interactive.CelebActivity;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;
import cm.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FragmentNetredActivities extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, which sets the bound
     * view fields back to null.
     */
    private Unbinder binder = null;
    @BindView(R.id.txtTips) TextView txtTips = null;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView) RecyclerView recyclerView = null;
    /**
     * Copied from the is-self argument in setPageClass; it decides which cursor API loadNextPage
     * calls.
     */
    boolean isSelf = false;
    AdapterActivities adapter = null;

    /**
     * Cursor for the next page; null means start from the first page. refresh resets it to null,
     * and each accepted response replaces it.
     */
    String nextPage = null;
    /**
     * Turns false once a response carries no next cursor; after that loadNextPage only stops the
     * spinners until refresh sets it true again.
     */
    boolean hasMore = true;
    final int pageSize = 20;

    /**
     * Stays null when the layout has no frame_parent, so every use of it is null-checked.
     */
    StatusViewHelper statusView = null;
    /**
     * True after a successful page load; cleared on error and in onDestroyView so that the next
     * onStart fetches again through reload.
     */
    boolean loaded = false;

    /**
     * Callers must pass a non-null Bundle, because setPageClass reads is-self from getArguments
     * without a null check.
     */
    public static FragmentNetredActivities newInstance(Bundle args) {
        FragmentNetredActivities fragment = new FragmentNetredActivities();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
        binder = ButterKnife.bind(this, view);
        // Binding must come first because setPageClass touches txtTips, recyclerView and the
        // refresh layouts; if initViews fails no adapter is created, and refresh and loadNextPage
        // then return early.
        if(initViews(view)) {

            setPageClass(this.getClass());
        } else {

            showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        binder.unbind();
        // Unbinding sets the bound views to null, which the posted runnables check before use;
        // resetting loaded makes the next onStart fetch again for the new view.
        loaded = false;
    }

    @Override
    protected boolean initViews(View view) {

        // Returns false only when frame_parent exists but StatusViewHelper.create yields null;
        // with no frame_parent the fragment runs without a status overlay.
        ViewGroup frameParent = (ViewGroup) view.findViewById(R.id.frame_parent);
        if(null != frameParent) {

            statusView = StatusViewHelper.create(getActivity(), this, frameParent);
            if(null == statusView) {

                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class clazz) {
        super.setPageClass(clazz);

        Bundle args = getArguments();
        isSelf = args.getBoolean("is-self", false);
        txtTips.setVisibility(View.GONE);

        // A new adapter is built for every new view, so the list starts empty and is filled by the
        // reload that onStart triggers.
        this.adapter = new AdapterActivities(getActivity());
        adapter.setItemListener(new AdapterActivities.ItemClickListener() {
            @Override
            public void onItemClick(TypeData data) {
                // Rows built by appendData carry a CelebActivity as their data, so this cast holds
                // for them; its id goes to ActivityNetredTask as target-id.
                CelebActivity activity = (CelebActivity) data.getData();
                Intent it = new Intent(App.getInstance(), ActivityNetredTask.class);
                it.putExtra("target-id", activity.getId());
                startActivity(it);
            }

            @Override
            public void onItemOperate(TypeData data) {
            }
        });

        this.adapter.setCelebActivityListener(new AdapterActivities.CelebActivityListener() {
            @Override
            public void onCelebActivityClick(CelebActivity activity) {

                // Debounces repeated taps so that a double tap does not send two state updates.
                if (ClickGuard.isFastClick()) {
                    return;
                }

                // state 0 becomes 1, every other state becomes 2
                int state = 2;
                if (activity.getState() == 0) {
                    state = 1;
                }
                ApiClient.getInstance().updateCelebActivity2(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // A null result counts as failure; the list is not reloaded here, so the
                        // user is told to refresh later.
                        if (null != result) {

                            showToast("修改成功, 请稍后刷新！");

                        } else {

                            showToast("修改失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        showToast("网络异常，请稍后重试！");
                    }
                }, activity.getId(), state);
            }
        });

        this.adapter.setUserIdListener(new AdapterActivities.UserIdListener() {
            @Override
            public void onUserIdClick(long id) {

                if (ClickGuard.isFastClick()) {
                    return;
                }

                // The numeric id is sent as a string; a failed lookup or a null user leaves the
                // screen unchanged.
                ServiceApi.getBasicUserInfo("" + id, new ResultListener() {
                    @Override
                    public void onResult(boolean ok, Object data) {
                        User user = (User) data;
                        if (ok && null != user) {
                            Runnable r = new Runnable() {
                                @Override
                                public void run() {

                                    // The lookup can finish after the view is destroyed, so the
                                    // launch is dropped once the view is no longer alive.
                                    if (false == isViewAlive()) {

                                        return;
                                    }

                                    Intent it = new Intent(App.getInstance(), ActivityPersonal.class);
                                    // The user travels serialized by DataUtils, keyed by the User
                                    // class name.
                                    it.putExtra(User.class.getName(), DataUtils.serialize((Object) user));

                                    startActivity(it);
                                }
                            };
                            getHandler().post(r);
                        }
                    }
                });
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Both refresh widgets are wired only after the views are bound and the adapter is
        // attached.
        initSwipeRefresh();
        initLoadMore();

        return true;
    }

    @Override
    public void reload() {

        // Skips the network call when a page has already loaded for this view, so coming back to
        // the fragment keeps the current list.
        if(false == loaded) {

            refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        reload();
    }

    @Override
    public void onClick(View view) {

        if (ClickGuard.isFastClick()) {
            return;
        }

        int id = view.getId();
    }

    protected void initSwipeRefresh() {

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The spinner scales in as it moves from offset 0 down to 100 pixels.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * Uses SmartRefreshLayout only for the bottom load-more footer; pulling down is left to the
     * SwipeRefreshLayout, so the refresh listener here does nothing and load-more goes straight to
     * loadNextPage.
     */
    protected void initLoadMore() {

        // 禁用刷新
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);// 打开加载
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));

        // 下拉刷新
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {

            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadNextPage();
            }
        });
    }

    public void refresh() {

        if (null == this.adapter) {

            return;
        }

        // Resetting the cursor and hasMore before clearing makes loadNextPage ask for the first
        // page again; for example, after three loaded pages nextPage is null once more and the
        // list restarts from its first item.
        nextPage = null;
        hasMore = true;

        adapter.clear();

        loadNextPage();
    }

    public void loadNextPage() {

        if (null == this.adapter) {

            return;
        }

        // finishRefreshing is still called here so that a load-more footer started by the user
        // stops, even though no request is sent.
        if (false == hasMore) {
            finishRefreshing();
            Logger.log("刷新", "已经是最后一页");
            return;
        }

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                List<DataFeed<CelebActivity, User>> list = null;
                CursorPage page = (CursorPage) result;
                if (null != page) {

                    list = page.getContent();
                    // A page is accepted only when it holds no more items than its declared size;
                    // a size-20 page with 25 items is dropped whole, leaving nextPage and hasMore
                    // unchanged.
                    if (null != list && list.size() <= page.getSize()) {
                        nextPage = page.getNextPageable();
                        if (null == nextPage) {
                            hasMore = false;
                        }

                        appendData(list);

                    }

                } else {
                    Logger.log("获取豆爷列表", "失败");
                }

                // Runs on both the accepted and the rejected path, so the spinners stop after
                // every response.
                finishRefreshing();

                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if(null != statusView) {
                            statusView.showContent();
                        }
                        if(null != txtTips) {
                            // 判断列表是否为空值
                            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                };
                // postAtFrontOfQueue puts this runnable ahead of the one finishRefreshing just
                // posted, so loaded and the content view are set first.
                getHandler().postAtFrontOfQueue(r);
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取豆爷列表", "错误 -> " + error);

                finishRefreshing();
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // Leaving loaded false lets the next onStart try again, while the overlay
                        // shows the error state.
                        loaded = false;
                        if(null != statusView) {
                            statusView.showError();
                        }
                    }
                };
                getHandler().postAtFrontOfQueue(r);
            }
        };

        // Both calls share the same callback and cursor; only the endpoint and its extra arguments
        // depend on isSelf.
        if (isSelf) {

            ApiClient.getInstance().cursorMyCelebActivity2(callback, pageSize, nextPage, new int[]{1, 0});
        } else {

            ApiClient.getInstance().cursorCelebActivity2(callback, 1, pageSize, nextPage);
        }
    }

    protected void finishRefreshing() {

        // Does nothing once the view is gone, because the runnables below touch bound views.
        if (false == isViewAlive()) {

            return;
        }

        // The swipe spinner stops half a second later, while the SmartRefreshLayout animations get
        // their own 500 ms in the finish calls below.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (null != refreshLayout) {
                    if (refreshLayout.isRefreshing()) {

                        refreshLayout.finishRefresh(500);
                    }

                    refreshLayout.finishLoadMore(500);
                }

                if(null != txtTips) {

                    // Shows the empty-list tip when the adapter holds no items and hides it
                    // otherwise.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        };
        getHandler().post(r);
    }

    /**
     * Null or empty input leaves the adapter untouched; otherwise each entry becomes a TypeData of
     * type 21 holding the entry's key and value, and all of them are added in one batch.
     */
    public void appendData(List<DataFeed<CelebActivity, User>> list) {

        if (null == list || list.size() <= 0) {

            return;
        }

        List<TypeData> source = null;
        source = new ArrayList<TypeData>();
        for (DataFeed<CelebActivity, User> item : list) {

            source.add(new TypeData(21, item.getK(), item.getV()));
        }

        adapter.addItems(source);
    }
}
