/*
 * Shows the wares of one shop group and lets the user add a ware, edit one, or take one off the
 * shelf. The "position" and "id" intent extras fill position and targetId in setPageClass, which
 * is called from onCreate once isNeedImmersion has set up the status view. That method also sets
 * the title, builds the adapter with its edit and delist actions, and sets up both refresh
 * layouts. onStart calls loadIfNeeded, which calls refreshData, which calls fetchWares; the server
 * callback fills the adapter through showWares, ends the spinners in stopRefreshing and sets
 * loaded and the status view. A successful edit or delist triggers refreshData again.
 */
package com.obnonex.activity.mine.administrator;

import android.app.Activity;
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
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityShopWarePuslish;
import com.obnonex.adapter.MultiAdapterKaiheiShop;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.medium.Ware;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

public class ActivityShopWareItemConfig extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

    /**
     * The generated binding fills these view fields during ButterKnife.bind in onCreate; they stay
     * null before that.
     */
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
     * Stays null when the layout has no frame_parent view, so every use checks it for null first.
     */
    StatusViewHelper statusHelper = null;
    /**
     * Set true after a fetch whose callback succeeds and false after a failure, so loadIfNeeded in
     * onStart reloads only when no good load has happened yet.
     */
    boolean loaded = false;

    /**
     * Both stay -1 until setPageClass accepts the extras; -1 stops fetchWares and openPublishPage.
     */
    int    position = -1;
    int    targetId = -1;

    MultiAdapterKaiheiShop adapter = null;
    /**
     * Holds at most one confirmation dialog; any earlier one is dismissed before a new one
     * replaces it.
     */
    DialogCommonTips       tipsDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The generated binding requires each bound id to exist in this layout.
        setContentView(R.layout.activity_common_logger);
        ButterKnife.bind(this);

        // Returning here skips setPageClass, so adapter stays null and refreshData later returns
        // without doing anything.
        if (!isNeedImmersion()) {
            showToast("Init UI Error !");
            return;
        }

        setPageClass(ActivityShopWareItemConfig.this.getClass());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses a dialog that is still showing so it does not outlive this window.
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        // A missing frame_parent still returns true with no status helper; only a failed create
        // stops setup.
        ViewGroup parentLayout = (ViewGroup) findViewById(R.id.frame_parent);
        if (null != parentLayout) {
            statusHelper = StatusViewHelper.create(this, this, parentLayout);

            if (null == statusHelper) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class targetClass) {
        super.setPageClass(targetClass);

        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);

        // Both int extras default to -1, which marks them as missing.
        String title = getIntent().getStringExtra("title");
        int groupId = getIntent().getIntExtra("position", -1);
        int targetId = getIntent().getIntExtra("id", -1);
        // The click listeners are already set, so back still works, but adapter stays null and no
        // data is loaded.
        if (groupId == -1 || targetId == -1) {
            showToast("参数错误！");
            return false;
        }

        position = groupId;
        this.targetId = targetId;

        String wareTitle = "";
        // Picks the title prefix from the group number: position 10 with title "A" gives 牛币商店(A),
        // and any unlisted position gives just 商店(A).
        if (1 == position) {
            wareTitle = "兑换";
        }
        else if (10 == position) {
            wareTitle = "牛币";
        }
        else if (11 == position) {
            wareTitle = "贡豆";
        }
        txtTitle.setText(wareTitle + "商店" + String.format("(%s)", title));
        txtTips.setVisibility(View.GONE);
        btnExt.setText("添加物品");
        btnExt.setVisibility(View.VISIBLE);

        adapter = new MultiAdapterKaiheiShop(getActivity2());
        adapter.setItemListener(new MultiAdapterKaiheiShop.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData typeData) {
                if (ClickGuard.isFastClick()) {
                    return;
                }

                Ware ware = (Ware)typeData.getData();
            }

            @Override
            public void onWareClick(Ware ware) {

            }
        });
        // Opens the publish screen with the group id and the chosen ware, keyed by the Ware class
        // name; request code 17 ties its result to the reload in onActivityResult.
        adapter.setOper1("编辑", new MultiAdapterKaiheiShop.OnOper1ClickListener() {
            @Override
            public void onOper1Click(TypeData typeData) {
                final Ware ware = (Ware)typeData.getData();

                Intent i = new Intent(App.getInstance(), ActivityShopWarePuslish.class);
                i.putExtra("id", ActivityShopWareItemConfig.this.targetId);
                i.putExtra(Ware.class.getName(), ware);
                startActivityForResult(i, 17);
            }
        });
        // Taking a ware off the shelf first asks for confirmation in a dialog named after the
        // ware.
        adapter.setOper2("下架", new MultiAdapterKaiheiShop.OnOper2ClickListener() {
            @Override
            public void onOper2Click(TypeData typeData) {
                final Ware ware = (Ware)typeData.getData();

                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                tipsDialog = new DialogCommonTips(getActivity2(), "温馨提示", "是否确定下架物品 【" + ware.getName() + "】 ？");
                tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        if (null != tipsDialog) {
                            tipsDialog.dismiss();
                            tipsDialog = null;
                        }
                    }

                    @Override
                    public void onOk(Dialog dialog) {
                        if (null == ware) {
                            showToast("编辑数据异常！");
                            return;
                        }
                        // A group id of -1 takes the ware off the shelf
                        ware.setGroupId(-1);

                        // Sends the changed ware; a null result in onSuccess counts as a failure.
                        ApiClient.getInstance().updateWare2(new ResponseCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                Ware targetWare = (Ware)data;
                                if (null != targetWare) {
                                    // The callback can return after the activity has closed, so
                                    // dismissal is posted to the handler and checks hasActivity
                                    // first.
                                    getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!hasActivity()) {
                                                return;
                                            }

                                            if (null != tipsDialog) {
                                                tipsDialog.dismiss();
                                                tipsDialog = null;
                                            }
                                        }
                                    });

                                    // Reloads the whole list so the delisted ware drops out.
                                    refreshData();
                                    showToast("操作成功！");
                                }
                                else {
                                    showToast("操作失败！");
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                showToast("网络异常，请稍后重试！");
                            }
                        }, ware);
                    }
                });
                tipsDialog.setCancelButton(true, "放弃");
                tipsDialog.setOkButton(true, "下架");
                tipsDialog.setCanceledOnTouchOutside(true);
                tipsDialog.setCancelable(true);
                tipsDialog.show();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }

    protected void initSwipeRefresh() {
        // Sets the spinner colours, and the offset lets the spinner scale as it moves from 0 to
        // 100 pixels.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull gesture clears the list and loads it again.
                refreshData();
            }
        });
    }

    protected void initRefreshLayout() {
        // Both pull modes of this layout are off, so its listeners do nothing; stopRefreshing
        // still calls its finish methods.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs each time the screen becomes visible, but it reloads only if the last load failed
        // or never finished.
        loadIfNeeded();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void loadIfNeeded() {
        if (!loaded) {
            refreshData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an edit launched with code 17 that returns RESULT_OK triggers a reload.
        if (17 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                refreshData();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Drops repeated taps that come too quickly.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.imgBack:
                finishActivity();
                break;
            case R.id.btnExt:
                openPublishPage();
                break;
        }
    }


    public void finishActivity() {
        this.finish();
    }

    public void openPublishPage() {
        // targetId is still -1 only if setPageClass rejected the extras.
        if (-1 == targetId) {
            showToast("请先选择商品目录");
            return;
        }

        Intent i = new Intent(App.getInstance(), ActivityShopWarePuslish.class);
        i.putExtra("id", targetId);
        startActivity(i);
    }

    public void refreshData() {
        if (null == adapter) {
            return;
        }

        // Clearing first means old rows disappear even if the fetch fails, and stopRefreshing then
        // shows the empty tip.
        adapter.clearItems();

        fetchWares();
    }

    protected void fetchWares() {
        if (null == adapter) {
            return;
        }

        // A position of -1 means setup did not finish; the request itself is keyed by targetId.
        if (-1 == position) {
            return;
        }

        ApiClient.getInstance().loadWaresByGroup(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // A null list is only logged, and the load is still marked as done below.
                List<Ware> roles = (List<Ware>) data;

                if (null != roles) {
                    showWares(roles);
                }
                else {
                    Logger.log("获取商品", "失败");
                }

                stopRefreshing();

                // Posted to the front of the handler queue, so loaded and the status view are
                // updated before work already queued, such as the post in stopRefreshing.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;

                        if (null != statusHelper) {
                            statusHelper.showContent();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.log("获取商品", "错误 -> " + t);

                stopRefreshing();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = false;

                        if (null != statusHelper) {
                            statusHelper.showError();
                        }
                    }
                });
            }
        }, targetId);
    }

    /**
     * Ends the swipe spinner after a 500 ms delay; the other layout finishes and the empty tip is
     * updated on the next handler pass.
     */
    protected void stopRefreshing() {
        if (!hasActivity()) {
            return;
        }

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != refreshLayout) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                if (null != txtTips) {
                    // The tip shows when the adapter has no rows, for example after a fetch that
                    // returned zero wares.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void showWares(List<Ware> list) {
        // An empty list returns without adding rows, so the list stays as refreshData cleared it.
        if (null == list || list.size() <= 0) {
            return;
        }

        List<TypeData> datas = new ArrayList<>();

        for (Ware w : list) {
            // Each ware becomes a row of view type 7, with null as the third argument.
            datas.add(new TypeData(7, w, null));
        }

        adapter.clearItems();
        adapter.addItems(datas);
    }
}
