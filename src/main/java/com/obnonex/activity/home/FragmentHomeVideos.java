/*
 * Shows a vertically paged feed of short videos in which a PagerSnapHelper settles the
 * RecyclerView on one VideoFeedAdapter item, and that item's player starts once scrolling stops.
 * Items come first from VideoFeedAdapter's shared list, scrolled to the "target-id" argument, then
 * from ApiClient.recommendBlog2 through loadVideos. Its callback converts results in appendFeeds
 * and prepends or appends them, then finishRefreshing resets the spinners and empty-state text.
 * loadingMore limits scroll-triggered loads, dataLoaded decides whether onReload fetches, and
 * tipsDialog and commentsDialog each hold at most one open dialog. onCreateView must bind views
 * before setPageClass wires them, and onDestroyView unbinds, dismisses dialogs and releases every
 * player.
 */
package com.obnonex.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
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

import cn.jzvd.JZVideoPlayerStandard;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.beaner.ActivityLivingFocus;
import com.obnonex.activity.mine.ActivityInviteLetter;
import com.obnonex.adapter.VideoFeedAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.internal.WealTask;
import com.obnonex.entity.timeline.Blog;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogBlogComments;
import com.obnonex.views.dialog.DialogCommonTips;
import com.obnonex.views.monindicator.MonIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with StatusViewHelper as its StatusListener, so the placeholder view calls onReload
 * when the user asks to retry.
 */
