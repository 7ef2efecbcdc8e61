/*
 * Shows a ranking list of users for a nationwide, province, city or district scope, plus the
 * current user's own score and place. reload resets the paging state (areaCode, cursor,
 * hasNextPage), clears the adapter and sends two server requests: loadMyRank for the user's own
 * entry and loadNextPage for the first cursor page. Later pages come from the load-more footer.
 * Server callbacks hand view updates to the fragment handler, and each posted task checks
 * isFragmentReady before touching views. onStart refetches the user profile to choose between the
 * location prompt and the scope selector, and picking a new location or scope feeds back into
 * those paths.
 */
package com.obnonex.activity.kaihei;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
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
import com.norratec.ServiceApi;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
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
import com.obnonex.config.ConfigHolder;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.PopupListDialog;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.LocationSelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentPaihang extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    private Unbinder unbinder = null;

    @BindView(R.id.txtTips)
    TextView txtTips = null;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    @BindView(R.id.txtValue)
    TextView txtValue = null;
    @BindView(R.id.txtMsg)
    TextView txtMsg = null;
    @BindView(R.id.viewLister)
    View viewLister = null;
    @BindView(R.id.viewPersonal)
    View viewPersonal = null;
    @BindView(R.id.btnGotoPersonal)
    Button btnGotoPersonal = null;
    @BindView(R.id.viewTriangle)
    View viewTriangle = null;
    @BindView(R.id.txtTriangle)
    TextView txtTriangle = null;
    @BindView(R.id.txtTriname)
    TextView txtTriname = null;

    StatusViewHelper popupHelper = null;

    /**
     * Set true after a page callback succeeds, and false after a page error or when the view is
     * destroyed.
     */
    boolean dataLoaded = false;

    /**
     * Area code of the current scope; null means the nationwide list and is passed as is to both
     * rank requests.
     */
    String areaCode = null;
    /**
     * Cursor taken from the last page's getNextPageable; null before the first page, and a null
     * reply also ends paging through hasNextPage.
     */
    String cursor = null;
    boolean hasNextPage = true;
    final int pageSize = 20;
    /**
     * Created in setPageClass; reload and loadNextPage return early while it is still null.
     */
    UserListAdapter adapter = null;
    /**
     * Dialogs are kept in fields so they can be dismissed before a replacement is shown, and again
     * in onDestroyView.
     */
    DialogCommonTips tipsDialog = null;

    LocationSelectDialog locationDialog = null;

    //Override 方法∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩
    public FragmentPaihang() {
    }

    public static FragmentPaihang newInstance(Bundle args) {
        FragmentPaihang fragment = new FragmentPaihang();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_kaihei_panghang, container, false);
        unbinder = ButterKnife.bind(this, view);

        // initViews returns false only when the frame_parent container exists but
        // StatusViewHelper.create returns null. Without that container it returns true and
        // popupHelper stays null, which the later null checks allow. When it fails, setPageClass
        // never runs, so no listeners, adapter or first load are set up.
        boolean initSuc = initViews(view);
        if (initSuc) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder nulls every bound view field, so work posted after this point must not rely
        // on them; the dialogs are dismissed here so they do not outlive the view.
        unbinder.unbind();
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        if (locationDialog != null) {
            locationDialog.dismiss();
            locationDialog = null;
        }
        dataLoaded = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    //status helper
    @Override
    protected boolean initViews(View view) {
        ViewGroup rootView = (ViewGroup) view.findViewById(R.id.frame_parent);
        if (rootView != null) {
            popupHelper = StatusViewHelper.create(getActivity(), this, rootView);
            if (popupHelper == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        getArguments();

        btnGotoPersonal.setOnClickListener(this);
        viewTriangle.setOnClickListener(this);
        // The empty-list tip, the location prompt and the scope selector start hidden;
        // finishRefreshing and LocationVisibilityTask set their visibility once data arrives.
        txtTips.setVisibility(View.GONE);
        viewPersonal.setVisibility(View.GONE);
        viewLister.setVisibility(View.GONE);

        txtTriangle.setTypeface(App.getInstance().getIconTypeface());

        adapter = new UserListAdapter(getActivity(), 100);
        adapter.setUserClickListener(new UserListAdapter.OnUserClickListener() {
            @Override
            public void onItemClick(TypeData item) {
                // Rapid repeat taps are dropped. Only type 1 items, the ones appendRankItems
                // builds, carry a User; that user is serialized into the intent under the User
                // class name to open the profile screen.
                if (ClickGuard.isFastClick()) return;
                if (1 == item.getType()) {
                    User user = (User) item.getData();
                    if (user != null) {
                        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                        intent.putExtra(User.class.getName(), DataUtils.serialize(user));
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onGameClick(final UserGame game) {
                if (!isFragmentReady()) return;
                // Any open tips dialog is closed first, so the field only ever refers to the
                // dialog on screen.
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                // The clicked UserGame is matched to a cached Game by id; with no cached list or
                // no match, nothing is shown.
                List<Game> gameList = CacheData.getInstance().getListKaiheiGames();
                if (gameList == null) return;
                Game mGame = null;
                for (Game g : gameList) {
                    if (g.getId() == game.getGameId()) {
                        mGame = g;
                        break;
                    }
                }
                if (mGame == null) return;
                // The channel and region names stay empty strings when their ids are not found in
                // the game's lists.
                String channel = "";
                List<GameChannel> gameChannels = mGame.getGameChannels();
                if (gameChannels != null) {
                    for (GameChannel ch : gameChannels) {
                        if (ch.getId() == game.getChannelId()) {
                            channel = ch.getName();
                            break;
                        }
                    }
                }
                String region = "";
                List<GameRegion> gameRegions = mGame.getGameRegions();
                if (gameRegions != null) {
                    for (GameRegion ch : gameRegions) {
                        if (ch.getId() == game.getRegionId()) {
                            region = ch.getName();
                            break;
                        }
                    }
                }

                // The dialog text is the game name in brackets, the nickname, a fixed system of
                // Android, then the channel name and the region name.
                String txt1 = String.format("【%s】", mGame.getName());
                String txt2 = String.format("昵称：%s", game.getUsername());
                String txt3 = String.format("系统：%s", "Android");
                String txt4 = String.format("区服：%s", channel);
                String txt5 = String.format("水平：%s", region);

                tipsDialog = new DialogCommonTips(getActivity(), txt1, txt2, txt3, txt4, txt5);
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
                        // The OK button opens the game verification screen inside
                        // ActivityFragment, which receives the fragment class name under the "key"
                        // extra.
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

        // swipeRefreshLayout handles pull-to-refresh and refreshLayout handles load-more.
        initSwipeRefresh();
        initRefreshLayout();

        // Starts on the default nationwide scope: reload(null) requests both the user's rank and
        // the first page with no area code.
        txtTriname.setText("默认");
        reload(null);

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start refetches the user profile, so a location set elsewhere updates the prompt
        // when the user returns.
        refresh();
    }

    @Override
    public void refresh() {
        loadCurrentUser();
    }

    @Override
    public void onClick(View v) {
        // The button opens the location picker and the triangle opens the scope popup.
        if (ClickGuard.isFastClick()) return;
        switch (v.getId()) {
            case R.id.btnGotoPersonal:
                showLocationPicker();
                break;
            case R.id.viewTriangle:
                showRegionPopup();
                break;
        }
    }

    //自定义 部分∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩
    public void showLocationPicker() {
        // Requires a logged-in user. The dialog is seeded with the user's saved location code, or
        // with the cached GPS location code when the saved one is empty.
        User user = PrefStore.getUser();
        if (user == null) {
            showToast("请先登陆用户！");
            return;
        }
        String locCode = user.getLocationCode();
        if (StringUtils.isEmpty(locCode)) {
            ConfigHolder.LocationInfo locInfo = CacheData.getInstance().getGpsData();
            if (locInfo != null) {
                locCode = locInfo.locationCode;
            }
        }
        if (locationDialog != null) {
            locationDialog.dismiss();
            locationDialog = null;
        }
        locationDialog = new LocationSelectDialog(getActivity(), locCode, new LocationSelectDialog.OnLocationSelectListener() {
            @Override
            public void onLocationSelected(Dialog dialog, final String city, final String locCode) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("city", city);
                map.put("locationCode", locCode);
                // The stored user is updated only after the server accepts the new city and
                // location code; on failure only a toast appears and the picker stays open.
                ServiceApi.updateUserInfoMap(map, new ResultListener() {
                    @Override
                    public void onResult(boolean success, Object result) {
                        if (success) {
                            User user = PrefStore.getUser();
                            user.setCity(city);
                            user.setLocationCode(locCode);
                            PrefStore.saveUser(user);
                            // Dismissal and refresh run through the handler and are skipped if the
                            // fragment is no longer ready. refresh re-reads the profile, so the
                            // prompt gives way to the scope selector once a location exists.
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFragmentReady()) return;
                                    if (locationDialog != null) {
                                        locationDialog.dismiss();
                                        locationDialog = null;
                                    }
                                    refresh();
                                }
                            });
                        } else {
                            showToast("修改失败！");
                        }
                    }
                });
            }
        });
        locationDialog.setCanceledOnTouchOutside(false);
        locationDialog.setCancelable(true);
        locationDialog.show();
    }

    public void showRegionPopup() {
        // The scope popup needs a logged-in user with a non-empty location code; otherwise a toast
        // asks the user to log in or to complete their profile.
        User user = PrefStore.getUser();
        if (PrefStore.getUser() == null) {
            showToast("请先登陆用户！");
            return;
        }
        String locCode = user.getLocationCode();
        if (!!StringUtils.isEmpty(locCode)) {
            showToast("请先完善个人信息！");
            return;
        }
        // The location code is read as an integer so that integer division can cut it down to each
        // level.
        int area = StringUtils.toInt(locCode, 0);

        // 按行政区划代码截取省、市级编码
        final List<Pair<String, String>> pairList = new ArrayList<Pair<String, String>>();
        pairList.add(Pair.create("全国榜", ""));
        // Each scope keeps a prefix of the six-digit code, zeroes the rest and pads back to six
        // digits. For 110105: province 10000 × 11 = 110000, city 100 × 1101 = 110100, district
        // 110105. A value of 0 gives 000000 for all three.
        pairList.add(Pair.create("省榜", String.format("%06d", 10000 * (area / 10000))));
        pairList.add(Pair.create("市榜", String.format("%06d", 100 * (area / 100))));
        pairList.add(Pair.create("区榜", String.format("%06d", area)));
        Rect rect = new Rect();
        // The popup is placed at the left edge and just below the bottom of the triangle's
        // on-screen bounds.
        viewTriangle.getGlobalVisibleRect(rect);

        PopupListDialog dialog = new PopupListDialog(getActivity(), pairList, null, new PopupListDialog.OnRegionSelectedListener() {
            @Override
            public void onRegionSelected(PopupListDialog dialog, Object item, Pair<String, String> pair) {
                dialog.dismiss();
                txtTriname.setText(pair.first);

                // The nationwide entry's empty code becomes null, so no area code is sent for it.
                String code = StringUtils.isEmpty(pair.second) ? null : pair.second;
                reload(code);
            }
        });
        dialog.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.transparent));
        dialog.showAtLocation(viewTriangle, Gravity.NO_GRAVITY, rect.left, rect.bottom);
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the current scope from its first page, keeping the scope
                // chosen in the popup.
                reload(areaCode);
            }
        });
    }

    protected void initRefreshLayout() {
        // Its own refresh is off and its refresh listener does nothing; this layout only drives
        // load-more, which requests the page after the stored cursor.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadNextPage();
            }
        });
    }

    protected void loadCurrentUser() {
        ServiceApi.getUserInfo(new ResultListener() {
            @Override
            public void onResult(boolean success, Object result) {
                // Only a successful, non-null result is used, and the visibility change is handed
                // to the handler.
                if (success != false && result != null) {
                    User user = (User) result;
                    getHandler().post(new LocationVisibilityTask(user));
                }
            }
        });
    }

    public void reload(String areaCode) {
        if (adapter == null) return;
        this.areaCode = areaCode;
        // Clearing the cursor and setting hasNextPage back to true makes the next loadNextPage
        // request the first page; clearing the adapter keeps old rows out of the new list.
        cursor = null;
        hasNextPage = true;
        adapter.clear();

        loadMyRank();
        loadNextPage();
    }

    public void loadMyRank() {
        if (!isFragmentReady()) return;
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                UserRank userRank = (UserRank) result;
                if (userRank != null) {
                    // The server rank counts from zero, and -1 means not ranked. Rank 0 with value
                    // 350 shows 350 and place 1. A rank of -1 or a null result passes "0" and "0",
                    // which RankTextTask shows as not yet on the list.
                    int rank = userRank.getRank();
                    int value = userRank.getRankValue();
                    if (-1 != rank) {
                        getHandler().post(new RankTextTask(value + "", (rank + 1) + ""));
                    } else {
                        getHandler().post(new RankTextTask("0", "0"));
                    }
                } else {
                    getHandler().post(new RankTextTask("0", "0"));
                }
            }

            @Override
            public void onError(Throwable ex) {
                // Errors are only logged, and the rank text keeps its previous value.
                Logger.log("获取我的排行", "错误 -> " + ex);
            }
        };
        ApiClient.getInstance().loadUserRank(callback, 1000, areaCode);
    }

    public void loadNextPage() {
        if (!isFragmentReady()) return;
        if (adapter == null) return;
        // After the last page, a load-more call only stops the spinners.
        if (!hasNextPage) {
            finishRefreshing();
            Logger.log("刷新", "已经是最后一页");
            return;
        }
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                CursorPage<DataFeed<UserRank, User>> page = (CursorPage<DataFeed<UserRank, User>>) result;
                if (page != null) {
                    List<DataFeed<UserRank, User>> feedList = page.getContent();
                    // A page is used only when its content is non-null and no longer than the
                    // page's reported size. Otherwise nothing is appended and the cursor stays the
                    // same, but the spinners still stop and the content view still shows.
                    if (feedList != null && feedList.size() <= page.getSize()) {
                        // A null next cursor marks the last page, so later loadNextPage calls stop
                        // early.
                        cursor = page.getNextPageable();
                        if (cursor == null) {
                            hasNextPage = false;
                        }
                        appendRankItems(feedList);
                    }
                } else {
                    Logger.log("获取用户排行榜", "失败");
                }

                finishRefreshing();
                Handler handler = getHandler();
                // postAtFrontOfQueue puts the status switch ahead of messages already queued on
                // the handler, including the one finishRefreshing has just posted.
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded = true;
                        if (popupHelper != null) popupHelper.showContent();
                    }
                });
            }

            @Override
            public void onError(Throwable ex) {
                Logger.log("获取用户排行榜", "错误 -> " + ex);
                finishRefreshing();
                Handler handler = getHandler();
                // The error view is shown, but the cursor and hasNextPage are unchanged, so the
                // next load-more asks for the same page again.
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded = false;
                        if (popupHelper != null) popupHelper.showError();
                    }
                });
            }
        };
        // The cursor is null for the first page; each request asks for pageSize (20) entries in
        // the current scope.
        ApiClient.getInstance().loadUserRankPage(callback, 1000, areaCode, pageSize, cursor);
    }

    protected void finishRefreshing() {
        if (!isFragmentReady()) return;
        // The swipe spinner stops 500 ms later. The load-more footer is finished on the next
        // handler turn with its own 500 ms argument, and the empty-list tip shows only when the
        // adapter has no items.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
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
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void appendRankItems(List<DataFeed<UserRank, User>> feedList) {
        // Returns early if unbind has already nulled the list view.
        if (adapter == null || recyclerView == null) return;
        if (feedList != null && feedList.size() > 0) {
            List<TypeData> itemList = new ArrayList<TypeData>();
            for (int i = 0; i < feedList.size(); i++) {
                DataFeed<UserRank, User> feed = feedList.get(i);
                if (feed == null) continue;
                // Each non-null feed becomes a type 1 item holding the user (getV) and the rank
                // (getK), the shape that onItemClick expects.
                itemList.add(new TypeData(1, feed.getV(), feed.getK()));
            }
            adapter.addItems(itemList);
        }
    }

    //Task 任务∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩∩
    class LocationVisibilityTask implements Runnable {
        User user = null;

        public LocationVisibilityTask(User user) {
            this.user = user;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) return;
            if (user == null) return;

            // A non-empty location code hides the set-location prompt and shows the scope
            // selector; an empty one shows the prompt. viewLister is never hidden here, so once
            // shown it stays visible.
            boolean exist = !StringUtils.isEmpty(user.getLocationCode());
            viewPersonal.setVisibility(exist ? View.GONE : View.VISIBLE);
            if (exist) viewLister.setVisibility(View.VISIBLE);
        }
    }

    class RankTextTask implements Runnable {
        String value = "";
        String rank = "";

        public RankTextTask(String value, String rank) {
            this.value = value;
            this.rank = rank;
        }

        @Override
        public void run() {
            if (!isFragmentReady()) return;
            // A rank of "0" marks a user who is not ranked; any other value is formatted as a
            // place.
            String strMsg = "0".equals(rank) ? "暂未进排行榜" : String.format("第%s名", rank);
            txtValue.setText(value);
            txtMsg.setText(strMsg);
        }
    }


}
