/*
 * Shows the users ranked under a role given by the "type" and "id" arguments, fetched page by page
 * with a cursor from ApiClient.loadUserRankPage. The lifecycle matches a common pattern:
 * onCreateView binds views and runs initData, onStart calls onReload, which refreshes only while
 * nothing has loaded. refresh clears the cursor, sets hasMore, bumps loadGeneration and empties
 * the list before loadData; the callback drops responses from an older generation, stores the next
 * cursor and appends users as type 3 rows. Tapping a user row opens a profile, and tapping an
 * agent opens a dialog with platform details and a button that copies and opens the agent's
 * platform code.
 */
package com.obnonex.activity.people;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import cm.common.util.StringUtils;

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
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.internal.UserRank;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserGame;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

public class FragmentRoleUsers extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    /**
     * Set in onCreateView and released in onDestroyView; unbinding nulls the four bound views,
     * which finishLoading checks before use.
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
     * Exists only when the layout has a frame_parent view; callbacks check it before switching
     * between content and error.
     */
    StatusViewHelper loadingView = null;
    /**
     * True after a successful page, false after an error or in onDestroyView; onReload refreshes
     * only while it is false.
     */
    boolean loaded = false;

    /**
     * Read from the "type" argument; it also becomes the adapter's mode and is sent with each
     * request.
     */
    int roleType = -1;
    /**
     * Read from the "id" argument and sent as a decimal string in each request.
     */
    int roleId = -1;

    UserListAdapter adapter = null;
    /**
     * Cursor for the next request; null asks for the first page, and after each accepted response
     * it holds the next cursor returned.
     */
    String nextPageable = null;
    /**
     * Turns false when a response carries no next cursor; loadData then only stops the spinners
     * until a refresh.
     */
    boolean hasMore = true;
    /**
     * Each refresh increments it and each request captures it; a success callback whose captured
     * value differs returns at once. Example: a request made at 0 that returns after a refresh
     * raised it to 1 adds no rows and leaves the cursor alone.
     */
    int loadGeneration = 0;
    /**
     * Number of users asked for in each request.
     */
    final int pageSize = 20;

    DialogCommonTips tipsDialog = null;

    public FragmentRoleUsers() {

    }

    /**
     * The bundle must carry "type" and "id" values other than -1, or initData shows an error toast
     * and builds no adapter.
     */
    public static FragmentRoleUsers newInstance(Bundle arg) {
        FragmentRoleUsers fragment = new FragmentRoleUsers();
        fragment.setArguments(arg);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);

        unbinder = ButterKnife.bind(this, view);
        // A false result from initData is ignored; the adapter then stays null and refresh and
        // loadData return early.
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
        // Cleared so that the next onStart reloads into the recreated view.
        loaded = false;
    }

    @Override
    protected boolean initViews(View view) {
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
        int channel = arg.getInt("type", -1);
        int id = arg.getInt("id", -1);
        // Either argument missing aborts before the fields, adapter or refresh layouts are set.
        if(-1 == channel || -1 == id) {
            showToast("参数错误！");
            return false;
        }

        this.roleType = channel;
        this.roleId = id;

        txtTips.setVisibility(View.GONE);

        adapter = new UserListAdapter(getActivity(), null);
        adapter.setMode(roleType);
        adapter.setUserClickListener(new UserListAdapter.OnUserClickListener() {
            @Override
            public void onItemClick(TypeData data) {
                if (ClickGuard.isFastClick())
                    return;

                // Only type 3 rows, the type addData gives every entry, open a profile with the
                // serialized User as an extra.
                int type = data.getType();
                if(3 == type) {
                    User user = (User)data.getData();
                    if(null != user) {
                        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                        intent.putExtra(User.class.getName(), DataUtils.serialize((Object) user));
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onGameClick(UserGame data) {

            }
        });
        adapter.setAgentClickListener(new UserListAdapter.OnAgentClickListener() {
            @Override
            public void onAgentClick(UserAgent data) {
                // The game name falls back to an empty string, while an unknown platform returns
                // before any dialog is built.
                String gn = "";
                Game game = DataUtils.getGameById(data.getGameId());
                if (null != game) {
                    gn = game.getName();
                }
                Platform platform = DataUtils.getPlatformById(data.getPlatformId());
                if(null == platform)
                    return;

                UserPlatform up = data.getUserPlatform();
                platform.getPkg();
                final String vurl = data.getPlatformCode();

                // Built only when no dialog exists; both buttons dismiss it and clear the field,
                // so the next agent tap builds a new dialog capturing that agent's code.
                if(null == tipsDialog) {
                    tipsDialog = new DialogCommonTips(getActivity());
                    tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            if(null != tipsDialog) {
                                tipsDialog.dismiss();
                                tipsDialog = null;
                            }
                        }

                        @Override
                        public void onOk(Dialog dialog) {
                            if(null != tipsDialog) {
                                tipsDialog.dismiss();
                                tipsDialog = null;
                            }

                            // An empty code only shows a toast. Otherwise the code is copied to
                            // the clipboard, with a toast only if copying succeeds, then opened
                            // through ACTION_VIEW; any exception, such as no app handling the URI,
                            // is caught and reported by toast.
                            if(StringUtils.isEmpty(vurl)) {
                                FragmentRoleUsers.this.showToast("请晚点等开播后再来！");
                                return;
                            }
                            if(DataUtils.copyToClipboard(App.getInstance(), "" + vurl)) {
                                FragmentRoleUsers.this.showToast("开播链接已复制！");
                            }
                            try {
                                Uri uri = Uri.parse("" + vurl);
                                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                startActivity(intent);
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                                FragmentRoleUsers.this.showToast("打开系统浏览器异常！");
                            }
                        }
                    });
                }
                tipsDialog.setCancelButton(true, "关闭");
                // The OK label depends on whether the agent has a platform code.
                tipsDialog.setOkButton(true, StringUtils.isEmpty(vurl) ? "暂未开播" : "前往直播间");
                // Without a UserPlatform the ID and nickname lines end blank; the level text comes
                // from DataUtils.getLevelName.
                tipsDialog.setMessages("豆播信息", "豆播等级：" + DataUtils.getLevelName(data.getLevel()), "主营游戏：" + gn, "直播平台：" + platform.getName(), "平台ID：" + ((null == up) ? "" : "" + up.getPlatformUserId()), "平台昵称：" + ((null == up) ? "" : "" + up.getPlatformUserName()));
                tipsDialog.show();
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

        // After a successful load onReload does nothing, so only a failed or recreated list is
        // fetched again.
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
        // No view ids are handled, so each click returns after the fast-click check.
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

        // Scales the spinner in and moves it from 0 to 100 pixels below the top.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

    }

    protected void initRefreshLayout() {
        // Pull-down refresh is left to swipeRefreshLayout; this layout only drives the load-more
        // footer, and its refresh listener is empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        BallPulseFooter footer = new BallPulseFooter(getActivity());
        footer.setSpinnerStyle(SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(footer);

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
     * Does nothing before initData has built the adapter. Resetting the cursor and hasMore
     * restarts loading after the last page, and the generation bump makes any pending success
     * callback ignore its response.
     */
    public void refresh() {
        if(null == adapter)
            return;
        nextPageable = null;
        hasMore = true;
        loadGeneration++;

        adapter.clear();
        loadData();
    }

    /**
     * 加载下一页数据
     */
    public void loadData() {
        if(null == adapter)
            return;
        // After the last page, load-more only stops the spinners and logs.
        if(!hasMore) {
            finishLoading();
            Logger.log("刷新", "已经是最后一页");
            return;
        }
        // Captured now so the callback can tell whether a refresh happened while the request was
        // pending.
        final int generation = loadGeneration;
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object resultO) {
                if (generation != loadGeneration) {
                    return;
                }
                if (null != resultO) {
                    CursorPage resultData = (CursorPage)resultO;
                    if (resultData != null) {
                        List<DataFeed<UserRank, User>> data = resultData.getContent();
                        // A page is used only when its content is non-null and no longer than its
                        // reported size: 20 items with size 20 are added, 21 are dropped. A
                        // dropped page leaves cursor and hasMore unchanged but still ends loading
                        // and marks the fragment loaded.
                        if(null != data && data.size() <= resultData.getSize()) {
                            nextPageable = resultData.getNextPageable();
                            // A null next cursor means this was the last page.
                            if(null == nextPageable) {
                                hasMore = false;
                            }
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
                // The cursor is left as it was, so a later load-more asks for the same page;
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

        // nextPageable is null on the first request after a refresh.
        ApiClient.getInstance().loadUserRankPage(callback, roleType, "" + roleId, pageSize, nextPageable);
    }

    protected void finishLoading() {
        // When isFragmentReady reports false, nothing is posted and the spinners keep their state.
        if(!isFragmentReady())
            return;

        // The swipe spinner stops 500 ms later; the null check covers views unbound meanwhile.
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
                    // The tip is shown only when the adapter has no items after this load.
                    txtTips.setVisibility((adapter.getItemCount() > 0)?View.GONE:View.VISIBLE);
                }
            }
        });

    }

    /**
     * Each non-null entry becomes a type 3 TypeData carrying its getV() value, which the row-click
     * listener relies on; null entries are skipped and the batch is appended in one addItems call.
     */
    public void addData(List<DataFeed<UserRank, User>> data) {
        if (data != null && data.size() > 0) {
            List<TypeData> list = new ArrayList<TypeData>();
            for (int index = 0; index < data.size(); index += 1) {
                DataFeed<UserRank, User> dto = data.get(index);
                if (null != dto) {
                    list.add(new TypeData(3, dto.getV(), null));
                }
            }
            adapter.addItems(list);
        }
    }

}
