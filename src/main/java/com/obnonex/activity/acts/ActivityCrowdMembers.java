/*
 * Lists the users who take part in one CrowdTask, fetching them one cursor page at a time.
 * setPageClass reads the task from the Intent, builds the UserListAdapter and wires two controls.
 * Swiping down reloads from the first page, and the SmartRefreshLayout footer loads the next page.
 * refreshList resets the cursor and clears the adapter before calling loadPage, which asks
 * ApiClient for up to pageSize rows after nextPage and appends them through addMembers. The loaded
 * flag is set on success and cleared on failure, so each onStart fetches again until a load
 * succeeds; StatusViewHelper then shows either the content or an error.
 */
package com.obnonex.activity.acts;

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
import com.obnonex.entity.interactive.CrowdTask;
import com.obnonex.entity.interactive.CrowdTaskItem;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityCrowdMembers extends BaseActivity implements View.OnClickListener,StatusViewHelper.StatusListener {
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
     * The task whose participants are listed; its id is sent with every page request.
     */
    CrowdTask crowdTask = null;
    /**
     * Created only once a task was supplied; refreshList and loadPage return at once while it is
     * null.
     */
    UserListAdapter adapter = null;
    /**
     * Cursor returned by the previous page; null asks for the first page.
     */
    String nextPage = null;
    /**
     * Cleared when a response carries no next cursor; refreshList sets it back to true.
     */
    boolean hasMore = true;
    final int pageSize = 20;

    StatusViewHelper stateView = null;
    /**
     * True after a successful page and false after a failed one; loadIfNeeded reloads only while
     * it is false.
     */
    boolean loaded = false;

    @Override
    protected boolean isNeedImmersion() {
        // A status helper is created only when the layout has frame_parent, and each call replaces
        // stateView. Without that container, the page runs without a status view and the result is
        // true.
        ViewGroup container = (ViewGroup) findViewById(R.id.frame_parent);
        if (container != null) {
            stateView = StatusViewHelper.create(this, this, container);
            return !(stateView == null);
        } else {
            return true;
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        // 初始化视图
        setContentView (R.layout.activity_common_logger);
        ButterKnife.bind (this);
        // The result decides whether setPageClass runs; it is false only when a container exists
        // but no helper could be created for it.
        if (isNeedImmersion ()) {
            setPageClass (this.getClass ());
        } else{
            showToast ("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass (Class cls) {
        super.setPageClass (cls);
        imgBack.setOnClickListener (this);

        Intent intent = getIntent ();
        CrowdTask ct = (CrowdTask) intent.getSerializableExtra (CrowdTask.class.getName ());
        if (ct == null) {
            showToast ("参数错误！");
            finish ();
            return false;
        } else {
            crowdTask = ct;
            txtTitle.setText("参与用户");
            // Hidden at first; finishRefresh and the success path show it again when the list ends
            // up empty.
            txtTips.setVisibility (View.GONE);

            adapter = new UserListAdapter (getActivity2 (), null);
            adapter.setUserClickListener(new UserListAdapter.OnUserClickListener() {
                @Override
                public void onItemClick(TypeData typeData) {
                    // Type 5 is the tag addMembers gives every row, and that row's data is the
                    // User.
                    if (5 == typeData.getType ()) {
                        User user = (User) typeData.getData ();
                        if (user != null) {
                            Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                            // The user reaches ActivityPersonal in DataUtils' serialized form,
                            // keyed by the User class name.
                            intent.putExtra(User.class.getName(), DataUtils.serialize (user));
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onGameClick(UserGame game) {

                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2 ()));
            recyclerView.setAdapter (adapter);

            // The swipe layout handles reloading from the top, while the smart layout only pages
            // forward.
            setupSwipeRefresh ();
            setupSmartRefresh ();
        }

        return true;
    }

    @Override
    public void loadIfNeeded(){
        if (!loaded) {
            refreshList();
        }
    }

    @Override
    public void onStart() {
        super.onStart ();
        loadIfNeeded();
    }

    @Override
    public void onDestroy () {
        super.onDestroy ();
    }

    protected void setupSwipeRefresh () {
        swipeRefreshLayout.setColorSchemeResources (android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // The spinner scales in and moves from offset 0 to 100 pixels.
        swipeRefreshLayout.setProgressViewOffset (true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener (new SwipeRefreshLayout.OnRefreshListener () {
            @Override
            public void onRefresh() {
                refreshList ();
            }
        });
    }

    protected void setupSmartRefresh () {
        // Pull-to-refresh is off on this layout, which is why its refresh listener stays empty;
        // only load-more triggers loadPage.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter (new BallPulseFooter(getActivity2 ()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener () {
            @Override
            public void onRefresh(RefreshLayout layout) {
            }
        });
        refreshLayout.setOnLoadMoreListener (new OnLoadMoreListener() {
            @Override
            public void onLoadMore (RefreshLayout layout) {
                loadPage ();
            }
        });
    }

    @Override
    public void onClick (View view) {
        // 快速点击判断
        if (ClickGuard.isFastClick ()) return;
        switch (view.getId ()) {
            case R.id.imgBack:
                goBack ();
                break;
        }
    }

    public void goBack () {
        finish ();
    }

    public void refreshList () {
        if (adapter == null) return;
        // Resetting the cursor and hasMore lets loadPage fetch page one again, even after the last
        // page was reached.
        nextPage = null;
        hasMore = true;

        // Clearing first makes the new first page replace the list rather than add to it.
        adapter.clear ();
        loadPage ();
    }

    public void loadPage () {
        if (adapter == null) return;
        if (hasMore){
            // Requests pageSize rows for this task after the nextPage cursor; a null cursor asks
            // for the first page.
            ApiClient.getInstance().cursorCrowdItems (new ResponseCallback () {
                @Override
                public void onSuccess (Object object) {
                    CursorPage cursorPage = (CursorPage) object;
                    if (cursorPage != null) {
                        List<DataFeed<CrowdTaskItem, User>> tmps = cursorPage.getContent();
                        if (tmps != null) {
                            // A page is applied only when its row count is at most the size it
                            // reports. With size 20, a 20-row page updates nextPage and is added,
                            // while a 25-row page leaves both the cursor and the list unchanged.
                            if (tmps.size () <= cursorPage.getSize ()) {
                                nextPage = cursorPage.getNextPageable ();
                                // A missing next cursor marks the last page, so later load-more
                                // calls take the else branch below and only stop the indicators.
                                if (nextPage == null) {
                                    hasMore = false;
                                }

                                addMembers (tmps);
                            }
                        } else {
                            Logger.log ("获取记录列表", "失败");
                        }
                        finishRefresh ();
                        // Queued at the front of the handler's queue, so the content state and
                        // empty tip update ahead of pending messages.
                        getHandler ().postAtFrontOfQueue (new Runnable () {
                            @Override
                            public void run () {
                                loaded = true;
                                if (stateView!=null)stateView.showContent();

                                if (txtTips != null) {
                                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                                }
                            }
                        });
                    } else {
                        Logger.log ("获取记录列表", "失败");
                        finishRefresh ();
                        getHandler().postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                // Left false so that the next onStart retries through
                                // loadIfNeeded.
                                loaded = false;
                                if (stateView != null) stateView.showError();
                            }
                        });
                    }
                }

                @Override
                public void onFailure (Throwable e) {
                    Logger.log ("获取记录列表", "错误 -> " + e);
                    finishRefresh ();
                    getHandler().postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            loaded = false;
                            if (stateView != null) stateView.showError();
                        }
                    });
                }
            }, crowdTask.getId(), pageSize, nextPage);
        } else {
            // Nothing is left to fetch, so only the refresh indicators are stopped.
            finishRefresh ();
            Logger.log ("刷新", "已经是最后一页");
        }
    }

    protected void finishRefresh () {
        // Skips all UI work once the activity is gone.
        if (!hasActivity ()) return;

        // The swipe spinner stops 500 ms later rather than at once.
        getHandler ().postDelayed (new Runnable () {
            @Override
            public void run () {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing (false);
                }
            }
        }, 500);

        getHandler ().post (new Runnable () {
            @Override
            public void run () {
                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing ()) {
                        refreshLayout.finishRefresh (500);
                    }
                    // Called even when no load-more was running; both finishes are delayed 500 ms
                    // by the layout.
                    refreshLayout.finishLoadMore (500);
                }

                // An empty adapter reveals txtTips, and any row hides it.
                if (txtTips != null) {
                    txtTips.setVisibility (adapter.getItemCount () > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void addMembers (List<DataFeed<CrowdTaskItem, User>> crowds) {
        // A null or empty page adds nothing.
        if (crowds != null && crowds.size () > 0) {
            List<TypeData> tds = new ArrayList<> ();
            for (DataFeed<CrowdTaskItem, User> df : crowds) {
                // Each entry becomes a row of type 5 carrying the User from getV and the
                // CrowdTaskItem from getK, which matches what onItemClick checks and casts.
                tds.add (new TypeData (5, df.getV (), df.getK ()));
            }
            adapter.addItems (tds);
        }
    }
}
