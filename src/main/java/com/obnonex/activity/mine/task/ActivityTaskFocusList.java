/*
 * Lists the users returned by a roles query for role 15 and offers a one-tap follow of all of
 * them. onCreate binds the views, then isNeedImmersion attaches a status helper, and setPageClass
 * sets up the header, adapter and both refresh layouts. onStart calls loadData, which refreshes
 * while no load has succeeded yet. refreshData clears the adapter and calls loadFocusUsers, whose
 * callback stores the list in users, fills the adapter and toggles the empty tip. followAll sends
 * the ids of that stored list in one batch request, and when the page was opened with is-task
 * true, a success also finishes it.
 */
package com.obnonex.activity.mine.task;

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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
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
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityTaskFocusList extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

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
    /**
     * Last list received from the server; followAll reads its ids, so a follow tapped before the
     * first successful load sends nothing.
     */
    List<User> users = new ArrayList<User>();
    StatusViewHelper stateManager = null;
    /**
     * Set to true after a successful load and to false after a failure, so each onStart retries
     * until one load succeeds.
     */
    boolean loaded = false;
    /**
     * Read from the is-task extra; it only changes what followAll does after a success.
     */
    boolean isTask = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_common_logger);
        ButterKnife.bind(this);
        if (isNeedImmersion()) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion() {

        // Creates the status helper over frame_parent, and onCreate runs setPageClass only if this
        // returns true. A missing frame_parent still returns true and leaves the helper null.
        ViewGroup layoutContents = (ViewGroup) this.findViewById(R.id.frame_parent);
        if(layoutContents != null) {
            this.stateManager = StatusViewHelper.create(this, this, layoutContents);
            if(stateManager == null) return false;
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class clazz) {

        super.setPageClass(clazz);

        this.imgBack.setOnClickListener(this);
        this.btnExt.setOnClickListener(this);

        // Defaults to false when the extra is absent.
        this.isTask = this.getIntent().getBooleanExtra("is-task", false);

        this.txtTitle.setText("关注大V");
        this.txtTips.setVisibility(View.GONE);
        this.btnExt.setText("一键关注");
        this.btnExt.setVisibility(View.VISIBLE);
        // Opaque red text (ARGB 0xFFFF0000), drawn with fake bold.
        this.btnExt.setTextColor(0xFFFF0000);
        this.btnExt.getPaint().setFakeBoldText(true);

        this.adapter = new UserListAdapter(this.getActivity2(), null);
        this.adapter.setUserClickListener(new UserListAdapter.OnUserClickListener() {
            @Override
            public void onItemClick(TypeData typeData) {

                // Only type-2 items open a profile. showUsers wraps every user as type 2, so any
                // user row qualifies, and the user is passed serialized under
                // User.class.getName().
                if(2 == typeData.getType()) {
                    User user = (User)typeData.getData();
                    if(user != null) {
                        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                        intent.putExtra(User.class.getName(), DataUtils.serialize(user));
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onGameClick(UserGame game) {
            }
        });

        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity2()));
        this.recyclerView.setAdapter(this.adapter);

        // Pull-to-refresh comes from the SwipeRefreshLayout, while the SmartRefreshLayout is
        // configured with both refresh and load-more disabled.
        setupRefresh();
        setupLoadMore();

        return true;
    }

    @Override
    public void loadData() {
        if(!this.loaded) {
            refreshData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void setupRefresh() {
        this.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The progress spinner scales in and comes to rest 100 px below the top.
        this.swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    protected void setupLoadMore() {

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(this.getActivity2()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
    }

    @Override
    public void onClick(View v) {

        if(ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btnExt:
                followAll();
                break;

            case R.id.imgBack:
                goBack();
                break;
        }
    }

    public void goBack() {
        this.finish();
    }

    public void followAll() {
        // Nothing is sent for a null or empty list.
        if(this.users == null || this.users.size() <= 0) return;
        int size = this.users.size();
        long ids[] = new long[size];
        for(int i=0; i<size; i++) {
            // Keeps the order of users; for example, users with ids 7 and 9 give {7, 9}.
            ids[i] = this.users.get(i).getId();
        }

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // Any non-null list counts as success whatever it contains, and a null result
                // shows the failure toast.
                List<Long> ids = (List<Long>)data;
                if(ids != null) {
                    if(isTask) {
                        // In task mode the toast and finish are posted to the handler and skipped
                        // if the activity is already gone.
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if(!hasActivity()) return;
                                showToast("您已完成一键关注任务，可领取奖励！");
                                finish();
                            }
                        });
                    } else {
                        showToast("一键关注成功！");
                    }
                } else {
                    showToast("一键关注失败！");
                }
            }
            @Override
            public void onFailure(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        };

        ApiClient.getInstance().createBatchSocials(callback, ids);
    }

    public void refreshData() {
        // Clears the shown rows before reloading, so the list is empty while the request is
        // pending, and users keeps the old list until a new one arrives.
        if(adapter == null) return;
        adapter.clear();
        loadFocusUsers();
    }

    public void loadFocusUsers() {

        if(adapter == null) return;

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {

                // A null result keeps the old users and leaves the adapter empty, but the page
                // still switches to its content view.
                List<User> users = (List<User>)data;
                if(users != null) {
                    ActivityTaskFocusList.this.users = users;
                    showUsers(users);
                }

                stopRefreshing();
                // Placed at the front of the handler queue, so loaded and the status view are
                // updated before messages already queued, such as the runnable stopRefreshing has
                // just posted.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if(stateManager != null) stateManager.showContent();
                        if(txtTips != null) {
                            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }
            @Override
            public void onFailure(Throwable error) {
                stopRefreshing();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Leaving loaded false makes the next onStart try again.
                        loaded = false;
                        if(stateManager != null) {
                            stateManager.showError();
                        }
                    }
                });
            }
        };

        ApiClient.getInstance().findUsersByRoles(callback, new int[]{15});
    }

    protected void stopRefreshing() {

        // When the activity is gone, the spinners are left as they are.
        if(!hasActivity()) return;

        // The swipe spinner stops 500 ms later rather than at once.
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
                if(refreshLayout != null) {
                    // finishRefresh runs only while a refresh is in progress, but finishLoadMore
                    // is always called; both use a 500 ms delay.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }
                if (txtTips != null) {
                    // Shows the empty tip when the adapter has no rows, for example after a null
                    // or empty result.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void showUsers(List<User> users) {

        // Returns early on a null or empty list without clearing the adapter, which is already
        // empty when called from a refresh.
        if(users == null || users.size() <= 0) return;

        List<TypeData> datas = new ArrayList<TypeData>();
        for(User user : users) {
            // Every user becomes a type-2 row, which the click listener set up in setPageClass
            // opens as a profile.
            datas.add(new TypeData(2, user, null));
        }
        this.adapter.clear();
        this.adapter.addItems(datas);
    }
}
