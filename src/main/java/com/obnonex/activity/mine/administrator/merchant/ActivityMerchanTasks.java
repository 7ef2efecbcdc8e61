/*
 * Shows a list of merchant tasks fetched through ApiClient, with a pull-to-refresh gesture and a
 * header button that opens the publishing page. onCreate sets the layout, binds views and builds
 * the optional status helper in isNeedImmersion, then wires listeners and the adapter in
 * setPageClass only if that step succeeds. onStart calls onRetry, which reloads until one load has
 * succeeded; refreshData clears the adapter, requestTasks fills it through showTasks, and
 * finishRefreshing stops the spinners and toggles the empty-list tip. A successful return from the
 * edit or publish page triggers a fresh reload.
 */
package com.obnonex.activity.mine.administrator.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.adapter.MultiAdapterTask;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.merchant.MerchantTask;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

public class ActivityMerchanTasks extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

    @BindView(R.id.imgBack) ImageView imgBack = null;
    @BindView(R.id.txtTitle) TextView txtTitle = null;

    @BindView(R.id.btnExt) Button btnExt = null;
    @BindView(R.id.txtTips) TextView txtTips = null;

    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView) RecyclerView recyclerView = null;

    /**
     * Stays null until setPageClass runs, so refreshData and requestTasks return early if
     * initialisation failed.
     */
    MultiAdapterTask adapter = null;
    DialogCommonTips tipsDialog = null;

    /**
     * Null when the layout has no frame_parent container; every use checks for that.
     */
    StatusViewHelper statePresenter = null;
    /**
     * Set true only after a successful request is handled and back to false on failure, so onRetry
     * reloads on each start until a success.
     */
    boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_logger);

        // Binding must happen before setPageClass, which uses the bound views.
        ButterKnife.bind(this);

        // When the status helper cannot be created, no listeners or adapter are set up and only a
        // toast is shown, so the page stays inert.
        if(isNeedImmersion()){
            setPageClass(this.getClass());

        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        // Returns false only when frame_parent exists and StatusViewHelper.create yields null; a
        // missing container still counts as success and leaves statePresenter null.
        ViewGroup rootView = (ViewGroup) findViewById(R.id.frame_parent);
        if (rootView != null) {
            statePresenter = StatusViewHelper.create(this, this, rootView);
            if (statePresenter == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        //所有控件绑定点击事件
        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);

        //页面标题栏
        txtTitle.setText("商户活动模板列表");

        //顶部注释
        txtTips.setVisibility(View.GONE);

        //头部额外按钮
        btnExt.setText("发布");
        btnExt.setVisibility(View.VISIBLE);

        adapter = new MultiAdapterTask(getActivity2());
        adapter.setItemListener(new MultiAdapterTask.OnItemListener(){

            @Override
            public void onItemClick(TypeData typeData) {

            }

            @Override
            public void onItemClick(Object tag) {

            }
        });
        // The row action opens the publishing page with the row's task as an extra, under the same
        // request code 17 as the publish button, so a successful edit also triggers a reload in
        // onActivityResult.
        adapter.setOper1("编辑", new MultiAdapterTask.OnOper1Listener() {
            @Override
            public void onOper1(TypeData data) {
                // Rows come only from showTasks, so each one holds a MerchantTask.
                MerchantTask task = (MerchantTask) data.getData();
                Intent intent = new Intent(App.getInstance(), ActivityMerchanTaskForPublish.class);
                intent.putExtra(MerchantTask.class.getName(), task);
                startActivityForResult(intent, 17);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
        recyclerView.setAdapter(adapter);

        setupSwipeRefresh();
        setupRefreshLayout();

        return true;
    }

    @Override
    public void onRetry() {
        // Skips the request once data has loaded, so returning to the page does not refetch; after
        // a failure, both the status helper's retry and the next onStart try again.
        if (!loaded) {
            refreshData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        onRetry();
    }

    protected void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Scales the spinner in as it appears, moving it from offset 0 to 100 pixels down.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    protected void setupRefreshLayout() {
        // Both SmartRefreshLayout gestures are turned off, so pull-to-refresh comes only from the
        // SwipeRefreshLayout; the footer and the empty listeners stay in place but are never
        // triggered by the user.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 17 with RESULT_OK reloads; a cancelled edit or publish leaves the list as it
        // is.
        if(17 == requestCode && Activity.RESULT_OK == resultCode){
            refreshData();
        }
    }

    @Override
    public void onClick(View v) {

        // Rapid repeated taps are dropped before dispatch, so a double tap cannot open the
        // publishing page twice.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {

            case R.id.imgBack:
                closeActivity();
                break;

            case R.id.btnExt:
                openPublishPage();
                break;

            default:
                break;
        }
    }

    public void closeActivity() {
        this.finish();
    }

    public void openPublishPage() {
        Intent intent = new Intent(App.getInstance(), ActivityMerchanTaskForPublish.class);
        startActivityForResult(intent, 17);
    }

    public void refreshData() {
        // Clearing before the request means the list shows only the newly fetched tasks.
        if (adapter == null) {
            return;
        }

        adapter.clear();
        requestTasks();
    }

    public void requestTasks(){
        if (adapter == null) {
            return;
        }

        ResponseCallback cb = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to a raw List and passed to showTasks unchecked, so its
                // elements must be MerchantTask objects or the loop in showTasks throws.
                List tasks = (List) result;

                if(tasks != null){
                    showTasks(tasks);

                } else {
                    Logger.log("获取记录列表", "失败");
                }

                finishRefreshing();

                // Any success, including a null result, marks the page loaded and shows the
                // content view; postAtFrontOfQueue runs this ahead of messages already waiting in
                // the handler's queue.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if (statePresenter != null) {
                            statePresenter.showContent();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("获取记录列表", "错误 -> " + error);
                finishRefreshing();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing loaded lets the next onStart or retry request the list again.
                        loaded = false;
                        if (statePresenter != null) {
                            statePresenter.showError();
                        }
                    }
                });
            }
        };

        ApiClient.getInstance().loadMerchantTasks(cb);
    }

    protected void finishRefreshing() {

        // Nothing is scheduled once the activity is gone, since the posted runnables touch its
        // views.
        if(!hasActivity()){
            return;
        }

        // The swipe spinner stops 500 ms after the response, so even a fast reply shows it
        // briefly.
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
                        // finishRefresh and finishLoadMore each wait 500 ms before closing the
                        // header and footer.
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                if (txtTips != null) {
                    // Runs after showTasks has merged rows: zero tasks leave the count at 0 and
                    // the tip visible, while three tasks make it non-zero and hide it.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void showTasks(List<MerchantTask> dataList) {

        // A null or empty list adds nothing; after refreshData's clear the adapter stays empty and
        // finishRefreshing shows the tip.
        if (dataList == null || dataList.size() <= 0) {
            return;
        }

        List<TypeData> items = new ArrayList<>();
        for (MerchantTask d : dataList) {
            // Each task is wrapped with type 8 and a null third argument, so two tasks yield two
            // items, built in list order.
            TypeData td = new TypeData(8, d, null);
            items.add(td);
        }

        adapter.mergeData(items);
    }
}
