/*
 * Shows the activities of one ActivityGroup, read from the fragment arguments, in a
 * swipe-refreshable list, and lets an administrator open an item for editing or switch its state
 * between 1 and 0. onCreateView binds the views, then setPageClass reads the group, builds the
 * adapter with its two item actions and wires both refresh layouts. refresh and requestTasks load
 * the group's activities through ApiClient, and showTasks replaces the adapter's contents. The
 * loaded flag is set after a successful load and cleared on failure or when the view is destroyed,
 * so onStart reloads only when needed. Work from network callbacks is posted to the fragment's
 * handler, and tipsDialog holds the one current confirmation dialog.
 */
package com.obnonex.activity.mine.administrator;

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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.adapter.MultiAdapterTask;
import com.obnonex.base.BaseFragment;
import com.obnonex.entity.activity.Activity;
import com.obnonex.entity.activity.ActivityGroup;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

public class FragmentTasks extends BaseFragment implements StatusViewHelper.StatusListener {

    /**
     * Holds the bindings made in onCreateView; onDestroyView unbinds it, which sets the four bound
     * view fields back to null.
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
     * The group whose activities are listed, set in setPageClass from the arguments; requestTasks
     * sends its id with each list request, so it must be set before any load.
     */
    ActivityGroup activityGroup = null;
    MultiAdapterTask adapter = null;

    /**
     * The current enable/disable confirmation dialog, or null; an older one is dismissed before a
     * new one is made, and onDestroyView dismisses whatever is left.
     */
    DialogCommonTips tipsDialog = null;

    /**
     * Created in initViews only when the layout contains frame_parent and stays null otherwise, so
     * each use checks it first.
     */
    StatusViewHelper statusLayout = null;
    /**
     * True after a successful load while this view exists; onPageVisible reloads only while it is
     * false.
     */
    boolean loaded = false;

    public FragmentTasks() {
    }

