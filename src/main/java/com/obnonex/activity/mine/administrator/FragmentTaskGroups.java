/*
 * Shows a pull-to-refresh list of activity groups loaded from the server, and tapping a group
 * opens ActivityPublishTasks with that group. onCreateView binds the views and creates the status
 * helper, and only then builds the MultiAdapterTask and wires the refresh layouts. onStart calls
 * lazyLoad, which fetches through loadGroups until the loaded flag is set. A successful load
 * replaces the adapter contents, and a failed one shows the error view. The flag is cleared when
 * the view is destroyed, so the next start fetches again.
 */
package com.obnonex.activity.mine.administrator;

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
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.adapter.MultiAdapterTask;
import com.obnonex.base.BaseFragment;
import com.obnonex.entity.activity.ActivityGroup;
import com.obnonex.struct.TypeData;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment页面
 *
 *
 *
 * */
public class FragmentTaskGroups extends BaseFragment implements StatusViewHelper.StatusListener {

    /**
     * Handle from ButterKnife.bind. Unbinding in onDestroyView nulls the bound views, which later
     * callbacks test before use.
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
     * Built in setPageClass and never cleared. refresh and loadGroups return early while it is
     * null.
     */
    MultiAdapterTask adapter = null;

    //界面状态辅助类
    StatusViewHelper loadingHelper = null;

    /**
     * True only after a successful load while the same adapter and views are current. lazyLoad
     * fetches only while it is false.
     */
    boolean loaded = false;

    /**
     * 获得一个本类对象
     *
     * @param args      入参数
     * */
    public static FragmentTaskGroups newInstance(Bundle args) {
        FragmentTaskGroups fragment = new FragmentTaskGroups();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);

        // ButterKnife 控件绑定
        unbinder = ButterKnife.bind(this, v);

        // setPageClass touches the bound views, so it runs only after initViews succeeds.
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
        unbinder.unbind();
        // A recreated view has an empty adapter, so the next onStart must fetch again.
        loaded = false;
    }

    @Override
    protected boolean initViews(View root) {
        // Without frame_parent the page works with no status helper. Only a failed helper creation
        // for an existing frame is treated as an error.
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

        getArguments();

        txtTips.setVisibility(View.GONE);

        adapter = new MultiAdapterTask(getActivity());
        // Only the TypeData overload opens a page. It casts the data to ActivityGroup, which is
        // what setGroups puts in the adapter.
        adapter.setItemListener(new MultiAdapterTask.OnItemListener() {
            @Override
            public void onItemClick(TypeData data) {

                ActivityGroup group = (ActivityGroup) data.getData();

                Intent intent = new Intent(App.getInstance(), ActivityPublishTasks.class);
                intent.putExtra(ActivityGroup.class.getName(), group);

                startActivity(intent);
            }

            @Override
            public void onItemClick(Object item) {

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();
        initSmartRefresh();

        return true;
    }

    /**
     * Called on every onStart. Once a load has succeeded it does nothing until the flag is
     * cleared.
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
                // A pull reloads the full list, and finishRefresh stops the spinner when the
                // request ends.
                refresh();
            }
        });

    }

    /**
     * Refresh and load-more are disabled, with empty listeners, which leaves the
     * SwipeRefreshLayout as the only refresh control.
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

    public void refresh() {

        if (adapter == null) {
            return;
        }

        // start refresh
        loadGroups();
    }

    /**
     * Fetches all activity groups. On success the list replaces the adapter contents and the
     * spinners stop; then, on the handler, the page is marked loaded, content is shown, and the
     * tips text appears if the list is empty. On failure loaded is cleared and the error view is
     * shown.
     */
    public void loadGroups() {
        if (adapter == null) {
            return;
        }

        // Captures the adapter in use when the request is sent, so the response can check it is
        // still current before marking the page loaded.
        final MultiAdapterTask requestAdapter = adapter;
        ApiClient api = ApiClient.getInstance();
        api.loadActivityGroups(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {

                List<ActivityGroup> itemList = (List<ActivityGroup>) object;
                if (itemList != null) {
                    setGroups(itemList);
                } else {
                    Logger.log("获取记录列表", "失败");
                }

                finishRefresh();

                // Posted at the front of the queue, so this state update runs ahead of the
                // plain-posted runnable that finishRefresh has just queued.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {

                        // Both the views and the adapter must still be the ones present when the
                        // request was sent.
                        if (txtTips != null && adapter == requestAdapter) {
                            loaded = true;
                        }

                        if (loadingHelper != null) {
                            loadingHelper.showContent();
                        }

                        if (txtTips != null) {
                            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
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
        });

    }

    protected void finishRefresh() {

        // Skipped when the fragment is not ready, so spinners of a destroyed view are left alone.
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
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Wraps each group as TypeData with type code 2 and replaces the adapter contents. A null or
     * empty list returns early and keeps the previous groups.
     */
    public void setGroups(List<ActivityGroup> itemList) {
        if (itemList == null || itemList.size() <= 0) {
            return;
        }

        List<TypeData> dataList = new ArrayList<TypeData>();
        for (ActivityGroup item : itemList) {
            TypeData data = new TypeData(2, item, null);
            dataList.add(data);
        }

        adapter.clear();
        adapter.mergeData(dataList);
    }

}
