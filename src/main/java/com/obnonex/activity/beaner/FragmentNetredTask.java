/*
 * Shows a paged list of CelebActivityTask entries, fetched either for a target id or by a status
 * taken from the fragment arguments, and lets the user act on each entry. onCreateView binds the
 * views and runs setPageClass, which reads the arguments, wires the adapter's task callbacks and
 * sets up both refresh layouts. onStart then calls lazyLoad, which starts refresh unless a page
 * has already loaded. refresh and loadNextPage share the cursor state (nextPageable, hasMore), and
 * each load ends in finishLoading, which stops the spinners and toggles the empty-list tip.
 * Confirmations and result messages share one tipsDialog, and any open one is dismissed before a
 * new one is shown.
 */
package com.obnonex.activity.beaner;

import android.app.Dialog;
import android.content.Intent;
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
import com.obnonex.adapter.AdapterActivities;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.interactive.CelebActivityTask;
import com.obnonex.entity.interactive.FansTask;
import com.obnonex.entity.interactive.PlatformUser;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

public class FragmentNetredTask extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {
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
     * Sentinel -1 means no status; setPageClass overwrites it from the "status" argument and
     * closes the activity when it is -1.
     */
    int status = -1;
    /**
     * When non-empty, loadNextPage fetches tasks for this id instead of fetching by status.
     */
    String targetId = "";
    /**
     * Passed to the adapter together with the task listener in setPageClass.
     */
    Boolean editable = false;
    AdapterActivities adapter = null;
    DialogCommonTips tipsDialog = null;

    /**
     * Cursor for the next page; null requests the first page, and a null cursor returned by the
     * server marks the last page.
     */
    String nextPageable = null;
    /**
     * Set to false once a page comes back without a next cursor; refresh sets it back to true.
     */
    boolean hasMore = true;
    final int pageSize = 20;
    StatusViewHelper stateHelper = null;
    /**
     * True after a page loaded successfully, so lazyLoad skips reloading; a failed load and
     * onDestroyView reset it so the list is fetched again on the next start.
     */
    boolean loaded = false;

