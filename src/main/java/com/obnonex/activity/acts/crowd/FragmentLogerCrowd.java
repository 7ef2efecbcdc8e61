/*
 * Shows a paged list of crowd task items for the "position" argument, fetched from ApiClient with
 * a cursor. onCreateView binds the views, then initViews builds the status helper, then
 * setPageClass checks the argument and wires up the adapter and both refresh layouts. refresh()
 * clears the list and starts again from the first page, and loadNextPage() appends the next page.
 * The two share nextPage, hasMore and loadGeneration, so a reply to a request sent before the
 * latest refresh is dropped. Every reply ends in finishRefresh(), which stops the spinners and
 * shows txtTips when the list is empty.
 */
package com.obnonex.activity.acts.crowd;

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
import cm.common.util.StringUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.R;
import com.obnonex.adapter.AdapterActivities;
import com.obnonex.base.BaseFragment;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.interactive.CrowdTaskItem;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentLogerCrowd extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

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
     * Sent with every request; set only after setPageClass has checked that the argument is
     * non-empty.
     */
    String position = "";
    AdapterActivities adapter = null;
    /**
     * Cursor for the next request. A null value asks for the first page, and a reply whose next
     * cursor is null marks the last page.
     */
    String nextPage = null;
    /**
     * Cleared when a reply has no next cursor; loadNextPage() then only stops the spinners and
     * sends nothing. refresh() sets it back to true.
     */
    boolean hasMore = true;
    /**
     * Raised by refresh(), so that responses to requests sent before it are ignored.
     */
    volatile int loadGeneration = 0;

    /**
     * Page size sent to the server; a reply is used only if its content holds no more items than
     * the size it reports.
     */
    final int pageSize = 20;
    StatusViewHelper statusView = null;
    /**
     * True after a successful load, false after an error or once the view is destroyed. lazyLoad()
     * loads only while this is false, so a failed or rebuilt page loads again on the next onStart.
     */
    boolean loaded = false;

    public FragmentLogerCrowd() {
    }

    public static FragmentLogerCrowd newInstance(Bundle arguments) {
        FragmentLogerCrowd fragment = new FragmentLogerCrowd();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
        // Binding must come first, because initViews and setPageClass use the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        // setPageClass runs only if the status helper could be built. Otherwise adapter stays
        // null, and every later refresh or load returns at its null check.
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
        // Unbinding nulls the bound fields, which is why the posted runnables check them for null
        // before use.
        unbinder.unbind();
        // Reset so that a rebuilt view loads its data again from onStart.
        loaded = false;
    }

    @Override
    protected boolean initViews(View view){
        // The status helper is optional: a layout without frame_parent still counts as success,
        // and statusView stays null.
        ViewGroup frame_parent = (ViewGroup) view.findViewById(R.id.frame_parent);
        if (frame_parent != null) {
            statusView = StatusViewHelper.create(getActivity(), this, frame_parent);
            if (statusView == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class click) {
        super.setPageClass(click);

        // A missing or empty argument closes the host activity and returns before the adapter is
        // created.
        String id = getArguments().getString("position");
        if(StringUtils.isEmpty(id)) {
            showToast("参数错误！");
            getActivity().finish();
            return false;
        }
        position = id;

        txtTips.setVisibility(View.GONE);
        adapter = new AdapterActivities(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();
        initSmartRefresh();

        return true;
    }

    @Override
    public void lazyLoad(){
        // Once a page has arrived, nothing is reloaded. An error leaves loaded false, so the next
        // call tries again.
        if (!loaded) {
            refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        lazyLoad();
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks are dropped before the view id is looked at.
        if (ClickGuard.isFastClick()) {
            return;
        }
        int vid = v.getId();
        switch (vid) {
            default:
                break;
        }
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

    protected void initSmartRefresh() {
        // This layout drives only load-more at the bottom. Pull-to-refresh belongs to the
        // SwipeRefreshLayout, so the refresh listener here does nothing.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        BallPulseFooter footer = new BallPulseFooter(getActivity());
        footer.setSpinnerStyle(SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
    }

    public void refresh() {
        if (adapter == null) {
            return;
        }

        // Raising the generation before clearing makes any reply still in flight fail its check,
        // so old items can't be appended after the clear. For example, a request sent at
        // generation 3 whose reply arrives after a refresh raised it to 4 returns without touching
        // the list.
        loadGeneration++;
        nextPage = null;
        hasMore = true;
        adapter.clear();

        loadNextPage();
    }

    public void loadNextPage() {
        if (adapter == null) {
            return;
        }

        // Once the last page is reached, a load-more gesture only stops its footer spinner.
        if(!hasMore){
            finishRefresh();
            Logger.log("刷新", "已经是最后一页");
            return;
        }

        // Captured so the callback can tell whether a refresh happened after this request was
        // sent.
        final int generation = loadGeneration;
        ResponseCallback rc = new ResponseCallback() {
            @Override
            public void onSuccess(@Nullable Object pbo) {
                if (generation != loadGeneration) {
                    return;
                }
                CursorPage<CrowdTaskItem> page = (CursorPage<CrowdTaskItem>) pbo;
                if (page != null) {
                    List<CrowdTaskItem> items = page.getContent();
                    // A page is used only if its content is non-null and no bigger than its
                    // reported size. With a reported size of 20, 20 items are appended; 21 items
                    // are dropped, and the cursor stays where it was.
                    if (items != null && items.size() <= page.getSize()) {
                        nextPage = page.getNextPageable();
                        if(nextPage == null){
                            hasMore = false;
                        }
                        showItems(items);
                    }
                } else {
                    Logger.log("获取记录列表", "失败");
                }
                // The spinners stop whether or not the page was used; a null page is only logged.
                finishRefresh();

                // Posted to the front of the handler queue; it marks the page loaded and switches
                // the status view to the content.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if (statusView != null) {
                            statusView.showContent();
                        }
                    }
                });
            }

            @Override
            public void onError(@Nullable Throwable throwable) {
                if (generation != loadGeneration) {
                    return;
                }
                Logger.log("获取记录列表", "错误 -> " + throwable);
                finishRefresh();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // An error leaves loaded false, so the next lazyLoad() tries again, and it
                        // shows the status helper's error view.
                        loaded = false;
                        if (statusView != null) {
                            statusView.showError();
                        }
                    }
                });
            }
        };
        // nextPage is null on the first call after refresh(), so that request starts at the first
        // page.
        ApiClient.getInstance().cursorCrowdTaskItemsByUserAndPosition(rc, position, pageSize, nextPage);
    }

    protected void finishRefresh() {
        if (! isFragmentReady()) {
            return;
        }
        // The swipe spinner is hidden after 500 ms, and the footer is told to finish with a 500 ms
        // delay.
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
                    if(refreshLayout.isRefreshing()){
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }
                if (txtTips != null) {
                    // txtTips is shown only when the adapter holds no items.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void showItems(List<CrowdTaskItem> list) {
        // A null or empty list adds nothing.
        if (list != null && list.size() > 0) {
            List<TypeData> listDatas = new ArrayList<TypeData>();
            for(CrowdTaskItem item : list){
                // Each item is wrapped with type tag 20 and no second payload before it goes to
                // the adapter.
                TypeData data = new TypeData(20, item, null);
                listDatas.add(data);
            }
            adapter.addItems(listDatas);
        }
    }

}
