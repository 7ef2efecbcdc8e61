/*
 * Shows an administrator's list of merchants and lets them publish, edit or browse a merchant's
 * wares. onCreate binds views, then isNeedImmersion attaches the status view helper and
 * setPageClass wires the title bar, adapter, row actions and both refresh layouts. onStart calls
 * loadDataIfNeeded, which calls refreshData until one load has succeeded; refreshData clears the
 * list, bumps requestSerial and calls requestMerchants. Its callback merges the reply through
 * showMerchants, ends the spinners in finishRefreshing and switches the status view. The publish
 * and edit screens both use request code 17, and a RESULT_OK reply for it triggers another
 * refresh.
 */
package com.obnonex.activity.mine.administrator.merchant;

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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.adapter.MultiAdapterTask;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.merchant.Merchant;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

public class ActivityMerchants extends BaseActivity implements View.OnClickListener,
        StatusViewHelper.StatusListener {

    @BindView(R.id.imgBack) ImageView imgBack = null;
    @BindView(R.id.txtTitle) TextView txtTitle = null;
    @BindView(R.id.btnExt) Button btnExt = null;
    @BindView(R.id.txtTips) TextView txtTips = null;

    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView) RecyclerView recyclerView = null;

    MultiAdapterTask adapter = null;
    DialogCommonTips dialog = null;

    StatusViewHelper statusHelper = null;
    /**
     * Set true after a successful load so later onStart calls skip reloading; reset to false on
     * error so the next onStart retries.
     */
    boolean dataLoaded = false;
    /**
     * Incremented by each refreshData; a callback keeps the value current at its request and
     * compares it when the reply arrives.
     */
    int requestSerial = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_logger);
        ButterKnife.bind(this);

        // setPageClass runs only when isNeedImmersion returns true, so a failed status-helper
        // setup leaves the adapter unset and refreshData does nothing.
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        // Returns false only when frame_parent exists and StatusViewHelper.create returns null;
        // with no frame_parent, statusHelper stays null and setup still goes on.
        ViewGroup parentLayout = findViewById(R.id.frame_parent);
        if (parentLayout != null) {
            statusHelper = StatusViewHelper.create(this, this, parentLayout);
            if (statusHelper == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class currentClass) {
        super.setPageClass(currentClass);

        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);
        txtTitle.setText("商户列表");
        txtTips.setVisibility(View.GONE);

        btnExt.setText("发布");
        btnExt.setVisibility(View.VISIBLE);

        // The adapter renders each row with two action labels: the edit action reopens the publish
        // screen and the second one opens the merchant's wares.
        adapter = new MultiAdapterTask(getActivity2());
        adapter.setItemListener(new MultiAdapterTask.OnItemListener() {
            @Override
            public void onItemClick(Object object) {

            }

            // A row tap opens the wares screen, passing the merchant's id under "target-id", the
            // same extra the second action sets.
            @Override
            public void onItemClick(TypeData data) {
                if (ClickGuard.isFastClick())
                    return;
                // Rows are built only by showMerchants, so every row's data is a Merchant and this
                // cast holds.
                Merchant infoData = (Merchant)data.getData();
                Intent intent = new Intent(App.getInstance(), ActivityMerchanWares.class);
                intent.putExtra("target-id", infoData.getId());
                startActivity(intent);
            }
        });

        adapter.setOper1("编辑", new MultiAdapterTask.OnOper1Listener() {
            @Override
            public void onOper1(TypeData data) {
                Merchant merchant = (Merchant)data.getData();
                Intent intent = new Intent(App.getInstance(), ActivityMerchantForPublish.class);
                // The whole Merchant is passed under its class name so the publish screen opens it
                // for editing; request code 17 ties its result to onActivityResult.
                intent.putExtra(Merchant.class.getName(), merchant);
                startActivityForResult(intent, 17);
            }
        });

        adapter.setOper2("商品列表", new MultiAdapterTask.OnOper2Listener() {
            @Override
            public void onOper2(TypeData data) {
                Merchant merchant = (Merchant)data.getData();
                Intent intent = new Intent(App.getInstance(), ActivityMerchanWares.class);
                intent.putExtra("target-id", merchant.getId());
                startActivity(intent);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity2());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Both refresh setups run after the adapter is attached; finishRefreshing later reads the
        // adapter's item count to decide whether txtTips shows.
        setupSwipeRefresh();
        setupRefreshLayout();

        return true;
    }

    @Override
    public void loadDataIfNeeded() {
        if (!dataLoaded) {
            refreshData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        loadDataIfNeeded();
    }

    /**
     * Pulling down on the swipe layout is the page's manual reload path; it calls refreshData,
     * which drops current rows before requesting.
     */
    protected void setupSwipeRefresh() {
        // 设置轮子的颜色。这颗颗颜色会轮流出现。
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        //不让页面随着变化，只让菊花位置发生变化，并且在一开始的位置的基础上+100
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
        // Pull-to-refresh and load-more are both disabled on the SmartRefreshLayout, so its
        // listeners and footer never fire from gestures here.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2())
                .setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result from the publish or edit screen, both started with 17, reloads
        // the list.
        if (17 == requestCode && RESULT_OK == resultCode) {
            // 成功处理后刷新
            refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped so one tap cannot open two publish screens.
        if (ClickGuard.isFastClick())
            return;

        int id = v.getId();
        switch (id){
            case R.id.imgBack:
                goBack();
                break;
            case R.id.btnExt:
                openPublish();
                break;
        }
    }

    public void goBack() {
        finish();
    }

    public void openPublish() {
        Intent intent = new Intent(App.getInstance(), ActivityMerchantForPublish.class);
        startActivityForResult(intent, 17);
    }

    public void refreshData() {
        if (adapter == null)
            return;
        // Rows are cleared before the request, so an empty or failed reply leaves the list empty
        // and finishRefreshing then shows txtTips.
        adapter.clear();
        // For example, with serial 3 still pending, a swipe refresh sets it to 4; the reply for 3
        // then fails the check in onSuccess and is discarded.
        requestSerial++;
        requestMerchants();
    }

    public void requestMerchants(){
        if (adapter == null)
            return;

        // The serial is copied into a final local so the callback keeps the value at request time,
        // not the field's later value.
        final int serial = requestSerial;
        ResponseCallback callback = new ResponseCallback(){
            @Override
            public void onSuccess(Object result) {
                // Only the reply to the latest request is merged into the list.
                if (serial != requestSerial)
                    return;
                List<Merchant> listData = (List<Merchant>) result;
                if (null != listData) {
                    showMerchants(listData);
                } else {
                    Logger.log("获取记录列表", "失败");
                }
                finishRefreshing();
                // Posted to the front of the queue, so the status switch runs before the
                // tip-visibility runnable that finishRefreshing just posted.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded = true;
                        if (statusHelper != null) {
                            statusHelper.showContent();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取记录列表", "错误 -> " + error);
                finishRefreshing();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded = false;
                        if (statusHelper != null) {
                            statusHelper.showError();
                        }
                    }
                });
            }
        };

        ApiClient.getInstance().loadMerchants(callback);
    }

    /**
     * Skips all work once the activity is gone, so no runnable touches released views.
     */
    protected void finishRefreshing() {

        if (!hasActivity())
            return;

        // 处理SwipeRefreshLayout
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        // 处理SmartRefreshLayout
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
                    // txtTips shows only when the adapter holds no rows after the reply, e.g. 0
                    // merchants returned.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * A null or empty list merges nothing; otherwise each Merchant is wrapped in a TypeData with
     * type code 6 and merged into the adapter in reply order.
     */
    public void showMerchants(List<Merchant> listData){
        if (null != listData && listData.size()>0) {
            List<TypeData> listNew = new ArrayList<>();
            for (Merchant merchant : listData) {
                TypeData data = new TypeData(6, merchant, null);
                listNew.add(data);
            }
            adapter.mergeData(listNew);
        }
    }

}
