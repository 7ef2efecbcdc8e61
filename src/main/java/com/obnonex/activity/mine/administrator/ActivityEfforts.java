/*
 * Lists effort records in an activity, fetched with one unpaged ApiClient call. Once the views are
 * bound, setPageClass sets the title, the adapter and both refresh controls. A swipe-down clears
 * the adapter and reloads. onStart reloads unless the last load succeeded. Load-more is switched
 * off, so the whole list comes from one request. Each record is wrapped as a TypeData of kind 4
 * and passed to the adapter's mergeData.
 */
package com.obnonex.activity.mine.administrator;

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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.R;
import com.obnonex.adapter.MultiAdapterTask;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.activity.Effort;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

import cm.common.util.Logger;

public class ActivityEfforts extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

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

    //适配器
    MultiAdapterTask adapter = null;

    //状态
    StatusViewHelper statusView = null;

    /**
     * Set only by a successful reply and cleared by an error, so returning to the activity retries
     * after a failure but not after a success.
     */
    boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_logger);
        ButterKnife.bind(this);

        // In this activity isNeedImmersion builds the status helper; it is false only when
        // frame_parent exists and the helper could not be created, and then the adapter is never
        // set up.
        if(isNeedImmersion()) {
            setPageClass(getClass());//设置类型
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        ViewGroup frame_parent = (ViewGroup)findViewById(R.id.frame_parent);
        if(frame_parent != null) {
            statusView = StatusViewHelper.create(this, this, frame_parent);
            if(statusView == null) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);

        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);

        txtTitle.setText("事件列表");
        txtTips.setVisibility(View.GONE);

        adapter = new MultiAdapterTask(getActivity2());
        adapter.setItemListener(new MultiAdapterTask.OnItemListener() {
            @Override
            public void onItemClick(TypeData typeData) {

            }

            @Override
            public void onItemClick(Object o) {

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));//设置布局
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();//下拉刷新
        initRefreshLayout();

        return true;
    }

    @Override
    public void lazyLoad() {
        if(!loaded) {
            refreshData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the list reloads until one load has succeeded.
        lazyLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void initSwipeRefresh() {
        // 顶部刷新控件颜色设置
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        // 刷新事件监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    /**
     * Both SmartRefreshLayout gestures are disabled, so its listeners do not fire and the swipe
     * layout is the only way to reload.
     */
    protected void initRefreshLayout() {
        // 打开或关闭下拉刷新功能
        refreshLayout.setEnableRefresh(false);

        // 打开或关闭上拉加载功能
        refreshLayout.setEnableLoadMore(false);

        //Footer
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {

            }
        });
        //刷新监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        int id = view.getId();
        // The back image finishes the activity; no other id is handled here.
        if(id == R.id.imgBack) {
            closeActivity();
        }
    }

    public void closeActivity() {
        finish();
    }

    /**
     * The list is cleared before the request, so the reply rebuilds it from empty.
     */
    public void refreshData() {
        if(adapter == null) {
            return;
        }

        adapter.clear();

        loadEfforts();
    }

    public void loadEfforts() {
        if(adapter == null) {
            return;
        }

        ResponseCallback cb = new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // The reply data is treated as the full list; a null list is only logged, and the
                // status helper still switches to content.
                final List<Effort> records = (List<Effort>) data;
                if(records != null){
                    showEfforts(records);
                }
                else{
                    Logger.log("获取记录列表", "失败");
                }

                finishRefreshing();

                // Posted ahead of the delayed animation stops queued by finishRefreshing, so the
                // loaded flag and status view update first.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if(statusView != null) {
                            statusView.showContent();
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
                        loaded = false;
                        if(statusView != null) {
                            statusView.showError();
                        }
                    }
                });
            }
        };

        ApiClient.getInstance().loadEfforts(cb);
    }

    /**
     * Skipped once the activity is gone. Otherwise the swipe indicator stops after 500 ms, and the
     * tips text appears when the adapter ends up empty.
     */
    protected void finishRefreshing() {
        if(!hasActivity()) {
            return;
        }

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(refreshLayout != null) {
                    if(refreshLayout.isRefreshing()){
                        refreshLayout.finishRefresh(500);//延时
                    }
                    refreshLayout.finishLoadMore(500);//延时
                }
                if(txtTips != null) {
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void showEfforts(List<Effort> list) {
        if(list != null && list.size() > 0){
            List<TypeData> tmpList = new ArrayList<>();
            for(Effort effort : list) {
                // Kind 4 is the TypeData kind used for efforts by this screen's adapter; an empty
                // list adds nothing.
                TypeData typeData = new TypeData(4, effort, null);
                tmpList.add(typeData);
            }

            adapter.mergeData(tmpList);
        }
    }
}