    /**
     * The bundle carries "status" and may carry "target-id" and "is-editable", which setPageClass
     * reads.
     */
    public static FragmentNetredTask newInstance(Bundle bundle) {
        FragmentNetredTask fragment = new FragmentNetredTask();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
        // Views are bound before initViews and setPageClass because setPageClass uses txtTips,
        // recyclerView and both refresh layouts.
        unbinder = ButterKnife.bind(this, result);

        // When initViews fails, setPageClass never runs, so adapter stays null and refresh and
        // loadNextPage return at once.
        if (initViews(result)) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the four bound view fields to null, which is why the posted runnables check
        // them for null.
        unbinder.unbind();

        // Cleared so the next onStart reloads the list into the recreated views.
        loaded = false;
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    protected boolean initViews(View view) {
        // Fails only when the layout has a frame_parent and StatusViewHelper.create returns null;
        // without frame_parent, stateHelper stays null and later calls skip it.
        ViewGroup parent = view.findViewById(R.id.frame_parent);
        if (null != parent) {
            stateHelper = StatusViewHelper.create(getActivity(), this, parent);
            if (null == stateHelper)
                return false;
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);

        Bundle data = getArguments();
        targetId = data.getString("target-id");
        editable = data.getBoolean("is-editable", false);
        status = data.getInt("status");

        // An explicit -1 status shows an error toast and closes the host activity instead of
        // building the list.
        if (-1 == status) {
            showToast("参数错误！");
            getActivity().finish();
            return false;
        }
        // The tip starts hidden; finishLoading and the load callback show it only while the
        // adapter has no items.
        txtTips.setVisibility(View.GONE);
        txtTips.setText("任务暂未发布");

        adapter = new AdapterActivities(getActivity());

        AdapterActivities.ItemClickListener mItemListener = new AdapterActivities.ItemClickListener() {
            @Override
            public void onItemClick(TypeData item) {
            }

            @Override
            public void onItemOperate(TypeData item) {
            }
        };
        adapter.setItemListener(mItemListener);

        // Handles per-task actions from the adapter: a status change needs confirmation first, and
        // a user tap opens a screen chosen by task.getTargetType().
        AdapterActivities.CelebTaskListener mTaskListener = new AdapterActivities.CelebTaskListener() {
            @Override
            public void onCelebTaskStatus(CelebActivityTask task, int statusNew) {
                ResultListener listener = new ResultListener() {
                    @Override
                    public void onResult(boolean isOk, Object param) {
                        // Only the OK button (isOk true) sends the update with the task's activity
                        // id, target id, target type and the new status; cancelling does nothing.
                        if (isOk) {
                            ApiClient.getInstance().updateCelebActivityTask2(new ResponseCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    if (null != response) {
                                        // The result tip goes through the handler so
                                        // ShowTipRunnable can check isFragmentReady before it
                                        // builds a dialog.
                                        getHandler().post(new ShowTipRunnable("修改成功, 请稍后刷新！"));
                                    } else {
                                        getHandler().post(new ShowTipRunnable("修改失败！"));
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    FragmentNetredTask.this.showToast("网络异常，请稍后重试！");
                                }
                            }, task.getCelebActivityId(), task.getTargetId(), task.getTargetType(), statusNew);
                        }
                    }
                };

                showConfirmDialog(listener, "是否确定操作？");
            }

            @Override
            public void onCelebTaskUser(CelebActivityTask task, User user) {
                // Target type 0 takes two requests: fetch the FansTask by target id, then its
                // PlatformUser by platform id and platform user id; a null response at either step
                // ends with a toast.
                if (task.getTargetType() == 0) {
                    ApiClient.getInstance().loadFansTask(new ResponseCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            final FansTask fansTask = (FansTask) response;
                            if (null != fansTask) {
                                ApiClient.getInstance().loadPlatformUser(new ResponseCallback() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        PlatformUser platformUser = (PlatformUser) response;
                                        if (null != platformUser) {
                                            // Both results are handed to OpenLivingFocusRunnable,
                                            // which is posted so it can check isFragmentReady
                                            // before starting the activity.
                                            FragmentNetredTask.this.getHandler().post(new OpenLivingFocusRunnable(platformUser, fansTask));
                                        } else {
                                            FragmentNetredTask.this.showToast("获取客户信息失败！");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        FragmentNetredTask.this.showToast("网络异常，请稍后重试！");
                                    }
                                }, fansTask.getPlatformId(), fansTask.getPlatformUserId());
                            } else {
                                FragmentNetredTask.this.showToast("获取客户案例失败！");
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            FragmentNetredTask.this.showToast("网络异常，请稍后重试！");
                        }
                    }, task.getTargetId());
                } else if (3 == task.getTargetType()) {
                    // Target type 3 opens the live web page only when the user's agent exists, is
                    // flagged as living and has a non-empty platform code, which is passed as
                    // "cover-url".
                    UserAgent agent = user.getUserAgent();
                    if (null == agent || null == agent.getLiving() || !agent.getLiving() || StringUtils.isEmpty(agent.getPlatformCode())) {
                        FragmentNetredTask.this.showToast("该豆播还未开播！");
                    } else {
                        Intent intent = new Intent(App.getInstance(), ActivityLivingWeb.class);
                        intent.putExtra("cover-url", agent.getPlatformCode());
                        intent.putExtra("user-id", agent.getUid());
                        startActivity(intent);
                    }
                } else {
                    // Any other target type only shows a toast.
                    FragmentNetredTask.this.showToast("敬请期待！");
                }
            }
        };
        adapter.setCelebTaskListener(editable, mTaskListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh comes from swipeRefreshLayout, and load-more comes from
        // SmartRefreshLayout.
        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }

    @Override
    public void lazyLoad() {
        // Runs on every start from onStart; once loaded is true this does nothing.
        if (!loaded)
            refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        lazyLoad();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks, as reported by ClickGuard, are ignored.
        if (ClickGuard.isFastClick())
            return;

        switch (v.getId()) {
            default:
                break;
        }
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // The spinner scales in and travels from offset 0 to 100 pixels.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    protected void initRefreshLayout() {
        // Pulling down is left to swipeRefreshLayout, so this layout only reacts to load-more at
        // the bottom.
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
        // Does nothing before setPageClass has created the adapter.
        if (null == adapter)
            return;
        // Cursor, hasMore and the adapter are reset before fetching, so the first page replaces
        // the list instead of continuing from the old cursor.
        nextPageable = null;
        hasMore = true;
        adapter.clear();
        loadNextPage();
    }

    public void loadNextPage() {
        if (null == adapter)
            return;
        // After the last page, finishLoading still runs to close the load-more footer that
        // triggered this call.
        if (!hasMore) {
            finishLoading();
            Logger.log("刷新", "已经是最后一页");
            return;
        }

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                CursorPage page = (CursorPage) response;
                if (null != page) {
                    List list = page.getContent();
                    // A page with more items than its declared size is dropped whole, leaving the
                    // cursor unchanged; for example, getSize 20 with 20 items appends them and
                    // stores the next cursor, while 25 items change nothing.
                    if (null != list && list.size() <= page.getSize()) {
                        nextPageable = page.getNextPageable();
                        // A missing next cursor marks the last page, so the following load-more
                        // stops at the hasMore check.
                        if (null == nextPageable)
                            hasMore = false;
                        appendFeeds(list);
                    }
                } else {
                    Logger.log("获取记录列表", "失败");
                }
                // Runs for null pages too, so the spinners stop even when nothing was appended.
                finishLoading();

                // postAtFrontOfQueue puts this ahead of messages already waiting on the handler;
                // it marks the list loaded, swaps in the content view and sets the tip from the
                // item count.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if (null != stateHelper) {
                            stateHelper.showContent();
                        }
                        if (null != txtTips) {
                            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable e) {
                Logger.log("获取记录列表", "错误 -> " + e);
                finishLoading();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Leaving loaded false lets the next onStart retry, and the status helper
                        // shows its error view.
                        loaded = false;
                        if (null != stateHelper) {
                            stateHelper.showError();
                        }
                    }
                });
            }
        };

        // Both queries send pageSize and the current cursor; the id-based one also passes 0.
        if (!StringUtils.isEmpty(targetId))
            ApiClient.getInstance().loadCelebActivityTasks(callback, targetId, 0, pageSize, nextPageable);
        else
            ApiClient.getInstance().cursorCelebActivityTask2(callback, status, pageSize, nextPageable);
    }

    protected void finishLoading() {
        // Skipped when the fragment is not ready, so no runnables that touch views are posted
        // then.
        if (!isFragmentReady())
            return;

        // The swipe spinner is stopped 500 ms later rather than at once.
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
                if (null != refreshLayout) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    // finishLoadMore(500) closes the footer after 500 ms; the refresh branch runs
                    // only if the layout reports it is refreshing.
                    refreshLayout.finishLoadMore(500);
                }
                if (null != txtTips) {
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Wraps each feed entry in a TypeData of type 24 holding its task (K) and user (V), then adds
     * them in one batch; a null or empty list adds nothing.
     */
    public void appendFeeds(List<DataFeed<CelebActivityTask, User>> list) {
        if (null != list && list.size() > 0) {
            List<TypeData> datas = new ArrayList<>();
            for (DataFeed<CelebActivityTask, User> v : list) {
                TypeData item = new TypeData(24, v.getK(), v.getV());
                datas.add(item);
            }
            adapter.addItems(datas);
        }
    }

    /**
     * Replaces any open tipsDialog, then reports the choice to listener: false for the cancel
     * button, true for OK. The field is cleared before the listener runs, so a dialog the listener
     * opens stays open.
     */
    public void showConfirmDialog(ResultListener listener, String message) {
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
                if (null != listener)
                    listener.onResult(false, null);
            }

            @Override
            public void onOk(Dialog dlg) {
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
                if (null != listener)
                    listener.onResult(true, null);
            }
        });
        tipsDialog.setCancelButton(true, "放弃");
        tipsDialog.setOkButton(true, "确定");
        // Touches outside the dialog do not close it, while the back key can.
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    /**
     * Shows message in a dialog with only a close button, replacing any open tipsDialog; it does
     * nothing once the fragment is no longer ready.
     */
    class ShowTipRunnable implements Runnable {
        String message = "";

        public ShowTipRunnable(String msg) {
            message = msg;
        }

        @Override
        public void run() {
            if (!isFragmentReady())
                return;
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
            tipsDialog.setOkButton(false, "");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }

    /**
     * Opens ActivityLivingFocus for a fans task, using a UserAgent built from the stored user's id
     * and the platform user's id, name and platform, with the fans task's platform user id as
     * "target-id". Does nothing when the fragment is not ready or no user is stored.
     */
    class OpenLivingFocusRunnable implements Runnable {
        PlatformUser platformUser = null;
        FansTask fansTask = null;

        public OpenLivingFocusRunnable(PlatformUser platformUser, FansTask fansTask) {
            this.platformUser = platformUser;
            this.fansTask = fansTask;
        }

        @Override
        public void run() {
            if (!isFragmentReady())
                return;
            User user = PrefStore.getUser();
            if (null == user)
                return;

            UserPlatform platform = new UserPlatform();
            platform.setPlatformUserId(platformUser.getPlatformUserId());
            platform.setPlatformUserName(platformUser.getPlatformUserName());

            UserAgent agent = new UserAgent();
            agent.setUid(user.getId());
            agent.setPlatformId(platformUser.getPlatformId());
            agent.setUserPlatform(platform);

            Intent intent = new Intent(App.getInstance(), ActivityLivingFocus.class);
            intent.putExtra("user-role", 23);
            intent.putExtra("target-id", fansTask.getPlatformUserId());
            intent.putExtra(UserAgent.class.getName(), agent);
            startActivity(intent);
        }
    }
}
