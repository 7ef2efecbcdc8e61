/*
 * Shows a paged list of users loaded through ApiClient.loadUserRankPage. Tapping a row opens that
 * user's personal page, and a "detail" button on each row opens ActivityActorDetail; both pass the
 * serialized user. Paging state is shared across the class: refreshFirstPage resets nextPageCursor
 * and hasMore and clears the adapter, and loadNextPage asks for the page after the cursor and
 * appends it. Pulling down on the SwipeRefreshLayout reloads from the start, while the
 * SmartRefreshLayout footer loads the next page. onCreate binds the views, isNeedImmersion builds
 * the status helper, and setPageClass wires up the UI. After that, onStart triggers the first load
 * until one succeeds.
 */
package com.obnonex.activity.kaihei;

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
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.adapter.UserListAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.internal.UserRank;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityActorChoose extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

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

    UserListAdapter adapter = null;
    StatusViewHelper loadingHelper = null;

    /**
     * Set true on the handler after a page loads and reset to false after an error. Because of
     * this, each onStart retries the first load until one succeeds.
     */
    boolean firstPageLoaded = false;
    /**
     * The cursor taken from the last page's getNextPageable. When it is null, the request asks for
     * the first page.
     */
    String nextPageCursor = null;
    /**
     * Cleared once the server returns a null cursor. After that, loadNextPage only stops the
     * spinners.
     */
    boolean hasMore = true;

    final int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_logger);
        // Binding has to happen before setPageClass, because setPageClass uses the bound views.
        ButterKnife.bind(this);

        // The UI is only wired up when isNeedImmersion returns true.
        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        // Returns false only when frame_parent exists but the helper cannot be created. If
        // frame_parent is missing, loadingHelper stays null, which the later null checks allow
        // for.
        ViewGroup parent = (ViewGroup) findViewById(R.id.frame_parent);
        if (parent != null) {
            loadingHelper = StatusViewHelper.create(this, this, parent);
            if (loadingHelper == null) {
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

        txtTitle.setText("豆播选择");
        txtTips.setVisibility(View.GONE);

        // The adapter is created here. Refresh and load calls made before this point return early
        // because of the null adapter check.
        adapter = new UserListAdapter(getActivity2(), null);
        adapter.setUserClickListener(new UserListAdapter.OnUserClickListener() {

            @Override
            public void onItemClick(TypeData model) {
                // Only type 2 rows open the personal page, and showFeeds builds every row with
                // type 2.
                if (2 == model.getType()) {
                    User user = (User)model.getData();
                    if (user != null) {
                        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                        intent.putExtra(User.class.getName(), DataUtils.serialize((Object) user));
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onGameClick(UserGame game) {

            }

        });

        adapter.setFirstButton("查看详情", new UserListAdapter.OnFirstActionListener() {
            @Override
            public void onAction(User actor, Object data) {
                Intent intent = new Intent(App.getInstance(), ActivityActorDetail.class);
                intent.putExtra(User.class.getName(), DataUtils.serialize((Object) actor));
                startActivity(intent);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();
        initSmartRefresh();

        return true;
    }

    @Override
    public void onPageShown() {
        // Calls refreshFirstPage only while no page has loaded successfully, so returning to the
        // page does not reload a list that is already showing.
        if (!firstPageLoaded) {
            refreshFirstPage();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        onPageShown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFirstPage();
            }
        });
    }

    protected void initSmartRefresh() {
        // SmartRefreshLayout is used only for loading more at the bottom. Pull-down refresh is
        // handled by the SwipeRefreshLayout.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadNextPage();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // ClickGuard drops fast repeated clicks. btnExt has this listener too, but only imgBack
        // triggers an action.
        if (ClickGuard.isFastClick()) {
            return;
        }

        if (view.getId() == R.id.imgBack) {
            closePage();
        }
    }

    public void closePage() {
        finish();
    }

    public void refreshFirstPage() {
        if (adapter == null)
            return;

        // The cursor is reset and the list cleared before loading, so the reloaded first page
        // replaces the old rows instead of being added after them.
        nextPageCursor = null;
        hasMore = true;

        adapter.clear();

        loadNextPage();
    }

    public void loadNextPage() {
        if (adapter == null)
            return;

        if (!hasMore) {
            finishRefreshing();
            Logger.log("刷新", "已经是最后一页");
            return;
        }

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // A page is accepted only when its list is non-null and no longer than the page's
                // declared size. Otherwise nothing is added and the cursor stays the same,
                // although the spinners still stop and the content view is shown.
                CursorPage<DataFeed<UserRank, User>> cPage = (CursorPage<DataFeed<UserRank, User>>)data;
                if (cPage != null) {
                    List<DataFeed<UserRank, User>> list = cPage.getContent();
                    if (list != null && list.size() <= cPage.getSize()) {
                        nextPageCursor = cPage.getNextPageable();
                        if (nextPageCursor == null)
                            hasMore = false;
                        showFeeds(list);
                    }
                }

                finishRefreshing();
                // Posting at the front of the queue runs the flag and content-view update ahead of
                // any other queued UI work.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        firstPageLoaded = true;

                        if (loadingHelper != null)
                            loadingHelper.showContent();
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取用户列表", "错误 -> " + error);

                finishRefreshing();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        firstPageLoaded = false;

                        if (loadingHelper != null)
                            loadingHelper.showError();
                    }
                });
            }
        };

        // The values 3000 and "8" are passed through as they are. When nextPageCursor is null, the
        // request is for the first page.
        ApiClient.getInstance().loadUserRankPage(callback, 3000, "8", pageSize, nextPageCursor);
    }

    /**
     * Does nothing once the activity is gone. The swipe spinner stops after a 500 ms delay, and
     * the SmartRefreshLayout finishes its load-more animation over 500 ms.
     */
    protected void finishRefreshing() {
        if (!hasActivity())
            return;

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        getHandler().post(new Runnable(){
            @Override
            public void run() {
                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                if (txtTips != null) {
                    // The tips text becomes visible only when the adapter is still empty after a
                    // load.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * An empty or null list adds nothing.
     */
    public void showFeeds(List<DataFeed<UserRank, User>> feeds) {
        if (feeds == null || feeds.size() <= 0) {
            return;
        }

        List<TypeData> list = new ArrayList<>();
        for (DataFeed<UserRank, User> feed : feeds) {
            // Each feed's V value is wrapped as a type 2 row with no extra data; the feed's other
            // value is not used.
            TypeData td = new TypeData(2, feed.getV(), null);
            list.add(td);
        }
        adapter.addItems(list);
    }

}
