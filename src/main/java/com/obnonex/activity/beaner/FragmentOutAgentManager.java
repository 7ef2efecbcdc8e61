package com.obnonex.activity.beaner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import com.obnonex.entity.app.GameRegion;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.medium.UserMedium;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserGame;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentOutAgentManager extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    private Unbinder unbinder = null;

    @BindView(R.id.txtTips)
    TextView txtTips = null;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    UserListAdapter adapter = null;

    String nextCursor = null;
    boolean hasMore = true;

    final int PAGE_SIZE = 20;

    StatusViewHelper pageStateHelper = null;
    boolean dataLoaded = false;

    boolean isAdvise = false;
    /**
     * This stays -1 until setPageClass copies it from the arguments.
     */
    int type = -1;

    public static FragmentOutAgentManager newInstance(Bundle bundle) {
        FragmentOutAgentManager fragment = new FragmentOutAgentManager();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, view);
        // setPageClass reads the arguments and builds the adapter, so it runs only after initViews
        // succeeds.
        if (initViews(view)) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The open dialog is dismissed once the view is gone. dataLoaded is reset so a recreated
        // view loads again in onStart.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        dataLoaded = false;
    }

    @Override
    protected boolean initViews(View view) {
        // Without frame_parent no status helper is made, yet this still returns true. Every later
        // use of pageStateHelper checks for null.
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.frame_parent);
        if (viewGroup != null) {
            pageStateHelper = StatusViewHelper.create(getActivity(), this, viewGroup);
            if (pageStateHelper == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);
        Bundle bundle = getArguments();

        // The "type" argument is required, and -1 means it is absent. In that case no adapter is
        // built, and refresh and loadNextPage return early. "is-advise" defaults to false.
        int agent = bundle.getInt("type", -1);
        // 是否推荐
        boolean advise = bundle.getBoolean("is-advise");

        if (-1 == agent) {
            showToast("参数错误！");
            return false;
        }

        this.type = agent;
        this.isAdvise = advise;

        txtTips.setVisibility(View.GONE);

        // adapter
        adapter = new UserListAdapter(getActivity(), null);
        // Recommend mode shows a subscribe button and opens the personal page. The other branch is
        // management mode, with the agent actions and adapter mode 8.
        if (isAdvise) {
            adapter.setShowAgentButton(true);
            adapter.setFirstButton("订阅", new UserListAdapter.OnFirstActionListener() {
                @Override
                public void onAction(User user, Object tag) {
                    // The tag is the UserAgent that showAgents stored with each row.
                    UserAgent userAgent = (UserAgent) tag;
                    if (userAgent != null) {
                        Intent intent = new Intent(App.getInstance(), ActivityLivingFocus.class);
                        intent.putExtra(UserAgent.class.getName(), userAgent);
                        startActivity(intent);
                    } else {
                        showToast("暂无主播信息！");
                    }
                }
            });
            adapter.setUserClickListener(new UserListAdapter.OnUserClickListener() {
                @Override
                public void onItemClick(TypeData typeData) {
                    final User model = (User) typeData.getData();
                    UserAgent userAgent = (UserAgent) typeData.getTag();
                    if (userAgent != null) {
                        userAgent.getLiving();
                    }

                    Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);

                    intent.putExtra(User.class.getName(), DataUtils.serialize(model));
                    startActivity(intent);
                }

                @Override
                public void onGameClick(UserGame userGame) {
                }
            });
        } else {
            adapter.setAgentListener(new UserListAdapter.AgentActionListener() {
                @Override
                public void onPass(final User user) {
                    final List<String> nameList = new ArrayList<>();
                    nameList.add(DataUtils.getUserTypeName(0));
                    nameList.add(DataUtils.getUserTypeName(1));
                    nameList.add(DataUtils.getUserTypeName(2));
                    nameList.add(DataUtils.getUserTypeName(3));
                    String[] strTypeNames = nameList.toArray(new String[nameList.size()]);
                    android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getActivity())
                            .setTitle("【等级选择】")
                            .setSingleChoiceItems(strTypeNames, -1, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // List position 0..3 maps directly to level 0..3. Any other
                                    // position leaves the level null.
                                    Integer type = null;
                                    if (0 == which) {
                                        type = 0;
                                    } else if (1 == which) {
                                        type = 1;
                                    } else if (2 == which) {
                                        type = 2;
                                    } else if (3 == which) {
                                        type = 3;
                                    }
                                    // Passing pairs action 1 with the chosen level.
                                    showConfirmDialog(user, Integer.valueOf(1), type);
                                }
                            })
                            .show();
                    dialog.setCanceledOnTouchOutside(true);
                }

                @Override
                public void onRefuse(User user) {
                    showConfirmDialog(user, Integer.valueOf(2), null);
                }

                @Override
                public void onFireout(User user) {
                    showConfirmDialog(user, Integer.valueOf(3), null);
                }

                @Override
                public void onSetAgent(final User user) {
                    final List<String> nameList = new ArrayList<>();
                    nameList.add(DataUtils.getUserTypeName(0));
                    nameList.add(DataUtils.getUserTypeName(1));
                    nameList.add(DataUtils.getUserTypeName(2));
                    nameList.add(DataUtils.getUserTypeName(3));
                    String[] strTypeNames = nameList.toArray(new String[nameList.size()]);
                    android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getActivity())
                            .setTitle("【等级选择】")
                            .setSingleChoiceItems(strTypeNames, -1, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Integer type = null;
                                    if (0 == which) {
                                        type = 0;
                                    } else if (1 == which) {
                                        type = 1;
                                    } else if (2 == which) {
                                        type = 2;
                                    } else if (3 == which) {
                                        type = 3;
                                    }
                                    // A null action means only the level is changed.
                                    showConfirmDialog(user, null, type);
                                }
                            })
                            .show();
                    dialog.setCanceledOnTouchOutside(true);
                }

                @Override
                public void onSetGame(User user) {
                    List<UserGame> items = new ArrayList<>();
                    List<UserGame> list = user.getUserGames();
                    if (list != null) {
                        for (UserGame userGame : list) {
                            // Only games in state 3 are offered. If none are left, a toast is
                            // shown and no dialog opens.
                            if (3 == userGame.getState()) {
                                items.add(userGame);
                            }
                        }
                    }
                    if (items.size() <= 0) {
                        showToast("该用户还未认证游戏！");
                        return;
                    }
                    showGameChoice(items);
                }

                @Override
                public void onShowInfo(final User user) {
                    ResponseCallback callback = new ResponseCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            List<UserMedium> items = (List<UserMedium>) object;
                            if (items != null && items.size() > 0) {
                                // The summary is built through the fragment handler.
                                // MediaSummaryRunnable checks isFragmentReady before using the
                                // view.
                                getHandler().post(new MediaSummaryRunnable(user, items));
                            } else {
                                showToast("查询用户数据失败！");
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            showToast("网络异常，请稍后重试！");
                        }
                    };
                    ApiClient.getInstance().loadUserMedium(callback, user.getId());
                }
            });
            adapter.setItemClickListener(new UserListAdapter.OnItemClickListener2() {
                @Override
                public void onItemClick(TypeData item) {
                    // ClickGuard drops repeated taps that come too close together.
                    if (ClickGuard.isFastClick()) {
                        return;
                    }

                    Object modelObj = item.getData();
                    if (modelObj == null || !(modelObj instanceof User)) {
                        return;
                    }
                    User model = (User) modelObj;

                    if (model != null) {
                        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                        intent.putExtra(User.class.getName(), DataUtils.serialize(model));
                        startActivity(intent);
                    }
                }
            });
            adapter.setMode(8);
            adapter.setAgentClickListener(new UserListAdapter.OnAgentClickListener() {
                @Override
                public void onAgentClick(final UserAgent model) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }

                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                    tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "前往直播平台？");
                    tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            if (tipsDialog != null) {
                                tipsDialog.dismiss();
                                tipsDialog = null;
                            }
                        }

                        @Override
                        public void onOk(Dialog dialog) {
                            if (tipsDialog != null) {
                                tipsDialog.dismiss();
                                tipsDialog = null;
                            }
                            openLivePlatform(model);
                        }
                    });
                    tipsDialog.setCancelButton(true, "取消");
                    tipsDialog.setOkButton(true, "确定");
                    tipsDialog.setCanceledOnTouchOutside(false);
                    tipsDialog.setCancelable(true);
                    tipsDialog.show();
                }
            });
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }

    protected void showGameChoice(List<UserGame> items) {
        final List<String> nameList = new ArrayList<>();
        final List<Game> gameList = new ArrayList<>();
        // Games that getGameById does not know are skipped in both lists together. This keeps
        // nameList and gameList index-aligned, so the tapped position picks the matching Game.
        for (UserGame userGame : items) {
            Game game = DataUtils.getGameById(userGame.getGameId());
            if (game != null) {
                nameList.add(game.getName());
                gameList.add(game);
            }
        }
        String[] strTypeNames = nameList.toArray(new String[nameList.size()]);
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getActivity())
                .setTitle("【认证的游戏选择】")
                .setSingleChoiceItems(strTypeNames, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        final Game game = gameList.get(which);
                        showRegionChoice(game);
                    }
                })
                .show();
        dialog.setCanceledOnTouchOutside(true);
    }

    protected void showRegionChoice(final Game game) {
        final List<GameRegion> regionList = game.getGameRegions();
        if (regionList == null || regionList.size() <= 0) {
            showToast("游戏信息异常！");
            return;
        }

        List<String> nameList = new ArrayList<>();
        for (final GameRegion region : regionList) {
            nameList.add(region.getName());
        }

        String[] strTypeNames = nameList.toArray(new String[nameList.size()]);
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getActivity())
                .setTitle("【游戏段位选择】")
                .setSingleChoiceItems(strTypeNames, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The names were built in regionList order, so the tapped position indexes
                        // regionList directly.
                        GameRegion region = regionList.get(which);
                        submitRegion(game.getId(), region.getId());
                    }
                })
                .show();
        dialog.setCanceledOnTouchOutside(true);
    }

    protected void submitRegion(int gameId, int regionId) {
        Map<String, String> params = new HashMap<>();
        // The region id is sent as a string parameter. The game id is passed as a separate
        // argument.
        params.put("regionId", "" + regionId);
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                UserGame userGame = (UserGame) object;
                if (userGame != null) {
                    showToast("操作成功！");
                } else {
                    showToast("操作失败！");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        };
        ApiClient.getInstance().updateUserGame2(callback, gameId, params);
    }

    protected void openLivePlatform(UserAgent model) {
        if (model == null) {
            return;
        }
        UserPlatform userPlatform = model.getUserPlatform();
        if (userPlatform == null) {
            return;
        }
        String platformUserId = userPlatform.getPlatformUserId();
        // The platform ID is copied before either launch path runs. The toast appears only when
        // the copy reports success.
        if (DataUtils.copyToClipboard(App.getInstance(), "" + platformUserId)) {
            showToast("直播平台ID已复制！");
        }

        // An ID that parses as a long other than the -1 fallback opens a profile URI. Anything
        // else, including a literal "-1", launches the platform's app by package name instead.
        if (-1L != StringUtils.toLong(platformUserId, -1L)) {
            try {
                int platformId = userPlatform.getPlatformId();
                Uri uri = DataUtils.getPlatformProfileUri(platformId, platformUserId);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                showToastDelayed("请检查是否安装了直播平台！", 1000);
            }
        } else {
            int platformId = userPlatform.getPlatformId();
            Platform platform = DataUtils.getPlatformById(platformId);
            if (platform != null) {
                String pkgName = platform.getPkg();
                DataUtils.launchApp(App.getInstance(), pkgName, false);
            }
        }
    }

    /**
     * This one field is shared by the confirm dialog, the live-platform prompt and TipsRunnable.
     * Each of them dismisses the previous dialog before showing its own. onDestroyView dismisses
     * whatever is left.
     */
    DialogCommonTips tipsDialog = null;

    /**
     * The action codes are 1 pass, 2 refuse and 3 fire. A null action with a level comes from
     * onSetAgent. The label is built from whichever of the two is non-null, and an unknown action
     * code adds no text.
     */
    protected void showConfirmDialog(final User user, final Integer action, final Integer agent) {
        if (!isFragmentReady()) {
            return;
        }
        String to = "";
        if (action != null) {
            if (1 == action) {
                to += "通过";
            } else if (2 == action) {
                to += "拒绝";
            } else if (3 == action) {
                to += "开除";
            }
        }
        if (agent != null) {
            to += DataUtils.getUserTypeName(agent);
        }
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        tipsDialog = new DialogCommonTips(getActivity(), "是否确定操作？", "用户：" + user.getNickname(), "ID：" + user.getId(), "操作：" + to);
        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                updateAgent(user, action, agent, new ResultListener() {
                    @Override
                    public void onResult(boolean res, Object obj) {
                        if (res) {
                            showToast("操作成功，请稍候刷新！");
                        } else {
                            showToast("操作失败！");
                        }
                    }
                });
            }
        });
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    protected void updateAgent(User user, Integer state, Integer agent, final ResultListener listener) {
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                UserAgent model = (UserAgent) object;
                // The listener gets true only when the server returns a non-null UserAgent.
                if (listener != null) {
                    listener.onResult((model != null), model);
                }
                if (model == null) {
                    Logger.log("修改豆播信息", "失败");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("修改豆播信息", "错误 -> " + error);
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        };
        // state and agent may each be null and are passed on as given.
        ApiClient.getInstance().updateUserAgentState(responseCallback, user.getId(), state, agent);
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
        // This runs on every start but loads only while dataLoaded is false.
        loadIfNeeded();
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
        }
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    protected void initRefreshLayout() {
        // Swipe-down refresh is handled by swipeRefreshLayout. Here, the first listener is empty
        // and the second pages forward through loadNextPage.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
    }

    public void refresh() {
        if (adapter == null) {
            return;
        }
        // The cursor must be reset and hasMore set to true before loadNextPage. Otherwise a
        // finished list would stop at the hasMore check, or paging would go on from the old cursor
        // into a cleared adapter.
        nextCursor = null;
        hasMore = true;
        adapter.clear();
        loadNextPage();
    }

    public void loadNextPage() {
        if (adapter == null) {
            return;
        }
        // Even with no more pages, finishRefresh is called so both refresh indicators stop.
        if (!hasMore) {
            // 完成刷新
            finishRefresh();
            Logger.log("刷新", "已经是最后一页");
            return;
        }

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                CursorPage<DataFeed<UserAgent, User>> page = (CursorPage<DataFeed<UserAgent, User>>) object;
                if (page != null) {
                    List<DataFeed<UserAgent, User>> items = page.getContent();
                    // A page is used only if its item count does not exceed page.getSize().
                    // Otherwise the cursor and hasMore are left untouched and nothing is added,
                    // but the refresh still finishes and the content state is still shown.
                    if (items != null && items.size() <= page.getSize()) {
                        nextCursor = page.getNextPageable();
                        // A null next cursor ends paging. hasMore stays false until refresh() sets
                        // it back.
                        if (nextCursor == null) {
                            hasMore = false;
                        }
                        // 列表数据
                        showAgents(items);
                    }
                } else {
                    Logger.log("获取豆爷列表", "失败");
                }

                // 完成刷新
                finishRefresh();

                // postAtFrontOfQueue runs this ahead of the runnable finishRefresh has just
                // posted. So dataLoaded and the content state are set before the refresh widget is
                // finished and the tips visibility is checked again.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded = true;

                        if (pageStateHelper != null) {
                            pageStateHelper.showContent();
                        }

                        if (txtTips != null) {
                            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("获取豆爷列表", "错误 -> " + error);
                // 完成刷新
                finishRefresh();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing dataLoaded on failure makes the next onStart start over through
                        // loadIfNeeded and refresh.
                        dataLoaded = false;

                        if (pageStateHelper != null) {
                            pageStateHelper.showError();
                        }
                    }
                });
            }
        };
        // A null cursor asks for the first page. PAGE_SIZE caps each request at 20 items.
        ApiClient.getInstance().loadUserAgentPage(callback, type, PAGE_SIZE, nextCursor);
    }

    protected void finishRefresh() {
        if (!isFragmentReady()) {
            return;
        }

        // The swipe spinner is stopped after a 500 ms delay. If the fragment is not ready, nothing
        // is posted at all.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        // 刷新框架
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
                    // The tips text is visible only while the adapter is empty.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void showAgents(List<DataFeed<UserAgent, User>> items) {
        // A null or empty page adds nothing to the adapter.
        if (items == null || items.size() <= 0) {
            return;
        }

        List<TypeData> typeItems = new ArrayList<>();
        for (DataFeed<UserAgent, User> item : items) {
            UserAgent model = item.getK();
            if (isAdvise) {
                // View type 2 pairs with recommend mode and 4 with management mode. The User is
                // the data and the UserAgent is the tag, and the click listeners cast them back.
                typeItems.add(new TypeData(2, item.getV(), model));
            } else {
                typeItems.add(new TypeData(4, item.getV(), model));
            }
        }
        adapter.addItems(typeItems);
    }

    class TipsRunnable implements Runnable {

        String message = "";

        public TipsRunnable(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) {
                return;
            }

            if (tipsDialog != null) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }
            tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", message);
            tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }
            });
            tipsDialog.setCancelButton(true, "关闭");
            // Only the close button is shown.
            tipsDialog.setOkButton(false, "");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }

    class MediaSummaryRunnable implements Runnable {

        User user = null;
        List<UserMedium> mediums = null;

        public MediaSummaryRunnable(User user, List<UserMedium> mediums) {
            this.user = user;
            this.mediums = mediums;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) {
                return;
            }

            String str = "";
            // Only medium types 0, 2 and 9 are listed with their counts; other types are skipped.
            // The popularity line is always appended last, so the text is never empty.
            for (UserMedium m : mediums) {
                if (m.getMediumType() == 0) {
                    str += String.format("豆币 %d<br>", m.getCount());
                } else if (2 == m.getMediumType()) {
                    str += String.format("豆宝 %d<br>", m.getCount());
                } else if (9 == m.getMediumType()) {
                    str += String.format("粉豆 %d<br>", m.getCount());
                }
            }
            str += String.format("人气 %d", user.getCountPopularity());

            // The dialog is posted again as TipsRunnable, which checks readiness itself and
            // replaces any open tipsDialog.
            getHandler().post(new TipsRunnable(str));
        }
    }

}
