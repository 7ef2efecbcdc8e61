/*
 * Shows one user's profile page as a single list: a header row for the user, followed by that
 * user's blog posts loaded one cursor page at a time. setPageClass, called from onCreate, reads
 * the profile user from the launching Intent, wires the click listeners and the adapter, and then
 * starts both the profile reload and the first feed page. Paging state lives in nextPage and
 * hasMore; refreshFeed resets them and loadFeedPage moves them forward, and finishRefresh stops
 * both refresh widgets after each attempt. Child screens report back through onActivityResult
 * under request codes 1, 7, 8 and 9, and each result patches the header or the list in place.
 */
package com.obnonex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.config.ConfigHolder;
import com.obnonex.activity.beaner.FragmentOutAgentBar;
import com.obnonex.activity.message.ActivityPrivateMsgIm;
import com.obnonex.activity.mine.edit.ActivityMineEdit;
import com.obnonex.activity.mine.identify.FragmentVerifyGame;
import com.obnonex.activity.near.ActivityDynamicDetail;
import com.obnonex.activity.near.ActivityDynamicTypeSelect;
import com.obnonex.activity.people.ActivityPeople;
import com.obnonex.activity.task.ShopWareTask;
import com.obnonex.adapter.FeedListAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.base.JsonUtil;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameChannel;
import com.obnonex.entity.app.GameRegion;
import com.obnonex.entity.timeline.Blog;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.entity.user.UserSocial;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.BottomDialog;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.dialog.DialogUploadProgress;
import com.obnonex.views.popmenu.PopMenuItem;
import com.obnonex.views.popmenu.TitlePopup;

import cm.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Handles its own toolbar and panel clicks as a View.OnClickListener, and reloads the whole page
 * when FragmentOutAgentBar calls onRefresh2.
 */