    /**
     * The arguments must carry the ActivityGroup under its class name, or setPageClass finishes
     * the host activity.
     */
    public static FragmentTasks newInstance(Bundle args) {
        FragmentTasks fragment = new FragmentTasks();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
        binder = ButterKnife.bind(this, rootView);

        // setPageClass, which reads the arguments and builds the adapter, runs only when initViews
        // succeeds; if it does not, the adapter stays null and refresh does nothing.
        if(initViews(rootView)) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls the view fields that the posted runnables check before use; resetting
        // loaded makes a recreated view load again.
        binder.unbind();
        loaded = false;

        if(tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    @Override
    protected boolean initViews(View rootView) {
        // Without frame_parent no status helper is made and initViews still returns true; only a
        // failed create returns false.
        ViewGroup statusRootView = rootView.findViewById(R.id.frame_parent);
        if(statusRootView != null) {
            statusLayout = StatusViewHelper.create(getActivity(), this, statusRootView);
            if(statusLayout == null) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        // The group arrives as a Serializable keyed by ActivityGroup's class name; getArguments is
        // expected to be non-null here.
        ActivityGroup activityGroup = (ActivityGroup) getArguments().getSerializable(ActivityGroup.class.getName());
        if(activityGroup == null) {
            showToast("参数错误！");
            getActivity().finish();
            return false;
        }
        this.activityGroup = activityGroup;

        // Kept hidden until a load finishes; finishRefresh and the load callback show it only when
        // the adapter holds no items.
        txtTips.setVisibility(View.GONE);

        adapter = new MultiAdapterTask(getActivity());
        // Plain item clicks do nothing; only the two operation buttons act on an item.
        adapter.setItemListener(new MultiAdapterTask.OnItemListener() {
            @Override
            public void onItemClick(TypeData typeData) {

            }

            @Override
            public void onItemClick(Object object) {

            }
        });

        // The first operation opens the publish screen with the tapped activity and its group;
        // request code 17 is matched in onActivityResult to reload the list.
        adapter.setOper1("编辑", new MultiAdapterTask.OnOper1Listener() {
            @Override
            public void onOper1(TypeData typeData) {
                // ClickGuard drops rapid repeat taps so one double tap does not open the screen
                // twice.
                if(ClickGuard.isFastClick()) {
                    return;
                }

                // showTasks wraps an Activity in every TypeData it builds, so this cast holds for
                // items from this list.
                Activity activity = (Activity) typeData.getData();
                Intent intent = new Intent(App.getInstance(), ActivityTaskItemForPublish.class);
                intent.putExtra(ActivityGroup.class.getName(), FragmentTasks.this.activityGroup);
                intent.putExtra(Activity.class.getName(), activity);
                startActivityForResult(intent, 17);
            }
        });
        adapter.setOper2("禁用/启用", new MultiAdapterTask.OnOper2Listener() {
            @Override
            public void onOper2(TypeData typeData) {
                if(ClickGuard.isFastClick()) {
                    return;
                }

                final Activity activity = (Activity) typeData.getData();

                // state 1 means disabled; any other state is toggled to 1
                String opertion = "禁用";
                final int stateValue;
                // Example: state null or 0 gives stateValue 1 with the first label; state 1 gives
                // 0 with the second label; any other value, such as 5, gives 1.
                if(activity.getState() == null || activity.getState() == 0) {
                    stateValue = 1;
                } else if(1 == activity.getState()) {
                    opertion = "启用";
                    stateValue = 0;
                } else {
                    stateValue = 1;
                }

                if(tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", String.format("是否确定 %s【%s】 ？", opertion, activity.getName()));
                tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
                    @Override
                    public void onOk(Dialog dialog) {
                        if(activity == null) {
                            showToast("编辑数据异常！");
                        } else {
                            // The state is changed on the shared item before the request and
                            // restored from previousState when the server returns null or the call
                            // fails, so the row does not keep a state the server did not accept.
                            final Integer previousState = activity.getState();
                            activity.setState(stateValue);

                            // The whole Activity with its new state is sent; on a non-null reply
                            // the dialog is closed through the handler, the list is reloaded and a
                            // toast shown.
                            ApiClient.getInstance().updateActivity(new ResponseCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    Activity result = (Activity) o;
                                    if (result != null) {
                                        // Posted to the fragment's handler, and skipped when
                                        // isFragmentReady reports the fragment is no longer usable
                                        // by the time it runs.
                                        getHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(!isFragmentReady()) {
                                                    return;
                                                }

                                                if(tipsDialog != null) {
                                                    tipsDialog.dismiss();
                                                    tipsDialog = null;
                                                }
                                            }
                                        });

                                        refresh();
                                        showToast("操作成功！");
                                    } else {
                                        activity.setState(previousState);
                                        showToast("操作失败！");
                                    }
                                }

                                @Override
                                public void onFailure(Throwable throwable) {
                                    activity.setState(previousState);
                                    showToast("网络异常，请稍后重试！");
                                }
                            }, activity);
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        if(tipsDialog != null) {
                            tipsDialog.dismiss();
                            tipsDialog = null;
                        }
                    }
                });
                tipsDialog.setCancelButton(true, "放弃");
                tipsDialog.setOkButton(true, "确定");
                tipsDialog.setCanceledOnTouchOutside(true);
                tipsDialog.setCancelable(true);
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
    public void onPageVisible() {
        // Repeated onStart calls after a successful load therefore do not request the list again.
        if(!loaded) {
            refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start of the fragment is treated as the page becoming visible.
        onPageVisible();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from the edit screen reloads; the refresh runs one second later and is
        // skipped if the fragment is not ready then.
        if(17 == requestCode && android.app.Activity.RESULT_OK == resultCode) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFragmentReady()) {
                        return;
                    }

                    refresh();
                }
            }, 1000);
        }
    }

    protected void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setEnabled(true);
        // Lets the spinner scale in as it moves from offset 0 to 100 pixels.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    protected void setupSmartRefresh() {
        // Pull refresh and load more are both off on this layout, so its empty listeners never
        // act; pulling to refresh goes through swipeRefreshLayout.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
    }

    /**
     * Both this and requestTasks return early until setPageClass has built the adapter.
     */
    public void refresh() {
        if(adapter == null) {
            return;
        }

        requestTasks();
    }

    public void requestTasks() {
        if(adapter == null) {
            return;
        }

        // Requests the group's activities in one call with no page argument; the load-more
        // listener is empty, so no paging happens.
        ApiClient.getInstance().loadActivitiesByGroup(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                List<Activity> list = (List<Activity>) o;
                // A null list is only logged; an empty list reaches showTasks, which returns
                // without clearing, so the old rows stay.
                if (list != null) {
                    showTasks(list);
                } else {
                    Logger.log("获取记录列表", "失败");
                }

                finishRefresh();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // loaded becomes true even when the list was null, so onPageVisible will
                        // not reload on the next onStart. A reply after onDestroyView leaves it
                        // false, so the recreated view loads again.
                        if(txtTips != null) {
                            loaded = true;
                        }

                        if(statusLayout != null) {
                            statusLayout.showContent();
                        }

                        if(txtTips != null) {
                            // The empty-list hint shows only when the adapter ends up with no
                            // items.
                            txtTips.setVisibility((adapter.getItemCount() > 0) ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                finishRefresh();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing loaded lets the next onStart try again, while the status helper
                        // switches to its error view.
                        loaded = false;
                        if(statusLayout != null) {
                            statusLayout.showError();
                        }
                    }
                });
            }
        }, activityGroup.getId());
    }

    /**
     * Does nothing once the fragment is not ready; otherwise stops the swipe spinner after 500 ms
     * and ends any smart-layout refresh or load-more with a 500 ms delay.
     */
    protected void finishRefresh() {
        if(!isFragmentReady()) {
            return;
        }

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
                    txtTips.setVisibility((adapter.getItemCount() > 0) ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void showTasks(List<Activity> tasks) {
        // Null or empty input returns before clear, so the rows from the previous load remain on
        // screen.
        if(tasks == null || tasks.size() <= 0) {
            return;
        }

        final List<TypeData> list = new ArrayList<>();

        for (Activity user : tasks) {
            // Type 3 is the item view type handed to MultiAdapterTask; each Activity is wrapped
            // with no extra data.
            list.add(new TypeData(3, user, null));
        }

        // Clearing first makes each load replace the list rather than append to it.
        adapter.clear();
        adapter.mergeData(list);
    }
}
