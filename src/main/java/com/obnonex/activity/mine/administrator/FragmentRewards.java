/*
 * Shows a pull-to-refresh list of reward items fetched from the server, and sends taps on them to
 * web pages, task pages or merchant-task screens. onCreateView binds the views, then initViews
 * creates the status helper. Only if that succeeds does setPageClass build the InviteAdapter and
 * wire both refresh layouts. onStart calls lazyLoad, which fetches through loadRewards until the
 * loaded flag is set, and onDestroyView clears that flag so a recreated view fetches again. In
 * edit mode, set by the "is-editable" argument, an item's operation button opens the publish
 * screen, and a RESULT_OK from it triggers a delayed refresh.
 */
package com.obnonex.activity.mine.administrator;

import android.app.Activity;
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
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityWeb;
import com.obnonex.activity.acts.ActivityAgentFansPage;
import com.obnonex.activity.acts.ActivityCommonMerchantTask;
import com.obnonex.activity.acts.ActivityDailySigninPage;
import com.obnonex.activity.mine.task.FragmentTask;
import com.obnonex.adapter.InviteAdapter;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.app.BaseItem;
import com.obnonex.entity.merchant.MerchantTaskItem;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentRewards extends BaseFragment implements StatusViewHelper.StatusListener {

    /**
     * Handle returned by ButterKnife.bind. Unbinding it in onDestroyView nulls the four bound
     * views, so callbacks that arrive later must check those views for null before use.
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
     * Created in setPageClass and never reset. It stays null if initViews failed, and refresh and
     * loadRewards return early while it is null.
     */
    InviteAdapter rewardAdapter = null;

    /**
     * Read from the "is-editable" argument and handed to the adapter. It decides whether the
     * operation button opens the publish screen or the item itself, and whether a plain tap does
     * anything.
     */
    boolean editable = false;

    //界面状态辅助类
    StatusViewHelper loadingHelper = null;

    /**
     * Set only after a successful load while txtTips is still bound, and cleared on load failure
     * or view destruction. lazyLoad skips fetching while it is true.
     */
    boolean loaded = false;

    /**
     * 获得一个本类对象
     *
     * @param args      入参数
     * */
    public static FragmentRewards newInstance(Bundle args) {
        FragmentRewards fragment = new FragmentRewards();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);

        // ButterKnife 控件绑定
        unbinder = ButterKnife.bind(this, v);

        // setPageClass uses the bound views and the arguments, so it runs only when initViews
        // succeeded. Otherwise the list stays unconfigured and only a toast is shown.
        if (initViews(v)) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the ButterKnife-bound fields. Pending handler runnables test those fields before
        // touching them.
        unbinder.unbind();
        // A recreated view starts with a new, empty adapter, so the next onStart must fetch again.
        loaded = false;
    }

    @Override
    protected boolean initViews(View root) {
        // The status helper is optional. A layout without frame_parent still returns true with
        // loadingHelper left null; failure is reported only when the helper cannot be created for
        // an existing frame.
        ViewGroup frameView = root.findViewById(R.id.frame_parent);
        if (frameView != null) {
            loadingHelper = StatusViewHelper.create(getActivity(), this, frameView);
            if (loadingHelper == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        Bundle bundle = getArguments();
        // getArguments must be non-null here, so instances are expected to come from newInstance
        // with a Bundle.
        editable = bundle.getBoolean("is-editable", false);

        // Kept hidden until a load ends. finishRefresh and the load callback then show it only
        // when the adapter holds no items.
        txtTips.setVisibility(View.GONE);

        rewardAdapter = new InviteAdapter(getActivity(),new InviteAdapter.ItemClickListener() {
            @Override
            public void onItemClick(TypeData data) {

                BaseItem baseItem = (BaseItem) data.getData();

                // A plain tap opens the item only in edit mode. Outside edit mode the item is
                // opened through the operation listener instead.
                if (editable) {
                    openItem(baseItem);
                }

            }
        });

        rewardAdapter.setEditModeAndListener(editable, new InviteAdapter.OperationListener() {
            @Override
            public void onOperationClick(TypeData data) {

                BaseItem baseItem = (BaseItem) data.getData();

                if (editable) {

                    Intent activity = new Intent(App.getInstance(), ActivityRewardItemForPublish.class);
                    activity.putExtra(BaseItem.class.getName(), baseItem);
                    // Request code 17 is matched in onActivityResult, which refreshes the list
                    // after the publish screen returns RESULT_OK.
                    startActivityForResult(activity, 17);

                } else {
                    openItem(baseItem);
                }

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(rewardAdapter);

        initSwipeRefresh();
        initSmartRefresh();

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (17 == requestCode && Activity.RESULT_OK == resultCode) {
            // The refresh waits one second and is dropped if the fragment is no longer ready by
            // then.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!isFragmentReady()) {
                        return;
                    }

                    refresh();
                }
            }, 1000);
        }
    }

    protected boolean openItem(BaseItem baseItem) {

        boolean isOpened = false;

        String title = baseItem.getTitle();

        String url = baseItem.getUrl();
        baseItem.getParams();

        if (!StringUtils.isEmpty(url)) {

            if (url.startsWith("http")) {
                isOpened = true;

                //WEB页面
                Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
                intent.putExtra("cover-url", url);
                startActivity(intent);

            } else if (url.startsWith("ydj")) {
                //项目页面

                String content = url.substring("ydj://".length(), url.length());

                String[] tokens = content.split("/");

                // A model token and a sub token are required. The position form also needs a third
                // token whose parsed value is not the -1 default.
                if (tokens != null && tokens.length >= 2) {

                    String model = tokens[0];
                    String sub = tokens[1];

                    if ("activity".equals(model)) {

                        if (tokens.length >= 3) {
                            int position = StringUtils.toInt(tokens[2], -1);
                            if ("position".equals(sub) && -1 != position) {
                                isOpened = true;

                                openTaskPage(title, position);
                            }
                        }

                    } else if ("merchantTaskItem".equals(model)) {

                        if (sub.equals("sign-in")) {
                            isOpened = true;

                            Intent intent = new Intent(App.getInstance(), ActivityDailySigninPage.class);
                            startActivity(intent);
                        } else if (sub.equals("agent-fans")) {
                            isOpened = true;

                            // The sub token itself is sent as the merchant-task position, so both
                            // the server lookup and OpenTaskRunnable's branch key on it.
                            openMerchantTask(sub);

                        } else if (sub.equals("user-invite")) {
                            isOpened = true;

                            openMerchantTask(sub);

                        }
                    }

                }
            }
        }

        // Also reached for merchant-task URLs with an unknown sub token and for position URLs
        // without a usable number.
        if (!isOpened) {
            showToast("敬请期待");
        }

        return isOpened;
    }

    protected void openTaskPage(String title, int position) {

        // Does nothing when no user is stored, because the task page is opened with the user's id.
        User user = PrefStore.getUser();
        if (user == null) {
            return;
        }

        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        // The task page is opened as ActivityFragment, with FragmentTask's class name under "key"
        // plus the title, position and user id as extras.
        intent.putExtra("key", FragmentTask.class.getName());
        intent.putExtra("title", title);
        intent.putExtra("position", position);
        intent.putExtra("user-id", user.getId());

        startActivity(intent);
    }

    /**
     * Asks the server for merchant tasks at the given position and opens only the first one. A
     * null or empty list and a network failure each show a toast instead.
     */
    protected void openMerchantTask(String position) {
        ApiClient api = ApiClient.getInstance();
        api.listMerchantTaskByPosition(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                List<MerchantTaskItem> itemList = (List<MerchantTaskItem>) object;

                if (itemList != null && itemList.size() > 0) {

                    MerchantTaskItem task = itemList.get(0);

                    // Opening is posted to the handler, where OpenTaskRunnable rechecks that the
                    // fragment is ready before starting an activity.
                    getHandler().post(new OpenTaskRunnable(task));

                } else {
                    showToast("获取数据失败！");
                }

            }

            @Override
            public void onFailure(Throwable throwable) {
                showToast("网络异常，请稍后重试！");
            }
        }, position);
    }

    /**
     * Starts the screen for one merchant task. A task at position "agent-fans" goes to
     * ActivityAgentFansPage, and every other position goes to ActivityCommonMerchantTask; in both
     * cases the task is passed under its class name.
     */
    class OpenTaskRunnable implements Runnable {

        MerchantTaskItem task = null;

        public OpenTaskRunnable(MerchantTaskItem task) {
            this.task = task;
        }

        @Override
        public void run() {

            if (!isFragmentReady()) {
                return;
            }

            if (task == null) {
                return;
            }

            if (task.getPosition().equals("agent-fans")) {

                Intent activity = new Intent(App.getInstance(), ActivityAgentFansPage.class);
                activity.putExtra(MerchantTaskItem.class.getName(), task);

                startActivity(activity);

            } else {

                Intent activity = new Intent(App.getInstance(), ActivityCommonMerchantTask.class);
                activity.putExtra(MerchantTaskItem.class.getName(), task);

                startActivity(activity);

            }
        }
    }

    /**
     * Runs on every onStart, but once a load has succeeded it does nothing, so returning to the
     * page does not refetch.
     */
    @Override
    public void lazyLoad() {
        if (!loaded) {
            refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        lazyLoad();
    }

    protected void initSwipeRefresh() {
        // 设置颜色主题
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        swipeRefreshLayout.setEnabled(true); //使能或禁能
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100); //设置下拉圆圈上下偏移

        //下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the whole list, and finishRefresh stops the spinner when the
                // request ends.
                refresh();
            }
        });

    }

    /**
     * Refresh and load-more are both disabled, with empty listeners, so only the
     * SwipeRefreshLayout drives refreshing. finishRefresh still tells this layout to finish.
     */
    protected void initSmartRefresh() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
    }

    /**
     * Guarded on the adapter, so a call made before setPageClass ran, such as a lazyLoad after a
     * failed initViews, does nothing.
     */
    public void refresh() {

        if (rewardAdapter == null) {
            return;
        }

        // start refresh
        loadRewards();
    }

    /**
     * Requests the base item list with argument 0. On success it replaces the adapter's items and
     * stops the spinners, then, on the handler, marks the page loaded, shows content and shows the
     * tips text if the list is empty. On failure it stops the spinners, clears loaded so the next
     * start retries, and shows the error view.
     */
    public void loadRewards() {
        if (rewardAdapter == null) {
            return;
        }

        ApiClient api = ApiClient.getInstance();
        api.loadBaseItems(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {

                List<BaseItem> itemList = (List<BaseItem>) object;
                // A null list is only logged. The adapter keeps its previous items and the page is
                // still marked loaded.
                if (itemList != null) {
                    setRewards(itemList);
                } else {
                    Logger.log("获取记录列表", "失败");
                }

                finishRefresh();

                // postAtFrontOfQueue makes this state update run before the plain-posted runnable
                // that finishRefresh has just queued.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {

                        // txtTips is nulled on unbind, so it also serves as a check that the view
                        // still exists; a response arriving after destruction leaves loaded false.
                        if (txtTips != null) {
                            loaded = true;
                        }

                        if (loadingHelper != null) {
                            loadingHelper.showContent();
                        }

                        if (txtTips != null) {
                            txtTips.setVisibility(rewardAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }

                    }
                });

            }

            @Override
            public void onFailure(Throwable throwable) {

                finishRefresh();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {

                        loaded = false;

                        if (loadingHelper != null) {
                            loadingHelper.showError();
                        }
                    }
                });

            }
        }, 0);

    }

    protected void finishRefresh() {

        // Skipped when the fragment is not ready, so spinners of a view that is gone are left
        // alone.
        if (!isFragmentReady()) {
            return;
        }

        // The swipe spinner is hidden 500 ms later rather than at once.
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
                    // rewardAdapter needs no null check here, because it is set before any load
                    // can start and is never cleared.
                    txtTips.setVisibility(rewardAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Wraps each item as TypeData with type code 3 and no extra data, then replaces the adapter
     * contents. A null or empty list returns early, so the previously shown items stay.
     */
    public void setRewards(List<BaseItem> itemList) {
        if (itemList == null || itemList.size() <= 0) {
            return;
        }

        List<TypeData> dataList = new ArrayList<TypeData>();
        for (BaseItem item : itemList) {
            TypeData data = new TypeData(3, item, null);
            dataList.add(data);
        }

        rewardAdapter.clearItems();
        rewardAdapter.addItems(dataList);
    }


}
