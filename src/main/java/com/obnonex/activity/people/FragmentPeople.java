/*
 * Shows a paged list of users in a RecyclerView, where an int "type" argument chooses the data
 * source, the required arguments and what tapping a row does. setPageClass checks the arguments,
 * builds a UserListAdapter with that type's listeners and sets up pull-down refresh
 * (SwipeRefreshLayout) and load-more (SmartRefreshLayout). refresh clears the list and cursor, and
 * loadData then requests one page at a time, storing the returned cursor and turning each page
 * into TypeData rows through the add* helpers. The single tipsDialog field holds whichever dialog
 * is open, and listLoaded lets onStart skip reloading a list that already loaded.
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
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.HttpManager;
import com.norratec.ResponseCallback;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.activity.mine.ActivityMineIviteReward;
import com.obnonex.activity.mine.FragmentMyLogerAccount;
import com.obnonex.adapter.UserListAdapter;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.org.OrgMember;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserArmy;
import com.obnonex.entity.user.UserGame;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.entity.user.UserSocial;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything type-specific hangs on listType in four places: the argument checks and the adapter
 * listeners in setPageClass, the request chosen in loadData and the response handling in its
 * callback. When a type is added or changed, all four must agree.
 */
public class FragmentPeople extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    /**
     * The bundle must hold the int "type" plus whatever extras that type needs. It is not read
     * here but in setPageClass, once the view has been created.
     */
    public static FragmentPeople newInstance(Bundle args) {
        FragmentPeople fragment = new FragmentPeople();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView. ButterKnife resets
     * the bound view fields to null on unbind, which is why later callbacks null-check them.
     */
    private Unbinder unbinder = null;

    /**
     * Empty-list hint. It is hidden during setup, and finishRefresh shows it only when the adapter
     * holds no items.
     */
    @BindView(R.id.txtTips)
    TextView txtTips = null;

    /**
     * Used only for load-more at the bottom of the list. Its own pull-down refresh is disabled in
     * initRefreshLayout, so the two layouts never both react to a pull.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;

    /**
     * Owns pull-down: each pull calls refresh, which starts again from the first page.
     */
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    /**
     * Status view over the frame_parent container. It stays null when the layout has no such
     * container, so every use checks it first.
     */
    StatusViewHelper listHelper = null;
    /**
     * True only after a page loads successfully. It is cleared on failure and in onDestroyView, so
     * lazyLoad fetches again in those cases.
     */
    boolean listLoaded = false;

    UserListAdapter adapter = null;

    /**
     * Server cursor for the next page. Null asks for the first page, both before the first load
     * and right after refresh.
     */
    String nextPageable = null;
    /**
     * Set to false when a response comes back with no cursor. loadData then stops the footer and
     * returns without a request until refresh sets it back to true.
     */
    boolean hasMorePages = true;

    /**
     * Number of items asked for per request. Each list type uses this same size.
     */
    final int pageSize = 20;
    /**
     * -1 until setPageClass reads the argument. -1 is also the getInt default, so a missing "type"
     * looks the same as an unset one.
     */
    int listType = -1;
    /**
     * The per-type arguments that follow use -1 or the empty string to mean "not supplied". Only
     * the types that need a given argument check it in setPageClass.
     */
    long userId = -1;
    int userRole = -1;
    String targetId = "";
    int targetType = -1;
    int userStatus = -1;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // setPageClass runs only if initViews succeeds. The view is returned in every case, and
        // adapter stays null when setPageClass rejected the arguments.
        if (initViews(rootView)) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null. Handler runnables that run later must check
        // them, as finishRefresh does.
        unbinder.unbind();
        // The dialog belongs to the activity window, so it is dismissed together with the view
        // rather than left showing.
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        // Reset so that the next onStart reloads the list into the newly created RecyclerView
        // instead of leaving it empty.
        listLoaded = false;
    }

    @Override
    protected boolean initViews(View rootView) {
        // The status helper is created only if the layout has frame_parent. initViews fails only
        // when that container exists but StatusViewHelper.create returns null.
        ViewGroup emptyParent = (ViewGroup) rootView.findViewById(R.id.frame_parent);
        if (null != emptyParent) {
            listHelper = StatusViewHelper.create(getActivity(), this, emptyParent);
            if (null == listHelper) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        // Arguments are checked first and the adapter is built only afterwards. Every early return
        // false therefore leaves adapter null, which turns refresh and loadData into no-ops.
        super.setPageClass(pageClass);

        Bundle args = getArguments();
        listType = args.getInt("type", -1);
        // A missing or -1 "type" fails here with the error toast, and no list is set up.
        if (-1 == listType) {
            showToast("参数错误！");
            return false;
        }

        // Types 0, 1, 2 and 8, and 13 and 14 just below, all require "user-id". For example, type
        // 2 without it fails here. Types 3, 4, 5, 7, 9, 10 and 12 need no extra arguments.
        if ((1 == listType)
            || (2 == listType)
            || (8 == listType)
            || (0 == listType)
            ) {
            userId = args.getLong("user-id", -1);
            if (-1 == userId) {
                showToast("参数错误！");
                return false;
            }
        } else if ((13 == listType)
                || (14 == listType)
                ) {
            userId = args.getLong("user-id", -1);
            if (-1 == userId) {
                showToast("参数错误！");
                return false;
            }
        } else if (11 == listType) {
            userId = args.getLong("user-id");
            userStatus = args.getInt("status", -1);
            if ((-1 == userId)
                    || (-1 == userStatus)
                    ) {
                showToast("参数错误！");
                return false;
            }
        } else if (6 == listType) {
            // Type 6 needs both a non-empty "target-id" and a "target-type"; both are passed on to
            // cursorOrgMembers.
            targetId = args.getString("target-id");
            targetType = args.getInt("target-type", -1);
            if ((StringUtils.isEmpty(targetId))
                    || (-1 == targetType)
                    ) {
                showToast("参数错误！");
                return false;
            }
        } else if ((3 == listType)
                || (4 == listType)
                || (5 == listType)
                || (9 == listType)
                || (10 == listType)
                ) {

        } else if (15 == listType) {
            // Type 15 needs "user-role". The value is later both the role passed to listByEndue
            // and the test for whether the remove button is shown.
            userRole = args.getInt("user-role", -1);
            if (-1 == userRole) {
                showToast("参数错误！");
                return false;
            }
        } else if (7 == listType) {

        }

        // Kept hidden until finishRefresh learns whether the first page produced any rows.
        txtTips.setVisibility(View.GONE);

        // Starts with no items. Pages are appended through adapter.addItems by the add* helpers
        // below.
        adapter = new UserListAdapter(getActivity(), null);
        // Handles only rows of type 1. Every helper that builds type-1 rows puts a User in the
        // data slot, and the unchecked cast below relies on that.
        adapter.setUserClickListener(new UserListAdapter.OnUserClickListener() {
            @Override
            public void onItemClick(TypeData data) {
                // The guard drops a second tap that comes too soon, so one tap cannot start the
                // same screen twice.
                if (ClickGuard.isFastClick()) {
                    return;
                }

                if (1 == data.getType()) {
                    Object dataObj = data.getData();
                    User user = (User) dataObj;
                    if (null != user) {
                        // Type 8 opens the invite-reward screen by user id. Every other type
                        // passes the whole user, serialized to bytes by DataUtils, under the User
                        // class name as the key.
                        if (8 == listType) {
                            Intent intent = new Intent(App.getInstance(), ActivityMineIviteReward.class);
                            intent.putExtra("user-id", user.getId());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                            byte[] userStr = DataUtils.serialize(user);
                            intent.putExtra(User.class.getName(), userStr);
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onGameClick(UserGame userGame) {

            }
        });
        // Unlike the listener above, this one tests instanceof User, so it works for any row type
        // whose data is a User.
        adapter.setItemClickListener(new UserListAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData data) {
                if (ClickGuard.isFastClick()) {
                    return;
                }

                Object dataObj = data.getData();
                if ((null != dataObj)
                    && (dataObj instanceof User)
                    ) {
                    User user = (User) dataObj;
                    if (null != user) {
                        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                        byte[] userStr = DataUtils.serialize(user);
                        intent.putExtra(User.class.getName(), userStr);
                        startActivity(intent);
                    }
                }
            }
        });
        if (9 == listType) {
            // The remove button is added only when the signed-in user stored in PrefStore has role
            // 2. Otherwise the rows are shown with no button.
            User self = PrefStore.getUser();
            if (DataUtils.hasUserRole(self, 2)){
                adapter.setFirstButton("移除", new UserListAdapter.OnFirstActionListener() {
                    @Override
                    public void onAction(final User user, Object o) {
                        if (ClickGuard.isFastClick()) {
                            return;
                        }

                        // Removal takes two steps: a confirmation dialog, then deleteRole for the
                        // user with role 7. Success shows a message and drops the row locally;
                        // failure only shows a message.
                        showConfirmDialog(new ResultListener() {
                            @Override
                            public void onResult(boolean ok, Object params) {
                                if (ok) {
                                    ApiClient.getInstance().deleteRole(new ResponseCallback() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            // The message goes through TipRunnable on the fragment
                                            // handler. TipRunnable checks isFragmentReady, so a
                                            // response that arrives after the view is gone shows
                                            // nothing.
                                            getHandler().post(new TipRunnable("操作成功，请稍后刷新！"));
                                            adapter.removeUser(user.getId());
                                        }

                                        @Override
                                        public void onFailure(Throwable throwable) {
                                            getHandler().post(new TipRunnable("网络异常，请稍后重试！"));
                                        }
                                    }, user.getId(), 7);
                                }
                            }
                        }, "是否确定移除？");
                    }
                });
            }
        } else if (10 == listType) {
            User self = PrefStore.getUser();
            // Same flow as type 9, but the signed-in user must hold role 28, and deleteRole is
            // called with 13.
            if (DataUtils.hasUserRole(self, 28)){
                adapter.setFirstButton("移除", new UserListAdapter.OnFirstActionListener() {
                    @Override
                    public void onAction(final User user, Object o) {
                        if (ClickGuard.isFastClick()) {
                            return;
                        }

                        showConfirmDialog(new ResultListener() {
                            @Override
                            public void onResult(boolean ok, Object params) {
                                if (ok) {
                                    ApiClient.getInstance().deleteRole(new ResponseCallback() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            getHandler().post(new TipRunnable("操作成功，请稍后刷新！"));
                                            adapter.removeUser(user.getId());
                                        }

                                        @Override
                                        public void onFailure(Throwable throwable) {
                                            getHandler().post(new TipRunnable("网络异常，请稍后重试！"));
                                        }
                                    }, user.getId(), 13);
                                }
                            }
                        }, "是否确定移除？");
                    }
                });
            }
        } else if (12 == listType) {
            // Type 12 switches the adapter to mode 8. Its rows are built as type 3 by
            // addPlatformFeedsAsType3.
            adapter.setMode(8);
        } else if ((13 == listType) || (14 == listType)) {
            // Types 13 and 14 react to a row action whose params is a UserSocial. Only a social of
            // type 4 opens anything.
            adapter.setUserActionListener(new UserListAdapter.OnUserActionListener() {
                @Override
                public void onAction(User user, Object params) {
                    if ((null != user)
                            && (params instanceof UserSocial)
                            ) {
                        UserSocial userSocial = (UserSocial)params;
                        if (null != userSocial) {
                            if (4 == userSocial.getType()) {
                                // Opens ActivityFragment hosting FragmentMyLogerAccount, named by
                                // class under "key". It passes bill-type 2, the row's user id and
                                // a title built from the user's nickname.
                                Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
                                intent.putExtra("key", FragmentMyLogerAccount.class.getName());
                                intent.putExtra("bill-type", 2);
                                intent.putExtra("user-id", user.getId());
                                intent.putExtra("title", String.format("牛仔账单(%s)", user.getNickname()));
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
        } else if (11 == listType) {
            // Type 11 reacts to a row action whose params is a UserArmy. It offers to open the
            // live platform of the row's user.
            adapter.setUserActionListener(new UserListAdapter.OnUserActionListener() {
                @Override
                public void onAction(User user, Object params) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }

                    if ((null != user)
                            && (params instanceof UserArmy)
                            ) {
                        UserArmy userArmy = (UserArmy) params;
                        if (null != userArmy) {

                            // Only the user's first UserPlatform is used. A null or empty list, or
                            // a null first entry, ends the action with no dialog.
                            List<UserPlatform> upList = user.getUserPlatforms();
                            if (null == upList) {
                                return;
                            }
                            if (upList.size() <= 0) {
                                return;
                            }
                            final UserPlatform userPlatform = user.getUserPlatforms().get(0);
                            if (null == userPlatform) {
                                return;
                            }
                            // Any dialog still open is dismissed first, so tipsDialog always
                            // refers to the one dialog on screen.
                            if (null != tipsDialog) {
                                tipsDialog.dismiss();
                                tipsDialog = null;
                            }
                            tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "前往直播平台？");
                            tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                                @Override
                                public void onCancel(Dialog dlg) {
                                    if (null != tipsDialog) {
                                        tipsDialog.dismiss();
                                        tipsDialog = null;
                                    }
                                }

                                @Override
                                public void onOk(Dialog dlg) {
                                    if (null != tipsDialog) {
                                        tipsDialog.dismiss();
                                        tipsDialog = null;
                                    }

                                    // The dialog is closed before openLivePlatform, which may hand
                                    // control to another app.
                                    openLivePlatform(userPlatform);
                                }
                            });
                            tipsDialog.setCancelButton(true, "取消");
                            tipsDialog.setOkButton(true, "确定");
                            // A touch outside does not close the dialog, but setCancelable(true)
                            // still lets the back key close it.
                            tipsDialog.setCanceledOnTouchOutside(false);
                            tipsDialog.setCancelable(true);
                            tipsDialog.show();
                        }
                    }
                }
            });

        } else if (15 == listType) {
            // Unlike types 9 and 10, which check the signed-in user's roles, type 15 shows the
            // button only when the "user-role" argument is 33. deleteRole is then called with that
            // same 33.
            if (33 == userRole) {
                adapter.setFirstButton("移除", new UserListAdapter.OnFirstActionListener() {
                    @Override
                    public void onAction(final User user, Object o) {
                        if (ClickGuard.isFastClick()) {
                            return;
                        }

                        showConfirmDialog(new ResultListener() {
                            @Override
                            public void onResult(boolean ok, Object params) {
                                if (ok) {
                                    ApiClient.getInstance().deleteRole(new ResponseCallback() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            getHandler().post(new TipRunnable("操作成功，请稍后刷新！"));
                                            adapter.removeUser(user.getId());
                                        }

                                        @Override
                                        public void onFailure(Throwable throwable) {
                                            getHandler().post(new TipRunnable("网络异常，请稍后重试！"));
                                        }
                                    }, user.getId(), 33);
                                }
                            }
                        }, "是否确定移除？");
                    }
                });
            }
        } else if (7 == listType) {
            // Type 7 reacts to a tap on a platform inside a row. It asks for confirmation and then
            // runs the same openLivePlatform flow as type 11.
            adapter.setPlatformOpenListener(new UserListAdapter.OnPlatformClickListener() {
                @Override
                public void onPlatformClick(final UserPlatform userPlatform) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }

                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                    tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "前往直播平台？");
                    tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                        @Override
                        public void onCancel(Dialog dlg) {
                            if (null != tipsDialog) {
                                tipsDialog.dismiss();
                                tipsDialog = null;
                            }
                        }

                        @Override
                        public void onOk(Dialog dlg) {
                            if (null != tipsDialog) {
                                tipsDialog.dismiss();
                                tipsDialog = null;
                            }

                            openLivePlatform(userPlatform);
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

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//给RecyclerView设置一个布局管理器
        recyclerView.setAdapter(adapter);//给RecyclerView设置适配器

        // Both refresh layouts are set up after the adapter exists, since their callbacks end up
        // in refresh and loadData, which need it.
        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, not only the first. lazyLoad decides whether a network load is
        // actually needed.
        lazyLoad();
    }

    @Override
    public void lazyLoad() {
        // For example, after a failed load listLoaded is false, so returning to this screen
        // retries. After a successful load the list is kept as it was.
        if (!listLoaded) {
            refresh();
        }
    }

    @Override
    public void onClick(View view) {

    }

    protected void initSwipeRefresh() {
        // These four colors are cycled by the pull-down spinner while a refresh is running.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        //设置向下拉多少出现转圈
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        //下拉刷新事件回调
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新事件
                refresh();
            }
        });
    }

    protected void initRefreshLayout() {
        // Pull-down belongs to the SwipeRefreshLayout, so this layout only loads more at the
        // bottom. Its empty onRefresh listener has nothing to do.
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
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // Continues from the stored cursor. Once the last page has loaded, loadData just
                // stops the footer animation and sends no request.
                loadData();
            }
        });
    }

    /**
     * Copies an id to the clipboard, then opens the platform's profile page or, failing that,
     * launches the platform app.
     */
    protected void openLivePlatform(UserPlatform userPlatform) {
        if (null == userPlatform) {
            return;
        }

        String platformUserId = userPlatform.getPlatformUserId();
        // The id is copied as "" + value, so copyToClipboard always gets a String. The union id
        // below is used only when this first copy fails.
        boolean copyOk = DataUtils.copyToClipboard(App.getInstance(), "" + platformUserId);
        if (copyOk) {
            showToast("直播平台ID已复制！");
        } else {
            // fall back to the platform account, which is also used below
            platformUserId = userPlatform.getPlatformUnionId();
            copyOk = DataUtils.copyToClipboard(App.getInstance(), "" + platformUserId);
            if (copyOk) {
                showToast("直播平台账号已复制！");
            }
        }

        // The id must parse as a number to build a profile URI. For example, "12345" opens the
        // profile view, while a non-numeric id gives -1 and falls through to launching the app. An
        // id that is literally "-1" also takes the launch path.
        long platformUserIdValue = StringUtils.parseLong(platformUserId, -1L);
        if (-1L != platformUserIdValue) {
            try {
                // The URI comes from the platform id plus the numeric id. Any exception, including
                // no app able to handle ACTION_VIEW, is caught and shown as a delayed toast after
                // 1000 ms.
                Uri channelUri = DataUtils.getPlatformProfileUri(userPlatform.getPlatformId(), platformUserId);
                startActivity(new Intent(Intent.ACTION_VIEW, channelUri));
            } catch (Exception e) {
                e.printStackTrace();
                showToastDelayed("请检查是否安装了直播平台！", 1000);
            }
        } else {
            // The fallback launches the platform's package only when getPlatformById finds the
            // platform. Otherwise nothing happens beyond the copy.
            Platform platform = DataUtils.getPlatformById(userPlatform.getPlatformId());
            if (null != platform) {
                String pkg = platform.getPkg();
                DataUtils.launchApp(App.getInstance(), pkg, false);
            }
        }
    }

    public void refresh() {
        // Null when setPageClass rejected the arguments; refresh then does nothing.
        if (null == adapter) {
            return;
        }
        // The rows, cursor and last-page flag are all reset before loadData. Without resetting
        // hasMorePages, a list that had reached its last page could never be reloaded.
        adapter.clear();
        nextPageable = null;
        hasMorePages = true;

        loadData();
    }

    public void loadData() {
        // Null when setPageClass rejected the arguments; loading then does nothing.
        if (null == adapter) {
            return;
        }

        // One callback per request. Its onSuccess branches on listType in the same way the request
        // dispatch below does.
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object responseData) {

                // The casts are unchecked, so each branch here must stay paired with the request
                // sent for the same listType below. A mismatch would only fail later, when
                // elements are read as the wrong type.
                if ((1 == listType)
                        || (2 == listType)
                        || (0 == listType)
                        ) {
                    CursorPage<DataFeed<UserSocial, User>> listPage = (CursorPage<DataFeed<UserSocial, User>>)responseData;
                    if (listPage != null) {
                        List<DataFeed<UserSocial, User>> datas = listPage.getContent();
                        // A page is used only if it holds no more items than its declared size.
                        // For example, 21 items on a page of size 20 are dropped entirely, and the
                        // cursor does not advance.
                        if ((null != datas)
                                && (datas.size() <= listPage.getSize())
                                ) {
                            // A null cursor marks the last page. For example, a 20-item page with
                            // cursor "c1" keeps loading, and a later page with no cursor sets
                            // hasMorePages to false.
                            nextPageable = listPage.getNextPageable();
                            if (null == nextPageable) {
                                hasMorePages = false;
                            }
                            addSocialFeedsWithType(datas);
                        }
                    } else {
                        Logger.log("获取用户列表", "失败");
                    }

                } else if ((13 == listType)
                        || (14 == listType)
                        ) {
                    CursorPage<DataFeed<UserSocial, User>> listPage = (CursorPage<DataFeed<UserSocial, User>>)responseData;
                    if (listPage != null) {
                        List<DataFeed<UserSocial, User>> datas = listPage.getContent();
                        if ((null != datas)
                                && (datas.size() <= listPage.getSize())
                                ) {
                            nextPageable = listPage.getNextPageable();
                            if (null == nextPageable) {
                                hasMorePages = false;
                            }
                            addSocialFeeds(datas);
                        }
                    } else {
                        Logger.log("获取用户列表", "失败");
                    }

                } else if (8 == listType) {

                    CursorPage<User> listPage = (CursorPage<User>)responseData;
                    if (listPage != null) {
                        List<User> datas = listPage.getContent();
                        if ((null != datas)
                                && (datas.size() <= listPage.getSize())
                                ) {
                            nextPageable = listPage.getNextPageable();
                            if (null == nextPageable) {
                                hasMorePages = false;
                            }
                            addUserListWithType(datas);
                        }
                    } else {
                        Logger.log("获取用户列表", "失败");
                    }

                } else if (11 == listType) {

                    CursorPage<DataFeed<UserArmy, User>> listPage = (CursorPage<DataFeed<UserArmy, User>>)responseData;
                    if (listPage != null) {
                        List<DataFeed<UserArmy, User>> datas = listPage.getContent();
                        if ((null != datas)
                                && (datas.size() <= listPage.getSize())
                                ) {
                            nextPageable = listPage.getNextPageable();
                            if (null == nextPageable) {
                                hasMorePages = false;
                            }
                            addArmyFeeds(datas);
                        }
                    } else {
                        Logger.log("豆播的粉丝列表", "失败");
                    }

                } else if (6 == listType) {

                    CursorPage<OrgMember> listPage = (CursorPage<OrgMember>)responseData;
                    if (listPage != null) {
                        List<OrgMember> datas = listPage.getContent();
                        if ((null != datas)
                                && (datas.size() <= listPage.getSize())
                                ) {
                            nextPageable = listPage.getNextPageable();
                            if (null == nextPageable) {
                                hasMorePages = false;
                            }

                            // Members are flattened to their users. Null users are kept in this
                            // list, but addUserList skips them.
                            List<User> userDDatas = new ArrayList<User>();
                            for (OrgMember orgMember : datas) {
                                User user = orgMember.getUser();
                                userDDatas.add(user);
                            }

                            addUserList(userDDatas);
                        }
                    } else {
                        Logger.log("获取组织成员列表", "失败");
                    }

                } else if (3 == listType) {

                    CursorPage<User> listPage = (CursorPage<User>)responseData;
                    if (listPage != null) {
                        List<User> datas = listPage.getContent();
                        if ((null != datas)
                                && (datas.size() <= listPage.getSize())
                                ) {
                            nextPageable = listPage.getNextPageable();
                            if (null == nextPageable) {
                                hasMorePages = false;
                            }
                            addUserList(datas);
                        }
                    } else {
                        Logger.log("获取朋友列表", "失败");
                    }

                } else if ((4 == listType)
                        || (5 == listType)
                        ) {
                    CursorPage<User> listPage = (CursorPage<User>)responseData;
                    if (listPage != null) {
                        List<User> datas = listPage.getContent();
                        if ((null != datas)
                                && (datas.size() <= listPage.getSize())
                                ) {
                            nextPageable = listPage.getNextPageable();
                            if (null == nextPageable) {
                                hasMorePages = false;
                            }
                            addUserList(datas);
                        }
                    } else {
                        Logger.log("获取指导的学员列表", "失败");
                    }

                } else if ((9 == listType)
                        || (10 == listType)
                        || (15 == listType)
                        ) {
                    CursorPage<User> listPage = (CursorPage<User>)responseData;
                    if (listPage != null) {
                        List<User> datas = listPage.getContent();
                        if ((null != datas)
                                && (datas.size() <= listPage.getSize())
                                ) {
                            nextPageable = listPage.getNextPageable();
                            if (null == nextPageable) {
                                hasMorePages = false;
                            }
                            addUserListAsFriends(datas);
                        }
                    } else {
                        Logger.log("获取指派的下级大使列表", "失败");
                    }

                } else if (7 == listType) {
                    CursorPage<DataFeed<UserPlatform, User>> listPage = (CursorPage<DataFeed<UserPlatform, User>>)responseData;
                    if (listPage != null) {
                        List<DataFeed<UserPlatform, User>> datas = listPage.getContent();
                        if ((null != datas)
                                && (datas.size() <= listPage.getSize())
                                ) {
                            nextPageable = listPage.getNextPageable();
                            if (null == nextPageable) {
                                hasMorePages = false;
                            }
                            addPlatformFeeds(datas);
                        }
                    } else {
                        Logger.log("豆播的粉丝列表", "失败");
                    }
                } else if (12 == listType) {
                    CursorPage<DataFeed<UserPlatform, User>> listPage = (CursorPage<DataFeed<UserPlatform, User>>)responseData;
                    if (listPage != null) {
                        List<DataFeed<UserPlatform, User>> datas = listPage.getContent();
                        if ((null != datas)
                                && (datas.size() <= listPage.getSize())
                                ) {
                            nextPageable = listPage.getNextPageable();
                            if (null == nextPageable) {
                                hasMorePages = false;
                            }
                            addPlatformFeedsAsType3(datas);
                        }
                    } else {
                        Logger.log("豆播的粉丝列表", "失败");
                    }
                }

                // Runs after every success branch, even when the page was dropped, so the spinner
                // and footer always stop.
                finishRefresh();

                // Posted at the front of the handler queue, so the loaded flag and the content
                // view are updated before other runnables already waiting, including those from
                // finishRefresh.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        listLoaded = true;
                        if (null != listHelper) {
                            listHelper.showContent();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable error) {
                // Any failure, for every list type, ends the spinners and shows the error view.
                // The rows already loaded stay in the adapter.
                Logger.log("获取用户列表", "错误 -> " + error);

                finishRefresh();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared so the next onStart retries the load through lazyLoad.
                        listLoaded = false;
                        if (null != listHelper) {
                            listHelper.showError();
                        }
                    }
                });
            }
        };

        // Each branch first checks hasMorePages. A listType with no branch here, such as a value
        // setPageClass lets through unchecked, sends no request and does not stop the spinner.
        if (1 == listType) {

            // For example, a load-more after the last page ends here: finishRefresh stops the
            // footer, and the callback above is never used.
            if (!hasMorePages) {
                finishRefresh();
                Logger.log("刷新", "已经是最后一页");
                return;
            }

            // The first call after refresh passes a null nextPageable. Later calls pass the cursor
            // stored by the callback.
            ApiClient.getInstance().loadSocialTargetsTypeZero(callback, userId, pageSize, nextPageable);

        } else if (2 == listType) {

            if (!hasMorePages) {
                finishRefresh();
                Logger.log("刷新", "已经是最后一页");
                return;
            }

            ApiClient.getInstance().cursorFollowed(callback, userId, pageSize, nextPageable);

        } else if (0 == listType) {

            if (!hasMorePages) {
                finishRefresh();
                Logger.log("刷新", "已经是最后一页");
                return;
            }

            ApiClient.getInstance().cursorFollowedType3(callback, userId, pageSize, nextPageable);

        } else if (8 == listType) {

            if (!hasMorePages) {
                finishRefresh();
                Logger.log("刷新", "已经是最后一页");
                return;
            }

            ApiClient.getInstance().listByInviteCode(callback, pageSize, nextPageable);

        } else if (11 == listType) {

            if (!hasMorePages) {
                finishRefresh();
                Logger.log("刷新", "已经是最后一页");
                return;
            }

            ApiClient.getInstance().cursorUserArmy2(callback, userId, userStatus, pageSize, nextPageable);

        } else if (6 == listType) {

            if (!hasMorePages) {
                finishRefresh();
                Logger.log("刷新", "已经是最后一页");
                return;
            }

            // Type 6 is the only one that goes through HttpManager rather than ApiClient. It sends
            // the target type and id taken from the arguments.
            HttpManager.getInstance().cursorOrgMembers(callback, targetType, targetId, pageSize, nextPageable);
        } else if (3 == listType) {

            if (!hasMorePages) {
                finishRefresh();
                Logger.log("刷新", "已经是最后一页");
                return;
            }

            ApiClient.getInstance().cursorFriend(callback, pageSize, nextPageable);

        } else if (4 == listType) {

            if (!hasMorePages) {
                finishRefresh();
                Logger.log("刷新", "已经是最后一页");
                return;
            }

            // Types 4 and 5 use the same endpoint and differ only in the last argument, 1 or 2.
            ApiClient.getInstance().cursorBillsByTypes(callback, pageSize, nextPageable, 1);

        } else if (5 == listType) {

            if (!hasMorePages) {
                finishRefresh();
                Logger.log("刷新", "已经是最后一页");
                return;
            }

            ApiClient.getInstance().cursorBillsByTypes(callback, pageSize, nextPageable, 2);
        } else if (9 == listType) {

            if (!hasMorePages) {
                finishRefresh();
                Logger.log("刷新", "已经是最后一页");
                return;
            }

            // Types 9, 10 and 15 share listByEndue, passing 7, 13 or the "user-role" argument.
            // These are the same role values their remove buttons send to deleteRole.
            ApiClient.getInstance().listByEndue(callback, 7, pageSize, nextPageable);
        } else if (10 == listType) {

            if (!hasMorePages) {
                finishRefresh();
                Logger.log("刷新", "已经是最后一页");
                return;
            }

            ApiClient.getInstance().listByEndue(callback, 13, pageSize, nextPageable);
        } else if (15 == listType) {

            if (!hasMorePages) {
                finishRefresh();
                Logger.log("刷新", "已经是最后一页");
                return;
            }

            ApiClient.getInstance().listByEndue(callback, userRole, pageSize, nextPageable);
        } else if (7 == listType) {

            if (!hasMorePages) {
                finishRefresh();
                Logger.log("刷新", "已经是最后一页");
                return;
            }

            // Types 7 and 12 both return platform/user pairs but call different endpoints. The
            // callback then builds type 1 rows for type 7 and type 3 rows for type 12.
            ApiClient.getInstance().cursorUserPlatformsByAgent(callback, pageSize, nextPageable);

        } else if (12 == listType) {

            if (!hasMorePages) {
                finishRefresh();
                Logger.log("刷新", "已经是最后一页");
                return;
            }

            ApiClient.getInstance().cursorUserPlatformsByUser(callback, pageSize, nextPageable);
        } else if (13 == listType) {

            if (!hasMorePages) {
                finishRefresh();
                Logger.log("刷新", "已经是最后一页");
                return;
            }

            ApiClient.getInstance().loadSocialTargetsTypeFour(callback, userId, pageSize, nextPageable);

        } else if (14 == listType) {

            if (!hasMorePages) {
                finishRefresh();
                Logger.log("刷新", "已经是最后一页");
                return;
            }

            ApiClient.getInstance().loadFollowedUsers(callback, userId, pageSize, nextPageable);

        }
    }

    protected void finishRefresh() {
        // If the fragment is no longer ready, nothing is posted and the indicators are left as
        // they are.
        if (!this.isFragmentReady()) {
            return;
        }

        // The pull-down spinner is stopped after a 500 ms delay, so even a very fast response
        // shows it briefly.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(null != refreshLayout) {
                    // finishRefresh is called only when the layout is actually refreshing.
                    // finishLoadMore is called every time, because loads normally come from its
                    // footer.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }

                    refreshLayout.finishLoadMore(500);
                }

                if (null != txtTips) {
                    // The hint shows only when the list is empty. For example, a first page with 0
                    // items shows it, and any page that adds rows hides it.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    // ---------------------------------------------
    public void addUserList(final List<User> users) {
        // Turns users into type-1 rows with no extra data. Null users are skipped, and an empty or
        // null list adds nothing.
        if ((null == users)
                || (users.size() <= 0)
                ) {
            return;
        }

        List<TypeData> typeDataList = new ArrayList<TypeData>();
        for (int i=0; i<users.size(); ++i) {
            User user = users.get(i);
            if (null != user) {
                TypeData typeData = new TypeData(1, user, null);
                typeDataList.add(typeData);
            }
        }
        adapter.addItems(typeDataList);
    }

    public void addSocialFeeds(final List<DataFeed<UserSocial, User> > datas) {

        // Builds type-1 rows that carry the UserSocial as extra data, which the row actions for
        // types 13 and 14 read back as params.
        if ((null == datas)
                || (datas.size() <= 0)
                ) {
            return;
        }

        List<TypeData> typeDataList = new ArrayList<TypeData>();
        for (int i=0; i<datas.size(); ++i) {

            DataFeed<UserSocial, User> thumbFeed = datas.get(i);
            if (null != thumbFeed) {
                User user = thumbFeed.getV();
                UserSocial social = thumbFeed.getK();

                TypeData typeData = new TypeData(1, user, social);
                typeDataList.add(typeData);
            }
        }
        adapter.addItems(typeDataList);
    }

    public void addSocialFeedsWithType(final List<DataFeed<UserSocial, User> > datas) {

        // Builds type-1 rows for types 0, 1 and 2. The boxed listType is stored as extra data in
        // place of the feed's UserSocial.
        if ((null == datas)
                || (datas.size() <= 0)
                ) {
            return;
        }

        List<TypeData> typeDataList = new ArrayList<TypeData>();
        for (int i=0; i<datas.size(); ++i) {

            DataFeed<UserSocial, User> thumbFeed = datas.get(i);
            if (null != thumbFeed) {
                User user = thumbFeed.getV();
                TypeData typeData = new TypeData(1, user, (Integer)listType);
                typeDataList.add(typeData);
            }
        }
        adapter.addItems(typeDataList);
    }

    public void addUserListWithType(final List<User> users) {

        // Type-8 rows: the user plus the boxed listType as extra data, in the same way as
        // addSocialFeedsWithType.
        if ((null == users)
                || (users.size() <= 0)
                ) {
            return;
        }

        List<TypeData> typeDataList = new ArrayList<TypeData>();
        for (int i=0; i<users.size(); ++i) {

            User user = users.get(i);
            if (null != user) {
                TypeData typeData = new TypeData(1, user, (Integer)listType);
                typeDataList.add(typeData);
            }
        }
        adapter.addItems(typeDataList);
    }

    public void addUserListAsFriends(final List<User> users) {
        // Builds type-2 rows with no extra data, for types 9, 10 and 15. Null users are skipped.
        if ((null == users)
                || (users.size() <= 0)
                ) {
            return;
        }

        List<TypeData> typeDataList = new ArrayList<TypeData>();
        for (int i=0; i<users.size(); ++i) {
            User user = users.get(i);
            if (null != user) {
                TypeData typeData = new TypeData(2, user, null);
                typeDataList.add(typeData);
            }
        }
        adapter.addItems(typeDataList);
    }

    public void addPlatformFeeds(final List<DataFeed<UserPlatform, User> > datas) {
        // Type-7 rows: type 1 with the UserPlatform as extra data. A null feed is skipped, but a
        // null user or platform inside a feed is kept.
        if ((null == datas)
                || (datas.size() <= 0)
                ) {
            return;
        }

        List<TypeData> typeDataList = new ArrayList<TypeData>();
        for (int i=0; i<datas.size(); ++i) {
            DataFeed<UserPlatform, User> dataFeed = datas.get(i);
            if (null != dataFeed) {
                TypeData typeData = new TypeData(1, dataFeed.getV(), dataFeed.getK());
                typeDataList.add(typeData);
            }
        }
        adapter.addItems(typeDataList);
    }

    public void addArmyFeeds(final List<DataFeed<UserArmy, User> > datas) {
        // Type-11 rows: type 2 with the UserArmy as extra data, which the army action listener
        // reads back as params.
        if ((null == datas)
                || (datas.size() <= 0)
                ) {
            return;
        }

        List<TypeData> typeDataList = new ArrayList<TypeData>();
        for (int i=0; i<datas.size(); ++i) {
            DataFeed<UserArmy, User> dataFeed = datas.get(i);
            if (null != dataFeed) {
                TypeData typeData = new TypeData(2, dataFeed.getV(), dataFeed.getK());
                typeDataList.add(typeData);
            }
        }
        adapter.addItems(typeDataList);
    }

    public void addPlatformFeedsAsType3(final List<DataFeed<UserPlatform, User> > datas) {
        // Type-12 rows: type 3 with the UserPlatform as extra data, matching the adapter mode 8
        // set up for this type.
        if ((null == datas)
                || (datas.size() <= 0)
                ) {
            return;
        }

        List<TypeData> typeDataList = new ArrayList<TypeData>();
        for (int i=0; i<datas.size(); ++i) {
            DataFeed<UserPlatform, User> dataFeed = datas.get(i);
            if (null != dataFeed) {
                TypeData typeData = new TypeData(3, dataFeed.getV(), dataFeed.getK());
                typeDataList.add(typeData);
            }
        }
        adapter.addItems(typeDataList);
    }

    /**
     * The one dialog slot shared by confirmations, messages and platform prompts. Each of them
     * dismisses whatever is held here before showing its own.
     */
    DialogCommonTips tipsDialog = null;

    /**
     * Shows a two-button confirmation dialog. The listener gets true from the OK button and false
     * from the cancel button, each time after the dialog has been dismissed and the slot cleared.
     */
    public void showConfirmDialog(final ResultListener listener, String msg) {

        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", msg);
        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dlg) {
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                if (null != listener) {
                    listener.onResult(false, null);
                }
            }

            @Override
            public void onOk(Dialog dlg) {
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                if (null != listener) {
                    listener.onResult(true, null);
                }
            }
        });
        tipsDialog.setCancelButton(true, "放弃");
        tipsDialog.setOkButton(true, "确定");
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();

    }

    /**
     * Shows a message-only dialog when run. It is posted through the handler from network
     * callbacks, and it returns early when the fragment is no longer ready.
     */
    class TipRunnable implements Runnable {
        String message = "";
        public TipRunnable(String msg) {
            message = msg;
        }
        @Override
        public void run() {

            if (!isFragmentReady()) {
                return;
            }

            if (null != tipsDialog) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }
            tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", message);
            tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dlg) {
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dlg) {
                    if (null != tipsDialog) {
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }
            });

            tipsDialog.setCancelButton(true, "关闭");
            // The OK button is turned off, so the close button, or the back key through
            // setCancelable, is the only way to dismiss the message.
            tipsDialog.setOkButton(false, "");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    };
    // ---------------------------------------------
}
