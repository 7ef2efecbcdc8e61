/*
 * Shows a paged list of users from ApiClient.pageGuardByAgent2, with pull-down refresh through
 * SwipeRefreshLayout and pull-up load-more through SmartRefreshLayout. onCreate binds the views,
 * and setPageClass builds the adapter and its listeners. onStart then calls loadIfNeeded, which
 * refreshes until a load has succeeded. refresh clears the adapter, resets page to 0 and calls
 * loadUsers. The callback advances page, appends rows and calls finishRefreshing, which stops both
 * spinners and toggles the empty tip. Tapping a row opens ActivityPersonal with that user
 * serialized into the intent.
 */
package com.obnonex.activity.beaner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.adapter.UserListAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.PageData;
import com.obnonex.entity.interactive.AgentGuard;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import cm.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ActivityGuardUsers extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

    /**
     * These view fields stay null until ButterKnife.bind in onCreate fills them through
     * ActivityGuardUsers_ViewBinding.
     */
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.txtTips)
    TextView txtTips = null;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;
    /**
     * Created in setPageClass; refresh and loadUsers return early while it is still null.
     */
    UserListAdapter adapter = null;

    /**
     * Page index sent with the next request: refresh resets it to 0, and a successful response
     * moves it past the returned page while more pages remain.
     */
    int page = 0;
    final int pageSize = 20;

    StatusViewHelper statusView = null;
    /**
     * Set true after a successful response and false after a failure, so onStart keeps refetching
     * only until one load succeeds.
     */
    boolean dataLoaded = false;

    public ActivityGuardUsers() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_logger);

        // 绑定视图
        ButterKnife.bind(this);

        // 初始化界面
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        ViewGroup parentView = (ViewGroup) findViewById(R.id.frame_parent);
        // When frame_parent is absent, statusView stays null and true is still returned; the later
        // showContent and showError calls are skipped by their null checks.
        if (parentView != null) {
            statusView = StatusViewHelper.attach(this, this, parentView);
            if (statusView == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        // Dereferences the bound views, so this must run after ButterKnife.bind.
        imgBack.setOnClickListener(this);
        txtTitle.setText("守护者列表");
        txtTips.setVisibility(View.GONE);

        // 列表
        adapter = new UserListAdapter(getActivity2(), null);
        // Both callbacks are empty; row taps are handled by the OnItemClickListener2 set below.
        adapter.setUserClickListener(new UserListAdapter.OnUserClickListener() {

            @Override
            public void onItemClick(TypeData data) {

            }

            @Override
            public void onGameClick(UserGame game) {

            }
        });
        // 列表点击
        adapter.setItemClickListener(new UserListAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData data) {
                // The cast relies on addUsers storing each feed's getV() value, the User side of
                // DataFeed<AgentGuard, User>, as the row data.
                User user = (User) data.getData();

                Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                // The user is passed serialized under the key User.class.getName(); the receiving
                // activity must read it with the same key.
                intent.putExtra(User.class.getName(), DataUtils.serialize(user));
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
        recyclerView.setAdapter(adapter);

        // 下拉刷新
        setupSwipeRefresh();

        // 上拉加载
        setupRefreshLayout();

        return true;
    }

    @Override
    public void loadIfNeeded() {
        // 只加载一次
        if (!dataLoaded) {
            // 刷新数据
            refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        loadIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void setupSwipeRefresh() {
        // 刷新样式
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Scales the spinner and moves it from offset 0 to 100 pixels.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        // 刷新事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    // 上拉加载
    protected void setupRefreshLayout() {
        // Pull-down is left to SwipeRefreshLayout, so this layout only does load-more and its
        // refresh listener below is empty.
        refreshLayout.setEnableRefresh(false); // 取消下拉刷新
        refreshLayout.setEnableLoadMore(true); // 上拉加载

        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale)); // 加载动画
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });

        // 加载更多
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadUsers();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        int id = v.getId();

        if (id == R.id.imgBack) {
            goBack();
        }
    }

    public void goBack() {
        finish();
    }

    /**
     * The list is emptied before the request, so it stays empty until the response arrives; for
     * example, after pages 0 and 1 have loaded, page is 2 and this resets it to 0.
     */
    public void refresh() {
        if (adapter == null) {
            return;
        }

        // 清空列表
        adapter.clear();

        // 第一页
        page = 0;

        // 重新加载数据
        loadUsers();
    }

    public void loadUsers() {
        if (adapter == null) {
            return;
        }

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                PageData<DataFeed<AgentGuard, User>> pageData = (PageData<DataFeed<AgentGuard, User>>) data;
                if (pageData != null) {
                    // 更新页面标记
                    if (pageData.getPage() < pageData.getTotalPages()) {
                        // With getPage() 0 and getTotalPages() 3, page becomes 1; once getPage()
                        // is not below getTotalPages(), page keeps its current value.
                        page = pageData.getPage() + 1;
                    }

                    List<DataFeed<AgentGuard, User>> lists = pageData.getData();
                    if (lists != null && lists.size() > 0) {
                        addUsers(lists);
                    }
                }

                // 结束刷新
                finishRefreshing();

                // postAtFrontOfQueue runs this ahead of the runnables finishRefreshing has just
                // posted, so dataLoaded and the content view change first.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded = true;

                        if (statusView != null) {
                            statusView.showContent();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.log("获取用户列表", "错误 -> " + t);

                finishRefreshing();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the flag lets the next onStart retry the load.
                        dataLoaded = false;

                        if (statusView != null) {
                            statusView.showError();
                        }
                    }
                });
            }
        };

        // The current page and pageSize of 20 are read when the request is made.
        ApiClient.getInstance().pageGuardByAgent2(callback, page, pageSize);
    }

    protected void finishRefreshing() {
        if (!hasActivity()) {
            return;
        }

        // The pull-down spinner is stopped 500 ms after the response, and the SmartRefreshLayout
        // animations are also given 500 ms to finish.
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

                    // Called on every response, so load-more ends whether a load-more or a
                    // pull-down started the request.
                    refreshLayout.finishLoadMore(500);
                }

                if (txtTips != null) {
                    // The empty tip shows when the adapter holds zero items after the response,
                    // and hides otherwise.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void addUsers(List<DataFeed<AgentGuard, User>> users) {
        if (users == null || users.size() <= 0) {
            return;
        }

        List<TypeData> list = new ArrayList<>();
        for (DataFeed<AgentGuard, User> feed : users) {
            // Only the User from each feed is kept as the row data; the AgentGuard half is
            // dropped.
            list.add(new TypeData(2, feed.getV(), null));
        }
        adapter.addItems(list);
    }
}
