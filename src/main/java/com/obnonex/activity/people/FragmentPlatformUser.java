/*
 * Shows a paged list of user platform records filtered by one status value from the fragment
 * arguments, and lets the user approve or reject entries or jump to the platform itself.
 * onCreateView binds views, then setPageClass reads the status, builds the UserListAdapter with
 * its click and action listeners and wires both refresh widgets; onStart then calls lazyLoad,
 * which starts refresh and loadPage. loadPage requests one page by cursor from ApiClient, and its
 * callback appends rows, advances nextCursor and posts UI updates through getHandler. One
 * tipsDialog field is shared by every dialog this class opens, so each opener dismisses the
 * previous dialog first.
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
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.adapter.UserListAdapter;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

public class FragmentPlatformUser extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    /**
     * Unbinder from onCreateView; onDestroyView unbinds it, so bound views are null between
     * onDestroyView and the next onCreateView.
     */
    private Unbinder binder = null;
    @BindView(R.id.txtTips)
    TextView txtTips = null;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    /**
     * Only created when the layout contains frame_parent, so it can stay null and each use checks
     * it.
     */
    StatusViewHelper stateView = null;
    /**
     * Set true on the handler after a successful page and false after a failure or in
     * onDestroyView; lazyLoad only refreshes while it is false.
     */
    boolean loaded = false;

    /**
     * The argument bundle must carry an int "status"; without it setPageClass stops early and
     * nothing loads.
     */
    public static FragmentPlatformUser newInstance(Bundle argument) {
        FragmentPlatformUser fragment = new FragmentPlatformUser();
        fragment.setArguments(argument);
        return fragment;
    }

    /**
     * -1 until setPageClass copies the argument; it is then sent as the filter to
     * loadUserPlatforms and decides which action buttons the adapter gets.
     */
    int status = -1;
    UserListAdapter adapter = null;
    /**
     * Cursor returned by the previous page; null asks for the first page. hasMore becomes false
     * once a response carries no next cursor.
     */
    String nextCursor = null;
    boolean hasMore = true;

    final int pageSize = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
        // Binding has to come first, because initViews and setPageClass use the bound fields.
        binder = ButterKnife.bind(this, rootView);

        // If initViews fails, setPageClass is skipped, the adapter stays null and refresh and
        // loadPage return at once.
        boolean success = initViews(rootView);

        if (success) {
            setPageClass(FragmentPlatformUser.this.getClass());
        } else {
            showToast("Init UI Error !");
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null; the posted runnables in finishRefresh check them
        // for that reason.
        binder.unbind();

        // Dismissed here so no dialog outlives the view it was opened from.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        // Reset so the next onStart after the view is recreated loads the list again.
        loaded = false;
    }

    @Override
    protected boolean initViews(View rootView) {
        // frame_parent is optional; when absent no status view is made and initViews still
        // succeeds.
        ViewGroup wrappered = rootView.findViewById(R.id.frame_parent);
        if (wrappered != null) {
            stateView = StatusViewHelper.create(getActivity(), this, wrappered);
            if (stateView == null) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        // -1 is both the default and the missing marker, so an explicit -1 is treated like no
        // argument; returning early then leaves the adapter null.
        int arg_status = getArguments().getInt("status", -1);
        if (-1 == arg_status) {
            showToast("\u53c2\u6570\u9519\u8bef\uff01");
            return false;
        }
        status = arg_status;

        // Hidden until finishRefresh knows whether the adapter has any rows.
        txtTips.setVisibility(View.GONE);

        // adapter
        adapter = new UserListAdapter(getActivity(), null);
        adapter.setUserClickListener(new UserListAdapter.OnUserClickListener() {
            @Override
            public void onItemClick(TypeData data) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
            }

            @Override
            public void onGameClick(UserGame game) {

            }
        });
        adapter.setUserActionListener(new UserListAdapter.OnUserActionListener() {
            @Override
            public void onAction(User user, Object extra) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // The action's extra must be a UserPlatform; a null extra ends the action without
                // opening a dialog.
                final UserPlatform platform = (UserPlatform) extra;
                if (platform == null)
                    return;

                // Any open dialog is closed first because tipsDialog can hold only one.
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                tipsDialog = new DialogCommonTips(getActivity(), "\u6e29\u99a8\u63d0\u793a", "\u524d\u5f80\u76f4\u64ad\u5e73\u53f0\uff1f");
                tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                    @Override
                    public void onCancel(Dialog d) {
                        if (tipsDialog != null) {
                            tipsDialog.dismiss();
                            tipsDialog = null;
                        }
                    }

                    @Override
                    public void onOk(Dialog d) {
                        if (tipsDialog != null) {
                            tipsDialog.dismiss();
                            tipsDialog = null;
                        }

                        // Runs after the dialog is dismissed and the field cleared; platform is
                        // the one captured when the action fired.
                        openPlatformLive(platform);
                    }
                });
                tipsDialog.setCancelButton(true, "\u53d6\u6d88");
                tipsDialog.setOkButton(true, "\u786e\u5b9a");
                tipsDialog.setCanceledOnTouchOutside(false);
                tipsDialog.setCancelable(true);
                tipsDialog.show();
            }
        });

        // action buttons depend on status
        if (status == 0) {
            // With status 0 the first button sends new state 1 and the second sends state 2; with
            // status 1 only the state-2 button is added, and any other status leaves both unset.
            adapter.setFirstButton("\u901a\u8fc7", new UserListAdapter.OnFirstActionListener() {
                @Override
                public void onAction(User user, Object extra) {
                    final UserPlatform platform = (UserPlatform) extra;
                    // updateStatus runs only when the confirm dialog reports ok; cancel reports
                    // false and does nothing here.
                    showConfirmDialog(new ResultListener() {
                        @Override
                        public void onResult(boolean ok, Object extra) {
                            if (ok) {
                                updateStatus(platform, 1);
                            }
                        }
                    }, "\u662f\u5426\u786e\u5b9a\u901a\u8fc7\uff1f");
                }
            });
            adapter.setSecondButton("\u62d2\u7edd", new UserListAdapter.OnSecondActionListener() {
                @Override
                public void onAction(User user, Object extra) {
                    final UserPlatform platform = (UserPlatform) extra;
                    showConfirmDialog(new ResultListener() {
                        @Override
                        public void onResult(boolean ok, Object extra) {
                            if (ok) {
                                updateStatus(platform, 2);
                            }
                        }
                    }, "\u662f\u5426\u786e\u5b9a\u62d2\u7edd\uff1f");
                }
            });
        } else if (1 == status) {
            adapter.setSecondButton("\u62d2\u7edd", new UserListAdapter.OnSecondActionListener() {
                @Override
                public void onAction(User user, Object extra) {
                    final UserPlatform platform = (UserPlatform) extra;
                    showConfirmDialog(new ResultListener() {
                        @Override
                        public void onResult(boolean ok, Object extra) {
                            if (ok) {
                                updateStatus(platform, 2);
                            }
                        }
                    }, "\u662f\u5426\u786e\u5b9a\u62d2\u7edd\uff1f");
                }
            });
        }

        // Attached only after every listener and button is set on the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, but lazyLoad skips the reload once a page has loaded successfully.
        lazyLoad();
    }

    @Override
    public void lazyLoad() {
        if (!loaded) {
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        v.getId();
    }

    protected void openPlatformLive(UserPlatform platform) {
        if (platform == null) {
            return;
        }

        // The platform user id is copied first; only if that copy fails is the union id copied
        // instead, and whichever id was tried last is used below. "" + id turns a null id into the
        // text "null".
        String id = platform.getPlatformUserId();
        if (DataUtils.copyToClipboard(App.getInstance(), "" + id)) {
            showToast("\u76f4\u64ad\u5e73\u53f0ID\u5df2\u590d\u5236\uff01");
        } else {
            id = platform.getPlatformUnionId();
            if (DataUtils.copyToClipboard(App.getInstance(), "" + id)) {
                showToast("\u76f4\u64ad\u5e73\u53f0\u8d26\u53f7\u5df2\u590d\u5236\uff01");
            }
        }

        // numeric id -> open the profile uri, otherwise launch the platform app
        if (-1L != StringUtils.toLongOrDefault(id, -1L)) {
            try {
                Uri uri = DataUtils.getPlatformProfileUri(platform.getPlatformId(), id);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                showToastDelayed("\u8bf7\u68c0\u67e5\u662f\u5426\u5b89\u88c5\u4e86\u76f4\u64ad\u5e73\u53f0\uff01", 1000);
            }
        } else {
            Platform p = DataUtils.getPlatformById(platform.getPlatformId());
            // An unknown platform id does nothing.
            if (p != null) {
                String pkg = p.getPkg();
                DataUtils.launchApp(App.getInstance(), pkg, false);
            }
        }
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The spinner scales in and ends 100 pixels from the top.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from the first page.
                refresh();
            }
        });
    }

    protected void initRefreshLayout() {
        // SmartRefreshLayout is used only for load-more, so its refresh listener stays empty and
        // full refreshes go through SwipeRefreshLayout.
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
                // Requests the page after nextCursor.
                loadPage();
            }
        });
    }

    public void refresh() {
        if (adapter == null) {
            return;
        }
        // Cursor and hasMore are reset before loadPage so it asks for the first page instead of
        // stopping as if on the last one.
        nextCursor = null;
        hasMore = true;
        adapter.clear();
        loadPage();
    }

    public void loadPage() {
        if (adapter == null) {
            return;
        }

        // Past the last page only the spinners are stopped and no request is sent.
        if (!hasMore) {
            finishRefresh();
            Logger.log("\u5237\u65b0", "\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u9875");
            return;
        }

        ResponseCallback rc = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                CursorPage page = (CursorPage) result;
                if (page != null) {
                    List content = page.getContent();
                    // A page is accepted only when content is non-null and not larger than the
                    // page's declared size: 20 items with size 20 pass, 21 do not. A rejected page
                    // leaves the cursor and hasMore unchanged and adds no rows, yet the spinners
                    // still stop and content is shown.
                    if (content != null && content.size() <= page.getSize()) {
                        nextCursor = page.getNextPageable();
                        // A null next cursor marks the last page, so the next loadPage only
                        // finishes the refresh.
                        if (nextCursor == null) {
                            hasMore = false;
                        }
                        appendFeeds(content);
                    }
                }

                finishRefresh();
                // postAtFrontOfQueue runs this before other queued handler messages, so loaded
                // changes on the handler's thread.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if (stateView != null)
                            stateView.showContent();
                    }
                });
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.log("\u83b7\u53d6\u7528\u6237\u5217\u8868", "\u9519\u8bef -> " + error);
                finishRefresh();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Leaving loaded false lets the next onStart retry; nextCursor is
                        // unchanged, so the same page is asked for again.
                        loaded = false;
                        if (stateView != null)
                            stateView.showError();
                    }
                });
            }
        };

        // nextCursor is null on the first request after refresh.
        ApiClient.getInstance().loadUserPlatforms(rc, status, pageSize, nextCursor);
    }

    protected void finishRefresh() {
        // When the fragment is not ready nothing is posted, so the spinners are not stopped here.
        if (!isFragmentReady()) {
            return;
        }

        // The swipe spinner stops after 500 ms; the SmartRefreshLayout calls below also pass a 500
        // ms delay.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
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
                // The tips text shows only when the adapter has no rows, for example when the
                // first page comes back empty.
                if (txtTips != null)
                    txtTips.setVisibility((adapter.getItemCount() > 0) ? View.GONE : View.VISIBLE);
            }
        });
    }

    public void appendFeeds(List<DataFeed<UserPlatform, User>> feeds) {
        if (feeds != null && feeds.size() > 0) {
            List<TypeData> list = new ArrayList<TypeData>();
            // Null feeds are skipped; each other feed becomes a type-2 TypeData holding its value
            // first and its key second, appended after the existing rows.
            for (int i = 0; i < feeds.size(); i++) {
                DataFeed<UserPlatform, User> el = feeds.get(i);
                if (el != null) {
                    list.add(new TypeData(2, el.getV(), el.getK()));
                }
            }
            adapter.addItems(list);
        }
    }

    protected void updateStatus(final UserPlatform platform, int status) {
        // Sends the new state with the platform's uid and platform id; the list is not reloaded,
        // only a message dialog is shown.
        ApiClient.getInstance().updateUserPlatformState(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // A null result counts as failure and shows the other message.
                if (result != null) {
                    getHandler().post(new TipRunnable("\u64cd\u4f5c\u6210\u529f\uff0c\u8bf7\u7a0d\u540e\u5237\u65b0\uff01"));
                } else {
                    getHandler().post(new TipRunnable("\u64cd\u4f5c\u5931\u8d25\uff01"));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                showToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
            }
        }, platform.getUid(), platform.getPlatformId(), status);
    }

    /**
     * Shared by the confirm, platform and message dialogs, so opening any of them closes the one
     * before.
     */
    DialogCommonTips tipsDialog = null;

    /**
     * listener may be null; when given, it receives true from the ok button and false from the
     * cancel button.
     */
    public void showConfirmDialog(final ResultListener listener, String message) {
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        tipsDialog = new DialogCommonTips(getActivity(), "\u6e29\u99a8\u63d0\u793a", message);
        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog d) {
                // The dialog is dismissed and the field cleared before the listener runs, so a
                // dialog the listener opens is not closed afterwards.
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }

            @Override
            public void onOk(Dialog d) {
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                if (listener != null) {
                    listener.onResult(true, null);
                }
            }
        });
        tipsDialog.setCancelButton(true, "\u653e\u5f03");
        tipsDialog.setOkButton(true, "\u786e\u5b9a");
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    /**
     * Posted to the handler from updateStatus's callback to show a message dialog with only a
     * close button.
     */
    class TipRunnable implements Runnable {

        String message = "";

        public TipRunnable(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            // Skips the dialog when the fragment is no longer ready, such as after its view was
            // destroyed.
            if (!isFragmentReady()) {
                return;
            }

            if (tipsDialog != null) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }

            tipsDialog = new DialogCommonTips(getActivity(), "\u6e29\u99a8\u63d0\u793a", message);
            tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog d) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog d) {
                    if (tipsDialog != null) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }
            });
            tipsDialog.setCancelButton(true, "\u5173\u95ed");
            // The ok button is hidden, so the dialog has only the close button.
            tipsDialog.setOkButton(false, "");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }
}
