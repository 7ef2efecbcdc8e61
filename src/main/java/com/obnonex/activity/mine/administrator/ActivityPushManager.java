/*
 * Shows the list of push items and lets the user open ActivityPushItemForPublish to add one, or to
 * change one through the adapter's edit action. reloadData empties the adapter and calls
 * loadPushItems. The ApiClient callback there wraps each item in a TypeData, merges the batch into
 * the adapter, stops the refresh indicators and records in dataLoaded whether the list arrived.
 * onStart and the status view's retry reload only while dataLoaded is false. Pull-to-refresh
 * always reloads, and so does RESULT_OK from the form under request code 17. loadSeq lets only the
 * newest request's answer count.
 */
package com.obnonex.activity.mine.administrator;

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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.adapter.MultiAdapterTask;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.push.PushItem;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityPushManager extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

    @BindView(R.id.imgBack) ImageView imgBack = null;
    @BindView(R.id.txtTitle) TextView txtTitle = null;
    @BindView(R.id.btnExt) Button btnExt = null;
    @BindView(R.id.txtTips) TextView txtTips = null;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView) RecyclerView recyclerView = null;

    /**
     * Adapter backing the RecyclerView. reloadData and loadPushItems return early while it is
     * null, which is the case until setPageClass runs.
     */
    MultiAdapterTask pushAdapter = null;

    /**
     * Set in isNeedImmersion only when the layout has frame_parent. Otherwise it stays null and
     * every status update is skipped.
     */
    StatusViewHelper statusView = null;
    /**
     * Set to true after a successful load and false after an error, both through posts to the
     * handler. onRetry reloads only while it is false.
     */
    boolean dataLoaded = false;
    /**
     * Counter raised by each loadPushItems call. A callback whose captured number no longer
     * matches belongs to an older request and is ignored.
     */
    int loadSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_logger);
        ButterKnife.bind(this);

        if(isNeedImmersion()){
            setPageClass(this.getClass());
        }else{
            showToast("Init UI Error !");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isNeedImmersion(){
        // Returning false makes onCreate show a toast and skip setPageClass. That happens only
        // when frame_parent exists but StatusViewHelper.create gives null; without frame_parent
        // the page still sets up, just without a status view.
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.frame_parent);
        if(viewGroup != null){
            statusView = StatusViewHelper.create(this, this, viewGroup);
            if(statusView == null){
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class clz){
        super.setPageClass(clz);

        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);

        txtTitle.setText("Push列表");
        txtTips.setVisibility(View.GONE);
        btnExt.setText("发布");
        btnExt.setVisibility(View.VISIBLE);

        pushAdapter = new MultiAdapterTask(getActivity2());
        pushAdapter.setItemListener(new MultiAdapterTask.OnItemListener() {
            @Override
            public void onItemClick(Object obj) {

            }

            @Override
            public void onItemClick(TypeData typeData) {

            }
        });
        // The edit action passes the row's PushItem to the form under request code 17, so a
        // successful edit also ends in reloadData.
        pushAdapter.setOper1("编辑", new MultiAdapterTask.OnOper1Listener() {
            @Override
            public void onOper1(TypeData typeData) {
                // The cast holds because showPushItems only adds TypeData objects that wrap
                // PushItem objects.
                PushItem pushItem = (PushItem) typeData.getData();
                Intent intent = new Intent(App.getInstance(), ActivityPushItemForPublish.class);
                intent.putExtra(PushItem.class.getName(), pushItem);
                startActivityForResult(intent, 17);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
        recyclerView.setAdapter(pushAdapter);

        initRefresh();
        initSmartRefresh();

        return true;
    }

    @Override
    public void onRetry() {
        if(!dataLoaded){
            reloadData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Because onRetry checks dataLoaded, coming back to the page after a successful load does
        // not fetch again. After an error, or before the first answer arrives, each onStart
        // reloads.
        onRetry();
    }

    protected void initRefresh(){
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always clears the list and fetches it again, whatever dataLoaded holds.
                reloadData();
            }
        });
    }

    protected void initSmartRefresh(){
        // The SmartRefreshLayout's own refresh and load-more are turned off and its listeners are
        // empty, so user-driven refreshing comes only from swipeRefreshLayout.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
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
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(17 == requestCode && Activity.RESULT_OK == resultCode){
            reloadData();
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        int viewId = v.getId();
        switch (viewId){
            case R.id.imgBack:{
                goBack();
            }
            break;
            case R.id.btnExt:{
                openPublishPage();
            }
            break;
        }
    }

    public void goBack(){
        finish();
    }

    public void openPublishPage(){
        Intent intent = new Intent(App.getInstance(), ActivityPushItemForPublish.class);
        startActivityForResult(intent, 17);
    }

    public void reloadData(){
        if(pushAdapter == null){
            return;
        }

        // Clearing first means the next answer is merged into an empty adapter rather than added
        // to the old rows.
        pushAdapter.clear();

        loadPushItems();
    }

    public void loadPushItems(){
        if(pushAdapter == null){
            return;
        }

        // Example: two quick reloads give seq 1 and 2. When the first answer arrives, loadSeq is
        // already 2, so that callback returns without touching the list or dataLoaded.
        final int seq = ++loadSeq;

        ResponseCallback callback = new ResponseCallback(){
            @Override
            public void onSuccess(Object obj) {
                if(seq != loadSeq){
                    return;
                }

                List<PushItem> recordList = (List<PushItem>) obj;

                // A null list is only logged. The refresh indicators are still stopped and the
                // page still counts as loaded.
                if(recordList != null){
                    showPushItems(recordList);
                }else{
                    Logger.log("获取记录列表", "失败");
                }

                finishRefresh();

                // postAtFrontOfQueue puts the dataLoaded update ahead of messages already waiting
                // on the handler, including those finishRefresh has just posted.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded = true;

                        if(statusView != null){
                            statusView.showContent();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                if(seq != loadSeq){
                    return;
                }

                Logger.log("获取记录列表", "错误 -> " + e);

                finishRefresh();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Marking the load as failed lets the next onStart or status retry fetch
                        // again, while the status view shows its error state.
                        dataLoaded = false;

                        if(statusView != null){
                            statusView.showError();
                        }
                    }
                });
            }
        };

        ApiClient.getInstance().listPushItem2(callback);
    }

    protected void finishRefresh(){
        // If the activity is gone, nothing is posted, so the indicators and the tip keep their
        // current state.
        if(!hasActivity()){
            return;
        }

        // The swipe spinner stops after 500 ms, and the SmartRefreshLayout finish calls below are
        // also given 500 ms.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(swipeRefreshLayout != null){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(refreshLayout != null){
                    if(refreshLayout.isRefreshing()){
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                if(txtTips != null){
                    // The empty-list tip shows when the adapter has no rows after the load. For
                    // example, an empty answer, or an error following reloadData's clear, leaves
                    // zero rows and shows the tip.
                    txtTips.setVisibility((pushAdapter.getItemCount() > 0) ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    //显示push列表
    public void showPushItems(List<PushItem> pushItems){
        // A null or empty list adds nothing, leaving the adapter as reloadData left it.
        if(pushItems == null || pushItems.size() <= 0){
            return;
        }

        List<TypeData> typeDatas = new ArrayList();
        for(PushItem recordItem : pushItems){
            // Each item is wrapped in its own TypeData with type 11 and a null third argument, and
            // one mergeData call then hands the whole batch to the adapter.
            typeDatas.add(new TypeData(11, recordItem, null));
        }

        pushAdapter.mergeData(typeDatas);
    }

}
