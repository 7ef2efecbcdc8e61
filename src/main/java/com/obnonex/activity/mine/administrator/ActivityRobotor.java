/*
 * Shows a list of users fetched from the server one page at a time by cursor. Swiping down
 * restarts the list, and the load-more footer appends the next page. onCreate binds the views,
 * then isNeedImmersion builds the status helper and setPageClass wires the adapter, its row and
 * button actions, and both refresh widgets; onStart then starts the first load through
 * loadIfNeeded. reload resets the cursor state and clears the adapter before calling loadNextPage,
 * whose callback stores the next cursor, appends rows and posts UI updates to the handler. The
 * edit button opens another screen with request code 17, and a successful result re-fetches only
 * that user to update its row.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.activity.mine.edit.ActivityMineEdit;
import com.obnonex.adapter.UserListAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

import cm.common.util.Logger;

public class ActivityRobotor extends BaseActivity implements View.OnClickListener,
        StatusViewHelper.StatusListener {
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
     * Holds the user whose edit button was pressed last, so onActivityResult knows which row to
     * re-fetch; it is not cleared afterwards.
     */
    User editedUser = null;
    UserListAdapter adapter = null;
    /**
     * Cursor sent with the next page request; null asks for the first page, and reload sets it
     * back to null.
     */
    String nextCursor = null;
    /**
     * Becomes false once a response carries no next cursor; loadNextPage then stops requesting and
     * only ends the spinners.
     */
    boolean hasMore = true;
    /**
     * Page size sent with each request; a page whose content is larger than the size the response
     * reports is dropped.
     */
    final int pageSize = 20;

    StatusViewHelper statusView = null;
    /**
     * True only after a successful load; onStart reloads while this is false, so a failed load is
     * tried again on the next start.
     */
    boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_logger);
        ButterKnife.bind(this);

        // When isNeedImmersion returns false, setPageClass never runs, so the adapter and
        // listeners are never set up and only a toast appears.
        if (isNeedImmersion()) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        // Returns false only when the parent frame exists but the status helper could not be
        // created; with no frame it returns true and leaves statusView null, which later code
        // checks before use.
        ViewGroup contentView = (ViewGroup) findViewById(R.id.frame_parent);
        if (contentView != null) {
            statusView = StatusViewHelper.create(this, this, contentView);
            if (statusView == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);

        imgBack.setOnClickListener(this);

        txtTitle.setText("增量管理");
        txtTips.setVisibility(View.GONE);

        // The adapter starts with no data; rows arrive later through appendUsers as type-2
        // TypeData items.
        adapter = new UserListAdapter(getActivity2(), null);
        adapter.setUserClickListener(new UserListAdapter.OnUserClickListener() {
            @Override
            public void onItemClick(TypeData typeData) {
                // Only type 2, the user rows built by appendUsers, opens the profile screen; the
                // user is passed serialized under the User class name.
                switch (typeData.getType()) {
                    case 2:
                        User user = (User) typeData.getData();
                        if (user != null) {
                            Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                            intent.putExtra(User.class.getName(), DataUtils.serialize(user));
                            startActivity(intent);
                        }
                        break;
                }
            }

            @Override
            public void onGameClick(UserGame uGame) {
            }
        });

        adapter.setFirstButton("编辑", new UserListAdapter.OnFirstActionListener() {
            @Override
            public void onAction(User user, Object item) {
                Intent intent = new Intent(App.getInstance(), ActivityMineEdit.class);
                String extraKey = User.class.getName();
                // The user is remembered before the edit screen opens so the result handler can
                // reload it; request code 17 is matched in onActivityResult.
                editedUser = user;
                intent.putExtra(extraKey, user);
                startActivityForResult(intent, 17);
            }
        });

        adapter.setSecondButton("复制ID", new UserListAdapter.OnSecondActionListener() {
            @Override
            public void onAction(User user, Object item) {
                // Appending an empty string turns the id into text for the clipboard; the toast
                // appears only when the copy reports success.
                String id = user.getId() + "";
                if (DataUtils.copyToClipboard(App.getInstance(), id)) {
                    showToast("复制成功！");
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
        recyclerView.setAdapter(adapter);

        // Both refresh widgets are set up after the adapter exists, because their callbacks lead
        // to reload and loadNextPage, which need it.
        setupSwipeRefresh();
        setupRefreshLayout();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from the screen started with code 17 triggers a re-fetch; a cancelled
        // edit leaves the row as it was.
        if (17 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                if (editedUser != null) {
                    // Reload the edited user and refresh its row
                    ServiceApi.getBasicUserInfo(""+editedUser.getId(), new ResultListener() {
                        @Override
                        public void onResult(boolean success, Object data) {
                            User user = (User) data;
                            if (success && user != null) {
                                // Only the matching row is updated, so the cursor and the pages
                                // already loaded stay as they are.
                                adapter.updateUser(user);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void loadIfNeeded() {
        // Runs on every onStart, so returning to the screen loads the list again until one load
        // has succeeded.
        if (!loaded) {
            reload();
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

    protected void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // The spinner scales in and moves from 0 to 100 pixels below the top.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    protected void setupRefreshLayout() {
        // This layout only provides the load-more footer; pull-down refresh belongs to the
        // SwipeRefreshLayout, which is why this layout's refresh listener is empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.imgBack) {
            goBack();
        }
    }

    public void goBack() {
        finish();
    }

    public void reload() {
        // Guards against calls that arrive before setPageClass has built the adapter, such as
        // onStart after a failed setup.
        if (adapter == null) return;

        // Clearing the cursor and hasMore first makes loadNextPage ask for the first page instead
        // of stopping early.
        nextCursor = null;
        hasMore = true;
        adapter.clear();
        loadNextPage();
    }

    public void loadNextPage() {
        if (adapter == null) return;

        // Even with no more pages, the spinners must be ended, otherwise the load-more animation
        // would keep running.
        if (!hasMore) {
            finishRefresh();
            Logger.log("刷新", "已经是最后一页");
            return;
        }

        ApiClient.getInstance().cursorRobot2(
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        CursorPage users = (CursorPage) response;
                        if (users != null) {
                            List list = users.getContent();
                            if (list != null) {
                                // Example: with pageSize 20 and a reported size of 20, a page of
                                // 20 or fewer items is accepted; a larger page is ignored, and the
                                // cursor and hasMore stay unchanged.
                                if (list.size() <= users.getSize()) {
                                    // A missing cursor means this was the last page
                                    nextCursor = users.getNextPageable();
                                    if (nextCursor == null) {
                                        hasMore = false;
                                    }
                                    appendUsers(list);
                                }
                            } else {
                                // A null content list is only logged; the spinners are still
                                // finished below.
                                Logger.log("获取记录列表", "失败");
                            }
                        }

                        finishRefresh();
                        // postAtFrontOfQueue runs this ahead of other queued messages. Any
                        // successful response marks the screen loaded, even an empty one, and the
                        // tip text shows when no rows exist.
                        getHandler().postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                loaded = true;
                                if (statusView != null) {
                                    statusView.showContent();
                                }
                                if (txtTips != null) {
                                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        finishRefresh();
                        getHandler().postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                // A failure clears loaded so the next onStart tries again, and the
                                // status helper shows its error view.
                                loaded = false;
                                if (statusView != null) {
                                    statusView.showError();
                                }
                            }
                        });
                    }
                },
                pageSize,
                nextCursor);
    }

    protected void finishRefresh() {
        // Skips all view work once the activity is gone.
        if (!hasActivity()) return;

        // The swipe spinner is hidden after 500 ms, and the footer's load-more is finished with a
        // 500 ms delay.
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
                    // The same empty-list check as in loadNextPage, so the tip also appears when a
                    // load ends in an error with no rows.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void appendUsers(List<User> users) {
        // A null or empty page adds nothing; each user is wrapped as a type-2 item, the type the
        // click listener handles.
        if (users != null && users.size() > 0) {
            List<TypeData> items = new ArrayList<>();
            for (User user : users) {
                items.add(new TypeData(2, user, null));
            }
            adapter.addItems(items);
        }
    }
}
