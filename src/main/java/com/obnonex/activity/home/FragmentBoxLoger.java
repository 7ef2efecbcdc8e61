/*
 * Shows a paged list of box records from BoxWebService in a RecyclerView, with swipe-to-refresh at
 * the top and load-more at the bottom. onCreateView binds the views and builds the status helper,
 * then the adapter and listeners. onStart triggers refreshData, which clears the list and resets
 * the cursor before loadNextPage asks for one page of pageSize items. Each response appends its
 * records, stores the next cursor, and ends both refresh animations through finishRefresh. A
 * generation counter taken when the request is sent lets the callbacks drop replies that belong to
 * a list that has since been cleared.
 */
package com.obnonex.activity.home;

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
import com.norratec.BoxWebService;
import com.norratec.ResponseCallback;
import com.obnonex.R;
import com.obnonex.adapter.AdapterBox;
import com.obnonex.base.BaseFragment;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.box.UserBoxRecord;
import com.obnonex.struct.TypeData;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentBoxLoger extends BaseFragment
        implements View.OnClickListener, StatusViewHelper.StatusListener {
    private Unbinder unbinder = null;

    @BindView(R.id.txtTips)
    TextView txtTips = null;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    /**
     * Built only when the layout has a frame_parent container. Otherwise it stays null, and the
     * callbacks skip status changes.
     */
    StatusViewHelper statusView = null;
    /**
     * Read by loadIfNeeded: onStart starts a refresh only while this is false. The success path
     * sets it true, while the error path and onDestroyView set it false.
     */
    boolean loading = false;
    AdapterBox adapter = null;

    /**
     * Cursor taken from the last page. It is null on the first request after a refresh.
     */
    String nextPageToken = null;
    /**
     * Cleared once a page comes back with no next cursor. loadNextPage then sends nothing more
     * until refreshData resets it.
     */
    boolean hasMore = true;
    final int pageSize = 20;
    /**
     * Raised by refreshData. Responses to requests sent before the latest refresh are ignored.
     */
    int requestGeneration = 0;

    public static FragmentBoxLoger newInstance(Bundle arguments) {
        FragmentBoxLoger fragment = new FragmentBoxLoger();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // setPageClass runs only if initViews succeeds, so the adapter and listeners are set up
        // only when the status helper could be created.
        if (initViews(rootView)) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        loading = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected boolean initViews(View rootView) {
        ViewGroup frameParent = (ViewGroup) rootView.findViewById(R.id.frame_parent);
        if (frameParent != null) {
            statusView = StatusViewHelper.create(getActivity(), this, frameParent);
            if (statusView == null) return false;
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        getArguments();

        // The empty-list hint starts hidden. finishRefresh shows it when a response leaves the
        // adapter empty.
        txtTips.setVisibility(View.GONE);
        txtTips.setText("暂无记录");

        adapter = new AdapterBox(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        setupSwipeRefresh();
        setupRefreshLayout();

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        loadIfNeeded();
    }

    @Override
    public void loadIfNeeded() {
        if (!loading) {
            refreshData();
        }
    }

    protected void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshData();
                    }
                });
    }

    protected void setupRefreshLayout() {
        // Pull-to-refresh is left to the SwipeRefreshLayout. This layout only drives loading the
        // next page, so its refresh listener below does nothing.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(
                new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout layout) {
                    }
                });
        refreshLayout.setOnLoadMoreListener(
                new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout layout) {
                        loadNextPage();
                    }
                });
    }

    public void refreshData() {
        if (adapter == null) return;
        // Bumping the generation before clearing means any reply still in flight for the old list
        // is discarded, so it cannot append stale rows after the clear.
        requestGeneration++;
        adapter.clearData();
        nextPageToken = null;
        hasMore = true;
        loadNextPage();
    }

    public void loadNextPage() {
        if (adapter == null) return;
        // Captured per request. For example, a call sent at generation 3 whose reply arrives after
        // a refresh moved the counter to 4 returns at once.
        final int generation = requestGeneration;
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                if (generation != requestGeneration) return;
                CursorPage page = (CursorPage) object;
                if (page != null) {
                    List content = page.getContent();
                    // Records are appended only when the list is present and holds no more items
                    // than the page reports. For example, 20 items with size 20 passes, but 21
                    // does not, and then the page is dropped and the cursor is left as it was.
                    if (content != null && content.size() <= page.getSize()) {
                        nextPageToken = page.getNextPageable();
                        if (nextPageToken == null) {
                            hasMore = false;
                        }
                        addRecords(content);
                    }
                } else {
                    Logger.log("获取导师的奖励", "失败");
                }

                finishRefresh();

                // postAtFrontOfQueue runs this ahead of messages already queued on the handler, so
                // the status switch happens before the finishRefresh work posted just above.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loading = true;
                        if (statusView != null) {
                            statusView.showContent();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                if (generation != requestGeneration) return;
                Logger.log("获取导师的奖励", "错误 -> " + e);

                finishRefresh();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        if (statusView != null) {
                            statusView.showError();
                        }
                    }
                });
            }
        };

        // With no more pages, only the refresh animations are ended and no request is sent.
        if (!hasMore) {
            finishRefresh();
            Logger.log("刷新", "已经是最后一页");
            return;
        }

        BoxWebService.init();
        BoxWebService.getBoxLogs(callback, pageSize, nextPageToken);
    }

    protected void finishRefresh() {
        // Skipped when the fragment is not ready, which leaves the spinners as they are.
        if (!isFragmentReady()) return;

        // The swipe spinner stops after a 500 ms delay. The load-more footer is closed on the next
        // loop with its own 500 ms animation.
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
                    refreshLayout.finishLoadMore(500);
                }
                if (txtTips != null) {
                    // Shows the empty hint only when no rows remain after this response.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void addRecords(List<UserBoxRecord> records) {
        // Empty or null input leaves the adapter untouched. Each record is wrapped as a TypeData
        // with type 2 and appended after the existing rows.
        if (records == null || records.size() <= 0) return;
        List<TypeData> list = new ArrayList<>();
        for (UserBoxRecord item : records) {
            TypeData data = new TypeData(2, item, null);
            list.add(data);
        }
        adapter.appendData(list);
    }

    @Override
    public void onClick(View v) {
    }
}
