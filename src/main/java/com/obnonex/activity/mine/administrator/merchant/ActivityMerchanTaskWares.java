/*
 * Lists the reward rules (MerchantTaskWare) of one MerchantTaskItem from the launching Intent and
 * opens the publish screen to add or edit them. A load goes refresh, then loadRecords, then
 * ApiClient, then showWares. finishRefresh then stops the spinners and shows the empty-tips text
 * when no rows came back. The loaded flag, set from the load callback, makes onStart and onRetry
 * fetch only until one load has succeeded. Add and edit both open
 * ActivityMerchanTaskWareForPublish with request code 17, and a RESULT_OK reply triggers a reload.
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
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.adapter.MultiAdapterTask;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.merchant.MerchantTaskItem;
import com.obnonex.entity.merchant.MerchantTaskWare;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

public class ActivityMerchanTaskWares extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

    @BindView(R.id.imgBack) ImageView imgBack; { imgBack = null; }
    @BindView(R.id.txtTitle) TextView txtTitle; { txtTitle = null; }
    @BindView(R.id.btnExt) Button btnExt; { btnExt = null; }
    @BindView(R.id.txtTips) TextView txtTips; { txtTips = null; }
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout; { refreshLayout = null; }
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout; { swipeRefreshLayout = null; }
    @BindView(R.id.recyclerView) RecyclerView recyclerView; { recyclerView = null; }

    /**
     * Required: setPageClass finishes the page without it, and its id is the key for the list
     * load.
     */
    MerchantTaskItem taskItem; { taskItem = null; }
    MultiAdapterTask adapter; { adapter = null; }
    DialogCommonTips tipsDialog; { tipsDialog = null; }
    StatusViewHelper statusView; { statusView = null; }
    /**
     * True after a successful load. onRetry reads it, and it is written only inside runnables
     * posted to the handler.
     */
    boolean loaded; { loaded = false; }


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
    public void onDestroy() {
        super.onDestroy();
        if(tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }
    /**
     * Builds the status view over frame_parent when the layout has one. It reports failure only
     * when StatusViewHelper.create returns null; a layout without frame_parent still counts as
     * success and leaves statusView null.
     */
    @Override
    protected boolean isNeedImmersion() {
        ViewGroup frameParent = (ViewGroup) findViewById(R.id.frame_parent);
        if (frameParent != null){
            statusView = StatusViewHelper.create(this, this, frameParent);
            if (statusView == null) {
                return false;
            }
        }
        return true;
    }
    /**
     * Runs from onCreate after ButterKnife.bind. It hides the tips text until a load finishes and
     * sets up the adapter. The adapter's edit action passes both the task item and the tapped
     * rule, so the publish page opens in edit mode.
     */
    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);

        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);

        Intent intent = getIntent();
        MerchantTaskItem item = (MerchantTaskItem)intent.getSerializableExtra(MerchantTaskItem.class.getName());
        if (item == null){
            showToast("参数错误！");
            finish();
            return false;
        }
        taskItem = item;

        txtTitle.setText("商户活动奖励规则");
        txtTips.setVisibility(View.GONE);
        btnExt.setText("发布");
        btnExt.setVisibility(View.VISIBLE);

        adapter = new MultiAdapterTask(getActivity2());
        adapter.setItemListener(new MultiAdapterTask.OnItemListener() {
            @Override
            public void onItemClick(Object data) {

            }

            @Override
            public void onItemClick(TypeData typeData) {

            }
        });
        adapter.setOper1("编辑", new MultiAdapterTask.OnOper1Listener() {
            @Override
            public void onOper1(TypeData typeData) {
                // showWares builds every row with a MerchantTaskWare as its data, which is what
                // makes this cast hold.
                MerchantTaskWare item = (MerchantTaskWare)typeData.getData();

                Intent intent = new Intent(App.getInstance(), ActivityMerchanTaskWareForPublish.class);
                intent.putExtra(MerchantTaskItem.class.getName(), taskItem);
                intent.putExtra(MerchantTaskWare.class.getName(), item);
                startActivityForResult(intent, 17);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }
    /**
     * Loads through onRetry, so coming back to the page reloads only when no load has succeeded
     * yet. Changes made on the publish page reload through onActivityResult instead.
     */
    @Override
    public void onStart() {
        super.onStart();
        onRetry();
    }
    protected void initSwipeRefresh(){
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }
    /**
     * SmartRefreshLayout's own pull-to-refresh and load-more are switched off and their listeners
     * are empty. The pull gesture comes from the SwipeRefreshLayout; this layout only receives the
     * finish calls.
     */
    protected void initRefreshLayout(){
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {

            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17 is the request code used by both openPublish and the edit action.
        if (17 == requestCode && Activity.RESULT_OK == resultCode){
            refresh();
        }
    }
    @Override
    public void onRetry() {
        // Once loaded is true, this does nothing. Pull-to-refresh calls refresh directly and is
        // not affected by the flag.
        if (!loaded){
            refresh();
        }
    }
    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) return;

        int viewId = v.getId();
        switch (viewId){
            case R.id.imgBack:{
                closeActivity();
            }break;
            case R.id.btnExt:{
                openPublish();
            }break;
        }
    }
    public void closeActivity() {
        finish();
    }
    public void openPublish(){
        Intent intent = new Intent(App.getInstance(), ActivityMerchanTaskWareForPublish.class);
        intent.putExtra(MerchantTaskItem.class.getName(), taskItem);
        startActivityForResult(intent, 17);
    }
    /**
     * Clears the adapter before fetching, so a reload replaces the rows instead of adding to them.
     */
    public void refresh() {
        if (adapter == null) return;

        adapter.clear();

        loadRecords();
    }
    public void loadRecords(){
        if (adapter == null) return;

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResult(Object o) {
                List<MerchantTaskWare> response = (List<MerchantTaskWare>) o;
                if (response != null) {
                    showWares(response);
                } else {
                    Logger.log("获取记录列表", "失败");
                }
                finishRefresh();
                // postAtFrontOfQueue runs the flag update ahead of runnables already queued,
                // including the ones finishRefresh just posted.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if (statusView != null) statusView.showContent();
                    }
                });
            }
            @Override
            public void onFailure(Throwable t) {
                Logger.log("获取记录列表", "错误 -> " + t);
                finishRefresh();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the flag lets the next onStart or onRetry try again.
                        loaded = false;
                        if (statusView != null) statusView.showError();
                    }
                });
            }
        };

        ApiClient.getInstance().loadMerchantTaskWares(callback, taskItem.getId());
    }
    /**
     * Does nothing once the activity is gone. The swipe spinner stops 500 ms later. The tips text
     * is visible exactly when the adapter holds no rows, for example after an empty reply.
     */
    protected void finishRefresh(){
        if (!hasActivity()){
            return;
        }

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            }
        }, 500L);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                if (txtTips != null){
                    txtTips.setVisibility((adapter.getItemCount() > 0) ? View.GONE : View.VISIBLE);
                }
            }
        });
    }
    public void showWares(List<MerchantTaskWare> response) {
        // An empty reply adds nothing, so the cleared adapter stays empty and finishRefresh shows
        // the tips text.
        if (response == null || response.size() <= 0) return;

        List<TypeData> dataList = new ArrayList<TypeData>();
        for (MerchantTaskWare merchantTaskWare : response) {
            // Every rule is wrapped with the same type value 10 and no extra data.
            dataList.add(new TypeData(10, merchantTaskWare, null));
        }
        adapter.mergeData(dataList);
    }
}
