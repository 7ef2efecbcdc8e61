/*
 * Shows a list of merchant task items paired with their orders and lets the user assign a user to
 * an item from each row. onCreate binds the views. isNeedImmersion then creates the status helper,
 * and setPageClass wires the adapter, the chooser dialog and both refresh layouts. onStart calls
 * loadIfNeeded, which runs reload until one load succeeds. reload clears the adapter and
 * requestRecords fetches the list; on the result it merges rows, stops the spinners, toggles the
 * empty tip and updates dataLoaded and the status view. The chooser dialog is kept in chooseDialog
 * so that at most one is open and onDestroy can dismiss it.
 */
package com.obnonex.activity.mine.administrator.merchant;

import android.app.Dialog;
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
import com.obnonex.R;
import com.obnonex.adapter.MultiAdapterTask;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.merchant.MerchantTaskItem;
import com.obnonex.entity.merchant.MerchantTaskOrder;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogChooseUser;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

public class ActivityMerchanRewarder extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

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
     * Created in setPageClass; reload and requestRecords return early while it is null, for
     * example when setup was skipped because the status helper could not be created.
     */
    MultiAdapterTask adapter = null;

    DialogCommonTips tipsDialog = null;
    /**
     * Holds the chooser that is currently open; the cancel, success, reopen and destroy paths each
     * dismiss it and then null the field.
     */
    DialogChooseUser chooseDialog = null;

    /**
     * Switches the content frame between its error and content states; it stays null when the
     * layout has no frame_parent, and each use checks for null first.
     */
    StatusViewHelper stateHelper = null;
    /**
     * Set true after a successful load and false after a failed one, both through the handler;
     * loadIfNeeded reads it, so returning to the page reloads only if no load has succeeded yet.
     */
    boolean dataLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_logger);
        ButterKnife.bind( this);

        // Setup runs only when isNeedImmersion returns true; otherwise the views stay unwired, the
        // adapter stays null and later reloads do nothing.
        if(isNeedImmersion())
            setPageClass(getClass());
        else
            showToast("Init UI Error !");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is nulled after dismissal, so a callback that arrives later finds no dialog to
        // dismiss a second time.
        if(tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        if(chooseDialog != null) {
            chooseDialog.dismiss();
            chooseDialog = null;
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        // A missing frame_parent is tolerated and setup continues without a status helper; only a
        // null result from StatusViewHelper.create makes this return false.
        ViewGroup vgContent = findViewById(R.id.frame_parent);
        if(vgContent != null) {
            stateHelper = StatusViewHelper.create(this, this, vgContent);
            if(stateHelper == null)
                return false;
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class clazz) {
        super.setPageClass(clazz);

        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);
        txtTitle.setText("开奖管理");
        // The empty tip starts hidden; finishRefreshing shows it only after a load finishes with
        // no items.
        txtTips.setVisibility(View.GONE);

        adapter = new MultiAdapterTask(getActivity2());
        adapter.setItemListener(new MultiAdapterTask.OnItemListener() {
            @Override
            public void onItemClick(Object data) {

            }

            @Override
            public void onItemClick(TypeData typeData) {

            }
        });
        // The per-row operation opens the user chooser for that row's data, cast to
        // MerchantTaskItem; confirming sends the item id, the chosen user id and 0 to addOrder2.
        adapter.setOper1("设置", new MultiAdapterTask.OnOper1Listener() {
            @Override
            public void onOper1(TypeData typeData) {
                final MerchantTaskItem mti = (MerchantTaskItem)typeData.getData();
                // Any chooser left open from an earlier row is dismissed first, so chooseDialog
                // always refers to the visible dialog.
                if(chooseDialog != null) {
                    chooseDialog.dismiss();
                    chooseDialog = null;
                }
                chooseDialog = new DialogChooseUser(getActivity2(),
                        new DialogChooseUser.ChooseUserListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        if(chooseDialog != null) {
                            chooseDialog.dismiss();
                            chooseDialog = null;
                        }
                    }

                    @Override
                    public void onConfirm(Dialog dialog, long userId) {
                        // Confirming does not close the chooser; it closes only on success, so
                        // after a network failure it stays open for another try.
                        ApiClient.getInstance().addOrder2(new ResponseCallback(){
                            @Override
                            public void onFailure(Throwable e) {
                                showToast("网络异常，请稍后重试！");
                            }

                            @Override
                            public void onSuccess(Object data) {
                                showToast("操作成功！");
                                // Dismissal is posted to the handler and skipped when the activity
                                // is gone, because the response can arrive after the page has
                                // closed.
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!hasActivity())
                                            return;

                                        if(chooseDialog != null) {
                                            chooseDialog.dismiss();
                                            chooseDialog = null;
                                        }
                                    }
                                });
                            }
                        }, mti.getId(), userId, 0);
                    }
                });
                // The back key can cancel the chooser, but a touch outside it cannot.
                chooseDialog.setCanceledOnTouchOutside(false);
                chooseDialog.setCancelable(true);
                chooseDialog.show();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
        recyclerView.setAdapter(adapter);
        setupSwipeRefresh();
        // Pull-to-reload comes from the swipe layout; the SmartRefreshLayout has both refresh and
        // load-more turned off and is used only for its footer and finish calls.
        setupRefreshLayout();

        return true;
    }

    @Override
    public void loadIfNeeded() {
        // Runs on each onStart until a load succeeds. After a failed load, leaving and returning
        // to the page retries; after a success, the shown list is kept.
        if(!dataLoaded)
            reload();
    }

    @Override
    public void onStart(){
        super.onStart();
        loadIfNeeded();
    }

    protected void setupSwipeRefresh(){
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Scaling is enabled, and the spinner moves from offset 0 to 100.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads, whatever the value of dataLoaded.
                reload();
            }
        });
    }

    protected void setupRefreshLayout(){
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        // These listeners are empty, and the matching gestures are turned off just above.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout){}
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout){}
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child started with request code 17 that returns RESULT_OK triggers a full reload; all
        // other results are ignored.
        if(17 == requestCode && RESULT_OK == resultCode) {
            reload();
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, and only the back image is handled here.
        if(ClickGuard.isFastClick())
            return;

        final int id = v.getId();
        if(id == R.id.imgBack)
            closePage();
    }

    public void closePage(){
        finish();
    }

    public void reload() {
        if (adapter == null)
            return;
        // Clearing before the request leaves the list empty while it loads and keeps it empty if
        // the request fails; showRecords then merges into the cleared adapter.
        adapter.clear();
        requestRecords();
    }

    public void requestRecords() {
        if (adapter == null)
            return;

        ResponseCallback callback = new ResponseCallback(){
            @Override
            public void onFailure(Throwable e) {
                Logger.log("获取记录列表", "错误 -> " + e);

                // Spinners are stopped on failure as well, so a failed pull does not leave the
                // indicator running.
                finishRefreshing();

                // postAtFrontOfQueue runs this ahead of the runnable that finishRefreshing just
                // posted, so the status switch happens before the empty tip is updated.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded = false;
                        if(stateHelper != null)
                            stateHelper.showError();
                    }
                });
            }

            @Override
            public void onSuccess(Object data) {
                List<DataFeed<MerchantTaskItem, MerchantTaskOrder>> datas =
                        (List<DataFeed<MerchantTaskItem, MerchantTaskOrder>>)data;
                // A null list is only logged, yet it still counts as a success below: dataLoaded
                // becomes true and the content view is shown.
                if(datas != null) {
                    showRecords(datas);
                } else {
                    Logger.log("获取记录列表", "失败");
                }

                // Rows are merged before this call, so the tip check inside it sees the new item
                // count.
                finishRefreshing();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded = true;
                        if(stateHelper != null)
                            stateHelper.showContent();
                    }
                });
            }
        };
        ApiClient.getInstance().listOrderWithTask2(callback);
    }

    protected void finishRefreshing() {
        // Does nothing once the activity is gone, so no view work is queued for a closed page.
        if(!hasActivity())
            return;

        // The swipe spinner stops 500 ms later, so it stays visible for a moment even when the
        // response is fast.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    // finishRefresh is called only while a refresh is running, but finishLoadMore
                    // is called every time; both finish after a 500 ms delay.
                    if(refreshLayout.isRefreshing())
                        refreshLayout.finishRefresh(500);

                    refreshLayout.finishLoadMore(500);
                }

                // Example: a reload that returns an empty list leaves the cleared adapter with 0
                // items, so the tip becomes visible; with any item the tip is hidden.
                if (txtTips != null)
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    public void showRecords(List<DataFeed<MerchantTaskItem, MerchantTaskOrder>> datas){
        // Null or empty input adds nothing. Each feed becomes a TypeData with type 13, its key
        // item and its value order, and the whole batch is merged into the adapter in one call.
        if (datas != null && datas.size() > 0) {
            List<TypeData> typeDatas = new ArrayList<>();
            for(DataFeed<MerchantTaskItem, MerchantTaskOrder> data : datas){
                typeDatas.add(new TypeData(13,
                        data.getK(),
                        data.getV()));
            }
            adapter.mergeData(typeDatas);
        }
    }
}
