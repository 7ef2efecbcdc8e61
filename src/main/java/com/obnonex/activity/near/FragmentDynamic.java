/*
 * Shows a paged feed of blog entries whose server query is picked by the integer "type" argument,
 * with pull-to-refresh, load-more, a back-to-top button and optional moderation buttons.
 * onCreateView binds the views, initViews builds the status helper, and setPageClass reads and
 * checks the arguments, builds the FeedListAdapter and wires the listeners. onResume calls
 * reloadIfNeeded, which runs refresh until a page has loaded. refresh resets the cursor and calls
 * loadPage, whose callback stores nextPage and hasMore, appends items through showFeeds and sets
 * loaded. Item callbacks send praise toggles, state updates and user lookups to ApiClient or
 * ServiceApi, then post view updates through getHandler().
 */
package com.obnonex.activity.near;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.Logger;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.activity.task.ShopWareTask;
import com.obnonex.activity.mine.identify.FragmentVerifyGame;
import com.obnonex.adapter.FeedListAdapter;
import com.obnonex.base.BaseFragment;
import com.obnonex.base.JsonUtil;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.app.GameChannel;
import com.obnonex.entity.app.GameRegion;
import com.obnonex.entity.timeline.Blog;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.config.ConfigHolder.LocationInfo;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.monindicator.MonIndicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentDynamic extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    private Unbinder unbinder = null;
    @BindView(R.id.monIndicator)
    MonIndicator monIndicator = null;
    @BindView(R.id.txtTips)
    TextView txtTips = null;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;
    @BindView(R.id.txtGoTop)
    TextView txtGoTop = null;
    @BindView(R.id.txtAdd)
    TextView txtAdd = null;

    FeedListAdapter adapter = null;
    /**
     * Cursor token for the next list request. Null means start from the first page, and a null
     * token in a response ends paging through hasMore.
     */
    String nextPage = null;
    boolean hasMore = true;

    /**
     * Number of items requested in every list call made by loadPage.
     */
    final int pageSize = 20;

    StatusViewHelper statusView = null;
    /**
     * Set true after a page request succeeds and false after a failure or when the view is
     * destroyed. reloadIfNeeded refreshes only while it is false.
     */
    boolean loaded = false;

    /**
     * Query parameters read from the arguments, with -1 meaning unset. In loadPage, type 0 loads a
     * user's blogs, 1 loads by value or everything, 2 loads by location, 3 loads followed blogs
     * and 4 loads by status.
     */
    int type = -1;
    int value = -1;
    int status = -1;
    long userId = -1;
    /**
     * Coordinates for type 2. refresh resets them to -1 so that loadPage reads the cached GPS
     * position again, falling back to 0,0.
     */
    double latitude = -1;
    double longitude = -1;

    /**
     * The dialog opened by a game click. It is kept so it can be dismissed before another one
     * opens and when the view is destroyed.
     */
    DialogCommonTips tipsDialog = null;

    /**
     * The bundle carries "type", which is required, plus "user-id", "value", "status" and
     * "is-add", all read in setPageClass.
     */
    public static FragmentDynamic newInstance(Bundle bundle) {
        FragmentDynamic fragment = new FragmentDynamic();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_dynamic, container, false);
        // Binds the @BindView fields. This must run before initViews and setPageClass, which use
        // them.
        unbinder = ButterKnife.bind(this, v);

        // Arguments are parsed only when initViews succeeds. If it fails, adapter stays null, so
        // refresh and loadPage return early.
        if (initViews(v)) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        // Clearing the flag makes the first onResume after the view is recreated load the list
        // again.
        loaded = false;
    }

    @Override
    protected boolean initViews(View rootView) {
        // The status helper is created only when the layout has frame_parent. Without that view,
        // statusView stays null and the load callbacks skip it; a null result from create counts
        // as failure.
        ViewGroup frameParent = rootView.findViewById(R.id.frame_parent);
        if(frameParent != null) {
            statusView = StatusViewHelper.create(getActivity(), this, frameParent);
            if (statusView == null) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class clz) {
        super.setPageClass(clz);

        Bundle bundle = getArguments();
        boolean isShowAdd = bundle.getBoolean("is-add", false);
        // A missing type shows a parameter-error toast and stops here.
        int type = bundle.getInt("type", -1);
        if(-1 == type) {
            showToast("参数错误！");
            return false;
        }
        this.type = type;

        this.userId = bundle.getLong("user-id", -1);
        this.value = bundle.getInt("value", -1);
        this.status = bundle.getInt("status", -1);

        // Type 0 needs a user id, type 4 needs a status, and types 1 to 3 need nothing extra. Any
        // other type passes, and loadPage then sends no request.
        if(0 == this.type) {
            if(-1 == this.userId) {
                showToast("参数错误！");
                return false;
            }
        }else if(1 == this.type ||
                2 == this.type ||
                3 == this.type) {
        }else if(4 == this.type) {
            if(-1 == this.status) {
                showToast("参数错误！");
                return false;
            }
        }

        txtAdd.setOnClickListener(this);
        txtAdd.setTypeface(App.getInstance().getIconTypeface());
        // "is-add" decides whether the add button shows. Tapping it opens the type picker through
        // onClick.
        txtAdd.setVisibility(isShowAdd ? View.VISIBLE : View.GONE);

        monIndicator.setVisibility(View.GONE);
        txtTips.setVisibility(View.GONE);

        txtGoTop.setTypeface(App.getInstance().getIconTypeface());

        adapter = new FeedListAdapter(getActivity(), type);
        // For the status list (type 4), status 2 sets only button A's text, status 1 sets only
        // button B's text, and any other status sets both. Button A sends operation 1 to
        // updateBlogState and button B sends operation 2.
        if(4 == this.type) {
            if(2 == this.status) {
                adapter.setButtonAText("通过");
            }else if(1 == this.status) {
                adapter.setButtonBText("拒绝");
            }else {
                adapter.setButtonAText("通过");
                adapter.setButtonBText("拒绝");
            }

            adapter.setButtonAListener(new FeedListAdapter.OnBlogButtonAListener() {
                @Override
                public void onBlogButtonAClick(Blog blog) {
                    operateBlog(blog, 1);
                }
            });

            adapter.setButtonBListener(new FeedListAdapter.OnBlogButtonBListener() {
                @Override
                public void onBlogButtonBClick(Blog blog) {
                    operateBlog(blog, 2);
                }
            });
        }

        adapter.setItemListener(new FeedListAdapter.OnItemActionListener() {
            @Override
            public void onBlogClick(DataFeed<Blog, User> feed) {
                // The feed is passed as JSON under the DataFeed class name. Request code 9 is
                // matched in onActivityResult to remove or update the row.
                Intent intent = new Intent(App.getInstance(), ActivityDynamicDetail.class);
                intent.putExtra(DataFeed.class.getName(), JsonUtil.toJson(feed));
                startActivityForResult(intent, 9);
            }

            @Override
            public void onFollowingCountClick(int countFollow) {

            }

            @Override
            public void onFollowerCountClick(int countFollower) {

            }

            @Override
            public void onEditClick() {

            }

            @Override
            public void onFollowClick() {

            }

            @Override
            public void onUserClick(User user) {
                // The user id is turned into a string for the lookup in showUserInfo.
                showUserInfo("" + user.getId());
            }

            @Override
            public void onBlogPraiseClick(Blog blog, User user) {
                // Rapid repeated taps are dropped, and nothing is sent when PrefStore holds no
                // user.
                if(ClickGuard.isFastClick()) {
                    return;
                }

                User currentUser = PrefStore.getUser();
                if(null == currentUser) {
                    return;
                }

                togglePraise(blog, currentUser.getId(), user);
            }

            @Override
            public void onBlogRewardClick(Blog blog, User user) {
                // Posts a ShopWareTask aimed at the blog's author to the handler; its result is
                // not used here.
                long toUserId = user.getId();
                getHandler().post(new ShopWareTask(getActivity(),
                        getHandler(),
                        toUserId,
                        -1,
                        new ResultListener() {
                            @Override
                            public void onResult(boolean ok, Object value) {

                            }
                        }
                ));
            }

            @Override
            public void onGameClick(UserGame userGame) {
                if (!isFragmentReady()) {
                    return;
                }

                // Any earlier dialog is dismissed first so that tipsDialog refers to one dialog at
                // a time.
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                final long gameId = userGame.getGameId();

                // Looks the game up by id in the cached list. If the list or the game is missing,
                // no dialog is shown.
                List<Game> gameList = CacheData.getInstance().getListKaiheiGames();
                if (gameList == null) {
                    return;
                }

                Game game = null;
                for (Game gameElement : gameList) {
                    if (gameId == gameElement.getId()) {
                        game = gameElement;
                        break;
                    }
                }
                if (game == null) {
                    return;
                }

                // The channel and region names stay empty when their lists are null or no id
                // matches, so the dialog still opens.
                String channelName = "";
                List<GameChannel> channels = game.getGameChannels();
                if (channels != null) {
                    long channelId = userGame.getChannelId();
                    for (GameChannel channel : channels) {
                        if (channelId == channel.getId()) {
                            channelName = channel.getName();
                            break;
                        }
                    }
                }

                String regionName = "";
                List<GameRegion> regions = game.getGameRegions();
                if (regions != null) {
                    long regionId = userGame.getRegionId();
                    for (GameRegion region : regions) {
                        if (regionId == region.getId()) {
                            regionName = region.getName();
                            break;
                        }
                    }
                }

                // The five dialog lines are the bracketed game name, the user name, a fixed
                // Android system label, the channel name and the region name.
                String content1 = String.format("【%s】", game.getName());
                String content2 = String.format("昵称：%s", userGame.getUsername());
                String content3 = String.format("系统：%s", "Android");
                String content4 = String.format("区服：%s", channelName);
                String content5 = String.format("水平：%s", regionName);

                tipsDialog = new DialogCommonTips(getActivity(),
                        content1,
                        content2,
                        content3,
                        content4,
                        content5);
                tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                    @Override
                    public void onOk(Dialog dialog) {
                        if (tipsDialog != null) {
                            tipsDialog.dismiss();
                            tipsDialog = null;
                        }

                        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                        intent.putExtra("key", FragmentVerifyGame.class.getName());
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        if (tipsDialog != null) {
                            tipsDialog.dismiss();
                            tipsDialog = null;
                        }
                    }
                });
                tipsDialog.setCancelButton(true, "关闭");
                tipsDialog.setOkButton(true, "我要认证");
                tipsDialog.setCancelable(true);
                tipsDialog.setCanceledOnTouchOutside(true);
                tipsDialog.show();
            }
        });

        // The go-top scroll listener casts the layout manager to LinearLayoutManager, so this
        // manager must stay linear.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        initGoTop();
        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }
    
    @Override
    public void onResume() {
        super.onResume();

        reloadIfNeeded();
    }

    @Override
    public void reloadIfNeeded() {
        if (!loaded) {
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are ignored.
        if(ClickGuard.isFastClick()) {
            return;
        }

        if(v.getId() == R.id.txtAdd) {
            openTypeSelect();
        }
    }

    public void openTypeSelect() {
        Intent intent = new Intent(App.getInstance(), ActivityDynamicTypeSelect.class);
        startActivity(intent);
    }

    protected void initGoTop() {
        txtGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the button after 250 ms. The null check covers the view being unbound in
                // the meantime.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(txtGoTop != null) {
                            txtGoTop.setVisibility(View.GONE);
                        }
                    }
                }, 250);

                recyclerView.scrollToPosition(0);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // On each scroll-state change, the button shows only when the first visible item
                // is past position 0. An empty list reports -1 and also hides it.
                int position = layoutManager.findFirstVisibleItemPosition();
                if(position <= 0) {
                    if(txtGoTop != null) {
                        txtGoTop.setVisibility(View.GONE);
                    }
                }else {
                    if(txtGoTop != null) {
                        txtGoTop.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
    
    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The spinner scales while appearing and moves from 0 to 100 pixels below the top.
        swipeRefreshLayout.setProgressViewOffset(true,0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    protected void initRefreshLayout() {
        // This layout handles only load-more. Pull-to-refresh comes from swipeRefreshLayout, so
        // the refresh listener below is empty.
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
                loadPage();
            }
        });
    }

    /**
     * operate is 1 for button A and 2 for button B. The list itself is not changed; the success
     * toast asks the user to refresh later.
     */
    protected void operateBlog(final Blog blog, int operate) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                Blog result = (Blog)response;
                if (result != null) {
                    showToast("操作成功，请稍后刷新！");
                } else {
                    showToast("操作失败！");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                showToast("网络异常，请稍后重试！");
            }
        };

        ApiClient.getInstance().updateBlogState(callback, blog.getId(), operate);
    }

    /**
     * Sends a delete when the blog is already praised and an add otherwise. A true response marks
     * the blog praised, adds one to its count and records action 5; false unmarks it and subtracts
     * one. For example, 7 praises plus a true response gives 8. A failed or non-Boolean response
     * leaves the blog unchanged.
     */
    public void togglePraise(final Blog blog, long userId, final User user) {
        praiseRequest(new ResultListener() {
                          @Override
                          public void onResult(boolean ok, Object value) {
                              if(!ok || !(value instanceof Boolean)) {
                                  return;
                              }
                              if(((Boolean)value).booleanValue() == true) {
                                  blog.setPraise(true);
                                  blog.setCountPraise(blog.getCountPraise() + 1);

                                  // Updates the row matched by blog id with the new flag and
                                  // counts, through the handler.
                                  getHandler().post(new Runnable() {
                                      @Override
                                      public void run() {
                                          adapter.updateBlogPraise(blog.getId(), blog.getPraise(), blog.getCountPraise(), blog.getCountComment());
                                      }
                                  });

                                  DataUtils.recordAction(user,
                                          5,
                                          blog.getId());

                              }else {
                                  blog.setPraise(false);
                                  blog.setCountPraise(blog.getCountPraise() - 1);

                                  getHandler().post(new Runnable() {
                                      @Override
                                      public void run() {
                                          adapter.updateBlogPraise(blog.getId(), blog.getPraise(), blog.getCountPraise(), blog.getCountComment());
                                      }
                                  });
                              }
                          }
                      },
                userId,
                blog.getId(),
                blog.getPraise());
    }

    protected void praiseRequest(final ResultListener listener, long toUserId, String blogId, Boolean selected) {
        // A null selected counts as not praised and sends addPraise with the author's id. Failures
        // only log and toast without calling listener, so togglePraise changes nothing then.
        if (selected != null && selected.booleanValue()) {
            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    if(listener != null) {
                        listener.onResult(true, response);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Logger.log("删除点赞", "错误 -> " + t);
                    showToast("网络异常，请稍后重试！");
                }
            };

            ApiClient.getInstance().deletePraise(callback, blogId);
        }
        else {
            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    if(listener != null) {
                        listener.onResult(true, response);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Logger.log("添加点赞", "错误 -> " + t);
                    showToast("网络异常，请稍后重试！");
                }
            };

            ApiClient.getInstance().addPraise(callback, toUserId, blogId);
        }
    }

    // 获取基本用户信息，并打开用户信息界面
    protected void showUserInfo(String userId) {
        // The profile opens only for a successful, non-null lookup, with the user serialized under
        // the User class name. Readiness is checked inside the posted runnable because the view
        // may be gone by then.
        ServiceApi.getBasicUserInfo(userId, new ResultListener() {
            @Override
            public void onResult(boolean ok, Object value) {
                final User user = (User) value;
                if (ok && user != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFragmentReady()) {
                                return;
                            }

                            //打开用户基本信息页面
                            Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                            intent.putExtra(User.class.getName(), DataUtils.serialize(user));
                            startActivity(intent);
                        }
                    });
                } else {
                    showToast("获取用户信息失败！");
                }
            }
        });
    }

    /**
     * Clears the list, resets the cursor and hasMore, and resets the coordinates to -1 so a
     * location feed reads the cached position again. It then loads the first page.
     */
    public void refresh() {
        if(adapter == null) {
            return;
        }

        adapter.clearItems();

        nextPage = null;
        hasMore = true;

        latitude = -1;
        longitude = -1;

        loadPage();
    }

    public void loadPage() {
        if(adapter == null) {
            return;
        }

        // After a response has returned a null cursor, load-more only stops the spinners.
        if(!hasMore) {
            hideLoading();
            Logger.log("刷新", "已经是最后一页");
            return;
        }

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isFragmentReady()) {
                    return;
                }

                if(monIndicator != null) {
                    // The large loading indicator appears only while the list is empty, that is,
                    // on the first page.
                    if(adapter.getItemCount() <= 0) {
                        monIndicator.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                CursorPage<DataFeed<Blog, User>> cursorPage = (CursorPage) response;
                if(cursorPage != null) {
                    List<DataFeed<Blog, User>> content = cursorPage.getContent();
                    // A page is accepted only when its content is non-null and no larger than its
                    // reported size. Otherwise nextPage and hasMore stay as they were and nothing
                    // is added. For example, 20 items with size 20 and a null token append 20 rows
                    // and end paging.
                    if (content != null && content.size() <= cursorPage.getSize()) {
                        nextPage = cursorPage.getNextPageable();
                        if (nextPage == null) {
                            hasMore = false;
                        }
                        showFeeds(content);
                    }
                }else {
                    Logger.log("获取动态", "失败");
                }

                hideLoading();

                // Posting to the front of the queue runs this ahead of the runnable hideLoading
                // just posted, so loaded and the status view update before the footer finishes.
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
            public void onFailure(Throwable t) {
                Logger.log("获取动态", "错误 -> " + t);
                hideLoading();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // A failed load clears loaded, so the next onResume tries refresh again.
                        loaded = false;

                        if (statusView != null) {
                            statusView.showError();
                        }
                    }
                });
            }
        };

        // Each request sends pageSize and the current cursor. A type outside 0 to 4 sends no
        // request.
        if(this.type == 0) {
            ApiClient.getInstance().cursorUserBlogs(callback, userId, pageSize, nextPage);
        }else if(1 == this.type) {
            // A value of -1 means no filter, so the unfiltered feed is requested.
            if(-1 != value) {
                ApiClient.getInstance().cursorBlogsByType(callback, value, pageSize, nextPage);
            }else {
                ApiClient.getInstance().cursorBlogs(callback, pageSize, nextPage);
            }
        }else if(2 == this.type) {
            // 如果是附近动态，必须有用户的坐标
            if(latitude < 0 || longitude < 0) {
                // 尝试从上次定位缓存地址中获取经纬度
                LocationInfo locationInfo = CacheData.getInstance().getGpsData();
                // Without cached GPS data the coordinates become 0,0. Because those are not
                // negative, later pages reuse them until refresh resets them.
                if(locationInfo != null) {
                    this.latitude = locationInfo.latitude;
                    this.longitude = locationInfo.longitude;
                }else {
                    this.latitude = 0;
                    this.longitude = 0;
                }
            }

            double latitude = this.latitude;
            double longitude = this.longitude;

            Logger.log("动态坐标", String.format("%.2f,%.2f", latitude, longitude));

            // This call takes longitude before latitude.
            ApiClient.getInstance().cursorBlogsByLocation(callback, longitude, latitude, pageSize, nextPage);
        }else if(3 == this.type) {
            ApiClient.getInstance().cursorFollowingBlogs(callback, pageSize, nextPage);
        }else if(4 == this.type) {
            ApiClient.getInstance().cursorBlogsByState(callback, status, pageSize, nextPage);
        }
    }

    protected void hideLoading() {
        // When the fragment is not ready, the spinners are left as they are.
        if (!isFragmentReady()) {
            return;
        }

        // The swipe spinner stops after 500 ms. The footer, tips and indicator are handled in the
        // next handler pass, each behind a null check because the view may have been unbound.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(refreshLayout != null) {
                    if(refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }

                    refreshLayout.finishLoadMore(500);
                }
                if(txtTips != null) {
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
                if(monIndicator != null) {
                    monIndicator.setVisibility(View.GONE);
                }
            }
        });
    }

    public void showFeeds(List<DataFeed<Blog, User>> content) {
        // Entries whose feed or either of its two parts is null are skipped. Each remaining entry
        // is wrapped as TypeData kind 1 and appended in order.
        if(content != null && content.size() > 0) {
            List<TypeData> data = new ArrayList<>();
            for (DataFeed<Blog, User> feed : content) {
                if(feed != null && feed.getK() != null && feed.getV() != null) {
                    data.add(new TypeData(1, feed, null));
                }
            }

            adapter.addItems(data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the detail screen's result (code 9, with -1 meaning RESULT_OK). A blog id under
        // the Blog class name removes that blog; otherwise the id, praise flag and counts update
        // the row, and missing counts default to 0.
        if(9 == requestCode) {
            if (-1 == resultCode) {
                String blogId = data.getStringExtra(Blog.class.getName());
                if (!TextUtils.isEmpty(blogId)) {
                    adapter.removeBlog(blogId);
                } else {
                    blogId = data.getStringExtra("id");
                    boolean isPraise = data.getBooleanExtra("is-praise", false);
                    int countPraise = data.getIntExtra("count-praise", 0);
                    int countComment = data.getIntExtra("count-comment", 0);
                    adapter.updateBlogPraise(blogId, isPraise, countPraise, countComment);
                }
            }
        }
    }
}
