/*
 * Shows a paged list of worker tasks fetched through ApiClient and hands the one the user taps
 * back to the calling activity as its result. A SwipeRefreshLayout drives a full reload from page
 * 0, and a SmartRefreshLayout drives load-more of the next page. Both paths end in requestPage,
 * whose callback appends rows, advances the page counter and posts UI updates through the activity
 * handler. The loaded flag, set on success and cleared on error, decides whether onStart reloads.
 */
package com.obnonex.activity.shoper;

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

import cm.common.util.Logger;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.R;
import com.obnonex.adapter.WorkerTaskAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.PageData;
import com.obnonex.entity.job.UserWorkerTask;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityShoperTaskHolder extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {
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
    WorkerTaskAdapter adapter = null;

    /**
     * Page number to request next; reset to 0 by reload and advanced from the server's reported
     * page in each successful response.
     */
    int page = 0;
    final int pageSize = 20;

    StatusViewHelper statusView = null;
    boolean loaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_logger);
        ButterKnife.bind(this);
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }

    }



    @Override
    protected boolean isNeedImmersion() {
        final ViewGroup frame = (ViewGroup) this.findViewById(R.id.frame_parent);
        if (frame != null) {
            statusView = StatusViewHelper.create(this, this, frame);
            if (statusView == null) {
                return false;
            }
        }
        return true;
    }


    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        imgBack.setOnClickListener(this);
        txtTitle.setText("待处理兑换");
        // Hidden at start; stopRefreshing shows it again whenever the adapter is left with no
        // items after a request.
        txtTips.setVisibility(View.GONE);

        adapter = new WorkerTaskAdapter(getActivity2(), new WorkerTaskAdapter.WorkerTaskListener() {
            @Override
            public void onShowClick(UserWorkerTask eojStatus) {}
            @Override
            public void onTaskClick(UserWorkerTask eojStatus) {
                Intent intent = new Intent();
                intent.putExtra(UserWorkerTask.class.getName(), eojStatus);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
        recyclerView.setAdapter(adapter);

        // Both layouts are set up after the adapter exists, because their callbacks call reload
        // and requestPage, which return early while adapter is null.
        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }

    @Override
    public void loadIfNeeded() {
        if (loaded) {
            return;
        }
        // Runs on every onStart until a request succeeds, so coming back to the screen after an
        // error retries from page 0.
        reload();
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

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);     //头部偏移位置
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    protected void initRefreshLayout() {
        // Pull-down is left to swipeRefreshLayout; this layout only handles the footer load-more,
        // which fetches the page number held in page.
        refreshLayout.setEnableRefresh(false);                      //关闭下拉刷新
        refreshLayout.setEnableLoadMore(true);                      //开启上拉加载
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(SpinnerStyle.Scale));     //设置底部加载样式

        // 刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                requestPage();
            }
        });
    }



    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgBack:
                closePage();
                break;
        }
    }

    public void closePage() {
        finish();
    }



    /**
     * Clearing items before the request leaves the list empty while the first page is in flight; a
     * reload always asks for page 0.
     */
    public void reload() {
        if (adapter == null) {
            return;
        }
        adapter.clearItems();
        page = 0;
        requestPage();
    }



    public void requestPage() {
        if (adapter == null) {
            return;
        }

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // The cast expects the client to deliver a PageData for this call; a null result
                // skips paging and rows but still stops the spinners.
                PageData data = (PageData) result;
                if(data != null) {
                    // Example: a reply with page 1 of totalPages 3 sets page to 2; a reply whose
                    // page equals totalPages leaves page unchanged, so the next load-more asks for
                    // that same number again.
                    if (data.getPage() < data.getTotalPages()) {
                        page = data.getPage() + 1;
                    }
                    List<UserWorkerTask> list = data.getData();
                    if (list != null && list.size() > 0) {
                        showTasks(list);
                    }
                }
                stopRefreshing();

                // Posted at the front of the handler queue so the flag and the content view change
                // before other pending UI work; the error branch does the same with loaded false
                // and the error view.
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
            public void onError(Throwable error) {
                Logger.log("获取用户列表", "错误 -> " + error);
                stopRefreshing();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = false;
                        if (statusView != null) {
                            statusView.showError();
                        }
                    }
                });
            }
        };
        // The fixed 6 is passed through to loadTaskPageData as given; page and pageSize of 20
        // select the slice.
        ApiClient.getInstance().loadTaskPageData(callback, 6, page, pageSize);
    }

    protected void stopRefreshing() {
        // When hasActivity returns false nothing is posted, so no view is touched.
        if (!hasActivity()) {
            return;
        }

        // Stops the swipe spinner after a 500 ms delay, so even a fast reply keeps it visible that
        // long.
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
                    // finishLoadMore runs at the end of every request, reloads included, so a
                    // footer left spinning is closed; both finish calls take a 500 ms delay.
                    refreshLayout.finishLoadMore(500);
                }

                if(txtTips != null){
                    // Shows the tips text only when the list is empty after this request, for
                    // example a first page with no tasks.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }



    /**
     * Each task becomes a TypeData(0, task, null) row appended after the existing rows, so
     * load-more pages stack in request order; an empty or null list adds nothing.
     */
    public void showTasks(List<UserWorkerTask> list) {
        if (list != null && list.size() > 0) {
            List<TypeData> dataList = new ArrayList<>();
            for(UserWorkerTask data:list){
                dataList.add(new TypeData(0,data,null));
            }
            adapter.addItems(dataList);
        }
    }



}
