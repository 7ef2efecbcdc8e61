/*
 * Lists the members supporting one actor, chosen by the long intent extra actor-id, and opens a
 * member's profile when a row is tapped. onCreate builds the status overlay; if that succeeds,
 * setPageClass reads the actor, wires the adapter and refresh widgets, and onStart triggers
 * loadIfNeeded. Paging works by cursor: refresh clears the rows and resets nextPageable and
 * hasMore, and each loadData sends the stored cursor to cursorSupportAgent and keeps the next one
 * until the server returns none. stopRefreshing ends the spinners and shows txtTips when nothing
 * has been loaded.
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
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.interactive.UserSupportAgent;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;
import cm.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ActivitySupportAgentFamily extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {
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
     * Set from the intent in setPageClass; -1 means no actor was given, and the page closes.
     */
    long actorId = -1;
    UserListAdapter adapter = null;
    DialogCommonTips tipsDialog = null;
    StatusViewHelper stateOverlay = null;

    /**
     * True after a successful load and false after an error, so onStart reloads only when the last
     * load failed or none has run.
     */
    boolean loaded = false;

    /**
     * Cursor for the next request; null asks for the first page, and refresh resets it to null.
     */
    String nextPageable = null;
    /**
     * Becomes false when a successful reply carries no next cursor; loadData then sends no more
     * requests until refresh sets it true again.
     */
    boolean hasMore = true;
    final int pageSize = 20;

    //----------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_logger);
        ButterKnife.bind(this);

        // False only when frame_parent exists but StatusViewHelper.create returns null;
        // setPageClass is then skipped and adapter stays null.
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
    @Override
    protected boolean isNeedImmersion() {
        ViewGroup mainView = (ViewGroup) findViewById(R.id.frame_parent);
        if (mainView != null) {
            stateOverlay = StatusViewHelper.create(this, this, mainView);
            return stateOverlay != null;
        }
        return true;
    }

    @Override
    public void loadIfNeeded() {
        if (!this.loaded) {
            refresh();
        }
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        imgBack.setOnClickListener(this);

        txtTitle.setText("家族成员");
        txtTips.setVisibility(View.GONE);

        // This local shadows the field, and the field is set only after the -1 check passes. A
        // missing extra makes getLongExtra return -1, so the page shows a toast, finishes and
        // returns false before any adapter exists.
        long actorId = getIntent().getLongExtra("actor-id", -1);
        if (-1 == actorId) {
            showToast("网络异常，请稍后重试！");
            finish();
            return false;
        }
        this.actorId = actorId;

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
                // Fast repeated taps are dropped; only rows whose data is a User open
                // ActivityPersonal, with the serialized User under User.class.getName().
                if (ClickGuard.isFastClick()) {
                    return;
                }

                Object oUser = userItem.getData();
                if (oUser != null && oUser instanceof User) {
                    User user = (User) oUser;
                    if (user != null) {
                        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                        intent.putExtra(User.class.getName(), DataUtils.serialize((Object) user));
                        ActivitySupportAgentFamily.this.startActivity(intent);
                    }
                }
            }
        });

        //绑定
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh restarts from the first cursor, while the SmartRefreshLayout footer only
        // loads more.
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
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ActivitySupportAgentFamily.this.refresh();
            }
        });
    }

    protected void initRefreshLayout() {
        //RefreshLayout
        refreshLayout.setEnableRefresh(false);
        // Pull-down refresh is off on this layout, leaving it to SwipeRefreshLayout, so the
        // onRefresh listener below stays empty; load-more calls loadData with the stored cursor.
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
                ActivitySupportAgentFamily.this.loadData();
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

        // hasMore must be reset as well; otherwise a refresh after the last page would hit
        // loadData's early return and leave the cleared list empty.
        nextPageable = null;
        hasMore = true;
        adapter.clear();

        loadData();
    }

    public void loadData() {
        if (adapter == null) {
            return;
        }
        // After the last page, load-more still has to end its spinner, so stopRefreshing runs
        // before returning without a request.
        if (!hasMore) {
            stopRefreshing();

            Logger.log("刷新", "已经是最后一页");

            return;
        }

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                CursorPage<DataFeed<UserSupportAgent, User>> cursorPage = (CursorPage<DataFeed<UserSupportAgent, User>>) data;
                if (cursorPage != null) {
                    List<DataFeed<UserSupportAgent, User>> dataFeeds = cursorPage.getContent();
                    // A reply is used only when its content fits the page size it reports: 20
                    // items with size 20 are appended, but 25 with size 20 are dropped and
                    // nextPageable and hasMore stay unchanged, so the next load-more resends the
                    // same cursor.
                    if (dataFeeds != null && dataFeeds.size() <= cursorPage.getSize()) {
                        nextPageable = cursorPage.getNextPageable();
                        if (nextPageable == null)
                            hasMore = false;
                        appendFeeds(dataFeeds);
                    }
                } else {
                    Logger.log("获取记录列表", "失败");
                }

                stopRefreshing();

                // Posted at the front of the queue, so loaded and the overlay update run before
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
                Logger.log("获取记录列表", "错误 -> " + t);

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

        // The first request after refresh sends a null cursor; later ones send the cursor from the
        // previous reply.
        ApiClient.getInstance().cursorSupportAgent(callback, actorId, pageSize, nextPageable);
    }

    protected void stopRefreshing() {
        // Called from network callbacks and from loadData, so it returns when the activity is
        // gone.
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
        // Ends the load-more footer after 500 ms, and a refresh too if one is running, then shows
        // txtTips only when the adapter has no rows.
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
    public void appendFeeds(List<DataFeed<UserSupportAgent, User>> dataFeeds) {
        // Each non-empty batch is added after the rows already shown; refresh empties the list
        // first.
        if (dataFeeds != null && dataFeeds.size() > 0) {
            List<TypeData> myDatas = new ArrayList<TypeData>();
            for (DataFeed<UserSupportAgent, User> dataFeed : dataFeeds) {
                // Only the User is kept as row data; the UserSupportAgent key is dropped and no
                // extra data is attached.
                TypeData item = new TypeData(1, dataFeed.getV(), null);
                myDatas.add(item);
            }
            adapter.addItems(myDatas);
        }
    }

}
