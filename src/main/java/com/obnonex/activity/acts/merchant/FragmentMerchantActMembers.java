/*
 * Shows a paged list of users for the "id" passed in the fragment arguments, fetched through
 * ApiClient.cursorUserMerchantTask2 in pages of 20 using a server cursor. onCreateView binds the
 * views, initViews creates the status helper, and setPageClass reads the id, builds the adapter
 * with its click dialogs and wires both refresh widgets. onStart calls lazyLoad, which calls
 * refresh, which calls loadNextPage; the callback appends rows through showMembers and then calls
 * finishLoading. The fields nextPageCursor, hasMore, loaded and tipsDialog are shared between
 * these steps and the click listeners.
 */
package com.obnonex.activity.acts.merchant;

import android.app.Dialog;
import android.content.Context;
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

import cm.common.util.StringUtils;
import cm.common.util.Logger;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.activity.mine.identify.FragmentVerifyGame;
import com.obnonex.adapter.UserListAdapter;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameChannel;
import com.obnonex.entity.app.GameRegion;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.merchant.UserMerchantTask;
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

public class FragmentMerchantActMembers extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it, which nulls
     * the four bound view fields.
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
     * Set from the "id" argument in setPageClass and sent with every page request.
     */
    String queryId = "";

    StatusViewHelper tipsHelper = null;
    /**
     * Set to true after a successful response and to false after an error; lazyLoad only reloads
     * while it is false, so a later onStart after a success keeps the current list.
     */
    boolean loaded = false;
    UserListAdapter adapter = null;

    /**
     * The one dialog shared by both adapter listeners and onDestroyView; every close path
     * dismisses it and sets it to null so the next click builds or reuses a dialog from a known
     * state.
     */
    DialogCommonTips tipsDialog = null;

    /**
     * Null requests the first page; refresh resets it, and each accepted response replaces it with
     * data.getNextPageable().
     */
    String nextPageCursor = null;
    /**
     * Becomes false once a response carries a null cursor; loadNextPage then stops sending
     * requests until refresh sets it back to true.
     */
    boolean hasMore = true;
    final int pageSize = 20;

    public FragmentMerchantActMembers()
    {
        super();
    }

    /**
     * The args must carry a non-empty "id" string, or setPageClass stops with a toast before the
     * adapter is created.
     */
    public static FragmentMerchantActMembers newInstance(Bundle args)
    {
        FragmentMerchantActMembers fragment = new FragmentMerchantActMembers();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
        // Binding must come before setPageClass, because setPageClass uses txtTips and
        // recyclerView right away.
        unbinder = ButterKnife.bind(this, rootView);
        // setPageClass runs only if initViews succeeds; otherwise adapter stays null, and refresh
        // and loadNextPage return early.
        if(initViews(rootView))
        {
            setPageClass(getClass());
        }
        else
        {
            showToast("Init UI Error !");
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, which is why the handler runnables in
        // finishLoading check them before use.
        unbinder.unbind();

        if(null != tipsDialog)
        {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected boolean initViews(View contentView) {
        // With no frame_parent in the layout, tipsHelper stays null and this still returns true;
        // later uses of tipsHelper check for null.
        ViewGroup frameParent = (ViewGroup) contentView.findViewById(R.id.frame_parent);
        if (null != frameParent) {
            tipsHelper = StatusViewHelper.create(getActivity(), this, frameParent);
            if (null == tipsHelper) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean setPageClass(final Class pageClass) {
        super.setPageClass(pageClass);

        Bundle bundle = getArguments();
        String id = bundle.getString("id");
        // A missing or empty id returns before the adapter and refresh widgets are set up, so
        // nothing is ever loaded.
        if(StringUtils.isEmpty(id)) {
            showToast("参数错误！");
            return false;
        }
        queryId = id;

        txtTips.setVisibility(View.GONE);
        // The adapter starts with no items, and loaded is reset so the next lazyLoad fetches the
        // first page.
        adapter = new UserListAdapter(getActivity(), null);
        loaded = false;
        adapter.setUserClickListener(new UserListAdapter.OnUserClickListener() {
            @Override
            public void onItemClick(TypeData item) {
                // A click that ClickGuard reports as too fast is dropped, so repeated taps can't
                // open the profile twice.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Only type 1 items respond here; the User is serialized into an extra keyed by
                // the User class name for ActivityPersonal.
                switch (item.getType()) {
                    case 1: {
                        User user = (User) item.getData();
                        if(null != user) {
                            Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                            intent.putExtra(User.class.getName(), DataUtils.serialize(user));
                            startActivity(intent);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onGameClick(UserGame game) {
                if(!isFragmentReady())
                {
                    return;
                }

                // Any dialog already open is closed first, so at most one is on screen.
                if(null != tipsDialog)
                {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                Game findGame = null;
                // The game is found by id in the cached list; if the cache is null or holds no
                // match, no dialog is shown.
                List<Game> games = CacheData.getInstance().getListKaiheiGames();
                if(null == games)
                {
                    return;
                }

                for(Game g: games)
                {
                    if(g.getId() == game.getGameId())
                    {
                        findGame = g;
                        break;
                    }
                }

                if(null == findGame)
                {
                    return;
                }

                // The channel and region names stay empty when the game has no list or no entry
                // with a matching id.
                String channelName = "";
                List<GameChannel> channels = findGame.getGameChannels();
                if(null != channels)
                {
                    for(GameChannel c: channels)
                    {
                        if(c.getId() == game.getChannelId())
                        {
                            channelName = c.getName();
                            break;
                        }
                    }
                }

                String regionName = "";
                List<GameRegion> regions = findGame.getGameRegions();
                if(null != regions)
                {
                    for(GameRegion r: regions)
                    {
                        if(r.getId() == game.getRegionId())
                        {
                            regionName = r.getName();
                            break;
                        }
                    }
                }

                String msgGame = String.format("【%s】", findGame.getName());
                String msgUser = String.format("昵称：%s", game.getUsername());
                String msgPlatform = String.format("系统：%s", "Android");
                String msgChannel = String.format("区服：%s", channelName);
                String msgRegion = String.format("水平：%s", regionName);

                // A new dialog is built on every game click with the five lines above; OK opens
                // ActivityFragment with FragmentVerifyGame's class name under the "key" extra.
                tipsDialog = new DialogCommonTips(getActivity(), msgGame, msgUser, msgPlatform, msgChannel, msgRegion);
                tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        if (null != tipsDialog) {
                            tipsDialog.dismiss();
                            tipsDialog = null;
                        }
                    }

                    @Override
                    public void onOk(Dialog dialog) {
                        // The dialog is dismissed before the new activity starts so it does not
                        // stay behind it.
                        if (null != tipsDialog) {
                            tipsDialog.dismiss();
                            tipsDialog = null;
                        }

                        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                        intent.putExtra("key", FragmentVerifyGame.class.getName());
                        startActivity(intent);
                    }
                });
                tipsDialog.setCancelButton(true, "关闭");
                tipsDialog.setOkButton(true, "我要认证");
                tipsDialog.setCancelable(true);
                tipsDialog.setCanceledOnTouchOutside(true);

                tipsDialog.show();
            }
        });

        adapter.setAgentClickListener(new UserListAdapter.OnAgentClickListener() {
            @Override
            public void onAgentClick(UserAgent info) {
                String gameName = "";
                // A game that is not found leaves its name empty, but an unknown platform id stops
                // here without a dialog.
                Game game = DataUtils.getGameById(info.getGameId());
                if(null != game)
                {
                    gameName = game.getName();
                }

                Platform platform = DataUtils.getPlatformById(info.getPlatformId());
                if(null == platform)
                {
                    return;
                }

                final UserPlatform userPlatform = info.getUserPlatform();
                platform.getPkg();
                String platformCode = info.getPlatformCode();

                // The agent dialog is created only when none exists; an open one is reused, and
                // its buttons and messages are reset below.
                if(null == tipsDialog)
                {
                    tipsDialog = new DialogCommonTips(getActivity());
                    tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            if(null != tipsDialog)
                            {
                                tipsDialog.dismiss();
                                tipsDialog = null;
                            }
                        }

                        @Override
                        public void onOk(Dialog dialog) {
                            if(null != tipsDialog)
                            {
                                tipsDialog.dismiss();
                                tipsDialog = null;
                            }

                            if(StringUtils.isEmpty(platformCode))
                            {
                                showToast("请晚点等开播后再来！");
                                return;
                            }

                            // The code is copied to the clipboard first, then opened as a URI with
                            // ACTION_VIEW; any exception from parsing or starting the activity is
                            // caught and reported with a toast.
                            if(DataUtils.copyToClipboard(App.getInstance(), "" + platformCode))
                            {
                                showToast("开播链接已复制！");
                            }

                            try {
                                Uri uri = Uri.parse("" + platformCode);
                                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(i);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                showToast("打开系统浏览器异常！");
                            }
                        }
                    });
                }

                tipsDialog.setCancelButton(true, "关闭");
                // The OK label depends on whether platformCode is empty, matching the early return
                // in onOk.
                tipsDialog.setOkButton(true, StringUtils.isEmpty(platformCode) ? "暂未开播" : "前往直播间");
                tipsDialog.setMessages("豆播信息"
                        , "豆播等级：" + DataUtils.getUserTypeName(info.getLevel())
                        , "主营游戏：" + gameName
                        , "直播平台：" + platform.getName()
                        , "平台ID：" + (userPlatform == null ? "" : (userPlatform.getPlatformUserId() + ""))
                        , "平台昵称：" + (userPlatform == null ? "" : (userPlatform.getPlatformUserName() + ""))
                );
                tipsDialog.show();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        setupSwipeRefresh();
        setupSmartRefresh();

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, but lazyLoad only fetches while loaded is false.
        lazyLoad();
    }

    @Override
    public void lazyLoad() {
        // For example, after an error loaded is false, so the next onStart retries from the first
        // page.
        if(!loaded)
        {
            refresh();
        }
    }

    @Override
    public void onClick(View view)
    {
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (view.getId())
        {
            default:
                break;
        }
    }

    protected void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The spinner scales in and is placed from offset 0 to 100.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * SmartRefreshLayout is used only for load-more through its footer; pulling down is left to
     * the SwipeRefreshLayout.
     */
    protected void setupSmartRefresh() {
        //刷新和加载
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
    }

    /**
     * Starts again from the first page by resetting the cursor and hasMore and clearing the
     * adapter; it does nothing if setup never created the adapter.
     */
    public void
    refresh() {

        if(null == adapter)
        {
            return;
        }

        nextPageCursor = null;
        hasMore = true;

        adapter.clear();

        loadNextPage();
    }

    public void loadNextPage()
    {
        if(!isFragmentReady())
        {
            return;
        }

        if(null == adapter)
        {
            return;
        }

        // With no pages left, finishLoading is still called so the footer spinner stops instead of
        // spinning.
        if(!hasMore)
        {
            finishLoading();
            Logger.log("刷新", "已经是最后一页");
            return;
        }

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(final Object r) {
                CursorPage data = (CursorPage) r;
                if(null != data)
                {
                    List list = data.getContent();
                    // A page is used only if its content is no larger than its reported size; for
                    // example, 20 items with size 20 are shown, while 21 items leave the list and
                    // cursor unchanged.
                    if(null != list && list.size() <= data.getSize())
                    {
                        nextPageCursor = data.getNextPageable();
                        // A null cursor marks the last page, so the next load-more ends at the
                        // hasMore check.
                        if(null == nextPageCursor)
                        {
                            hasMore = false;
                        }

                        showMembers(list);
                    }
                }
                else
                {
                    Logger.log("获取用户排行榜", "失败");
                }

                // Called for both null and non-null responses so both spinners always stop.
                finishLoading();

                // Runs ahead of other queued messages; loaded becomes true even when the response
                // was null.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;

                        if (null != tipsHelper) {
                            tipsHelper.showContent();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable t) {
                Logger.log("获取用户排行榜", "错误 -> " + t);

                finishLoading();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing loaded lets the next onStart or pull-down retry, and the status
                        // helper switches to its error view.
                        loaded = false;

                        if (null != tipsHelper) {
                            tipsHelper.showError();
                        }
                    }
                });
            }
        };

        // pageSize is 20, and the cursor is null for the first page.
        ApiClient.getInstance().cursorUserMerchantTask2(callback, queryId, pageSize, nextPageCursor);
    }

    protected void finishLoading() {
        if(!isFragmentReady())
        {
            return;
        }

        // The swipe spinner is turned off after a 500 ms delay, and the footer is told to finish
        // with its own 500 ms delay.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        },500);

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != refreshLayout) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                if(null != txtTips)
                {
                    // The tips text is shown only while the adapter is empty, for example when the
                    // first page returns no items.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Each non-null feed entry becomes a type 5 TypeData holding its User; rows are appended, so
     * refresh must clear the adapter before loading the first page again.
     */
    public void showMembers(List<DataFeed<UserMerchantTask, User>> list)
    {
        if(null == adapter || null == recyclerView)
        {
            return;
        }

        // A null or empty page adds nothing and leaves the current rows as they are.
        if(null != list && list.size() > 0)
        {
            List<TypeData> listShow = new ArrayList<>();

            for(int i=0; i<list.size(); i++)
            {
                DataFeed<UserMerchantTask, User> item = list.get(i);
                if(null != item)
                {
                    User user = item.getV();
                    UserMerchantTask record = item.getK();
                    listShow.add(new TypeData(5, user, null));
                }
            }

            adapter.addItems(listShow);
        }
    }
}
