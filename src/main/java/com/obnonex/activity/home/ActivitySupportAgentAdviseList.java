/*
 * Shows a paged list of recommended users, opens a profile when a row is tapped, and lets the user
 * support a user after confirming, through ApiClient.saveUserSupportAgent. onCreate binds the
 * views and builds the status overlay in isNeedImmersion; if that succeeds, setPageClass wires the
 * adapter and both refresh widgets. onStart then calls loadIfNeeded, which runs refresh until a
 * load has succeeded. refresh clears the list and resets page to 0, and loadData requests one
 * page, appends it through appendFeeds and calls stopRefreshing to end the spinners and toggle the
 * empty-list hint. The adapter, page, loaded and tipsDialog fields are shared by these callbacks,
 * and the list callbacks make their UI changes through getHandler().
 */
package com.obnonex.activity.home;

import android.app.Activity;
import android.app.Dialog;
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.adapter.UserListAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.PageData;
import com.obnonex.entity.interactive.UserSupportAgent;
import com.obnonex.entity.internal.RecommendItem;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;
import cm.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ActivitySupportAgentAdviseList extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.txtTips)
    TextView txtTips = null;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    /**
     * Stays null when setPageClass never ran, because isNeedImmersion returned false; refresh and
     * loadData then return at once.
     */
    UserListAdapter adapter = null;
    /**
     * Holds the one dialog on screen; each place that shows a new one dismisses the old one first,
     * and onDestroy dismisses it so the held dialog is not left showing after the activity.
     */
    DialogCommonTips tipsDialog = null;
    /**
     * Created only when the layout has frame_parent, so it may stay null and each use checks it.
     */
    StatusViewHelper stateOverlay = null;

    /**
     * Set true only after a successful list load and back to false after an error, so the next
     * onStart retries through loadIfNeeded.
     */
    boolean loaded = false;

    /**
     * Page number sent with the next request; it starts at 0, refresh resets it to 0 and a
     * successful reply may advance it.
     */
    int page = 0;
    final int pageSize = 20;

    //----------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_logger);
        ButterKnife.bind(this);

        // isNeedImmersion returns false only when the layout has frame_parent but
        // StatusViewHelper.create gives null; setPageClass is then skipped and the page stays
        // empty with adapter null.
        boolean succ = this.isNeedImmersion();
        if (succ)
            this.setPageClass(getClass());
        else
            showToast("Init UI Error !");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    //----------------------------------------------------------------------------------------------
    class TipsRunnable implements Runnable {
        /**
         * Text for the result dialog; the runnable is posted through getHandler() after
         * saveUserSupportAgent answers.
         */
        String message = "";

        public TipsRunnable(String msg) {
            message = msg;
        }

        @Override
        public void run() {
            // Runs later through the handler, so the activity may already be gone; no dialog is
            // shown for it then.
            if (!ActivitySupportAgentAdviseList.this.hasActivity())
                return;

            if (tipsDialog != null) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }

            tipsDialog = new DialogCommonTips(ActivitySupportAgentAdviseList.this.getActivity2(), "温馨提示", message);
            tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onOk(Dialog dialog) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }

                // Only the cancel button is visible, so pressing it reports RESULT_OK to the
                // caller and closes this page after the result message.
                @Override
                public void onCancel(Dialog dialog) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                    setResult(Activity.RESULT_OK);
                    ActivitySupportAgentAdviseList.this.finish();
                }
            });
            // The cancel slot carries the single button and the ok button is hidden; with outside
            // touch and back both disabled, onCancel is the only way to leave this dialog.
            tipsDialog.setCancelButton(true, "确定");
            tipsDialog.setOkButton(false, "");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(false);
            tipsDialog.show();
        }
    }

    //----------------------------------------------------------------------------------------------
    @Override
    protected boolean isNeedImmersion() {
        // Without frame_parent no overlay is made and true is still returned, so the page works
        // with stateOverlay null.
        ViewGroup mainView = (ViewGroup) findViewById(R.id.frame_parent);
        if (mainView != null) {
            stateOverlay = StatusViewHelper.create(this, this, mainView);
            return stateOverlay != null;
        }
        return true;
    }

    @Override
    public void loadIfNeeded() {
        // Reached from every onStart, so after a successful load, returning to the page keeps the
        // list instead of reloading it.
        if (!this.loaded) {
            refresh();
        }
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        imgBack.setOnClickListener(this);

        txtTitle.setText("推荐守护豆播");
        txtTips.setVisibility(View.GONE);

        adapter = new UserListAdapter(getActivity2(), null);
        adapter.setUserClickListener(new UserListAdapter.OnUserClickListener() {
            @Override
            public void onGameClick(UserGame userGame) {
            }

            @Override
            public void onItemClick(TypeData userItem) {
            }
        });
        adapter.setItemClickListener(new UserListAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData userItem) {
                // Taps that ClickGuard.isFastClick reports as too quick are dropped, so repeated
                // taps do not start the profile page more than once.
                if (ClickGuard.isFastClick()) {
                    return;
                }

                // Only rows whose data is a User open a profile; DataUtils serializes the User and
                // ActivityPersonal receives it under the key User.class.getName().
                Object oUser = userItem.getData();
                if (oUser != null && oUser instanceof User) {
                    User user = (User) oUser;
                    if (user != null) {
                        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                        intent.putExtra(User.class.getName(), DataUtils.serialize((Object) user));
                        ActivitySupportAgentAdviseList.this.startActivity(intent);
                    }
                }
            }
        });
        adapter.setFirstButton("守护TA", new UserListAdapter.OnFirstActionListener() {
            @Override
            public void onAction(User user, Object externalData) {
                if (ClickGuard.isFastClick()) {
                    return;
                }

                // The cast requires externalData to be a RecommendItem; appendFeeds stores each
                // feed's RecommendItem key in the row next to its User, and the item is sent with
                // the user id to saveUserSupportAgent.
                RecommendItem item = (RecommendItem) externalData;

                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                // Asks for confirmation first, since the message warns that the support cannot be
                // undone for seven days; no request is sent unless onOk runs.
                tipsDialog = new DialogCommonTips(ActivitySupportAgentAdviseList.this.getActivity2(), "温馨提示", "守护豆播七日内不能解除，是否继续？");
                tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                    @Override
                    public void onOk(Dialog dialog) {
                        //守护豆播
                        ResponseCallback callback = new ResponseCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                // The confirmation dialog stays open while the request runs; in
                                // both branches TipsRunnable replaces it with a result message
                                // whose button finishes the page.
                                UserSupportAgent result = (UserSupportAgent) data;

                                if (result != null) {
                                    // Both runnables go to the same handler and run in order, so
                                    // the confirmation is dismissed before TipsRunnable shows the
                                    // success message.
                                    getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!hasActivity())
                                                return;
                                            if (tipsDialog != null) {
                                                tipsDialog.dismiss();
                                                tipsDialog = null;
                                            }
                                        }
                                    });
                                    getHandler().post(new TipsRunnable("守护豆播成功！"));
                                } else {
                                    getHandler().post(new TipsRunnable("操作失败，请稍后再试！"));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                // A network error only shows a toast and leaves the confirmation
                                // dialog open, so the user can confirm again or cancel.
                                ActivitySupportAgentAdviseList.this.showToast("网络异常，请稍后重试！");
                            }
                        };
                        ApiClient.getInstance().saveUserSupportAgent(callback, user.getId(), item);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        if (tipsDialog != null) {
                            tipsDialog.dismiss();
                            tipsDialog = null;
                        }
                    }
                });
                tipsDialog.setCancelButton(true, "取消");
                tipsDialog.setOkButton(true, "确定");
                tipsDialog.setCanceledOnTouchOutside(false);
                tipsDialog.setCancelable(false);
                tipsDialog.show();
            }
        });

        //绑定
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
        recyclerView.setAdapter(adapter);

        // initSwipeRefresh handles pull-to-refresh, which restarts from page 0; initRefreshLayout
        // handles only load-more, which appends the next page.
        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        //加载数据
        this.loadIfNeeded();
    }

    protected void initSwipeRefresh() {
        //SwipeRefreshLayout
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Scales the spinner in and moves it from 0 to 100 px below the top.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ActivitySupportAgentAdviseList.this.refresh();
            }
        });
    }

    protected void initRefreshLayout() {
        //RefreshLayout
        refreshLayout.setEnableRefresh(false);
        // Pull-down refresh is off on this layout, leaving it to SwipeRefreshLayout; only
        // load-more is active, so the empty onRefresh listener below is not reached.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Loads the page held in page: after a successful reply that is the next page, and
                // right after refresh it is page 0.
                ActivitySupportAgentAdviseList.this.loadData();
            }
        });
    }


    //----------------------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgBack: {
                this.goBack();
            }
            break;
        }
    }

    //----------------------------------------------------------------------------------------------
    public void goBack() {
        this.finish();
    }

    public void refresh() {
        if (adapter == null) {
            return;
        }

        // Rows are cleared before loading so page 0 replaces them instead of following them; if
        // the reply is empty, stopRefreshing then shows txtTips.
        adapter.clear();

        page = 0;
        loadData();
    }

    public void loadData() {
        if (adapter == null) {
            return;
        }

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // Unchecked cast of the ApiClient result; a null pageData skips straight to
                // stopRefreshing.
                PageData<DataFeed<RecommendItem, User>> pageData = (PageData<DataFeed<RecommendItem, User>>) data;
                if (pageData != null) {
                    // Advances page only while the reported page is below totalPages: page 0 of 3
                    // sets page to 1 and page 2 of 3 sets it to 3, while page 3 of 3 leaves it at
                    // 3, so the next load-more sends 3 again.
                    if (pageData.getPage() < pageData.getTotalPages()) {
                        page = pageData.getPage() + 1;
                    }

                    List<DataFeed<RecommendItem, User>> dataFeeds = pageData.getData();
                    if (dataFeeds != null && dataFeeds.size() > 0) {
                        appendFeeds(dataFeeds);
                    }
                }

                stopRefreshing();

                // Posted at the front of the queue, so loaded and the overlay change run before
                // the runnables that stopRefreshing has just queued.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if (stateOverlay != null)
                            stateOverlay.showContent();
                    }
                });
            }

            @Override
            public void onError(Throwable t) {
                Logger.log("获取用户列表", "错误 -> " + t);

                stopRefreshing();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = false;
                        if (stateOverlay != null)
                            stateOverlay.showError();
                    }
                });
            }
        };
        // Sends pageSize (20) and the current page; the reply arrives in the callback above.
        ApiClient.getInstance().pageRecommend2(callback, 4, pageSize, page);
    }

    protected void stopRefreshing() {
        // Called from network callbacks, so it returns when the activity is gone instead of
        // posting UI work for it.
        if (!this.hasActivity())
            return;

        //延迟500毫秒关闭刷新
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);
        // Ends the load-more footer after 500 ms, ends a refresh only if one is running, and shows
        // txtTips when the adapter holds no rows, for example after a refresh whose reply was
        // empty.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing())
                        refreshLayout.finishRefresh(500);
                    refreshLayout.finishLoadMore(500);
                }

                if (txtTips != null)
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    public void appendFeeds(List<DataFeed<RecommendItem, User>> dataFeeds) {
        // Each non-empty batch is added after the rows already shown; refresh empties the list
        // first. An empty or null batch leaves the list unchanged.
        if (dataFeeds != null && dataFeeds.size() > 0) {
            List<TypeData> myDatas = new ArrayList<TypeData>();
            for (DataFeed<RecommendItem, User> dataFeed : dataFeeds) {
                TypeData item = new TypeData(2, dataFeed.getV(), dataFeed.getK());
                myDatas.add(item);
            }
            adapter.addItems(myDatas);
        }
    }

}
