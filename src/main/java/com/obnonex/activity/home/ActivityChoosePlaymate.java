/*
 * Shows a paged list of playmate pools for one interactive service passed in by intent. It lets
 * the user pick a playmate, collects service details on a second screen and submits the choice.
 * onCreate binds the views, then setPageClass reads the extras and wires the adapter and both
 * refresh widgets; onStart starts the first load through ensureLoaded. loadPlaymates requests the
 * page held in page, appends the results through showPlaymates and ends in stopRefreshing. Picking
 * a playmate stores it and opens ActivityShopOrder for request 6; onActivityResult turns the
 * returned extras into a PostAddress, and submitAddress sends it with the stored playmate.
 */
package com.obnonex.activity.home;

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

import cm.common.util.Logger;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityShopOrder;
import com.obnonex.adapter.AdapterActivities;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.PageData;
import com.obnonex.entity.interactive.PlaymatePool;
import com.obnonex.entity.interactive.UserInteractiveServe;
import com.obnonex.entity.medium.Ware;
import com.obnonex.entity.user.PostAddress;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityChoosePlaymate extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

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
     * Filled from the "is-channel" extra in setPageClass (default -1) and passed unchanged to
     * every pagePlaymatePool request.
     */
    int isChannel = -1;

    /**
     * Assigned only after setPageClass finds it in the intent, and always before adapter is
     * created.
     */
    UserInteractiveServe serve = null;

    AdapterActivities adapter = null;

    /**
     * Set by onPlaymateSelect and required by submitAddress, which refuses to submit while it is
     * null.
     */
    User playmate = null;

    /**
     * Stays null when the layout has no frame_parent view, so every use checks for null first.
     */
    StatusViewHelper loadingView = null;

    /**
     * Set to true after a successful load and to false after a failed one, both on the handler, so
     * each onStart retries until a load succeeds.
     */
    boolean loaded = false;

    /**
     * Index of the next page to request: refreshList resets it to 0 and a successful response
     * moves it forward.
     */
    int page = 0;
    final int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_logger);
        ButterKnife.bind(this);

        // When isNeedImmersion returns false, setPageClass never runs, so adapter stays null and
        // every later load call returns at once.
        if (isNeedImmersion()) {

            setPageClass(this.getClass());

        } else {

            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion() {

        // Returns false only when frame_parent exists but StatusViewHelper.create gives null. A
        // layout without frame_parent still passes, leaving loadingView null.
        ViewGroup frameParent = findViewById(R.id.frame_parent);
        if (frameParent != null) {

            loadingView = StatusViewHelper.create(this, this, frameParent);
            if (loadingView == null) {

                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {

        super.setPageClass(pageClass);

        imgBack.setOnClickListener(this);

        // -1 is used when the caller sent no "is-channel" extra.
        int isChannel = getIntent().getIntExtra(
                "is-channel", -1
        );

        UserInteractiveServe serve = (UserInteractiveServe)getIntent().getSerializableExtra(
                UserInteractiveServe.class.getName()
        );
        // Without the service nothing can be loaded or submitted, so the screen closes. Returning
        // before the adapter exists also makes the load from onStart a no-op.
        if (serve == null) {

            showToast("参数错误！");
            finish();
            return false;
        }

        this.serve = serve;
        this.isChannel = isChannel;

        txtTitle.setText("豆主选择");
        txtTips.setVisibility(View.GONE);

        // The adapter reports a chosen playmate through this listener; host selection does nothing
        // here.
        adapter = new AdapterActivities(getActivity2());
        adapter.setPlaymateSelectListener(new AdapterActivities.PlaymateSelectListener() {
            @Override
            public void onHostSelect(UserInteractiveServe serve) {


            }

            @Override
            public void onPlaymateSelect(PlaymatePool pool, User playmate) {

                // Kept for submitAddress, which runs later from onActivityResult.
                ActivityChoosePlaymate.this.playmate = playmate;

                // The Ware only describes the form that ActivityShopOrder receives; postType 2 and
                // the texts are passed as they are.
                Ware wareAddress = new Ware();
                wareAddress.setName("服务");
                wareAddress.setInfo("请填写您的服务信息");
                wareAddress.setIcon("");
                wareAddress.setPostType(2);

                Intent intent = new Intent(App.getInstance(), ActivityShopOrder.class);
                intent.putExtra(Ware.class.getName(), wareAddress);
                // Request code 6 must match the check in onActivityResult.
                startActivityForResult(intent, 6);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result of request 6 is handled, and only when it comes back with RESULT_OK.
        if (6 == requestCode &&
                RESULT_OK == resultCode) {

            if (data == null) {

                showToast("参数错误！");
                return;
            }

            Ware ware = (Ware)data.getSerializableExtra(Ware.class.getName());
            // The extras are read by fixed keys, and an absent key gives null for that field. The
            // "address" extra becomes the PostAddress content and the "content" extra becomes its
            // remark.
            String userName = data.getStringExtra("user-name");
            String phone = data.getStringExtra("phone");
            String content = data.getStringExtra("address");
            String postCode = data.getStringExtra("post_code");
            String remark = data.getStringExtra("content");

            PostAddress postAddress = new PostAddress();
            postAddress.setUserName(userName);
            postAddress.setPhone(phone);
            postAddress.setContent(content);
            postAddress.setPostCode(postCode);
            postAddress.setRemark(remark);

            submitAddress(postAddress);
        }
    }

    /**
     * Called from onStart and through the StatusViewHelper listener; it reloads from the first
     * page only while no load has succeeded yet.
     */
    @Override
    public void ensureLoaded() {

        if (!loaded) {

            refreshList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ensureLoaded();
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
                android.R.color.holo_green_light
        );

        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        // A pull-down on the swipe layout restarts the list from page 0.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refreshList();
            }
        });
    }

    protected void initRefreshLayout() {

        // Pull-down is left to swipeRefreshLayout; this layout only loads more at the bottom
        // through its footer.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });

        // Loads the next page of playmates
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                loadPlaymates();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Returns early when ClickGuard.isFastClick() reports a repeated tap.
        if (ClickGuard.isFastClick()) {

            return;
        }

        if (v.getId() == R.id.imgBack) {

            goBack();
        }
    }

    public void goBack() {

        finish();
    }


    /**
     * Empties the adapter before the request, so old rows vanish until the first page arrives.
     * Does nothing until setPageClass has created the adapter.
     */
    public void refreshList() {

        if (adapter == null) {

            return;
        }

        adapter.clear();

        page = 0;
        loadPlaymates();
    }

    /**
     * Requests one page of pageSize rows starting at page; success appends rows and failure keeps
     * the rows already shown.
     */
    public void loadPlaymates() {

        if (adapter == null) {

            return;
        }

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {

                PageData pageData = (PageData) result;
                if (pageData != null) {

                    // Example: a response for page 0 with 3 total pages sets page to 1 for the
                    // next load-more. page only changes while the returned page is below the
                    // total.
                    if (pageData.getPage() < pageData.getTotalPages()) {

                        page = pageData.getPage() + 1;
                    }

                    List<DataFeed<PlaymatePool, User>> list = pageData.getData();
                    if (list != null && list.size() > 0) {

                        // Null or empty data adds no rows but still ends the refresh below, so the
                        // tips text appears if the adapter is empty.
                        showPlaymates(list);
                    }
                }

                stopRefreshing();

                // postAtFrontOfQueue runs this state change ahead of other pending handler
                // messages.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {

                        loaded = true;

                        if (loadingView != null) {

                            loadingView.showContent();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable e) {

                // Earlier rows and page stay as they are; only the status view switches to its
                // error state.
                Logger.log("获取用户列表", "错误 -> " + e);
                stopRefreshing();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {

                        loaded = false;

                        if (loadingView != null) {

                            loadingView.showError();
                        }
                    }
                });
            }
        };

        // serve is non-null here because adapter, checked above, is created only after serve is
        // set.
        ApiClient.getInstance().pagePlaymatePool(callback, false, isChannel, serve.getInteractiveServeId(), page, pageSize);
    }

    protected void stopRefreshing() {

        // Skips all UI work once hasActivity() reports false.
        if (!hasActivity()) {

            return;
        }

        // The swipe spinner is cleared 500 ms later.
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

                    // finishRefresh runs only while a refresh is active. finishLoadMore is always
                    // called, so the footer stops after both first loads and load-more.
                    if (refreshLayout.isRefreshing()) {

                        refreshLayout.finishRefresh(500);
                    }

                    refreshLayout.finishLoadMore(500);
                }

                if (txtTips != null) {

                    // The tips text shows only when the adapter holds no rows after the load.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void showPlaymates(List<DataFeed<PlaymatePool, User>> list) {

        if (list != null && list.size() > 0) {

            List<TypeData> items = new ArrayList<>();
            for (DataFeed<PlaymatePool, User> item : list) {

                // Each pair becomes a TypeData tagged 14, with the pool as the first value and the
                // user as the second, in the form handed to the adapter's addItems.
                items.add(new TypeData(
                        14,
                        item.getK(),
                        item.getV()
                ));
            }

            // Each batch is added after the rows already shown; refreshList empties the list first.
            adapter.addItems(items);
        }
    }

    protected void submitAddress(PostAddress postAddress) {

        // Reached from onActivityResult; if no playmate has been picked, the collected address is
        // dropped.
        if (playmate == null) {

            showToast("您还未选择豆主！");
            return;
        }

        // The id is read now, so the request keeps it even if playmate changes before the
        // callback.
        long playmateId = playmate.getId();

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {

                // Any non-null result counts as success: the caller gets RESULT_OK with no data
                // and this screen closes. A null result keeps the screen open with a failure
                // toast.
                if (result != null) {

                    showToast("操作成功！");
                    setResult(Activity.RESULT_OK, null);
                    finish();

                } else {

                    showToast("操作失败！");
                }
            }

            @Override
            public void onFailure(Throwable e) {

                showToast("网络异常，请稍后重试！");
            }
        };
        // Sends the service, the fixed value 1, the playmate id and the address in one update.
        ApiClient.getInstance().updateUserInteractiveServe2(
                callback,
                serve,
                1,
                playmateId,
                postAddress
        );
    }
}
