/*
 * Shows a paged list of playmate-pool users chosen by the "is-target", "is-channel" and
 * "target-id" arguments, in a recycler view with a pull-to-refresh spinner and a load-more footer.
 * onCreateView binds the views and attaches the status overlay, then initData reads the arguments
 * and wires the adapter and both refresh layouts. onStart calls onReload, which runs refresh only
 * while nothing has loaded; refresh clears the list and loadData asks ApiClient for one page. The
 * callback moves the page index, appends users through addData and calls finishLoading, which
 * stops the spinners and shows or hides the empty-list tip. The loaded flag is set by the
 * callbacks and cleared by onDestroyView, so a recreated view loads again.
 */
package com.obnonex.activity.people;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.Logger;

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
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.PageData;
import com.obnonex.entity.interactive.PlaymatePool;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

public class FragmentPlaymatePoolUser extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; unbinding sets the
     * four bound views back to null, which is why finishLoading null-checks them before use.
     */
    private Unbinder unbinder = null;
    @BindView(R.id.txtTips)
    TextView txtTips = null;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    /**
     * Created only when the layout has a frame_parent view, otherwise it stays null, so both
     * callbacks check it before showing content or the error view.
     */
    StatusViewHelper loadingView = null;
    /**
     * Set true after a successful page and false after an error or in onDestroyView; onReload
     * starts a refresh only while it is false.
     */
    boolean loaded = false;

    /**
     * Filled from the arguments in initData and sent unchanged with every pagePlaymatePool
     * request; -1 is the unset value that initData rejects.
     */
    int channel = -1;
    boolean isTarget = false;
    int targetId = -1;

    UserListAdapter adapter = null;
    /**
     * Page index for the next request. Refresh resets it to 0. It only moves forward while the
     * response page is below totalPages: page 1 of 3 sets it to 2, but page 3 of 3 sets it to
     * -1, and loadData then requests nothing until a refresh.
     */
    int page = 0;
    /**
     * Number of users asked for in each page request.
     */
    final int pageSize = 20;

    /**
     * Dismissed and cleared in onDestroyView; nothing in this class creates it.
     */
    DialogCommonTips tipsDialog = null;

    public FragmentPlaymatePoolUser() {

    }

    /**
     * The bundle must carry "is-channel" and "target-id" values other than -1, or initData shows
     * an error toast and leaves the list without an adapter.
     */
    public static FragmentPlaymatePoolUser newInstance(Bundle arg) {
        FragmentPlaymatePoolUser fragment = new FragmentPlaymatePoolUser();
        fragment.setArguments(arg);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold txtTips, refreshLayout, swipeRefreshLayout and recyclerView,
        // because the generated binding treats each as required.
        View view = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);

        unbinder = ButterKnife.bind(this, view);
        // initData runs only when initViews succeeded; its false result for bad arguments is
        // ignored, and the adapter then stays null so refresh and loadData return early.
        if(initViews(view)) {
            initData(getClass());
        }
        else {
            showToast("Init UI Error !");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
        if(null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        // Cleared so that the next onStart reloads the list into the new view.
        loaded = false;
    }

    @Override
    protected boolean initViews(View view) {
        // A missing frame_parent is tolerated and only means no status overlay; initViews fails
        // only when attach returns null.
        ViewGroup frame_parent = (ViewGroup)view.findViewById(R.id.frame_parent);
        if(null != frame_parent) {
            loadingView = StatusViewHelper.attach(getActivity(), this, frame_parent);
            if(null == loadingView) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean initData(Class cls) {
        super.initData(cls);

        Bundle arg = getArguments();
        // An absent "is-target" reads as false, while a missing "is-channel" or "target-id" reads
        // as -1 and aborts before any field is changed.
        boolean isTarget = arg.getBoolean("is-target");
        int channel = arg.getInt("is-channel", -1);
        int drawRoleId = arg.getInt("target-id", -1);
        if(-1 == drawRoleId || -1 == channel) {
            showToast("参数错误！");
            return false;
        }

        this.isTarget = isTarget;
        this.channel = channel;
        this.targetId = drawRoleId;

        txtTips.setVisibility(View.GONE);

        // The adapter starts with no items and grows through addItems; the user-click listener
        // does nothing, so row taps are handled by OnItemClickListener2 below.
        adapter = new UserListAdapter(getActivity(), null);
        adapter.setUserClickListener(new UserListAdapter.OnUserClickListener() {
            @Override
            public void onGameClick(UserGame data) { }

            @Override
            public void onItemClick(TypeData data) { }
        });
        adapter.setItemClickListener(new UserListAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData data) {
                // Returns when ClickGuard reports a fast click, so rapid repeated taps don't each
                // start a screen.
                if (ClickGuard.isFastClick())
                    return;

                Object obj = data.getData();
                // Only rows whose payload is a User open a profile; the User is serialized into an
                // extra keyed by the User class name.
                if (null != obj && obj instanceof User) {
                    User user = (User) obj;
                    if(null != user) {
                        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                        intent.putExtra(User.class.getName(), DataUtils.serialize((Object) user));
                        startActivity(intent);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, but after a successful load onReload does nothing, so only a failed
        // or recreated list is fetched again.
        onReload();
    }

    @Override
    public void onReload() {
        if(!loaded) {
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        // No view ids are handled, so every click returns after the fast-click check.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            default:
                return;
        }
    }

    protected void initSwipeRefresh() {
        //设置颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // Scales the spinner in as it appears and moves it from 0 to 100 pixels below the top.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

    }

    protected void initRefreshLayout() {
        // Pull-down refresh here is turned off so only swipeRefreshLayout reacts to pulling down;
        // this layout serves the bottom load-more footer.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        BallPulseFooter footer = new BallPulseFooter(getActivity());
        footer.setSpinnerStyle(SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(footer);

        // This listener is empty; pull-to-refresh goes through swipeRefreshLayout. The OnLoadMoreListener
        // listener below loads the next page.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }

    /**
     * Does nothing before initData has built the adapter. Resetting page to 0 also restarts
     * loading after the last page set it to -1.
     */
    public void refresh() {
        if(null == adapter)
            return;
        page = 0;

        // The list is emptied before the request returns, so it stays empty until the first page
        // arrives.
        adapter.clear();
        loadData();
    }

    /**
     * 加载下一页数据
     */
    public void loadData() {
        if(null == adapter)
            return;
        // A negative page means the last page has already come back; finishLoading still runs so
        // the load-more footer stops spinning.
        if(page < 0) {
            finishLoading();
            return;
        }

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object resultO) {
                // A null result leaves page unchanged but still ends loading and marks the
                // fragment loaded.
                if (null != resultO) {
                    PageData resultData = (PageData) resultO;
                    if (resultData != null) {
                        if (resultData.getPage() < resultData.getTotalPages())
                            page = resultData.getPage() + 1;
                        else
                            page = -1;
                        List<DataFeed<PlaymatePool, User>> data = resultData.getData();
                        // A page with no data adds nothing, though page has already moved on
                        // above.
                        if (null != data && data.size() > 0) {
                            addData(data);
                        }
                    }
                }
                finishLoading();

                // Posted to the front of the handler queue, so it runs before the runnable
                // finishLoading just posted there.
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
            public void onError(Throwable t) {
                // page is left unchanged, so the next load-more asks for the same page again;
                // loaded becomes false so the next onStart refreshes.
                Logger.log("获取用户列表", "错误 -> " + t);
                finishLoading();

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

        // page is read when the request is built, so the value left by refresh or the previous
        // callback decides which page is fetched.
        ApiClient.getInstance().pagePlaymatePool(callback, this.isTarget, this.channel, this.targetId, pageSize, page);
    }

    protected void finishLoading() {
        // When isFragmentReady reports false, nothing is posted and the spinners keep their state.
        if(!isFragmentReady())
            return;

        // The swipe spinner stops after a 500 ms delay; the null check covers views unbound while
        // the runnable waited.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(null != swipeRefreshLayout) {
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
                if(null != txtTips) {
                    // The tip is shown only when the adapter holds no items after this load.
                    txtTips.setVisibility((adapter.getItemCount() > 0)?View.GONE:View.VISIBLE);
                }
            }
        });

    }

    /**
     * Each non-null entry becomes a TypeData of type 2 carrying its getV() value, and the whole
     * batch is appended in one addItems call; three entries with one null add two rows.
     */
    public void addData(List<DataFeed<PlaymatePool, User>> data) {
        if (data != null && data.size() > 0) {
            List<TypeData> list = new ArrayList<TypeData>();
            for (int index = 0; index < data.size(); index += 1) {
                DataFeed<PlaymatePool, User> dto = data.get(index);
                if (null != dto) {
                    list.add(new TypeData(2, dto.getV(), null));
                }
            }
            adapter.addItems(list);
        }
    }

}
