/*
 * Shows a paged list of users signed up for the game that a blog entry points to, fetched from the
 * server by cursor. Setup runs in order: onCreate binds views, isNeedImmersion builds the
 * loading/error helper, and setPageClass checks the intent's Blog and the stored user, resolves
 * the Game, and wires the adapter and both refresh widgets. onStart then calls loadIfNeeded, which
 * goes through refresh to loadNextPage. nextPageCursor, hasMore and dataLoaded are shared by
 * refresh, loadNextPage and the request callbacks. The SwipeRefreshLayout reloads from the first
 * page, and the SmartRefreshLayout footer only loads further pages.
 */
package com.obnonex.activity.near;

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
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.activity.message.ActivityPrivateMsgIm;
import com.obnonex.adapter.UserListAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.timeline.Blog;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;
import cm.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityYuwanDetail extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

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

    UserListAdapter adapter = null;
    /**
     * Null means the next request asks for the first page; each successful page replaces it with
     * the server's next cursor.
     */
    String nextPageCursor = null;
    /**
     * Turns false once the server returns no next cursor, so loadNextPage stops requesting until
     * refresh resets it.
     */
    boolean hasMore = true;
    /**
     * Sent with every request as the number of users wanted per page.
     */
    final int pageSize = 20;
    StatusViewHelper loadingHelper = null;
    /**
     * Set true after a successful page and back to false on an error, so the next onStart retries
     * a full refresh only when nothing has loaded yet.
     */
    boolean dataLoaded = false;


    Blog blog = null;
    Game game = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_common_logger);
        ButterKnife.bind(this);

        // isNeedImmersion returns false only when the root layout exists but no helper could be
        // made; a missing root still lets setup continue with a null helper.
        if (isNeedImmersion()) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        ViewGroup layoutRoot = (ViewGroup) this.findViewById(R.id.frame_parent);
        if (layoutRoot != null) {
            loadingHelper = StatusViewHelper.create(this, this, layoutRoot);
            if (loadingHelper == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        imgBack.setOnClickListener(this);

        User user = PrefStore.getUser();
        Blog incomBlog = (Blog) this.getIntent().getSerializableExtra(Blog.class.getName());
        // Both the Blog extra and a stored user are required; on failure the activity finishes
        // with adapter still null, which makes refresh and loadNextPage return early.
        if (null == incomBlog || null == user) {
            showToast("参数错误！");
            this.finish();
            return false;
        }

        blog = incomBlog;
        // The blog's target id is parsed as an int, with -1 when it cannot be parsed; an unknown
        // game also ends the activity.
        Game game0 = DataUtils.getGameById(StringUtils.parseInt(blog.getTargetId(), -1));
        if (null == game0) {
            showToast("参数错误！");
            this.finish();
            return false;
        }

        game = game0;
        txtTitle.setText("报名列表 - " + game.getName());
        txtTips.setVisibility(View.GONE);

        adapter = new UserListAdapter(this.getActivity2(), null);
        adapter.setUserClickListener(new UserListAdapter.OnUserClickListener() {
            @Override
            public void onItemClick(TypeData item) {
                // Type 2 marks a user row, the same type appendUsers gives every item.
                if (2 == item.getType()) {
                    User user = (User) item.getData();
                    if (null != user) {
                        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                        intent.putExtra(User.class.getName(), DataUtils.serialize((Object) user));
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onGameClick(UserGame userGame) {

            }
        });

        String firstBtnText = "";
        // The reply button gets a label only when the current user wrote the blog; otherwise it is
        // given an empty label.
        if (incomBlog.getUid() == user.getId()) {
            firstBtnText = "应约";
        }
        adapter.setFirstButton(firstBtnText, new UserListAdapter.OnFirstActionListener() {
            @Override
            public void onAction(User user, Object obj) {
                User meUser = PrefStore.getUser();
                if (null == meUser) {
                    return;
                }

                // Holds both ids as strings plus the other user's name and avatar, and is passed
                // serialized to the private message screen.
                table_msg_user msgUser = new table_msg_user("" + meUser.getId(), "" + user.getId(), user.getNickname(), user.getAvatar());

                Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
                intent.putExtra(table_msg_user.class.getName(), DataUtils.serialize(msgUser));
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
    public void loadIfNeeded() {
        if (!dataLoaded) {
            refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        loadIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // The spinner starts scaled up and appears between 0 and 100 pixels from the top.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    protected void initSmartRefresh() {
        // Pull-to-refresh is off here, so reloading is left to the SwipeRefreshLayout and this
        // layout only pages through its footer.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // no impl
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too quickly after the previous one are dropped.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            default:
                break;
            case R.id.imgBack:
                goBack();
                break;
        }
    }

    public void goBack() {
        this.finish();
    }

    public void refresh() {
        if (null == adapter) {
            return;
        }
        // The cursor and hasMore are reset before the list is cleared, so loadNextPage requests
        // the first page again.
        nextPageCursor = null;
        hasMore = true;

        adapter.clear();
        loadNextPage();
    }

    public void loadNextPage() {
        if (null == adapter) {
            return;
        }

        // With no pages left, the spinners are still stopped so the footer does not keep spinning.
        if (!hasMore) {
            finishRefreshing();
            cm.common.util.Logger.log("刷新", "已经是最后一页");
            return;
        }

        ApiClient.getInstance().pageTutorMember(new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                CursorPage cursorPage = (CursorPage) obj;
                if (cursorPage != null) {
                    List<User> users = cursorPage.getContent();
                    if (users != null) {
                        // A page is used only if it has no more users than its reported size; for
                        // example 25 users with size 20 leaves the list and cursor unchanged, so
                        // the next load repeats the same request.
                        if (users.size() <= cursorPage.getSize()) {
                            nextPageCursor = cursorPage.getNextPageable();
                            if (nextPageCursor == null) {
                                hasMore = false;
                            }

                            appendUsers(users);
                        }
                    } else {
                        cm.common.util.Logger.log("获取记录列表", "失败");
                    }
                }

                finishRefreshing();
                // Posting at the front of the queue makes this run before other pending messages,
                // including the ones finishRefreshing just posted.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded = true;
                        if (loadingHelper != null) {
                            loadingHelper.showContent();
                        }

                        if (txtTips != null) {
                            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable t) {
                finishRefreshing();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Staying false lets the next onStart try a full refresh again.
                        dataLoaded = false;
                        if (loadingHelper != null) {
                            loadingHelper.showError();
                        }
                    }
                });
            }
        }, blog.getId(), pageSize, nextPageCursor);
    }

    protected void finishRefreshing() {
        // Nothing is posted once the activity is gone.
        if (false == hasActivity()) {
            return;
        }

        // The swipe spinner stops only after a 500 ms delay.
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
                    // The refresh animation is closed only if one is running, but loading more is
                    // always closed, both with a 500 ms delay.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                // The empty-list hint shows only when the adapter has no items.
                if (txtTips != null) {
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }


    /**
     * Each user becomes a type 2 row that carries this screen's game, and the rows are added to
     * the adapter. A null or empty list adds nothing.
     */
    public void appendUsers(List<User> users) {
        if (users != null && users.size() > 0) {
            final List<TypeData> usersData = new ArrayList<>();
            for (User user : users) {
                usersData.add(new TypeData(2, user, game));
            }

            adapter.addItems(usersData);
        }
    }
}
