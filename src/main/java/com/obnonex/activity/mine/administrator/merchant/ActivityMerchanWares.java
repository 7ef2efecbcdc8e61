/*
 * Shows the wares of one merchant and opens the publish screen to add or edit one. The merchant is
 * named by the "target-id" intent extra. onCreate binds the views. isNeedImmersion then builds the
 * status helper, and setPageClass wires the listeners, the adapter and both refresh layouts.
 * onStart starts the first load through loadIfNeeded. refreshList clears the adapter and calls
 * requestWares, whose callback merges results through showWares, calls finishRefresh and posts the
 * status change. The shared loaded flag stops onStart from reloading after a success; a failure
 * clears it so the next onStart retries.
 */
package com.obnonex.activity.mine.administrator.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.obnonex.entity.merchant.MerchantWare;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

public class ActivityMerchanWares extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.btnExt)
    Button btnExt = null;
    @BindView(R.id.txtTips)
    TextView txtTips = null;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    /**
     * Stays -1 until setPageClass copies the "target-id" extra here; on a missing extra the
     * activity finishes instead.
     */
    int targetId = -1;
    MultiAdapterTask adapter = null;
    DialogCommonTips dialog = null;
    StatusViewHelper progressHelper = null;
    /**
     * Set true only from the success callback and false from the failure callback; loadIfNeeded
     * reads it to skip reloads.
     */
    boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_logger);
        ButterKnife.bind(ActivityMerchanWares.this);

        // A false result skips setPageClass, so no listeners or adapter are set up and refreshList
        // returns at once.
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
        // Without a frame_parent view, progressHelper stays null and this still returns true;
        // later status calls then skip the helper.
        ViewGroup parent = (ViewGroup) findViewById(R.id.frame_parent);
        if (parent != null) {
            progressHelper = StatusViewHelper.create(this, this, parent);
            if (progressHelper == null)
                return false;
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);

        // The local shadows the field. On -1 it toasts, finishes and returns before the adapter
        // exists, so adapter stays null.
        int targetId = getIntent().getIntExtra("target-id", -1);
        if (-1 == targetId) {
            showToast("参数错误！");
            finish();
            return false;
        }else {
            this.targetId = targetId;
        }

        txtTitle.setText("商品列表");

        txtTips.setVisibility(View.GONE);
        btnExt.setText("发布");
        btnExt.setVisibility(View.VISIBLE);

        adapter = new MultiAdapterTask(getActivity2());
        // Plain item clicks are ignored; only the first operation button reacts.
        adapter.setItemListener(new MultiAdapterTask.OnItemListener() {
            @Override
            public void onItemClick(Object data) {

            }

            @Override
            public void onItemClick(TypeData item) {

            }
        });
        // The edit button sends the merchant id and the clicked ware, cast from the item data, to
        // the publish screen under request code 17, the code onActivityResult checks.
        adapter.setOper1("编辑", new MultiAdapterTask.OnOper1Listener() {
            @Override
            public void onOper1(TypeData item) {
                MerchantWare merchantWare = (MerchantWare)item.getData();

                Intent toNewIntent = new Intent(App.getInstance(), ActivityMerchanWareForPublish.class);
                toNewIntent.putExtra("target-id", ActivityMerchanWares.this.targetId);
                toNewIntent.putExtra(MerchantWare.class.getName(), merchantWare);
                startActivityForResult(toNewIntent, 17);
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity2());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        setupSwipeRefresh();
        setupRefreshLayout();

        return true;
    }

    @Override
    public void loadIfNeeded() {
        if (loaded)
            return;
        refreshList();
    }

    @Override
    public void onStart() {
        super.onStart();

        loadIfNeeded();
    }

    protected void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Places the spinner between offsets 0 and 100, with scaling on.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);// 设置样式刷新显示的位置
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
    }

    protected void setupRefreshLayout() {
        // Pull-down and load-more on this layout are turned off and its listeners do nothing;
        // refreshing comes only from swipeRefreshLayout.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK under request 17 reloads; a cancelled publish leaves the list as it is.
        if (17 == requestCode) {
            if (RESULT_OK == resultCode) {
                refreshList();
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Rapid repeated clicks are dropped before any action runs.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgBack: {
                goBack();
            }
            break;
            case R.id.btnExt: {
                openPublish();
            }
            break;
        }
    }

    public void goBack () { finish(); }

    public void openPublish () {
        Intent toNewIntent = new Intent(App.getInstance(), ActivityMerchanWareForPublish.class);
        toNewIntent.putExtra("target-id", targetId);
        startActivityForResult(toNewIntent, 17);
    }

    public void refreshList() {
        if (adapter == null) {
            return;
        }

        // Clearing first means mergeData in showWares fills an empty list instead of adding to old
        // rows; the list stays empty while the request runs.
        adapter.clear();
        requestWares();
    }

    public void requestWares() {
        if (adapter == null) {
            return;
        }

        ResponseCallback callback = new ResponseCallback() {

            @Override
            public void onSuccess(Object result) {

                // A null result is only logged but still counts as success, so loaded becomes
                // true.
                List<MerchantWare> results = (List<MerchantWare>) result;
                if (results != null) {
                    showWares(results);
                } else {
                    Logger.log("获取记录列表", "失败");
                }

                finishRefresh();

                Handler handler = getHandler();
                // postAtFrontOfQueue runs the flag and status change ahead of other queued
                // messages, including the runnable finishRefresh just posted.
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if (progressHelper != null)
                            progressHelper.showContent();
                    }
                });
            }

            @Override
            public void onFailure(final Throwable t) {
                Logger.log("获取记录列表", "错误 -> " + t);

                finishRefresh();

                Handler handler = getHandler();
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared so that the next onStart tries the load again.
                        loaded = false;
                        if (progressHelper != null)
                            progressHelper.showError();
                    }
                });
            }
        };

        ApiClient.getInstance().loadMerchantWares(callback, targetId);
    }

    protected void finishRefresh() {
        // Does nothing once hasActivity reports false, so no views of a closed screen are touched.
        if (!hasActivity())
            return;

        // The swipe spinner stops 500 ms later; the SmartRefresh animations are also given 500 ms.
        getHandler().postDelayed(new Runnable() {
            public void run() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        getHandler().post(new Runnable() {
            public void run() {
                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                if (txtTips != null) {
                    // Runs after showWares has merged the rows. For example, zero wares leave the
                    // item count at 0, which makes the tips visible.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void showWares(List<MerchantWare> items) {

        // Null or empty input returns without touching the adapter, leaving the list that
        // refreshList cleared.
        if (items == null || items.size() <= 0) {
            return;
        }

        List<TypeData> data = new ArrayList<TypeData>();
        for (MerchantWare item : items) {
            // Each ware is wrapped in a TypeData with 7 as its first argument and null as its
            // third.
            TypeData module = new TypeData(7, item, null);
            data.add(module);
        }
        adapter.mergeData(data);
    }
}
