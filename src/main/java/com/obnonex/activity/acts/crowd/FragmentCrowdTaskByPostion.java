/*
 * Shows a paged list of crowdfunding tasks fetched with ApiClient.cursorCrowdTasks for the "key"
 * argument. onCreateView binds the views and builds the status helper, then setPageClass reads the
 * key and wires the adapter and both refresh layouts. onStart calls lazyLoad, which runs refresh
 * until a page has loaded; refresh resets paging state and clears the list, and load-more calls
 * loadNextPage to append the page after nextCursor. The fields nextCursor, hasMore and loaded are
 * shared between these calls and the response callbacks, which post their UI updates to the
 * fragment handler.
 */
package com.obnonex.activity.acts.crowd;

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
import cm.common.util.StringUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.home.ActivityCrowdFunding;
import com.obnonex.adapter.AdapterActivities;
import com.obnonex.base.BaseFragment;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.interactive.CrowdTask;
import com.obnonex.entity.interactive.CrowdTaskItem;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

//按参数 key 查询的众筹任务列表
public class FragmentCrowdTaskByPostion extends BaseFragment
        implements View.OnClickListener, StatusViewHelper.StatusListener {

    /**
     * Created by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls the
     * four bound view fields.
     */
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
     * Query key read from the arguments in setPageClass and sent with every page request.
     */
    String key = "";

    /**
     * Stays null until setPageClass succeeds; while it is null, refresh and loadNextPage return at
     * once.
     */
    AdapterActivities adapter = null;

    /**
     * Cursor for the next request, null for the first page after refresh; each accepted page
     * replaces it with its getNextPageable value.
     */
    String nextCursor = null;

    /**
     * Cleared when a page comes back with no next cursor; after that a load-more only stops the
     * animations.
     */
    boolean hasMore = true;

    /**
     * Page size sent with each request.
     */
    final int pageSize = 20;

    StatusViewHelper statusHelper = null;
    /**
     * True after a successful response, false after a failure or when the view is destroyed, so
     * lazyLoad reloads only in those cases.
     */
    boolean loaded = false;


    ///////////////////////////////////////////////////////////////////////////////
    // Init life cycle
    ///////////////////////////////////////////////////////////////////////////////

    public FragmentCrowdTaskByPostion() {
    }

    /**
     * Pass a Bundle holding a non-empty "key" string; setPageClass reads getArguments without a
     * null check and closes the activity when the key is empty.
     */
    public static FragmentCrowdTaskByPostion newInstance(Bundle args) {
        FragmentCrowdTaskByPostion fragment = new FragmentCrowdTaskByPostion();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);

        // Must run before initViews and setPageClass, which use the bound views such as txtTips
        // and recyclerView.
        unbinder = ButterKnife.bind(this, view);

        // When initViews fails, setPageClass is skipped, so adapter stays null and nothing is ever
        // loaded.
        if (!initViews(view)) {
            showToast("Init UI Error !");
        } else {
            setPageClass(this.getClass());
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();

        // Reset so that the next onStart loads data into the newly created views.
        loaded = false;
    }

    @Override
    protected boolean initViews(View view) {
        // StatusView
        ViewGroup frame_parent = (ViewGroup) view.findViewById(R.id.frame_parent);
        // A layout without frame_parent is allowed; statusHelper then stays null and every status
        // call is skipped.
        if (frame_parent != null) {
            statusHelper = StatusViewHelper.create(getActivity(), this, frame_parent);

            if (statusHelper == null) {
                return false;
            }
        }

        return true;
    }


    ///////////////////////////////////////////////////////////////////////////////
    // Init data and UI
    ///////////////////////////////////////////////////////////////////////////////

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);


        Bundle args = getArguments();

        String key = args.getString("key");
        // An empty or missing key closes the hosting activity; returning here, before the adapter
        // is created, leaves loading disabled.
        if (StringUtils.isEmpty(key)) {
            showToast("参数错误！");
            getActivity().finish();

            return false;
        }

        this.key = key;


        /////////////////////////////////////////////////////////
        // Views

        txtTips.setVisibility(View.GONE);

        adapter = new AdapterActivities(getActivity());
        adapter.setHideOperation(true);//隐藏操作项
        // Only a row tap does anything: it casts the row data to CrowdTask and opens
        // ActivityCrowdFunding with the crowd target's title and the task id.
        adapter.setItemListener(new AdapterActivities.ItemClickListener() {
            @Override
            public void onItemClick(TypeData obj) {
                final CrowdTask crowdTask = (CrowdTask) obj.getData();

                CrowdTaskItem info =  (CrowdTaskItem) obj.getTag();

                String subTitle = crowdTask.getCrowdTarget().getTitle();

                Intent intent = new Intent(App.getInstance(), ActivityCrowdFunding.class);
                intent.putExtra("title", subTitle);
                intent.putExtra("id", crowdTask.getId());
                startActivity(intent);
            }

            @Override
            public void onItemOperate(TypeData item) {

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // The swipe layout handles pull-to-refresh and the SmartRefreshLayout only load-more; both
        // need bound views, so this runs after binding.
        setupSwipeRefresh();
        setupRefreshLayout();


        return true;
    }


    ///////////////////////////////////////////////////////////////////////////////
    // Handler life cycle
    ///////////////////////////////////////////////////////////////////////////////

    @Override
    public void lazyLoad() {
        // onStart calls this on every start; the flag keeps a fragment that returns to the screen
        // from clearing and reloading a list it already has.
        if (!loaded) {
            refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        lazyLoad();
    }


    ///////////////////////////////////////////////////////////////////////////////
    // Handler user action
    ///////////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        // Taps that isFastClick reports as too quick a repeat are dropped.
        if (ClickGuard.isFastClick()) {
            return;
        }

        v.getId();
    }


    ///////////////////////////////////////////////////////////////////////////////
    // Swipe refresh
    ///////////////////////////////////////////////////////////////////////////////

    protected void setupSwipeRefresh() {
        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // Adjust the position of the progress view.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down restarts from the first page.
                refresh();
            }
        });
    }


    ///////////////////////////////////////////////////////////////////////////////
    // Refresh layout
    ///////////////////////////////////////////////////////////////////////////////

    protected void setupRefreshLayout() {
        // Pull-to-refresh belongs to swipeRefreshLayout, so this layout is limited to load-more
        // with a scaling ball-pulse footer.
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Appends the page after nextCursor to the current list.
                loadNextPage();
            }
        });
    }


    ///////////////////////////////////////////////////////////////////////////////
    // Refresh data
    ///////////////////////////////////////////////////////////////////////////////

    public void refresh() {
        if (adapter == null) {
            return;
        }

        // Resetting the cursor and hasMore and clearing the adapter first makes the response land
        // in an empty list as page one.
        nextCursor = null;
        hasMore = true;

        //remove all
        adapter.clear();


        loadNextPage();
    }

    public void loadNextPage() {
        if (adapter == null) {
            return;
        }

        // Without this finishRefresh the load-more footer would keep spinning after the last page.
        if (!hasMore) {
            finishRefresh();

            Logger.log("刷新", "已经是最后一页");

            return;
        }

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object subject) {
                CursorPage<DataFeed<CrowdTask, CrowdTaskItem>> page = (CursorPage<DataFeed<CrowdTask, CrowdTaskItem>>) subject;
                if (page != null) {
                    List<DataFeed<CrowdTask, CrowdTaskItem>> items = page.getContent();

                    //如果内容有效
                    if (items != null && items.size() <= page.getSize()) {
                        nextCursor = page.getNextPageable();
                        // A null next cursor marks the last page; its entries are still appended
                        // below.
                        if (nextCursor == null) {
                            hasMore = false;
                        }

                        appendItems(items);
                    }

                } else {
                    Logger.log("获取记录列表", "失败");
                }

                // finishRefresh posts to the tail of the handler queue, while the runnable below
                // goes to the front, so loaded and the status view change before the footer and
                // tip updates if both are still pending.
                finishRefresh();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;

                        if (statusHelper != null) {
                            statusHelper.showContent();
                        }

                        //adapter 状态判断
                        if (txtTips != null) {
                            // The tip shows only when the adapter is empty, e.g. after a first
                            // page with no entries.
                            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("获取记录列表", "错误 -> " + error);

                finishRefresh();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Leaving loaded false makes the next onStart try the request again.
                        loaded = false;

                        if (statusHelper != null) {
                            statusHelper.showError();
                        }
                    }
                });
            }
        };

        // nextCursor is null for the first request after refresh and the last accepted cursor
        // afterwards.
        ApiClient.getInstance().cursorCrowdTasks(
                callback,
                key,
                2,
                pageSize,
                nextCursor);
    }

    protected void finishRefresh() {
        // Skips all UI work when isFragmentReady returns false.
        if (!isFragmentReady()) {
            return;
        }

        // The swipe spinner stops 500 ms later, so it stays visible at least that long after a
        // response; the null check covers views unbound in the meantime.
        this.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false); //关闭刷新
                }
            }
        }, 500);

        final int duration = 500;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    // Ends a refresh only if one is running but always ends load-more, both with a
                    // 500 ms animation.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(duration);
                    }
                    refreshLayout.finishLoadMore(duration);//关闭刷新动画
                }

                //adapter 状态判断
                if (txtTips != null) {
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /*
	 * 追加条目
	 */
    public void appendItems(List<DataFeed<CrowdTask, CrowdTaskItem>> list) {
        // A null or empty list adds nothing. Each DataFeed becomes a TypeData built from the
        // number 16 and the feed's key and value, and the whole batch is added in one call.
        if (list != null && list.size() > 0) {
            List<TypeData> items = new ArrayList<TypeData>();

            TypeData dataItem = null;
            for (DataFeed<CrowdTask, CrowdTaskItem> data : list) {

                dataItem = new TypeData(16, data.getK(), data.getV());
                items.add(dataItem);
            }

            adapter.addItems(items);
        }
    }
}
