/*
 * Shows a paged list of FansTask records for the task type read from the "type" argument, loaded
 * through ApiClient.cursorMyFansTask2 with a cursor token, and lets the user open, finish or
 * cancel each task. onCreateView binds the views, then setPageClass checks the argument, builds
 * the adapter and wires the two refresh layouts. onStart calls lazyLoad, which calls refresh only
 * while dataLoaded is false. refresh resets the cursor and clears the adapter before loadPage,
 * while load-more calls loadPage alone so pages append. nextPageToken, hasMore and dataLoaded are
 * shared by these methods and the network callbacks, and tipDialog is the single dialog slot
 * reused by confirm and message dialogs.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.adapter.AdapterActivities;
import com.obnonex.base.BaseFragment;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.interactive.FansTask;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

public class FragmentNetredCustomerSample extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {
    /**
     * Set in onCreateView and released in onDestroyView, so onDestroyView relies on onCreateView
     * having run.
     */
    private Unbinder unbinder = null;
    @BindView(R.id.txtTips) TextView txtTips;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    /**
     * -1 means no valid type; setPageClass replaces it with the argument value, which is sent with
     * every page request.
     */
    int type = -1;
    AdapterActivities adapter = null;
    DialogCommonTips tipDialog = null;

    /**
     * Cursor for the next request: null for the first page after refresh, then taken from each
     * accepted page.
     */
    String nextPageToken = null;
    /**
     * Cleared when an accepted page has no next token; loadPage then sends no requests until
     * refresh sets it back to true.
     */
    boolean hasMore = true;
    final int pageSize = 20;

    /**
     * Attaches the caller's bundle as arguments; setPageClass later reads the int "type" from it
     * and finishes the host activity if it is absent.
     */
    public static FragmentNetredCustomerSample newInstance(Bundle bundle)
    {
        FragmentNetredCustomerSample fragment = new FragmentNetredCustomerSample();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain txtTips, refreshLayout, swipeRefreshLayout and recyclerView,
        // because the binding uses required lookups; frame_parent is optional.
        View view = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, view);

        // setPageClass, which creates the adapter and refresh layouts, runs only if initViews
        // succeeded; otherwise adapter stays null and refresh and loadPage return at once.
        if (initViews(view)) {
            this.setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
        // Reset so that when the view is created again, lazyLoad from onStart reloads the list.
        dataLoaded = false;
        // Dismissed here so a confirm or message dialog does not outlive the view it belongs to.
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    /**
     * Stays null when the layout has no frame_parent, and every use checks for null.
     */
    StatusViewHelper statusView = null;
    @Override
    protected boolean initViews(View rootView) {

        // Initialization fails only when frame_parent exists but StatusViewHelper.create returns
        // null.
        ViewGroup frameParent = ( ViewGroup )rootView.findViewById(R.id.frame_parent);
        if (frameParent != null) {
            statusView = StatusViewHelper.create(getActivity(), this, frameParent);
            if (statusView == null) return false;
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        Bundle arguments = getArguments();
        // A missing argument yields -1, which finishes the host activity instead of loading with
        // no type.
        int type = arguments.getInt("type", -1);
        if (-1 == type) {
            showToast("参数错误！");
            getActivity().finish();
            return false;
        }
        this.type = type;

        // Hidden until a load completes; finishRefreshing and the success callback show it again
        // when the adapter is empty.
        txtTips.setVisibility(View.GONE);

        adapter = new AdapterActivities(getActivity());
        adapter.setItemListener(new AdapterActivities.ItemClickListener() {
            @Override
            public void onItemClick(TypeData itemData) {
            }

            @Override
            public void onItemOperate(TypeData itemData) {

            }
        });

        // Finish and cancel each ask for confirmation, then send updateFansTask2 with field
        // "state" set to "1" for finish or "2" for cancel. On success a message dialog is posted
        // and the list reloads from the first page; on error only a message is posted.
        adapter.setFansTaskListener(new AdapterActivities.FansTaskListener() {
            @Override
            public void onFansTaskClick(FansTask fansTask) {

                // Opens ActivityNetredTaskAdd with the task as an extra keyed by FansTask's class
                // name.
                Intent intent = new Intent(App.getInstance(), ActivityNetredTaskAdd.class);
                intent.putExtra(FansTask.class.getName(), fansTask);
                startActivityForResult(intent, 17);
            }

            @Override
            public void onFansTaskFinish(final FansTask fansTask) {
                showConfirmDialog(new ResultListener() {
                    @Override
                    public void onResult(boolean result, Object reaults) {
                        if (result) {
                            ApiClient.getInstance().updateFansTask2(new ResponseCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    // The dialog is shown through the fragment's handler rather
                                    // than directly from the network callback.
                                    getHandler().post(new TipRunnable("操作成功，请稍后刷新！"));
                                    refresh();
                                }

                                @Override
                                public void onError(Throwable error) {
                                    getHandler().post(new TipRunnable("网络异常，请稍后重试！"));
                                }
                            }, fansTask.getId(), "state", "1");
                        }
                    }
                }, "是否确定结束该任务？");
            }

            @Override
            public void onFansTaskCancel(final FansTask fansTask) {
                showConfirmDialog(new ResultListener() {
                    @Override
                    public void onResult(boolean result, Object reaults) {
                        if (result) {
                            ApiClient.getInstance().updateFansTask2(new ResponseCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    getHandler().post(new TipRunnable("操作成功，请稍后刷新！"));
                                    refresh();
                                }

                                @Override
                                public void onError(Throwable error) {
                                    getHandler().post(new TipRunnable("网络异常，请稍后重试！"));
                                }
                            }, fansTask.getId(), "state", "2");
                        }
                    }
                }, "是否确定取消该任务？");
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // swipeRefreshLayout handles pull-to-refresh and SmartRefreshLayout handles only
        // load-more, so a pull never triggers two first-page reloads.
        initSwipeRefresh();
        initSmartRefresh();

        return true;
    }

    boolean dataLoaded = false;
    @Override
    public void lazyLoad() {
        if (!dataLoaded) {
            refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        lazyLoad();
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) return;
        int id = v.getId();
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The spinner scales in while moving from offset 0 to 100 pixels.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    protected void initSmartRefresh() {
        // Pull-down is off here because swipeRefreshLayout owns it; only the load-more footer is
        // active.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        BallPulseFooter bpf = new BallPulseFooter(getActivity());
        bpf.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(bpf);

        //不支持下拉刷新，配合普通的SwipRefreshLayout
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // Appends the page after the current nextPageToken without clearing existing rows.
                loadPage();
            }
        });
    }

    /**
     * A null adapter means setPageClass did not complete, so there is nothing to fill.
     */
    public void refresh() {
        if (adapter == null)
            return;

        // Clearing the token and re-enabling hasMore makes loadPage ask for the first page;
        // clearing the adapter first keeps old rows from mixing with the new page.
        nextPageToken = null;
        hasMore = true;
        adapter.clear();
        loadPage();
    }

    public void loadPage() {
        if (adapter == null)
            return;

        // After the last page the load-more footer still needs finishRefreshing to stop spinning,
        // but no request is sent.
        if (!hasMore) {
            finishRefreshing();
            Logger.log("刷新", "已经是最后一页");
            return;
        }

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                CursorPage cursorPage = (CursorPage)result;
                if (cursorPage != null) {
                    List<FansTask> taskList = cursorPage.getContent();
                    // A page is used only if its list is non-null and no longer than its declared
                    // size; otherwise the token and hasMore stay unchanged and nothing is shown.
                    // Example: size 20 with 20 items is accepted, with 21 items it is skipped.
                    if (taskList != null && taskList.size() <= cursorPage.getSize()) {
                        nextPageToken = cursorPage.getNextPageable();
                        // A null next token marks the last page, and later load-more calls return
                        // early.
                        if (nextPageToken == null) {
                            hasMore = false;
                        }
                        //先显示当前页
                        showTasks(taskList);
                    }


                } else {
                    Logger.log("获取记录列表", "失败");
                }

                finishRefreshing();

                // postAtFrontOfQueue runs this ahead of messages already queued, including the one
                // finishRefreshing has just posted.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Marks a successful load so lazyLoad skips further automatic reloads.
                        dataLoaded = true;
                        if (statusView != null)
                            statusView.showContent();
                        if (txtTips != null)
                            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    }
                });

            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取记录列表", "错误 -> " + error);

                finishRefreshing();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared so the next onStart retries, while the status view shows its
                        // error state.
                        dataLoaded = false;
                        if (statusView != null)
                            statusView.showError();
                    }
                });
            }
        };

        // Asks for pageSize tasks of the current type after nextPageToken; the same callback
        // serves both refresh and load-more.
        ApiClient.getInstance().cursorMyFansTask2(callback, 0, type, pageSize, nextPageToken);
    }

    /**
     * Does nothing unless isFragmentReady reports true.
     */
    protected void finishRefreshing() {
        if (!isFragmentReady()) {
            return;
        }

        // The swipe spinner stops 500 ms later. The footer is finished with its own 500 ms delay,
        // and the empty-list tip is updated in the same post.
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
                    if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh(500);
                    refreshLayout.finishLoadMore(500);
                }
                if (txtTips != null)
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    public void showTasks(List<FansTask> taskList) {
        // A null or empty list adds nothing, so an empty first page leaves the adapter empty and
        // txtTips visible.
        if (taskList != null && taskList.size() > 0) {
            List<TypeData> dataList = new ArrayList<>();
            for (final FansTask fansTask : taskList) {
                // Each task is wrapped in a TypeData with first argument 23 and a null third
                // argument. The whole page is then handed to the adapter in one addItems call.
                TypeData typeData = new TypeData(23, fansTask, null);
                dataList.add(typeData);
            }
            adapter.addItems(dataList);
        }
    }

    /**
     * Replaces any open dialog and then reports true on OK or false on Cancel to the listener.
     * Each button clears tipDialog before calling back, so a later dialog starts from an empty
     * slot.
     */
    public void showConfirmDialog(final ResultListener listener, String msg) {

        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        tipDialog = new DialogCommonTips(getActivity(), "温馨提示", msg);
        tipDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (tipDialog != null) {
                    tipDialog.dismiss();
                    tipDialog = null;
                }

                if (listener != null) {
                    listener.onResult(false, null);
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                if (tipDialog != null) {
                    tipDialog.dismiss();
                    tipDialog = null;
                }

                if (listener != null) {
                    listener.onResult(true, null);
                }
            }
        });
        tipDialog.setCancelButton(true, "放弃");
        tipDialog.setOkButton(true, "确定");
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(true);
        tipDialog.show();
    }

    /**
     * Shows its message in a close-only dialog in the shared tipDialog slot, replacing any open
     * one, and does nothing if the fragment is not ready when it runs.
     */
    class TipRunnable implements Runnable {
        String message = "";
        public TipRunnable(String s) {
            message = s;
        }
        @Override
        public void run() {
            if (!isFragmentReady()) return;

            if (tipDialog != null) {
                tipDialog.dismiss();
                tipDialog = null;
            }
            tipDialog = new DialogCommonTips(getActivity(), "温馨提示", message);
            tipDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                }
            });

            tipDialog.setCancelButton(true, "关闭");
            // The OK button is hidden, leaving only the close button.
            tipDialog.setOkButton(false, "");
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setCancelable(true);
            tipDialog.show();
        }
    }
}