public class FragmentHomeVideos extends BaseFragment implements
        View.OnClickListener,
        StatusViewHelper.StatusListener {

    /**
     * Returned by ButterKnife.bind in onCreateView and used once in onDestroyView to null the
     * bound views.
     */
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
    /**
     * These three are created in setPageClass and stay null until then, which is why loadVideos
     * returns early while adapter is null.
     */
    PagerSnapHelper snapHelper = null;
    VideoFeedAdapter adapter = null;
    LinearLayoutManager layoutManager = null;

    StatusViewHelper placeholderHelper = null;
    /**
     * Set true after a successful load and false after an error or onDestroyView; onReload fetches
     * only while it is false.
     */
    boolean dataLoaded = false;
    DialogCommonTips tipsDialog = null;
    DialogBlogComments commentsDialog = null;

    /**
     * Stops repeated scroll callbacks inside the same trigger zone from starting more than one
     * load each.
     */
    boolean loadingMore = false;

    /**
     * The bundle becomes the fragment arguments as given; setPageClass later reads "target-id"
     * from it.
     */
    public static FragmentHomeVideos newInstance(Bundle bundle) {
        Bundle args = bundle;

        FragmentHomeVideos fragment = new FragmentHomeVideos();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflayer, @Nullable ViewGroup container, Bundle state) {

        View root = inflayer.inflate(R.layout.view_home_videos, container, false);
        // Binding must come first because initViews and setPageClass touch the bound fields.
        unbinder = ButterKnife.bind(this, root);

        // When initViews fails, setPageClass is skipped, so the list, adapter and refresh layouts
        // are never set up and only a toast appears.
        if (initViews(root)) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }

        return root;
    }

    @Override
    protected boolean initViews(View root) {

        // Returns false only when frame_parent exists but StatusViewHelper.create yields null;
        // without that frame it returns true and placeholderHelper stays null, which later callers
        // check for.
        ViewGroup viewFrame = (ViewGroup) root.findViewById(R.id.frame_parent);
        if (viewFrame != null) {
            placeholderHelper = StatusViewHelper.create(getActivity(), this, viewFrame);
            if (placeholderHelper == null) return false;
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {

        super.setPageClass(pageClass);

        Bundle bundle = getArguments();

        initSwipeRefresh();
        initRefreshLayout();

        monIndicator.setVisibility(View.GONE);
        txtTips.setVisibility(View.GONE);

        // The snap helper makes each fling settle on a single item, which lets findSnapView
        // identify the current video when scrolling stops.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        adapter = new VideoFeedAdapter((BaseActivity) getActivity());
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Loads more items when scrolling close to either end of the list
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // With 20 items, scrolling down until item 12 is the last visible one gives 12 >=
                // 20 - 8, so older items are appended; scrolling up with the last visible position
                // at 8 or less prepends newer items instead.
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                if (lastPosition >= layoutManager.getItemCount() - 8 && dy > 0) {
                    if (!loadingMore) {
                        loadingMore = true;
                        loadVideos(false);
                    }
                } else if (lastPosition <= 8 && dy < 0) {
                    if (!loadingMore) {
                        loadingMore = true;
                        loadVideos(true);
                    }
                } else {
                    // loadingMore is cleared only here, when a scroll lands outside both zones,
                    // and not when the request finishes.
                    loadingMore = false;
                }
            }

            // Starts the snapped video once scrolling has stopped
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:

                        // Only an idle state acts here, so the snapped item is read after the snap
                        // animation has ended.
                        if (snapHelper != null && adapter.getItemCount() > 0) {
                            View viewSnapped = snapHelper.findSnapView(layoutManager);
                            RecyclerView.ViewHolder viewHolder = FragmentHomeVideos.this.recyclerView.getChildViewHolder(viewSnapped);
                            if (viewHolder != null && viewHolder instanceof VideoFeedAdapter.VideoViewHolder) {
                                View holderView = ((VideoFeedAdapter.VideoViewHolder) viewHolder).itemView;

                                JZVideoPlayerStandard videoPlayer = (JZVideoPlayerStandard) holderView.findViewById(R.id.jzVideoView);
                                if (videoPlayer != null) {
                                    // Skipping a player that is already current keeps repeated
                                    // idle events from restarting the same video.
                                    if (!videoPlayer.isCurrentPlay()) {
                                        videoPlayer.startVideo();
                                    }
                                }

                                // The item view's tag is read as the blog id and passed to the
                                // host, so the host activity must be ActivityHomeVideos or the
                                // cast throws ClassCastException.
                                String blogId = (String) holderView.getTag();

                                ((ActivityHomeVideos) getActivity()).setResultId(blogId);

                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });

        adapter.setListener(new VideoFeedAdapter.VideoActionListener() {

            @Override
            public void onAvatarClick(Blog blog, final User user) {

                if (ClickGuard.isFastClick()) return;

                UserAgent agent = user.getUserAgent();
                // Taps on users without an agent, or whose agent state is not 1, are ignored
                // without feedback.
                if (agent == null || 1 != agent.getState()) return;
                List<UserPlatform> platforms = user.getUserPlatforms();
                UserPlatform _platform = null;
                if (platforms != null) {
                    // Takes the first platform entry whose state is 1 and whose platform id
                    // matches the agent's; if none matches, a toast is shown and nothing opens.
                    for (UserPlatform it : platforms) {
                        if (1 == it.getState() && it.getPlatformId() == agent.getPlatformId()) {
                            _platform = it;
                            break;
                        }
                    }
                }
                if (_platform == null) {
                    showToast("该豆播平台信息不见了！");
                    return;
                }
                // A final copy is needed so the dialog callback can capture the chosen platform.
                final UserPlatform platform = _platform;

                // Dismissing any earlier dialog first keeps at most one tips dialog open and
                // referenced.
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "是否前往TA的直播平台？");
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
                        // The dialog is closed before leaving the app so it is not left showing
                        // when the user returns.
                        openLivePlatform(platform);
                    }
                });
                tipsDialog.setCancelButton(true, "取消");
                tipsDialog.setOkButton(true, "确定");
                // Touching outside does not close the dialog, but the back key still cancels it.
                tipsDialog.setCanceledOnTouchOutside(false);
                tipsDialog.setCancelable(true);
                tipsDialog.show();
            }

            @Override
            public void onCommentClick(Blog blog, User user) {

                if (ClickGuard.isFastClick()) return;

                DataFeed<Blog, User> dataFeed = new DataFeed<>();
                dataFeed.setK(blog);
                dataFeed.setV(user);

                if (commentsDialog != null) {
                    commentsDialog.dismiss();
                    commentsDialog = null;
                }
                if (commentsDialog != null && commentsDialog.isShowing()) return;
                if (commentsDialog == null) {
                    // A new dialog is built for this blog and user on every tap, and its cancel
                    // callback clears the field so the next tap starts fresh.
                    commentsDialog = new DialogBlogComments((BaseActivity) getActivity(), blog, user, new DialogBlogComments.CommentsCallback() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            if (commentsDialog != null) {
                                commentsDialog.dismiss();
                                commentsDialog = null;
                            }
                        }
                    });
                }
                commentsDialog.show();
            }

            @Override
            public void onShareClick(Blog blog, User user) {

                if (ClickGuard.isFastClick()) return;

                UserAgent agent = user.getUserAgent();
                if (agent == null || 1 != agent.getState()) return;

                // The user is passed under the User class name as the extra key, along with an
                // integer "key" extra.
                Intent intent = new Intent(App.getInstance(), ActivityInviteLetter.class);
                intent.putExtra("key", 4);
                intent.putExtra(User.class.getName(), user);
                FragmentHomeVideos.this.startActivity(intent);
            }

            @Override
            public void onRewardClick(Blog blog, User user) {

                if (ClickGuard.isFastClick()) return;

                UserAgent agent = user.getUserAgent();
                if (agent == null || 1 != agent.getState()) return;

                Intent intent = new Intent(App.getInstance(), ActivityLivingFocus.class);
                intent.putExtra(UserAgent.class.getName(), agent);
                intent.putExtra("key", blog.getId());
                // Request code 17 is matched in onActivityResult to receive the blog id back.
                FragmentHomeVideos.this.startActivityForResult(intent, 17);

            }
        });

        // Items already held by the adapter's shared list are shown at once, and the list jumps to
        // the requested blog after a one-second delay.
        List<TypeData> feeds = VideoFeedAdapter.getSharedItems();
        if (feeds != null && feeds.size() > 0) {
            adapter.appendItems(feeds);

            final String blogId = bundle.getString("target-id");
            final int position = adapter.indexOfBlogId(blogId);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed task can fire after the view is gone, so it checks the fragment
                    // first.
                    if (!isFragmentReady()) return;

                    // Position 0 needs no scroll, and a negative index is skipped as well.
                    if (position > 0) {
                        recyclerView.scrollToPosition(position);
                    }
                }
            }, 1000);
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 17 that carries data clears the adapter tags for the
        // returned blog id; the number cleared is just logged.
        if (17 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            final String blogId = data.getStringExtra("key");
            if (adapter != null) {
                int count = adapter.clearTagsByBlogId(blogId);
                Logger.log("订阅标记", "count = " + count);
            }
        }
    }

    @Override
    public void onReload() {

        if (!dataLoaded) {
            loadVideos(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // An empty list on start triggers onReload after one second, which fetches only if nothing
        // has loaded yet.
        if (adapter.getItemCount() <= 0) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onReload();
                }
            }, 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the shared video player in step with the fragment: it is resumed here and paused
        // in onPause.
        JZVideoPlayerStandard.goOnPlayOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        JZVideoPlayerStandard.goOnPlayOnPause();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls the bound views, which is why posted runnables test each view for null
        // before using it.
        unbinder.unbind();

        dataLoaded = false;
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        if (commentsDialog != null) {
            commentsDialog.dismiss();
            commentsDialog = null;
        }

        // Releases every player so no video keeps playing after the view is destroyed.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setEnabled(true);
        // Lets the refresh spinner travel from 0 to 100 pixels while scaling in.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down asks for newer items, which loadVideos places at the top.
                loadVideos(true);
            }
        });
    }

    protected void initRefreshLayout() {
        // This layout handles only load-more at the bottom, and pull-to-refresh is left to
        // swipeRefreshLayout, so its refresh listener is empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadVideos(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastClick()) return;

        view.getId();
    }

    protected void openLivePlatform(UserPlatform platform) {
        // The platform user id is first copied to the clipboard; a toast confirms the copy only
        // when it succeeds.
        if (platform == null) return;

        String platformUserId = platform.getPlatformUserId();
        if (DataUtils.copyToClipboard(App.getInstance(), "" + platformUserId)) {
            showToast("直播平台ID已复制！");
        }
        // Ids that parse as a long, such as "12345", open the platform profile URI; others, such
        // as "abc" or the value "-1" itself, fall back to launching the platform app by package
        // name.
        if (-1L != StringUtils.toLong(platformUserId, -1L)) {
            try {
                Uri uri = DataUtils.getPlatformProfileUri(platform.getPlatformId(), platformUserId);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
                e.printStackTrace();
                showToastDelayed("请检查是否安装了直播平台！", 1000);
            }
        } else {
            Platform pfm = DataUtils.getPlatformById(platform.getPlatformId());
            if (pfm != null) {
                String pkg = pfm.getPkg();
                DataUtils.launchApp(App.getInstance(), pkg, false);
            }
        }
    }

    /**
     * The same request is sent whether refresh is true or false; the flag only decides whether
     * results go at the top or bottom.
     */
    protected void loadVideos(final boolean refresh) {

        if (adapter == null) return;

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isFragmentReady()) return;

                // The loading indicator appears only while the list is empty, so loads that add to
                // existing items stay silent.
                if (monIndicator != null && adapter.getItemCount() <= 0) {
                    monIndicator.setVisibility(View.VISIBLE);
                }
            }
        });

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                List result = (List) data;

                // An empty or null result is only logged, and the indicators are still reset
                // below.
                if (result != null && result.size() > 0) {
                    appendFeeds(refresh, result);
                } else {
                    Logger.log("获取动态", "失败");
                }

                finishRefreshing();
                // Posted at the front of the queue, so this runs before the runnable
                // finishRefreshing has just posted, and txtTips sees the updated item count.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded = true;
                        if (placeholderHelper != null) {
                            placeholderHelper.showContent();
                        }
                        if (txtTips != null) {
                            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取动态", "错误 -> " + error);
                finishRefreshing();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Marking the load as failed lets a later onReload retry after the error
                        // view is shown.
                        dataLoaded = false;
                        if (placeholderHelper != null) {
                            placeholderHelper.showError();
                        }
                    }
                });
            }
        };

        ApiClient.getInstance().recommendBlog2(callback, 20);
    }

    protected void finishRefreshing() {
        // When the fragment is no longer ready, nothing is reset and any spinners are left as they
        // are.
        if (!isFragmentReady()) return;

        // The swipe spinner stops half a second later, while the load-more footer is finished
        // right away with its own 500 ms animation.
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
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    // finishLoadMore is called every time, even when no load-more was in progress.
                    refreshLayout.finishLoadMore(500);
                }
                if (txtTips != null) {
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
                if (monIndicator != null) {
                    monIndicator.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each feed becomes a TypeData of type 0 that carries the blog paired with its own user, plus
     * the feed's WealTask; refresh then chooses between prepending and appending the whole batch.
     */
    public void appendFeeds(boolean refresh, List<DataFeed<Blog, WealTask>> feeds) {
        if (feeds == null || feeds.size() <= 0) return;

        List<TypeData> items = new ArrayList<>();
        for (DataFeed<Blog, WealTask> feed : feeds) {
            DataFeed<Blog, User> temp = new DataFeed<>();
            temp.setK(feed.getK());
            temp.setV(feed.getK().getUser());
            items.add(new TypeData(0, temp, feed.getV()));
        }

        if (refresh) {
            adapter.prependItems(items);
        } else {
            adapter.appendItems(items);
        }
    }

}
