/*
 * Shows the current user's crowdfunding tasks of the "type" argument, a page at a time from
 * ApiClient.cursorCrowdTasksByUser. onCreateView binds the views and builds the status helper,
 * then setPageClass reads the type and wires the adapter and both refresh layouts. onStart calls
 * lazyLoad, which runs refresh until a page has loaded; refresh clears the list and paging state,
 * and load-more appends the page after nextCursor. Row taps do nothing: tapping the member count
 * opens the member list, and tapping a user id fetches that user and opens their profile.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.activity.acts.ActivityCrowdMembers;
import com.obnonex.adapter.AdapterActivities;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.interactive.CrowdTask;
import com.obnonex.entity.interactive.CrowdTaskItem;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

//当前用户的众筹任务列表，按参数 type 查询
public class FragmentCrowdTaskMine extends BaseFragment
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
     * Task type read from the arguments in setPageClass and sent with every page request; -1 there
     * means the argument is missing.
     */
    int type;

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
     * Starts false, but refresh sets it true before the first request; it is cleared when a page
     * has no next cursor.
     */
    boolean hasMore;

    StatusViewHelper statusHelper = null;
    /**
     * True after a successful response, false after a failure or when the view is destroyed, so
     * lazyLoad reloads only in those cases.
     */
    boolean loaded = false;


    ///////////////////////////////////////////////////////////////////////////////
    // Init life cycle
    ///////////////////////////////////////////////////////////////////////////////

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

        int type = args.getInt("type", -1);
        // A missing "type" reads as -1 and closes the hosting activity; returning before the
        // adapter is created leaves loading disabled.
        if (-1 == type) {
            showToast("参数错误！");
            getActivity().finish();

            return false;
        }

        this.type = type;


        /////////////////////////////////////////////////////////
        // Views

        txtTips.setVisibility(View.GONE);

        adapter = new AdapterActivities(getActivity());
        adapter.setHideOperation(true);//隐藏操作项
        adapter.setItemListener(new AdapterActivities.ItemClickListener() {
            @Override
            public void onItemClick(TypeData obj) {
            }

            @Override
            public void onItemOperate(TypeData item) {
            }
        });
        // Opens the member list only when the task has at least one user; a count of 0 ignores the
        // tap.
        adapter.setMemberListener(new AdapterActivities.MemberListener() {
            @Override
            public void onMemberClick(TypeData data) {
                if (ClickGuard.isFastClick()) {
                    return;
                }

                CrowdTask crowdTask = (CrowdTask) data.getData();
                if (crowdTask.getUserCount() > 0) {
                    //跳转到参与者列表页
                    Intent intent = new Intent(App.getInstance(), ActivityCrowdMembers.class);
                    // The whole CrowdTask goes into the intent under its class name as key.
                    intent.putExtra(CrowdTask.class.getName(), crowdTask);
                    startActivity(intent);
                }
            }
        });
        // A tapped user id is looked up with openUserProfile; fast repeats are dropped first, so
        // one burst of taps gives one request.
        adapter.setUserIdListener(new AdapterActivities.UserIdListener() {
            @Override
            public void onUserIdClick(long userId) {
                if (ClickGuard.isFastClick()) {
                    return;
                }

                openUserProfile(userId);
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

        // Requests 20 entries after nextCursor for the current type; nextCursor is null right
        // after refresh.
        ApiClient.getInstance().cursorCrowdTasksByUser(
                callback,
                type,
                20,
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
        // number 11 and the feed's key and value, and the whole batch is added in one call.
        if (list != null && list.size() > 0) {
            List<TypeData> items = new ArrayList<TypeData>();

            TypeData dataItem = null;
            for (DataFeed<CrowdTask, CrowdTaskItem> data : list) {
                dataItem = new TypeData(11, data.getK(), data.getV());
                items.add(dataItem);
            }

            adapter.addItems(items);
        }
    }


    ///////////////////////////////////////////////////////////////////////////////
    // Call user profile
    ///////////////////////////////////////////////////////////////////////////////

    protected void openUserProfile(long userId) {
        // The id is sent as a decimal string. A failed lookup or a null user ends here without any
        // message to the user.
        ServiceApi.getBasicUserInfo(userId + "", new ResultListener() {
            @Override
            public void onResult(boolean success, Object object) {
                User data = (User) object;
                if (!success || data == null) {
                    return;
                }

                // The activity starts from a handler post, and only if the fragment is still ready
                // by then, since the answer can arrive after the fragment has gone.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Check fragment state
                        if (!isFragmentReady()) {
                            return;
                        }

                        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                        // The User travels as a serialized byte array under its class name as key.
                        byte[] dataStr = DataUtils.serialize((Object) data);
                        intent.putExtra(User.class.getName(), dataStr);
                        startActivity(intent);
                    }
                });
            }
        });
    }

}
