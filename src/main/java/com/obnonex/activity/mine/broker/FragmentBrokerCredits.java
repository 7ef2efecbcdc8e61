/*
 * Shows social records fetched through ApiClient.cursorSocialRecord2 as a paged list, up to 20
 * items per request, located by a cursor. refresh resets the cursor and list and calls
 * loadNextPage; later pages come from the footer's load-more gesture, and each response is
 * appended to the adapter. A generation counter, bumped by refresh and onDestroyView, makes stale
 * responses be ignored, and dataLoaded lets onStart fetch only while no load has succeeded since
 * the view was created. finishLoading stops the swipe-refresh and load-more indicators and shows
 * the empty-list tip.
 */
package com.obnonex.activity.mine.broker;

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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.R;
import com.obnonex.adapter.AdapterMoneyLogerAccount;
import com.obnonex.base.BaseFragment;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.user.UserSocialRecord;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentBrokerCredits extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    private Unbinder unbinder = null;

    @BindView(R.id.txtTips)
    TextView txtTips = null;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;
    AdapterMoneyLogerAccount adapter = null;

    /**
     * Cursor for the next request; null asks for the first page, and a null cursor in a response
     * ends paging.
     */
    String nextPageable = null;

    /**
     * Cleared when a response carries no next cursor; refresh sets it back to true.
     */
    boolean hasMore = true;
    final int pageSize = 20;

    /**
     * Incremented on each refresh; responses to requests started before it are ignored.
     */
    volatile int requestGeneration = 0;

    StatusViewHelper statusView = null;
    /**
     * Set true on a successful response and false on an error or in onDestroyView; loadIfNeeded
     * refreshes only while it is false.
     */
    boolean dataLoaded = false;


    public static FragmentBrokerCredits newInstance(Bundle data) {

        FragmentBrokerCredits fragment = new FragmentBrokerCredits();

        fragment.setArguments(data);

        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);

        unbinder = ButterKnife.bind(this, view);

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

        // The recreated view starts empty, so the next onStart must reload; bumping the generation
        // drops responses still in flight for the old view, whose bound fields are now null.
        dataLoaded = false;
        requestGeneration++;
    }

    @Override
    protected boolean initViews(View rootView) {

        // The status helper is optional: without frame_parent in the layout statusView stays null
        // and its later uses are skipped, but if the helper cannot be created initViews returns
        // false and onCreateView skips setPageClass.
        ViewGroup vgParent = (ViewGroup) rootView.findViewById(R.id.frame_parent);
        if(vgParent != null) {
            statusView = StatusViewHelper.create(getActivity(), this, vgParent);
            if(statusView == null) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        getArguments();

        txtTips.setVisibility(View.GONE);

        // A new adapter is made on each view creation; refresh and loadNextPage do nothing until
        // it exists.
        adapter = new AdapterMoneyLogerAccount(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();

        initRefreshLayout();

        return true;
    }

    @Override
    public void loadIfNeeded() {
        if(!dataLoaded) {
            refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, but fetches only until a load has succeeded.
        loadIfNeeded();
    }

    @Override
    public void onClick(View v) {

        if (ClickGuard.isFastClick())
            return;

        switch (v.getId()) {

        }
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    protected void initRefreshLayout() {

        //禁用下拉刷新功能
        refreshLayout.setEnableRefresh(false);
        //启用上拉加载功能
        refreshLayout.setEnableLoadMore(true);

        //设置 Footer 为 球脉冲
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));

        // Pull-down refresh on this layout is disabled above, so this listener stays empty and
        // pull-down refreshing goes through swipeRefreshLayout.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });

        // Scrolling past the end requests the next page with the stored cursor.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
    }

    public void refresh() {
        if(adapter == null)
            return;

        // Bumping the generation first makes any response to an earlier request be ignored, so an
        // old page cannot be appended after the list is cleared.
        requestGeneration++;
        nextPageable = null;
        hasMore = true;
        adapter.clearItems();

        loadNextPage();
    }

    public void loadNextPage() {

        if(adapter == null)
            return;

        // At the end of the data the load-more indicator is still finished, otherwise the footer
        // would keep spinning.
        if(!hasMore) {
            finishLoading();
            Logger.log("刷新", "已经是最后一页");
            return;
        }

        // Captured per request and compared in both callbacks; for example a request started at
        // generation 3 whose response arrives after refresh made it 4 is discarded.
        final int generation = requestGeneration;

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {

                if(generation != requestGeneration)
                    return;

                CursorPage cursorPage = (CursorPage) obj;
                if(cursorPage != null) {

                    // A page is applied only when its content list exists and holds no more items
                    // than its reported size; otherwise the cursor, hasMore and list stay
                    // unchanged, though loading still finishes below.
                    if(cursorPage.getContent() != null && cursorPage.getContent().size() <= cursorPage.getSize()) {

                        // Example: a first request with a null cursor returns cursor c1, so the
                        // next load sends c1; a later response with a null cursor sets hasMore
                        // false and stops further requests.
                        nextPageable = cursorPage.getNextPageable();
                        if(nextPageable == null) {
                            hasMore = false;
                        }

                        showRecords(cursorPage.getContent());
                    }

                } else {
                    Logger.log("获取记录列表", "失败");
                }

                finishLoading();

                // Posted to the front of the handler's queue so it runs before messages already
                // waiting there; it marks data as loaded, asks the status view to show content and
                // shows the tip only when the adapter is empty.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {

                        dataLoaded = true;

                        if(statusView != null) {
                            statusView.showContent();
                        }

                        if(txtTips != null) {
                            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable t) {
                if(generation != requestGeneration)
                    return;

                Logger.log("获取记录列表", "错误 -> " + t);

                finishLoading();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {

                        // Leaving dataLoaded false lets the next onStart retry through
                        // loadIfNeeded.
                        dataLoaded = false;

                        if(statusView != null) {
                            statusView.showError();
                        }
                    }
                });
            }
        };

        // The answer arrives later in one of the two callbacks above, each of which first checks
        // its captured generation.
        ApiClient.getInstance().cursorSocialRecord2(callback, pageSize, nextPageable);
    }

    protected void finishLoading() {

        // Nothing is posted when isFragmentReady() reports false.
        if(!isFragmentReady())
            return;

        // The swipe spinner is stopped half a second later rather than at once.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(refreshLayout != null) {

                    if(refreshLayout.isRefreshing()) {
                        // finishRefresh runs only while a refresh is under way, while
                        // finishLoadMore is always called, each with a 500 ms delay passed to
                        // SmartRefreshLayout.
                        refreshLayout.finishRefresh(500);
                    }

                    refreshLayout.finishLoadMore(500);
                }

                if(txtTips != null) {
                    // The tip shows only when the adapter holds no items.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void showRecords(List<UserSocialRecord> records) {

        // Each record is wrapped as a TypeData with type value 2 and no extra data, and the batch
        // is appended after the existing items; a null or empty list adds nothing.
        if(records != null && records.size() > 0) {

            List<TypeData> data = new ArrayList<>();
            for(UserSocialRecord record : records) {
                data.add(new TypeData(2, record, null));
            }

            adapter.appendItems(data);
        }
    }
}