public class ActivityPersonal extends BaseActivity implements View.OnClickListener, FragmentOutAgentBar.OnRefreshListener {

    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.imgMore)
    ImageView imgMore = null;
    @BindView(R.id.toolbar)
    View toolbar = null;

    /**
     * Holds the private-message and txtReward buttons; setPageClass shows it only when the profile
     * belongs to someone else and the page is not editable.
     */
    @BindView(R.id.viewPanel)
    View viewPanel = null;
    @BindView(R.id.txtReward)
    TextView txtReward = null;
    @BindView(R.id.txtPrivMsg)
    TextView txtPrivMsg = null;

    /**
     * Used only for load-more at the bottom of the list, because initRefreshLayout turns its
     * pull-to-refresh off.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;

    /**
     * Pull-down widget that reloads the feed from its first page.
     */
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    /**
     * Read from the "is-editable" Intent extra; when true the page acts like the viewer's own
     * profile, so the action panel is hidden and the menu offers publishing instead of reporting.
     */
    boolean isEditable = false;

    /**
     * The profile owner; refreshTask replaces it with fresh server data, and the follow callbacks
     * change its social list and follower count in place.
     */
    User user = null;
    FeedListAdapter adapter = null;
    /**
     * Server cursor for the next feed page; null on a request means the first page, and null in a
     * response means there are no further pages.
     */
    String nextPage = null;

    /**
     * Cleared once a response comes back without a next cursor; after that loadFeedPage only stops
     * the spinners and sends no request.
     */
    boolean hasMore = true;
    /**
     * Sent as the page size on every feed request, and also used in onActivityResult to judge
     * whether the whole feed fits on one page.
     */
    final int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind so the bound views exist, and bind must
        // come before setPageClass, which uses those views right away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        ButterKnife.bind(this);
        // With this class's isNeedImmersion returning true, the setup in setPageClass is the
        // branch that runs.
        if (isNeedImmersion()) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing any open dialog here keeps it from outliving the activity's window.
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        if (null != confirmDialog) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    /**
     * Returns false and closes the page when the profile user cannot be read or no logged-in user
     * is stored; otherwise it finishes the whole setup and returns true.
     */
    @Override
    protected boolean setPageClass(Class aClass) {
        super.setPageClass(aClass);

        imgBack.setOnClickListener(this);
        imgMore.setOnClickListener(this);

        txtReward.setOnClickListener(this);
        txtPrivMsg.setOnClickListener(this);

        isEditable = getIntent().getBooleanExtra("is-editable", false);
        User user = null;
        try {
            // The user arrives as serialized bytes under the User class name key; any exception is
            // printed and leaves user null, which closes the page with an error toast.
            user = (User) DataUtils.deserialize(getIntent().getByteArrayExtra(User.class.getName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(user == null) {
            showToast("参数错误！");
            finish();
            return false;
        }
        this.user = user;

        // A stored logged-in user is required; without one the page closes with no toast.
        User meUser = PrefStore.getUser();
        if(meUser == null) {
            finish();
            return false;
        }

        // Comparing ids hides the panel on the viewer's own profile even when the editable flag is
        // false.
        if (isEditable || user.getId() == meUser.getId()) {
            viewPanel.setVisibility(View.GONE);
        } else {
            viewPanel.setVisibility(View.VISIBLE);
        }

        if (DataUtils.hasUserRole(user, 15)) {
            txtReward.setVisibility(View.GONE);
        } else {
            txtReward.setVisibility(View.GONE);
        }

        adapter = new FeedListAdapter(this, -1);
        adapter.setShowStatus(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
        recyclerView.setAdapter(adapter);
        // Routes taps on the header row and on post rows back to methods of this activity.
        adapter.setItemListener(new FeedListAdapter.OnItemActionListener() {
            @Override
            public void onBlogClick(DataFeed<Blog, User> dataFeed) {
                // Request code 9 makes the detail screen's result, either a removed post or
                // updated praise and comment counts, come back to onActivityResult.
                Intent intentBlog = new Intent(App.getInstance(), ActivityDynamicDetail.class);
                intentBlog.putExtra(DataFeed.class.getName(), JsonUtil.toJson(dataFeed));
                startActivityForResult(intentBlog, 9);
            }

            @Override
            public void onFollowingCountClick(int countFollow) {
                showFollowing(countFollow);
            }

            @Override
            public void onFollowerCountClick(int countFollowed) {
                showFollowers(countFollowed);
            }

            @Override
            public void onFollowClick() {
                toggleFollow();
            }

            @Override
            public void onEditClick() {
                openEditProfile();
            }

            @Override
            public void onUserClick(User user) {

            }

            @Override
            public void onBlogPraiseClick(Blog blog, User user) {
                // The fast-click guard drops rapid repeat taps, so each deliberate tap sends at
                // most one praise request, and the viewer's id is sent as the one who praises.
                if (ClickGuard.isFastClick())
                    return;
                User userMe = PrefStore.getUser();
                if (null == userMe)
                    return;
                // Passes the post author, held in the parameter that shadows the user field, so
                // that an added praise can notify that author.
                togglePraise(blog, userMe.getId(), user);
            }

            @Override
            public void onBlogRewardClick(Blog blog, User userRewarded) {
                long rewardUserId = userRewarded.getId();
                // Posts a ShopWareTask for the post author on the handler; its result listener is
                // empty, so nothing on this page changes afterwards.
                ShopWareTask task = new ShopWareTask(getActivity2(), getHandler(), rewardUserId, -1, new ResultListener() {
                    @Override
                    public void onResult(boolean success, Object obj) {

                    }
                });
                getHandler().post(task);
            }

            @Override
            public void onGameClick(UserGame game) {
                // Returns early once the activity is gone, because a dialog cannot be shown
                // without it.
                if(!hasActivity())
                    return;
                // Dismisses any earlier tips dialog so only one is open at a time.
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                // Looks up the game by id in the cached game list; if the cache is empty or no id
                // matches, nothing is shown.
                List<Game> listGames = CacheData.getInstance().getListKaiheiGames();
                if (null == listGames)
                    return;

                Game myGame = null;
                for (Game g : listGames) {
                    if (g.getId() == game.getGameId()) {
                        myGame = g;
                        break;
                    }
                }
                if (null == myGame)
                    return;

                // Both the server name and the level name stay empty strings when the game has no
                // such list or no entry matches, so those dialog lines show their label with no
                // value.
                String serverName = "";
                List<GameChannel> chList = myGame.getGameChannels();
                if (null != chList) {
                    for (GameChannel c : chList) {
                        if (c.getId() == game.getChannelId()) {
                            serverName = c.getName();
                            break;
                        }
                    }
                }

                String regionName = "";
                List<GameRegion> regionList = myGame.getGameRegions();
                if (null != regionList) {
                    for (GameRegion r : regionList) {
                        if (r.getId() == game.getRegionId()) {
                            regionName = r.getName();
                            break;
                        }
                    }
                }

                // Builds the five text lines shown in the dialog: the bracketed game name,
                // nickname, the fixed system text, server and level.
                String strGameName = String.format("【%s】", myGame.getName());
                String strNickName = String.format("昵称：%s", game.getUsername());
                String strSystem = String.format("系统：%s", "Android");
                String strChannel = String.format("区服：%s", serverName);
                String strRegion = String.format("水平：%s", regionName);

                tipsDialog = new DialogCommonTips(getActivity2(), strGameName, strNickName, strSystem, strChannel, strRegion);
                tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                    @Override
                    public void onCancel(Dialog dlg) {
                        if (null != tipsDialog) {
                            tipsDialog.dismiss();
                            tipsDialog = null;
                        }
                    }

                    // Closes the dialog, then opens ActivityFragment, which is told by class name
                    // under "key" to host FragmentVerifyGame.
                    @Override
                    public void onOk(Dialog dlg) {
                        // 认证
                        if (null != tipsDialog) {
                            tipsDialog.dismiss();
                            tipsDialog = null;
                        }
                        Intent intentVerifyGame = new Intent(App.getInstance(), ActivityFragment.class);
                        intentVerifyGame.putExtra("key", FragmentVerifyGame.class.getName());
                        startActivity(intentVerifyGame);
                    }
                });
                // Both buttons are enabled, and tapping outside the dialog or pressing back also
                // closes it.
                tipsDialog.setCancelButton(true, "关闭");
                tipsDialog.setOkButton(true, "我要认证");
                tipsDialog.setCancelable(true);
                tipsDialog.setCanceledOnTouchOutside(true);
                tipsDialog.show();
            }
        });

        // The header is a type-0 TypeData carrying the user and is added as the first adapter
        // item; later feed rows are appended as type 1, so the item count is the feed count plus
        // one.
        List<TypeData> listItems = new ArrayList<>();
        listItems.add(new TypeData(0, this.user, null));
        adapter.addItems(listItems);

        // The tapped id is ignored; the tap opens the image picker, whose result under request
        // code 7 is uploaded and set as the viewer's poster.
        adapter.setUserIdClickListener(new FeedListAdapter.OnUserIdClickListener() {
            @Override
            public void onUserIdClick(long userId) {
                if (ClickGuard.isFastClick())
                    return;
                pickImages();
            }
        });

        // The widgets are set up before refresh so the finishRefresh calls that follow a load act
        // on configured views.
        initSwipeRefresh();
        initRefreshLayout();

        // Starts the profile reload and clears the list back to its first feed page.
        refresh();

        // Sends an IM message to the viewed user that carries the viewer's id as text.
        DataUtils.sendImMessage(this.user, 3, "" + meUser.getId());

        return true;
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Sets the swipe spinner's start and end positions.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        // A swipe reloads only the feed; the header data is not fetched again here.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFeed();
            }
        });
    }

    protected void initRefreshLayout() {
        // Pull-to-refresh is switched off on this layout, so only its load-more listener is
        // triggered by scrolling to the bottom.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }
        });
        // Each load-more asks for the page after the current nextPage cursor.
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadFeedPage();
            }
        });
    }

    /**
     * A refresh request from FragmentOutAgentBar reloads both the header and the feed.
     */
    @Override
    public void onRefresh2() {
        refresh();
    }

    @Override
    public void onClick(View v) {
        // A single fast-click guard covers all four buttons, so quick taps on different buttons
        // are also dropped.
        if (ClickGuard.isFastClick())
            return;
        // Dispatches by view id; txtReward runs sendFriendRequest and txtPrivMsg opens the chat.
        int i = v.getId();
        if (i == R.id.imgBack) {
            closePage();
        } else if (i == R.id.imgMore) {
            showMoreMenu();
        } else if (i == R.id.txtPrivMsg) {
            openPrivateMsg();
        } else if (i == R.id.txtReward) {
            sendFriendRequest();
        }
    }

    public void closePage() {
        finish();
    }

    public void openEditProfile() {
        Intent intentMineEdit = new Intent(App.getInstance(), ActivityMineEdit.class);
        // Uses request code 1; on RESULT_OK onActivityResult reloads the header and passes the OK
        // result on to this page's caller.
        startActivityForResult(intentMineEdit, 1);
    }

    public void showMoreMenu() {
        // Builds a new popup on every call, so the items always reflect the current own-profile
        // test.
        final TitlePopup popup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setItemOnClickListener(new TitlePopup.OnItemClickListener2() {

            @Override
            public void onItemClick(PopMenuItem item, int position) {
                popup.dismiss();
                // Dispatch compares the item title with the same literal texts added below, so a
                // title changed in one place must be changed in the other.
                if (item.title.equals("刷新"))
                    refresh();
                else if (item.title.equals("添加动态"))
                    openDynamicPublish();
                else if (item.title.equals("举报"))
                    showReportDialog();
            }

        });
        popup.addAction(new PopMenuItem(this, "刷新", -1));
        // Uses the same own-profile test as setPageClass: the editable flag, or matching ids.
        if (isEditable || user.getId() == PrefStore.getUser().getId()) {
            popup.addAction(new PopMenuItem(this, "添加动态", -1));
        } else {
            popup.addAction(new PopMenuItem(this, "举报", -1));
        }

        // The popup is anchored to the toolbar view.
        popup.show(toolbar);
    }

    /**
     * A count of zero or less does nothing; otherwise ActivityPeople opens with type 1 for the
     * users this profile follows, and showFollowers uses type 2 for its followers.
     */
    public void showFollowing(int countFollow) {
        // 关注
        if (countFollow <= 0)
            return;
        Intent intentFollowing = new Intent(App.getInstance(), ActivityPeople.class);
        intentFollowing.putExtra("user-id", user.getId());
        intentFollowing.putExtra("type", 1);
        startActivity(intentFollowing);
    }

    public void showFollowers(int countFollowed) {
        // 粉丝
        if (countFollowed <= 0)
            return;
        Intent intentFollowers = new Intent(App.getInstance(), ActivityPeople.class);
        intentFollowers.putExtra("user-id", user.getId());
        intentFollowers.putExtra("type", 2);
        startActivity(intentFollowers);
    }

    /**
     * Sends a follow or an unfollow request depending on the current state, then updates the
     * cached user and header locally rather than reloading them from the server.
     */
    public void toggleFollow() {
        // The profile counts as followed when a social record is found and its state is 0.
        UserSocial social = DataUtils.getUserSocial(user, 0);
        boolean isFollow = (null != social && social.getState() == 0);
        if (!isFollow) {
            // 添加关注
            ResponseCallback cb = new ResponseCallback() {

                @Override
                public void onSuccess(Object object) {
                    // On success the returned record replaces the first type-0 record in the
                    // user's list, a new list is made if there is none, and the follower count
                    // goes up by one, for example from 10 to 11.
                    UserSocial follow = (UserSocial) object;
                    if (null != follow) {
                        // 添加成功
                        List<UserSocial> list = user.getUserSocials();
                        if (null != list) {
                            for (int i = 0; i < list.size(); i++) {
                                UserSocial s = list.get(i);
                                if (s.getType() == 0) {
                                    // 关注
                                    list.remove(i);
                                    break;
                                }
                            }
                        } else {
                            list = new ArrayList<>();
                        }
                        list.add(follow);
                        user.setUserSocials(list);

                        user.setCountFollowed(user.getCountFollowed() + 1);

                        // The header redraw goes through getHandler(), not straight from the
                        // network callback.
                        getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                adapter.setHeaderUser(user, false);
                            }
                        });
                        onUserUpdated();
                    } else {
                        // 添加关注失败
                        ActivityPersonal.this.showToast("添加关注失败！");
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.log("添加关注", "错误 -> " + throwable);
                }
            };
            // A null result in onSuccess counts as a failure and shows a toast, while onError only
            // logs.
            ApiClient.getInstance().createSocial3(cb, user.getId());
        } else {
            // 取消关注
            ResponseCallback cb = new ResponseCallback() {

                @Override
                public void onSuccess(Object object) {
                    // Removes the first type-0 record and lowers the follower count by one, for
                    // example from 11 back to 10, whatever the response object holds.
                    List<UserSocial> list = user.getUserSocials();
                    if (null != list) {
                        for (int i = 0; i < list.size(); i++) {
                            UserSocial s = list.get(i);
                            if (s.getType() == 0) {
                                // 关注
                                list.remove(i);
                                break;
                            }
                        }
                    } else {
                        list = new ArrayList<>();
                    }
                    user.setUserSocials(list);

                    user.setCountFollowed(user.getCountFollowed() - 1);

                    // As with follow, the header is redrawn through the handler, and then the
                    // onUserUpdated hook runs.
                    getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            adapter.setHeaderUser(user, false);
                        }
                    });
                    onUserUpdated();
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.log("取消关注", "错误 -> " + throwable);
                    ActivityPersonal.this.showToast("取消关注失败！");
                }
            };
            ApiClient.getInstance().deleteSocial2(cb, user.getId());
        }
    }

    public void openPrivateMsg() {
        openChat();
    }

    /**
     * Posts a ShopWareTask for the profile owner, the same call a post's reward tap makes, and
     * ignores its result.
     */
    public void sendFriendRequest() {
        long userId = user.getId();
        ShopWareTask task = new ShopWareTask(getActivity2(), getHandler(), userId, -1, new ResultListener() {
            @Override
            public void onResult(boolean success, Object obj) {

            }
        });
        getHandler().post(task);
    }

    /**
     * Hook that is empty here; it runs after a follow change and after a successful profile
     * reload, and subclasses may override it.
     */
    protected void onUserUpdated() {

    }

    /**
     * The profile reload goes out through the handler, while the feed is cleared and requested
     * right away.
     */
    protected void refresh() {
        getHandler().post(refreshTask);
        refreshFeed();
    }

    /**
     * Fetches the profile user's basic info by id; on success it replaces the user field and
     * redraws the header, and in both cases it then stops any running pull-refresh spinner.
     */
    Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            // Does nothing before setPageClass has set the user.
            if (null != user) {
                ResultListener listener = new ResultListener() {

                    @Override
                    public void onResult(boolean success, Object obj) {
                        // Later actions such as follow and chat work on the fresh object stored
                        // here.
                        if (success) {
                            user = (User) obj;
                            adapter.setHeaderUser(user, true);
                            onUserUpdated();
                        }
                        getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                if (refreshLayout.isRefreshing()) {
                                    refreshLayout.finishRefresh(500);
                                }
                            }
                        });
                    }
                };
                ServiceApi.getBasicUserInfo("" + user.getId(), listener);
            }
        }
    };

    /**
     * Does nothing when no logged-in user is stored.
     */
    protected void openChat() {
        User userMe = PrefStore.getUser();
        if (null == userMe)
            return;
        // The chat target row holds the viewer id, the profile id, nickname and avatar, and is
        // passed to the chat screen as serialized bytes under its class name.
        table_msg_user from = new table_msg_user("" + userMe.getId(), "" + user.getId(), user.getNickname(), user.getAvatar());
        Intent intentPrivMsg = new Intent(this, ActivityPrivateMsgIm.class);
        intentPrivMsg.putExtra(table_msg_user.class.getName(), DataUtils.serialize(from));
        startActivity(intentPrivMsg);
    }

    protected void openDynamicPublish() {
        Intent intentDynamicPublish = new Intent(App.getInstance(), ActivityDynamicTypeSelect.class);
        // Uses request code 8; on RESULT_OK the feed is reloaded only when it fits on a single
        // page.
        startActivityForResult(intentDynamicPublish, 8);
    }

    /**
     * The report dialog and its view are created once and reused on later calls.
     */
    BottomDialog reportDialog = null;
    View reportView = null;

    protected void showReportDialog() {
        // Inflates the sheet only the first time it is needed.
        if (null == reportView) {
            reportView = getLayoutInflater().inflate(R.layout.dialog_report_tipoff, null);
        }
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The five choice buttons map to report types 0 to 4; Cancel or any other id keeps
                // -1, so no request is sent and the dialog just closes.
                int reportType = -1;
                switch (view.getId()) {
                    case R.id.btnSelect1:
                        reportType = 0;
                        break;
                    case R.id.btnSelect2:
                        reportType = 1;
                        break;
                    case R.id.btnSelect3:
                        reportType = 2;
                        break;
                    case R.id.btnSelect4:
                        reportType = 3;
                        break;
                    case R.id.btnSelect5:
                        reportType = 4;
                        break;
                    default:
                        break;
                }
                if (-1 != reportType) {
                    ResponseCallback cb = new ResponseCallback() {

                        @Override
                        public void onSuccess(Object object) {
                            if (null != object) {
                                ActivityPersonal.this.showToast("提交成功！");
                            } else {
                                ActivityPersonal.this.showToast("提交失败，请稍后再试！");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Logger.log("提交建议与反馈", "错误 -> " + throwable);
                        }
                    };
                    // Sends the chosen type with the profile user's id as a string; a null
                    // response object shows a failure toast and an error is only logged.
                    ApiClient.getInstance().submitReport(cb, "", "", null, reportType, 5, "" + user.getId());
                }
                reportDialog.dismiss();
            }
        };
        // The listeners are set again on every call, on the same reused view.
        reportView.findViewById(R.id.btnSelect1).setOnClickListener(listener);
        reportView.findViewById(R.id.btnSelect2).setOnClickListener(listener);
        reportView.findViewById(R.id.btnSelect3).setOnClickListener(listener);
        reportView.findViewById(R.id.btnSelect4).setOnClickListener(listener);
        reportView.findViewById(R.id.btnSelect5).setOnClickListener(listener);
        reportView.findViewById(R.id.btnCancel).setOnClickListener(listener);
        // A dialog that is already showing is left as it is.
        if (null != reportDialog && reportDialog.isShowing())
            return;
        // The dialog is built with the style resource and the shared view only on first use.
        if (null == reportDialog) {
            reportDialog = new BottomDialog(this, R.style.ActionSheetDialogStyle);
            reportDialog.setContentView(reportView);
        }
        reportDialog.show();
    }

    private void pickImages() {
        // Opens the selector for one image with the camera allowed; the result returns under
        // request code 7.
        MultiImageSelector config = MultiImageSelector.create(getActivity2());
        config.showCamera(true);
        config.count(1);
        config.multi();
        config.origin(null);
        config.start(ActivityPersonal.this, 7);
    }

    DialogCommonTips tipsDialog = null;
    DialogCommonTips confirmDialog = null;

    /**
     * Here a resultCode of -1 is Activity.RESULT_OK; results that are not OK are ignored for every
     * request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode) {
            if (-1 == resultCode) {
                // After editing, only the header is reloaded, and setResult(-1) tells this page's
                // caller that the profile changed.
                getHandler().post(refreshTask);
                setResult(-1);
            }
        } else if (8 == requestCode) {
            // The adapter count includes the header row, so a header plus 12 posts gives 12 < 20
            // and a reload, while a header plus 20 posts gives 20, which is not less than 20, so
            // there is no reload.
            if (-1 == resultCode && adapter.getItemCount() - 1 < pageSize) {
                refreshFeed();
            }
        } else if (9 == requestCode) {
            if (-1 == resultCode) {
                // The detail screen returns either a removed post under the Blog class name key,
                // or the post id with its praise flag and counts.
                String strBlogRemoved = data.getStringExtra(Blog.class.getName());
                if (!TextUtils.isEmpty(strBlogRemoved)) {
                    adapter.removeBlog(strBlogRemoved);
                } else {
                    // Missing extras fall back to false and 0 before the adapter is updated.
                    String blogId = data.getStringExtra("id");
                    boolean isPraise = data.getBooleanExtra("is-praise", false);
                    int praise = data.getIntExtra("count-praise", 0);
                    int comment = data.getIntExtra("count-comment", 0);
                    adapter.updateBlogPraise(blogId, isPraise, praise, comment);
                }
            }
        } else if (7 == requestCode) {
            //图片选择
            if (-1 == resultCode) {
                // The selector returns file paths under "select_result"; an empty or missing list
                // does nothing.
                final List<String> listFiles = data.getStringArrayListExtra("select_result");
                if (null != listFiles && listFiles.size() > 0) {
                    // Every selected file is handed to the upload dialog, but only the first
                    // returned URL becomes the poster.
                    DialogUploadProgress progress = new DialogUploadProgress(getActivity2(), listFiles, new DialogUploadProgress.UploadCallback() {

                        @Override
                        public void onFinished(Dialog dlg, List<String> list) {
                            dlg.dismiss();
                            // The upload may finish after the activity is gone, so the result is
                            // dropped in that case.
                            if (!hasActivity())
                                return;
                            if (null != list && list.size() > 0) {
                                String url = list.get(0);
                                getHandler().post(new PosterUploadTask(url));
                            } else {
                                showToast("上传图片失败！");
                            }
                        }
                    });
                    // The dialog can be closed with back but not by tapping outside it.
                    progress.setCanceledOnTouchOutside(false);
                    progress.setCancelable(true);
                    progress.show();
                }
            }
        }
    }

    /**
     * Called after every feed attempt: on success, on error, and when there are no more pages.
     */
    protected void finishRefresh() {
        // The swipe spinner stops after a 500 ms delay, and only if that view is still bound.
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (null != swipeRefreshLayout)
                    swipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
        // Ends the bottom layout's refresh only if one is running, but always asks it to end
        // load-more.
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(500);
                }
                refreshLayout.finishLoadMore(500);
            }
        });
    }

    /**
     * Uploads a poster URL as the viewer's "poster" field; on success it updates the stored own
     * user and redraws the header when this page shows the viewer.
     */
    class PosterUploadTask implements Runnable {

        public PosterUploadTask(String avatar) {
            this.posterUrl = avatar;
        }

        String posterUrl = "";

        @Override
        public void run() {
            // The task is posted, so the activity may already be gone when it runs.
            if(!hasActivity())
                return;
            ResultListener listener = new ResultListener() {

                @Override
                public void onResult(boolean success, Object obj) {
                    // A failed update shows a network toast, and no stored user means the change
                    // is only logged.
                    if (success) {
                        // The poster is written onto the locally stored own user and saved back.
                        // The header is then redrawn from that stored user when the page shows it.
                        User localUser = PrefStore.getUser();
                        if (null != localUser) {
                            localUser.setPoster(posterUrl);

                            PrefStore.saveUser(localUser);

                            final User currentUser = localUser;
                            getHandler().post(new Runnable() {

                                @Override
                                public void run() {
                                    // Checks again because this runnable runs later still, after
                                    // the stored user has been saved.
                                    if (!hasActivity())
                                        return;
                                    if (null != adapter && null != user && user.getId() == currentUser.getId()) {
                                        adapter.setHeaderUser(currentUser, true);
                                    }
                                }
                            });
                        } else {
                            Logger.log("修改用户信息", "失败");
                        }
                    } else {
                        showToast("网络异常，请稍后重试！");
                    }
                }

            };
            ServiceApi.updateUserInfo("poster", posterUrl, listener);
        }
    }

    /**
     * Resets the cursor and hasMore so the next loadFeedPage fetches the first page again.
     */
    public void refreshFeed() {
        // Returns early when called before setPageClass has created the adapter.
        if (null == adapter)
            return;
        adapter.clearItems();

        nextPage = null;
        hasMore = true;
        loadFeedPage();
    }

    /**
     * Requests the next page for the profile user and appends it; each outcome ends with
     * finishRefresh.
     */
    public void loadFeedPage() {
        String areaCode = null;
        double curLng = 0;
        double curLat = 0;
        {
            ConfigHolder.LocationInfo locationInfo = CacheData.getInstance().getGpsData();
            if (null != locationInfo) {
                areaCode = locationInfo.areaCode;
                curLat = locationInfo.latitude;
                curLng = locationInfo.longitude;
            }
        }
        // Once the last page is known, no request is sent and only the spinners are stopped.
        if (!hasMore) {
            // 已经到最后一页了
            finishRefresh();
            Logger.log("刷新", "已经是最后一页");
            return;
        }
        ResponseCallback cb = new ResponseCallback() {

            @Override
            public void onSuccess(Object object) {
                CursorPage<DataFeed<Blog, User>> data = (CursorPage<DataFeed<Blog, User>>) object;
                if (null != data) {
                    List<DataFeed<Blog, User>> list = data.getContent();
                    // A page is used only when its list is non-null and holds no more items than
                    // its declared size; otherwise it is dropped and the cursor stays as it was,
                    // so 20 items against a size of 20 are kept and 21 are not.
                    if (null != list && list.size() <= data.getSize()) {
                        nextPage = data.getNextPageable();
                        // A missing next cursor marks this page as the last, but its items are
                        // still appended.
                        if (null == nextPage) {
                            hasMore = false;
                        }
                        appendFeeds(list);
                    }
                } else {
                    Logger.log("获取动态", "失败");
                }
                finishRefresh();
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.log("获取动态", "错误 -> " + throwable);
                finishRefresh();
            }
        };
        // On the first call nextPage is null, which asks for the first page.
        ApiClient.getInstance().cursorUserBlogs(cb, user.getId(), pageSize, nextPage);
    }

    /**
     * Each post becomes a type-1 row after the header; a null or empty list adds nothing.
     */
    public void appendFeeds(List<DataFeed<Blog, User>> list) {
        if (null != list && list.size() > 0) {
            List<TypeData> listItems = new ArrayList<>();
            for (DataFeed<Blog, User> bean : list) {
                listItems.add(new TypeData(1, bean, null));
            }
            adapter.addItems(listItems);
        }
    }

    /**
     * The post's current praise flag chooses between adding and removing a praise; the server's
     * Boolean answer then chooses how the post is changed locally.
     */
    public void togglePraise(final Blog blog, long userId, final User user) {
        ResultListener listener = new ResultListener() {

            @Override
            public void onResult(boolean success, Object obj) {
                if (success) {
                    // A result that is not a Boolean leaves the post unchanged.
                    if (!(obj instanceof Boolean))
                        return;
                    boolean isAdd = (boolean) obj;
                    if (isAdd) {
                        // 添加点赞
                        blog.setPraise(true);
                        // An added praise raises the count by one, for example from 4 to 5,
                        // redraws the row through the handler, and then notifies the author.
                        blog.setCountPraise(blog.getCountPraise() + 1);
                        getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                adapter.updateBlogPraise(blog.getId(), blog.getPraise(), blog.getCountPraise(), blog.getCountComment());
                            }
                        });
                        // 点赞提醒
                        DataUtils.sendImMessage(user, 5, blog.getId());
                    } else {
                        // 取消点赞
                        blog.setPraise(false);
                        // A removed praise lowers the count by one and redraws the row; no
                        // notification is sent.
                        blog.setCountPraise(blog.getCountPraise() - 1);
                        getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                adapter.updateBlogPraise(blog.getId(), blog.getPraise(), blog.getCountPraise(), blog.getCountComment());
                            }
                        });
                    }
                }
            }
        };
        // Passes the Boolean flag itself, which may be null.
        requestPraise(listener, userId, blog.getId(), blog.getPraise());
    }

    /**
     * A true flag removes the praise; a null or false flag adds one. Success passes the raw
     * response to the listener with true, while errors only log and show a toast, so the listener
     * is not called.
     */
    protected void requestPraise(final ResultListener listener, long userId, final String blogId, Boolean isPraise) {
        if (null != isPraise && isPraise) {
            // 删除点赞
            ResponseCallback cb = new ResponseCallback() {

                @Override
                public void onSuccess(Object object) {
                    if (null != listener) {
                        listener.onResult(true, object);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.log("删除点赞", "错误 -> " + throwable);
                    showToast("网络异常，请稍后重试！");
                }
            };
            // Removal needs only the post id.
            ApiClient.getInstance().deletePraise(cb, blogId);
        } else  {
            // 添加点赞
            ResponseCallback cb = new ResponseCallback() {

                @Override
                public void onSuccess(Object object) {
                    if (null != listener) {
                        listener.onResult(true, object);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    Logger.log("添加点赞", "错误 -> " + t);
                    showToast("网络异常，请稍后重试！");
                }
            };
            // Adding sends the viewer's id along with the post id.
            ApiClient.getInstance().addPraise(cb, userId, blogId);
        }
    }
}
