/*
 * Shows a paged list of PlatformUser records in a swipe-and-load-more layout; tapping a user opens
 * ActivityNetredCustomerSampleAdd for a result. onCreateView binds the views, initViews adds the
 * status overlay, and setPageClass builds the adapter and both refresh widgets. refresh resets the
 * cursor and calls loadNextPage, which requests pageSize users per page and appends them.
 * requestSeq is a generation counter shared by refresh, onDestroyView and each callback, and a
 * response whose captured number no longer matches is discarded.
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
import com.obnonex.adapter.AdapterActivities;
import com.obnonex.base.BaseFragment;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.interactive.PlatformUser;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentNetredCustomer extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    private Unbinder binder = null;
    @BindView(R.id.txtTips) TextView txtTips = null;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView) RecyclerView recyclerView = null;
    AdapterActivities adapter = null;

    String nextPage = null;
    boolean hasMore = true;
    final int pageSize = 20;

    StatusViewHelper statusView = null;
    boolean loaded = false;
    /**
     * Increased by refresh and onDestroyView; each request captures the current value, so a
     * response that started before an increase is ignored.
     */
    int requestSeq = 0;

    public static FragmentNetredCustomer newInstance(Bundle args) {
        FragmentNetredCustomer fragment = new FragmentNetredCustomer();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
        binder = ButterKnife.bind(this, view);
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
        loaded = false;
        // Invalidates any request still in flight, so its result cannot touch the released views
        // or the list of the next view.
        requestSeq++;
    }

    @Override
    protected boolean initViews(View view) {

        // Returns false only when frame_parent exists but StatusViewHelper.create yields null;
        // without frame_parent, statusView stays null and every use of it is null-checked.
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
        txtTips.setVisibility(View.GONE);

        this.adapter = new AdapterActivities(getActivity());
        adapter.setItemListener(new AdapterActivities.ItemClickListener() {
            @Override
            public void onItemClick(TypeData data) {
            }

            @Override
            public void onItemOperate(TypeData data) {
            }
        });


        this.adapter.setPlatformUserListener(new AdapterActivities.PlatformUserListener() {
            @Override
            public void onPlatformUserClick(PlatformUser user) {
                Intent it = new Intent(App.getInstance(), ActivityNetredCustomerSampleAdd.class);
                // The PlatformUser itself is the extra, keyed by its class name, so it must be
                // Parcelable or Serializable for this call to compile; the result comes back with
                // request code 17.
                it.putExtra(PlatformUser.class.getName(), user);
                startActivityForResult(it, 17);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();
        initLoadMore();

        return true;
    }

    @Override
    public void reload() {

        // Fetches only while nothing has loaded for the current view; loaded turns true on success
        // and false on error or view teardown.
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
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * SmartRefreshLayout drives only the bottom load-more footer; pulling down is handled by the
     * SwipeRefreshLayout, whose listener calls refresh.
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

        nextPage = null;
        hasMore = true;
        // Increasing the counter drops any page still loading for the old list; a response
        // captured with seq 4 is ignored once refresh sets it to 5, so nothing is appended after
        // clear.
        requestSeq++;

        adapter.clear();

        loadNextPage();
    }

    public void loadNextPage() {

        if (null == this.adapter) {

            return;
        }

        // The spinners are still stopped here, because the user may have started a load-more with
        // no pages left.
        if (false == hasMore) {
            finishRefreshing();
            Logger.log("刷新", "已经是最后一页");
            return;
        }

        // Captured per request so that both callbacks can tell whether a refresh or a view
        // teardown happened in the meantime.
        final int seq = requestSeq;
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                if (seq != requestSeq) {
                    return;
                }
                List<PlatformUser> list = null;
                CursorPage page = (CursorPage) result;
                if (null != page) {

                    list = page.getContent();
                    // A page is used only when its item count does not exceed its declared size;
                    // otherwise it is skipped and the cursor stays where it was.
                    if (null != list && list.size() <= page.getSize()) {
                        nextPage = page.getNextPageable();
                        if (null == nextPage) {
                            hasMore = false;
                        }

                        appendData(list);
                    }

                } else {

                    Logger.log("获取记录列表", "失败");
                }

                finishRefreshing();

                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because a refresh can happen between posting this runnable
                        // and running it.
                        if (seq != requestSeq) {
                            return;
                        }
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
                // postAtFrontOfQueue runs this before the runnable finishRefreshing just posted,
                // so the content view and loaded are updated first.
                getHandler().postAtFrontOfQueue(r);
            }

            @Override
            public void onError(Throwable error) {
                if (seq != requestSeq) {
                    return;
                }
                Logger.log("获取记录列表", "错误 -> " + error);

                finishRefreshing();
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // Keeping loaded false makes the next onStart retry, while the overlay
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

        ApiClient.getInstance().cursorPlatformUser2(callback, pageSize, nextPage);
    }

    protected void finishRefreshing() {

        // Skipped once the view is gone; otherwise it stops the swipe spinner after 500 ms, ends
        // the footer animations and updates the empty-list tip.
        if (false == isViewAlive()) {

            return;
        }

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

                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        };
        getHandler().post(r);
    }

    /**
     * Each user becomes a TypeData of type 22 with the user as its data and null as its second
     * value; null or empty input adds nothing.
     */
    public void appendData(List<PlatformUser> list) {

        if (null == list || list.size() <= 0) {

            return;
        }

        List<TypeData> source = new ArrayList<TypeData>();
        for (PlatformUser item : list) {

            source.add(new TypeData(22, item, null));
        }

        adapter.addItems(source);
    }
}
