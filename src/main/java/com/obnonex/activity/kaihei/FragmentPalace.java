/*
 * Shows a leaderboard of users for one selected game, along with the signed-in user's own
 * standing, their verification state for that game and their location. The user can switch game,
 * filter by nationwide, province, city or district, and page through results. Setup runs from
 * onCreateView through initViews and setPageClass, which wire listeners, build the adapter and
 * pick the first game. selectGame then calls reloadRank, which resets the cursor, bumps
 * rankGeneration and fetches both the user's own rank and the first page. Network callbacks post
 * Runnables to the fragment's handler, and those Runnables check isFragmentReady before changing
 * any widget.
 */
package com.obnonex.activity.kaihei;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.config.ConfigHolder;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.activity.mine.identify.FragmentVerifyGame;
import com.obnonex.adapter.UserListAdapter;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameChannel;
import com.obnonex.entity.app.GameRegion;
import com.obnonex.entity.internal.UserRank;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.AreaManager;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.PopupListDialog;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogGameChoose;
import com.obnonex.views.dialog.LocationSelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment hosting the leaderboard. It is its own click listener for the header controls and
 * implements StatusListener so the status helper can call back into it.
 */
public class FragmentPalace extends BaseFragment
        implements View.OnClickListener, StatusViewHelper.StatusListener{

    /**
     * Released in onDestroyView. The bound fields below are only valid between the bind in
     * onCreateView and that unbind.
     */
    private Unbinder unbinder = null;
    @BindView(R.id.txtTips) TextView txtTips = null;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView) RecyclerView recyclerView = null;

    @BindView(R.id.viewPanelGame) View viewPanelGame = null;
    @BindView(R.id.imgIcon) ImageView imgIcon = null;
    @BindView(R.id.txtGameName) TextView txtGameName = null;
    @BindView(R.id.txtMsg) TextView txtMsg = null;
    @BindView(R.id.txtLoactionName) TextView txtLoactionName = null;
    @BindView(R.id.viewTriangle) View viewTriangle = null;
    @BindView(R.id.txtTriangle) TextView txtTriangle = null;
    @BindView(R.id.txtTriname) TextView txtTriname = null;
    @BindView(R.id.txtShare) TextView txtShare = null;
    @BindView(R.id.viewLister) View viewLister = null;
    @BindView(R.id.viewPersonal) View viewPersonal = null;
    @BindView(R.id.viewGameIdentify) View viewGameIdentify = null;
    @BindView(R.id.btnGotoPersonal) Button btnGotoPersonal = null;
    @BindView(R.id.btnGotoGameIdentify) Button btnGotoGameIdentify = null;
    @BindView(R.id.btnGotoIdentify) Button btnGotoIdentify = null;

    /**
     * Created in initViews only when the layout has frame_parent and stays null otherwise, so
     * every use is null-checked.
     */
    StatusViewHelper statusHelper = null;
    /**
     * Set true when a verification or ranking request succeeds and false when one fails. Reset to
     * false in onDestroyView.
     */
    boolean identifyLoaded = false;
    /**
     * Region code of the active leaderboard filter; null means the nationwide default board. Swipe
     * refresh and onActivityResult reuse it so they reload the same filter.
     */
    String rankCode = null;

    /**
     * Next-page token taken from the last CursorPage. It is null before the first page of each
     * reload.
     */
    String cursor = null;
    /**
     * Cleared once the server returns no next token. After that, loadRankPage only stops the
     * spinners.
     */
    boolean hasMore = true;
    final int pageSize = 20;
    /**
     * Incremented by each reloadRank. A page callback whose captured value differs is discarded,
     * so a late response for an old game or filter can't append rows to the freshly cleared list.
     */
    volatile int rankGeneration = 0;

    /**
     * Game whose board is shown. It stays null until selectGame runs, and the rank loaders do
     * nothing while it is null.
     */
    Game game = null;
    /**
     * Game passed in the arguments under Game's class name. When present it takes priority over
     * the last remembered selection.
     */
    Game initialGame = null;
    UserListAdapter adapter = null;
    /**
     * Kept as fields so a new dialog replaces the previous one and onDestroyView can dismiss
     * whatever is still showing.
     */
    DialogCommonTips tipsDialog = null;
    LocationSelectDialog locationDialog = null;

    //页面参数
    public static FragmentPalace newInstance(Bundle args){
        // setPageClass reads a Game back from these arguments under Game.class.getName(), so
        // callers that want a starting game must use that key.
        FragmentPalace f = new FragmentPalace();
        f.setArguments(args);
        return f;
    }

    //页面创建
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        //载入布局
        View rootView = inflater.inflate(R.layout.view_kaihei_palace, container, false);
        // Binding must come before initViews and setPageClass, both of which use the bound views.
        unbinder = ButterKnife.bind(this, rootView);

        //初始化
        if(initViews(rootView)){
            // Listeners, the adapter and the first game are set up only after initViews has
            // succeeded.
            setPageClass(getClass());
        }else{
            showToast("Init UI Error !");
        }
        return rootView;
    }

    //销毁页面
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both dialogs are dismissed so none stays on screen after the view is gone.
        unbinder.unbind();

        if(tipsDialog != null){
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        if(locationDialog != null){
            locationDialog.dismiss();
            locationDialog = null;
        }

        // Reset so a recreated view starts with no loaded state.
        identifyLoaded = false;
    }

    //页面Attach
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    //初始化页面
    @Override
    protected boolean initViews(View rootView){
        // The status helper is optional: a layout without frame_parent still initialises. A failed
        // create, however, returns false, and then setPageClass is skipped.
        ViewGroup parent = rootView.findViewById(R.id.frame_parent);
        if(parent != null){
            statusHelper = StatusViewHelper.create(getActivity(), this, parent);
            if(statusHelper == null){
                return false;
            }
        }
        return true;
    }

    //设置页面
    @Override
    protected boolean setPageClass(Class clsPage){
        super.setPageClass(clsPage);
        // Read before any game is chosen so the argument game, if any, takes priority in the
        // selection below.
        initialGame = (Game)getArguments().getSerializable(Game.class.getName());

        //事件
        viewPanelGame.setOnClickListener(this);
        imgIcon.setOnClickListener(this);
        btnGotoPersonal.setOnClickListener(this);
        btnGotoGameIdentify.setOnClickListener(this);
        btnGotoIdentify.setOnClickListener(this);
        viewTriangle.setOnClickListener(this);

        // The triangle glyph is drawn with the app's icon font.
        txtTriangle.setTypeface(App.getInstance().getIconTypeface());

        //空提示
        txtTips.setVisibility(View.GONE);

        //认证面板
        viewLister.setVisibility(View.GONE);

        //适配器
        adapter = new UserListAdapter(getActivity(), 101);
        adapter.setUserClickListener(new UserListAdapter.OnUserClickListener() {
            @Override
            public void onItemClick(TypeData item) {
                // Only type 1 rows open the personal page; addRankItems builds those rows with the
                // user as data. Other types are ignored.
                switch (item.getType()){
                    case 1:{
                        User user = (User)item.getData();
                        if(user != null){
                            Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                            // The user is passed serialized, under User's class name.
                            intent.putExtra(User.class.getName(), DataUtils.serialize(user));
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onGameClick(UserGame item) {
                // Shows the tapped user's account for a game (name, system, server channel and
                // level region) and offers to open game verification.
                if(!isFragmentReady()){
                    return;
                }

                //关闭已显示的对话框
                if(tipsDialog != null){
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                //获取游戏配置
                List<Game> listGame = CacheData.getInstance().getListKaiheiGames();
                // Nothing is shown if the game cache is missing or the tapped game id isn't in it.
                if(listGame == null){
                    return;
                }
                Game itemGame = null;
                for(Game g : listGame){
                    if(g.getId() == item.getGameId()){
                        itemGame = g;
                        break;
                    }
                }
                if(itemGame == null){
                    return;
                }

                //获取渠道名称
                String channelName = "";
                List<GameChannel> listChannel = itemGame.getGameChannels();
                if(listChannel != null){
                    for(GameChannel g : listChannel){
                        if(g.getId() == item.getChannelId()){
                            channelName = g.getName();
                            break;
                        }
                    }
                }
                //获取等级名称
                String regionName = "";
                List<GameRegion> listRegion = itemGame.getGameRegions();
                if(listRegion != null){
                    for(GameRegion g : listRegion){
                        if(g.getId() == item.getRegionId()){
                            regionName = g.getName();
                            break;
                        }
                    }
                }

                // Five lines: the bracketed game title, the nickname, the system fixed to Android,
                // the server channel and the level region.
                String a = String.format("【%s】", itemGame.getName());
                String b = String.format("昵称：%s", item.getUsername());
                String d = String.format("系统：%s", "Android");
                String e = String.format("区服：%s", channelName);
                String f = String.format("水平：%s", regionName);

                tipsDialog = new DialogCommonTips(getActivity(), a, b, d, e, f);
                tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        if(tipsDialog != null){
                            tipsDialog.dismiss();
                            tipsDialog = null;
                        }
                    }

                    @Override
                    public void onOk(Dialog dialog) {
                        if(tipsDialog != null){
                            tipsDialog.dismiss();
                            tipsDialog = null;
                        }

                        // Confirming opens the generic fragment host with FragmentVerifyGame, the
                        // same target gotoVerifyGame uses.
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
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        //下拉刷新
        initSwipeRefresh();

        //上拉加载
        initRefreshLayout();

        //默认消息样式
        txtMsg.setVisibility(View.GONE);
        txtShare.setVisibility(View.GONE);
        btnGotoIdentify.setVisibility(View.GONE);
        viewPersonal.setVisibility(View.GONE);

        //游戏
        List<Game> listGame = CacheData.getInstance().getListKaiheiGames();
        if(listGame != null && listGame.size() > 0){
            if(initialGame != null){
                selectGame(initialGame);
            }else{
                //选择上次选择的游戏
                Game lastGame = null;
                String pkgName = PrefStore.getLastSelGame();
                if(!StringUtils.isEmpty(pkgName)){
                    for(Game g : listGame){
                        if(pkgName.equals(g.getPkgName())){
                            lastGame = g;
                            break;
                        }
                    }
                }

                selectGame(lastGame == null ? listGame.get(0) : lastGame);
            }
        }

        //坐标地址
        txtLoactionName.setText("");
        txtLoactionName.setVisibility(View.VISIBLE);

        adapter.setShowLocation(true);

        //用户地址
        getHandler().post(new UserLocationUpdater(PrefStore.getUser()));

        return true;
    }

    //启动页面
    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads user info and verification state. The ranking itself is reloaded
        // through selectGame, swipe refresh or onActivityResult, not here.
        refreshData();
    }

    //刷新页面
    @Override
    public void refreshData(){
        if(identifyLoaded){

        }
        // Both requests run on every call, whatever the value of identifyLoaded.
        loadUserInfo();
        loadIdentifyGames();
    }

    //按钮事件
    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before dispatch.
        if(ClickGuard.isFastClick()){
            return;
        }

        switch (v.getId()){
            case R.id.viewPanelGame:
            case R.id.imgIcon:
                showGameChooser();
                break;
            case R.id.viewTriangle:
                showRankFilter();
                break;
            case R.id.btnGotoPersonal:
                // The personal-info button opens the location picker, since the regional boards
                // depend on the user's location code.
                showLocationDialog();
                break;
            case R.id.btnGotoGameIdentify:
            case R.id.btnGotoIdentify:
                gotoVerifyGame();
                break;
        }
    }

    //选择游戏
    public void showGameChooser() {
        // Nothing happens unless the fragment is ready and the game list is cached.
        if(!isFragmentReady()){
            return;
        }

        List<Game> listGame = CacheData.getInstance().getListKaiheiGames();
        if(listGame == null){
            return;
        }

        DialogGameChoose dialog = new DialogGameChoose(getActivity(),
                listGame, new DialogGameChoose.Listener() {
            @Override
            public void onClose(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onGameSelected(Dialog dialog, Game item) {
                // Picking a game resets the filter and the list through selectGame.
                dialog.dismiss();
                selectGame(item);
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //选择地区
    public void showLocationDialog(){
        // Requires a signed-in user. The picker starts from the saved location code, or from the
        // GPS region code when none is saved.
        User user = PrefStore.getUser();
        if(user == null){
            showToast("请先登陆用户！");
            return;
        }

        String locationCode = user.getLocationCode();
        if(StringUtils.isEmpty(locationCode)){
            ConfigHolder.LocationInfo locationInfo = CacheData.getInstance().getGpsData();
            if(locationInfo != null){
                locationCode = locationInfo.regionCode;
            }
        }

        // Any picker already open is replaced.
        if(locationDialog != null){
            locationDialog.dismiss();
            locationDialog = null;
        }
        locationDialog = new LocationSelectDialog(getActivity(),
                locationCode, new LocationSelectDialog.OnLocationSelectListener(){
            @Override
            public void onLocationSelected(Dialog dialog, String locationName, String locationCode) {
                Map<String, String> params = new HashMap<>();
                params.put("city", locationName);
                params.put("locationCode", locationCode);
                // The new city and code are sent to the server first. Only on success are they
                // copied into the locally stored user.
                ServiceApi.updateUserInfoMap(params, new ResultListener(){
                    @Override
                    public void onResult(boolean success, Object data) {
                        if(success){
                            User user = PrefStore.getUser();
                            user.setCity(locationName);
                            user.setLocationCode(locationCode);
                            PrefStore.saveUser(user);

                            // The UI step is posted to the handler and re-checks readiness. It
                            // then closes the picker and reruns refreshData so the location panel
                            // reflects the change.
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if(!isFragmentReady()){
                                        return;
                                    }

                                    if(locationDialog != null){
                                        locationDialog.dismiss();
                                        locationDialog = null;
                                    }

                                    refreshData();
                                }
                            });
                        }else{
                            showToast("修改失败！");
                        }
                    }
                });
            }
        });
        // Touching outside won't close the picker, but the back key still does.
        locationDialog.setCanceledOnTouchOutside(false);
        locationDialog.setCancelable(true);
        locationDialog.show();
    }

    //我要认证
    public void gotoVerifyGame(){
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentVerifyGame.class.getName());
        startActivity(intent);
    }

    //排行榜筛选
    public void showRankFilter(){
        // Region filters need the user's location code. Without a user or a code, only a toast is
        // shown.
        User user = PrefStore.getUser();
        if(PrefStore.getUser() == null){
            showToast("请先登陆用户！");
            return;
        }

        final String locationCode = user.getLocationCode();
        if(!StringUtils.isEmpty(locationCode)){
            // A non-numeric code parses to 0, which gives "000000" for every regional entry.
            int code = StringUtils.parseInt(locationCode, 0);

            //由地区代码截取省、市级代码
            List<Pair<String, String>> list = new ArrayList<>();
            list.add(Pair.create("全国榜", ""));
            list.add(Pair.create("省榜", String.format("%06d", (code / 10000) * 10000)));
            list.add(Pair.create("市榜", String.format("%06d", (code / 100) * 100)));
            list.add(Pair.create("区榜", String.format("%06d", code)));
            final PopupListDialog.OnRegionSelectedListener listener = new PopupListDialog.OnRegionSelectedListener(){
                @Override
                public void onRegionSelected(PopupListDialog dialog, Object data, Pair<String, String> region) {
                    dialog.dismiss();

                    // The label shows the chosen board. For regional boards, the location text
                    // shows the matching code from AreaManager. It stays empty for the nationwide
                    // board or when the area lookup fails.
                    txtTriname.setText(region.first);
                    txtLoactionName.setText("");

                    AreaManager.AreaCode areaCode = AreaManager.getInstance().findAreaByCode(locationCode);
                    if(areaCode != null){
                        if("省榜".equals(region.first)){
                             txtLoactionName.setText(areaCode.provinceCode);
                        }else if("市榜".equals(region.first)){
                            txtLoactionName.setText(areaCode.cityCode);
                        }else if("区榜".equals(region.first)){
                            txtLoactionName.setText(areaCode.districtCode);
                        }
                    }

                    // An empty code becomes null, so the nationwide board is requested with no
                    // region.
                    String c = StringUtils.isEmpty(region.second) ? null : region.second;
                    reloadRank(c);
                }
            };

            // The popup is anchored just below the triangle's on-screen bounds.
            Rect rect = new Rect();
            viewTriangle.getGlobalVisibleRect(rect);

            PopupListDialog dialog = new PopupListDialog(getActivity(), list, null, listener);
            dialog.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.transparent));
            dialog.showAtLocation(viewTriangle, Gravity.NO_GRAVITY, rect.left, rect.bottom);
        }else{
            showToast("请先完善个人信息！");
        }
    }

    //页面返回后重新加载排行榜
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity, such as verification, reloads the current board with the same
        // filter.
        reloadRank(rankCode);
    }

    //选择游戏
    protected void selectGame(Game item) {
        // Resets the header and the filter label to the default, then reloads the nationwide
        // board. It also refreshes the verification state and passes the game to the adapter.
        game = item;

        //图标
        DataUtils.loadImageRounded(imgIcon, game.getIcon(), 1, null);
        //名称
        txtGameName.setText(game.getName());
        //信息
        txtMsg.setText("");
        //筛选
        txtTriname.setText("默认");
        txtLoactionName.setText("");
        reloadRank((String)null);

        //加载认证信息
        loadIdentifyGames();

        if(adapter != null){
            adapter.setGame(game);
        }
    }

    //下拉刷新
    protected void initSwipeRefresh(){
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The swipe spinner scales in and travels from offset 0 to 100 pixels.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down restarts from the first page with the current filter.
                reloadRank(rankCode);
            }
        });
    }

    //上拉加载
    protected void initRefreshLayout(){
        // This layout is used only for load-more, since pull-down belongs to the
        // SwipeRefreshLayout; that is why its refresh listener is empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refresh) {
                // Fetches the next page using the stored cursor.
                loadRankPage();
            }
        });
    }

    //加载用户信息
    protected void loadUserInfo(){
        // Fresh user data from the server updates the location panel. Failures are ignored.
        ServiceApi.getUserInfo(new ResultListener() {
            @Override
            public void onResult(boolean success, Object data) {
                if(success){
                    if(data != null){
                        User user = (User)data;

                        getHandler().post(new UserLocationUpdater(user));
                    }
                }
            }
        });
    }

    //加载认证信息
    protected void loadIdentifyGames(){
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // A null list is logged but still counts as success for the status view.
                List<UserGame> games = (List<UserGame>)data;
                if(games != null){
                    getHandler().post(new IdentifyStateUpdater(games));
                }else{
                    Logger.log("获取认证的游戏信息", "失败");
                }

                // Posted at the front of the queue, so the status switch runs before the
                // IdentifyStateUpdater queued just above.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        identifyLoaded = true;
                        if(statusHelper != null){
                            statusHelper.showContent();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                Logger.log("获取认证的游戏信息", "错误 -> " + e);

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        identifyLoaded = false;
                        if(statusHelper != null){
                            statusHelper.showError();
                        }
                    }
                });
            }
        };
        ApiClient.getInstance().listGame(callback);
    }

    //重新加载排行榜列表
    public void reloadRank(String rankCode){
        // Reloads are ignored until setPageClass has created the adapter.
        if(adapter == null){
            return;
        }
        this.rankCode = rankCode;

        // The generation bump, cursor reset and clearing all happen before the new requests. That
        // way only their responses are accepted, and the first page is fetched with no cursor.
        rankGeneration++;
        cursor = null;
        hasMore = true;
        adapter.clear();

        loadMyRank();
        loadRankPage();
    }

    //获取游戏排名
    public void loadMyRank(){
        if(!isFragmentReady()){
            return;
        }
        // Fills txtMsg with the user's own rank for the same game and filter.
        if(game == null){
            return;
        }

        ApiClient.getInstance().loadUserRank(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                UserRank rank = (UserRank)result;
                if(rank != null){
                    // The rank is zero-based, and -1 means not ranked. Rank 4 shows 第5名, while -1
                    // or a null result passes "0", which RankMessageUpdater shows as not yet
                    // ranked.
                    int no = rank.getRank();
                    int exp = rank.getRankValue();

                    if(-1 != no){
                        getHandler().post(new RankMessageUpdater(exp + "", (no + 1) + ""));
                    }else{
                        getHandler().post(new RankMessageUpdater("0", "0"));
                    }
                }else{
                    getHandler().post(new RankMessageUpdater("0", "0"));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, and the previous message stays.
                Logger.log("获取我的排行", "错误 -> " + e);
            }
        }, game.getId(), this.rankCode);
    }

    //加载排行榜页面
    public void loadRankPage(){
        if(!isFragmentReady()){
            return;
        }
        if(adapter == null){
            return;
        }
        if(game == null){
            return;
        }
        // After the last page, a load-more only ends the spinner animations.
        if(!hasMore){
            finishRefresh();
            Logger.log("刷新", "已经是最后一页");
            return;
        }

        // Captured per request and compared in onSuccess; see rankGeneration.
        final int generation = rankGeneration;
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                if(generation != rankGeneration){
                    return;
                }
                CursorPage<DataFeed<UserRank, User>> page = (CursorPage<DataFeed<UserRank, User>>)data;
                if(page != null){
                    List<DataFeed<UserRank, User>> content = page.getContent();
                    if(content != null){
                        // Content is accepted only when it is no larger than the page size the
                        // server reports. Otherwise the page is dropped and the cursor doesn't
                        // move.
                        if(content.size() <= page.getSize()){
                            cursor = page.getNextPageable();
                            if(cursor == null){
                                hasMore = false;
                            }
                            addRankItems(content);
                        }
                    }
                }else{
                    Logger.log("获取用户排行榜", "失败");
                }

                // The spinners stop whether or not the page was usable.
                finishRefresh();

                // Front of the queue again, so the status view switches before any queued row
                // updates run.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        identifyLoaded = true;
                        if(statusHelper != null){
                            statusHelper.showContent();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // On failure, cursor and hasMore stay unchanged, so the next load-more asks for
                // the same page again.
                Logger.log("获取用户排行榜", "错误 -> " + e);

                finishRefresh();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        identifyLoaded = false;
                        if(statusHelper != null){
                            statusHelper.showError();
                        }
                    }
                });
            }
        };

        if(game != null) {
            ApiClient.getInstance().loadUserRankPage(callback,
                    game.getId(),
                    rankCode,
                    pageSize,
                    cursor);
        }
    }

    //停止刷新
    protected void finishRefresh(){
        if(!isFragmentReady()){
            return;
        }

        // The swipe spinner stops 500 ms later, so it stays visible at least that long after a
        // response.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(swipeRefreshLayout != null){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        // The footer and the empty hint are updated on the next handler pass. txtTips shows only
        // when the adapter has no rows.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                //刷新控制
                if(refreshLayout != null){
                    if(refreshLayout.isRefreshing()){
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                //空提示
                if(txtTips != null){
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    //添加元素
    public void addRankItems(List<DataFeed<UserRank, User>> listItem){
        // Does nothing before the adapter exists or once the list view is unbound.
        if(adapter == null){
            return;
        }
        if(recyclerView == null){
            return;
        }

        if(listItem != null && listItem.size() > 0){
            List<TypeData> datas = new ArrayList<>();

            for(int i = 0; i < listItem.size(); ++i){
                DataFeed<UserRank, User> item = listItem.get(i);
                if(item != null){
                    // Each non-null feed becomes a type 1 row carrying the feed's value and key.
                    // Null entries are skipped, and a null or empty list adds nothing.
                    TypeData data = new TypeData(1, item.getV(), item.getK());
                    datas.add(data);
                }
            }

            adapter.addItems(datas);
        }
    }

    /**
     * Shows the rank panel and message when the current game appears with state 3 in the user's
     * games list. Otherwise it shows the verification prompt and buttons instead. It uses the game
     * selected when it runs, not when the request was made.
     */
    class IdentifyStateUpdater implements Runnable{
        List<UserGame> games = null;
        public IdentifyStateUpdater(List<UserGame> games){
            this.games = games;
        }

        @Override
        public void run() {
            if(!isFragmentReady()){
                return;
            }
            if(games == null){
                return;
            }

            boolean identified = false;
            if(game != null){
                for(UserGame g : games){
                    if(g.getGameId() == game.getId()){
                        if(3 == g.getState()){
                            identified = true;
                            break;
                        }
                    }
                }
            }
            if(identified){
                viewLister.setVisibility(View.VISIBLE);
                viewGameIdentify.setVisibility(View.GONE);
                btnGotoIdentify.setVisibility(View.GONE);
                txtMsg.setVisibility(View.VISIBLE);
            }else{
                viewLister.setVisibility(View.GONE);
                viewGameIdentify.setVisibility(View.VISIBLE);
                btnGotoIdentify.setVisibility(View.VISIBLE);
                txtMsg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When the user has a location code, hides the fill-in-location panel and shows the city
     * shortened by DataUtils.ellipsizeText to 14. Without a code, the panel is shown and the
     * location text is left as it is.
     */
    class UserLocationUpdater implements Runnable{
        User user = null;
        public UserLocationUpdater(User user){
            this.user = user;
        }

        @Override
        public void run() {
            if(!isFragmentReady()){
                return;
            }
            if(user == null){
                return;
            }

            String locationCode = user.getLocationCode();
            boolean hasLocation = !StringUtils.isEmpty(locationCode);

            viewPersonal.setVisibility(hasLocation ? View.GONE : View.VISIBLE);

            if(hasLocation){
                String city = user.getCity();
                txtLoactionName.setText(DataUtils.ellipsizeText(city, 14));
            }
        }
    }

    /**
     * Turns the posted rank number into txtMsg text: "0" means not on the board, and any other
     * value is shown as 第N名.
     */
    class RankMessageUpdater implements Runnable{
        String rankValue = "";
        String rankNumber = "";

        public RankMessageUpdater(String rankValue, String rankNumber){
            this.rankValue = rankValue;
            this.rankNumber = rankNumber;
        }

        @Override
        public void run() {
            if(!isFragmentReady()){
                return;
            }

            String value;
            if("0".equals(rankNumber)){
                value = "暂未进排行榜";
            }else{
                value = String.format("第%s名", rankNumber);
            }

            txtMsg.setText(value);
        }
    }

}
