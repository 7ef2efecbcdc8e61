/*
 * Shows a cursor-paged list of merchant task items fetched through ApiClient. Each entry links to
 * the wares page, and the page also opens the publish/edit page. onCreate inflates and binds the
 * views, then isNeedImmersion creates the status helper, and setPageClass wires the listeners, the
 * adapter and both refresh widgets. Loading flows from reload to requestPage, then through the
 * callback to addItems and finishRefresh; these steps share cursor, hasMore and dataLoaded.
 * onStart and an OK result from the edit or publish page both lead to reload.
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
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.adapter.MultiAdapterTask;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.merchant.MerchantTaskItem;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

public class ActivityMerchanTaskItems extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {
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

    MultiAdapterTask adapter = null;

    DialogCommonTips tipsDialog = null;

    /**
     * Status view helper; it stays null when the layout has no frame_parent, so every use is
     * null-checked.
     */
    StatusViewHelper loadingView = null;
    /**
     * True after a successful callback. onRetry reloads only while this is false, so a failure is
     * retried on the next onStart but a loaded list is not refetched.
     */
    boolean dataLoaded = false;

    /**
     * Server cursor for the next page; null requests the first page.
     */
    String cursor = null;
    /**
     * Becomes false once the server returns no next cursor; requestPage then only stops the
     * spinners.
     */
    boolean hasMore = true;
    /**
     * Page size sent with every request.
     */
    final int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run after setContentView and before setPageClass, which
        // dereferences the bound views.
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
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        // Returns false only when frame_parent exists but StatusViewHelper.create yields null. A
        // missing frame_parent still returns true, leaving loadingView null.
        ViewGroup viewsParent = (ViewGroup) findViewById(R.id.frame_parent);
        if (viewsParent != null) {
            loadingView = StatusViewHelper.create(this, this, viewsParent);
            if (loadingView == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        // 基类设置
        super.setPageClass(pageClass);
        // 监听器
        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);

        // 标题
        txtTitle.setText("商户活动实例列表");

        txtTips.setVisibility(View.GONE);

        btnExt.setText("发布");
        btnExt.setVisibility(View.VISIBLE);

        // The adapter is created only here, so reload and requestPage return early if called
        // before setPageClass.
        adapter = new MultiAdapterTask(this.getActivity2());
        adapter.setItemListener(new MultiAdapterTask.OnItemListener() {
            @Override
            public void onItemClick(TypeData typeBean) {
                MerchantTaskItem object = (MerchantTaskItem) typeBean.getData();
                // 启动规则商品列表页面
                Intent intent = new Intent(App.getInstance(), ActivityMerchanTaskWares.class);
                // A row click passes only the id under "target-id", whereas the second operation
                // button passes the whole item under its class name. The wares page therefore
                // receives the item in one of these two forms.
                intent.putExtra("target-id", object.getId());
                startActivity(intent);
            }

            @Override
            public void onItemClick(Object objData) {
            }
        });
        adapter.setOper1("编辑", new MultiAdapterTask.OnOper1Listener() {
            @Override
            public void onOper1(TypeData typeBean) {
                MerchantTaskItem object = (MerchantTaskItem) typeBean.getData();
                // 打开编辑页面
                Intent intent = new Intent(App.getInstance(), ActivityMerchanTaskItemForPublish.class);
                intent.putExtra(MerchantTaskItem.class.getName(), object);
                // Request code 17 is shared with openPublishPage, so onActivityResult reloads
                // after both editing and publishing when the page returns RESULT_OK.
                startActivityForResult(intent, 17);
            }
        });
        adapter.setOper2("规则列表", new MultiAdapterTask.OnOper2Listener() {
            @Override
            public void onOper2(TypeData typeBean) {
                MerchantTaskItem object = (MerchantTaskItem) typeBean.getData();
                // 启动规则商品列表页面
                Intent intent = new Intent(App.getInstance(), ActivityMerchanTaskWares.class);
                intent.putExtra(MerchantTaskItem.class.getName(), object);
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity2()));
        recyclerView.setAdapter(adapter);

        setupSwipeRefresh();
        setupRefreshLayout();
        return true;
    }

    @Override
    public void onRetry() {
        // Called from onStart and by the status helper's retry.
        if (!dataLoaded) {
            reload();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        onRetry();
    }

    // 下拉刷新-初始化刷新控件
    protected void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Scale flag set; the spinner travels from 0 to 100 px.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    protected void setupRefreshLayout() {
        // Pull-down refresh belongs to swipeRefreshLayout. This layout only supplies load-more at
        // the bottom, which fetches the next page with the current cursor.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2())
                .setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(
                new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                    }
                });
        refreshLayout.setOnLoadMoreListener(
                new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshlayout) {
                        requestPage();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回
        if (17 == requestCode) {
            // 页面关闭处理
            if (RESULT_OK == resultCode) {
                reload();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks for which ClickGuard.isFastClick reports true are dropped before dispatch.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgBack:
                closePage();
                break;
            case R.id.btnExt:
                openPublishPage();
                break;
        }
    }

    public void closePage() {
        finish();
    }

    public void openPublishPage() {
        // 打开发布页面
        Intent intent = new Intent(App.getInstance(), ActivityMerchanTaskItemForPublish.class);
        startActivityForResult(intent, 17);
    }

    public void reload() {
        if (adapter == null) {
            return;
        }
        // Resetting cursor and hasMore and clearing the adapter before requesting makes the next
        // response replace the list instead of being appended to it.
        cursor = null;
        hasMore = true;

        adapter.clear();

        requestPage();
    }

    public void requestPage() {
        if (adapter == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        // 无下一页
        if (!hasMore) {
            finishRefresh();
            Logger.log("刷新", "已经是最后一页");
            return;
        }
        // 获取刷新数据
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                CursorPage<MerchantTaskItem> page = (CursorPage<MerchantTaskItem>) object;
                if (page != null) {
                    List<MerchantTaskItem> content = page.getContent();
                    // A page is used only if its content is non-null and holds no more items than
                    // the page's reported size; otherwise its items are dropped and cursor stays
                    // unchanged. Example: 20 items with next cursor "c" are appended, and the next
                    // load-more sends "c". Then 7 items with a null cursor are appended and
                    // hasMore turns false.
                    if (content != null && content.size() <= page.getSize()) {
                        cursor = page.getNextPageable();
                        if (cursor == null) {
                            hasMore = false;
                        }

                        addItems(content);

                    }
                } else {
                    Logger.log("获取记录列表", "失败");
                }
                finishRefresh();
                // 显示内容
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded = true;
                        if (loadingView != null) {
                            loadingView.showContent();
                        }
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
                        // Leaving dataLoaded false lets the next onStart or retry call reload from
                        // the first page.
                        dataLoaded = false;
                        if (loadingView != null) {
                            loadingView.showError();
                        }
                    }
                });
            }
        };
        // Sends pageSize, the current cursor (null for the first page) and a fixed int array; the
        // callback receives a CursorPage of MerchantTaskItem.
        ApiClient.getInstance().cursorMerchantTaskItem2(callback, pageSize, cursor, new int[]{0, 1});
    }

    protected void finishRefresh() {
        // Does nothing when hasActivity reports false, so callbacks arriving after the page is
        // gone touch no views.
        if (!this.hasActivity()) {
            return;
        }
        // The swipe spinner is stopped after a 500 ms delay, while the load-more footer is closed
        // with a 500 ms argument in the next posted runnable.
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
                    refreshLayout.finishLoadMore(500);
                }
                if (txtTips != null) {
                    // The tips text is shown only when the adapter holds no items, for example
                    // after a reload whose first page was empty.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void addItems(List<MerchantTaskItem> myLogList) {
        // Null or empty lists are ignored so the adapter is not touched. Each item is wrapped in a
        // TypeData with the fixed code 9 before mergeData.
        if (myLogList != null && myLogList.size() > 0) {
            List<TypeData> listAll = new ArrayList<>();
            for (MerchantTaskItem myLog : myLogList) {
                listAll.add(new TypeData(9, myLog, null));
            }
            adapter.mergeData(listAll);
        }
    }
}
