/*
 * Lists playmate records fetched from ApiClient.listPlaymates in a RecyclerView and opens
 * ActivityApplyPlatemate for a tapped entry. Loading starts from onStart through onRetry, and from
 * swipe-to-refresh. Each load clears the adapter, fetches, fills the list through setPlaymates,
 * then posts UI updates and finishRefresh to the handler. dataLoaded becomes true only after a
 * non-null response, so every later onStart repeats the request until one succeeds. The
 * SmartRefreshLayout is kept with refresh and load-more off, while the SwipeRefreshLayout handles
 * pulls.
 */
package com.obnonex.activity.home;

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
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.beaner.ActivityApplyPlatemate;
import com.obnonex.adapter.AdapterActivities;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.interactive.Playmate;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

//身份信息Activity
public class ActivityPlaymateInfo extends BaseActivity implements View.OnClickListener,
        StatusViewHelper.StatusListener
{
    @BindView(R.id.imgBack)           ImageView imgBack = null;
    @BindView(R.id.txtTitle)          TextView txtTitle = null;
    @BindView(R.id.txtTips)           TextView txtTips = null;

    @BindView(R.id.refreshLayout)         SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout)    SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView)          RecyclerView recyclerView = null;

    AdapterActivities adapter = null;

    /**
     * Null when the layout has no frame_parent, so every use below checks for null first.
     */
    StatusViewHelper stateView = null;
    /**
     * Set only inside posted runnables. It becomes false after a null response, but an onFailure
     * call leaves it unchanged.
     */
    boolean dataLoaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_logger);
        ButterKnife.bind(this);

        if (isNeedImmersion()) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        boolean ret = true;
        // Returns false only when frame_parent exists and StatusViewHelper.create yields null.
        // Without frame_parent the page still sets up, just with no status view.
        ViewGroup face = (ViewGroup)findViewById(R.id.frame_parent);
        if (face != null) {
            stateView= StatusViewHelper.create(this, this, face);
            if (null == stateView) {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    protected boolean setPageClass(Class classType)
    {
        super.setPageClass(classType);

        imgBack.setOnClickListener(this);
        txtTitle.setText("身份信息");
        txtTips.setVisibility(View.GONE);

        // A tapped row starts the apply screen with the org id under "id" and the whole Playmate
        // under its class name, ignoring rapid repeat taps.
        adapter = new AdapterActivities(getActivity2());
        adapter.setPlaymateListener(new AdapterActivities.PlaymateListener() {
            @Override
            public void onPlaymateClick(Playmate playmate) {

                if (ClickGuard.isFastClick()) return;

                Intent intent = new Intent(App.getInstance(), ActivityApplyPlatemate.class);
                intent.putExtra("id", playmate.getOrgId());
                intent.putExtra(Playmate.class.getName(), playmate);
                startActivity(intent);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }


    ////////////////////// Activity生命周期 //////////////////////
    @Override
    public void onRetry() {
        // Called by onStart and by the status view's retry. Once a load has succeeded neither
        // reloads, and only a swipe refresh fetches again.
        if (!dataLoaded) {
            refreshData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        onRetry();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    ////////////////////// 刷新 //////////////////////
    protected void initSwipeRefresh()
    {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The spinner scales in and travels from offset 0 to 100 px.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    protected void initRefreshLayout()
    {
        // Pull gestures cannot start either action, so the empty listeners below are not reached
        // by pulling; finishRefresh still calls the finish methods.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(SpinnerStyle.Scale));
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



    ////////////////////// 事件处理 //////////////////////
    @Override
    public void onClick(View view)
    {
        if (ClickGuard.isFastClick()) return;

        int id = view.getId();

        if (id == R.id.imgBack) {
            goBack();
            return ;
        }
    }

    public void goBack() {
        finish();
    }


    ////////////////////// 活动数据 //////////////////////
    public void refreshData() {
        // Clearing first means an empty response leaves the list empty, because setPlaymates
        // ignores empty input.
        if (null == adapter) return;
        adapter.clear();
        loadPlaymates();
    }


    public void loadPlaymates() {
        if (null == adapter) return;

        ApiClient.getInstance().listPlaymates(new ResponseCallback()
        {
            @Override
            public void onResponse(Object response)
            {
                // A null response counts as failure. An empty list counts as success: nothing is
                // added, and the runnable shows txtTips because the count is 0.
                List<Playmate> items = (List<Playmate>)response;
                boolean ok = (items != null);

                if (ok) {
                    setPlaymates(items);
                    // postAtFrontOfQueue runs the status update ahead of messages already queued,
                    // and so before the finishRefresh posts made just after.
                    getHandler().postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            dataLoaded = true;
                            if (stateView != null)
                                stateView.showContent();
                            if (txtTips != null)
                                txtTips.setVisibility((adapter.getItemCount() > 0) ? View.GONE : View.VISIBLE);
                        }
                    });
                } else {
                    Logger.log("获取打手信息","失败");
                    getHandler().postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            dataLoaded = false;
                            if (stateView != null)
                                stateView.showError();
                        }
                    });
                }

                finishRefresh();
            }

            @Override
            public void onFailure(Throwable error)
            {
                // Transport errors only end the refresh. dataLoaded and the status view keep their
                // previous state, so the next onStart retries if nothing has loaded yet.
                Logger.log("获取打手信息", "错误 -> " + error);
                finishRefresh();
            }
        });
    }



    // 结束刷新
    protected void finishRefresh() {
        if (!hasActivity()) return;

        // The swipe spinner stays visible another 500 ms. The SmartRefreshLayout finishes on the
        // next handler turn with its own 500 ms delay. txtTips is recomputed there too, so it
        // shows whenever the list is empty after any response or error.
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
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }
                if (txtTips != null)
                    txtTips.setVisibility((adapter.getItemCount() > 0) ? View.GONE : View.VISIBLE);
            }
        });
    }


    // 设置活动列表用户信息
    public void setPlaymates(List<Playmate> playmates)
    {
        // Null or empty input returns without touching the adapter, which refreshData has already
        // cleared.
        if ((null == playmates) || (playmates.size() <= 0)) {
            return;
        }

        // Each playmate becomes one TypeData tagged 15 with no extra payload; for example, three
        // playmates replace the adapter content with three rows.
        List<TypeData> items = new ArrayList<>();
        for (Playmate playmate : playmates) {
            items.add(new TypeData(15, playmate, null));
        }

        adapter.clear();
        adapter.addItems(items);
    }
}
