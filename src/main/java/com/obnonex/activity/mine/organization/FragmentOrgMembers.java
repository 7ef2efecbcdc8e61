/*
 * Shows a paged list of users, each paired with a Playmate record, and lets the viewer open a
 * profile, read the Playmate details, and set an entry's state, with the buttons offered depending
 * on the "type" argument. onCreateView binds the views and builds the status helper; setPageClass
 * then reads the arguments and wires up the adapter and both refresh widgets. Pull-down refresh
 * resets the cursor and clears the list. Pull-up load-more requests the next page with the stored
 * cursor until the server returns none. State changes and info popups all go through the single
 * dialog held in tipsDialog, so a new dialog always replaces the old one.
 */
package com.obnonex.activity.mine.organization;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.adapter.UserListAdapter;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.app.Game;
import com.obnonex.entity.interactive.Playmate;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机构成员界面
 */
public class FragmentOrgMembers extends BaseFragment implements StatusViewHelper.StatusListener {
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
     * -1 means unset; setPageClass rejects a missing "type" argument and closes the activity, so a
     * running list always has a real value here.
     */
    int type = -1;
    String targetId = null;
    int targetValue = -1;

    UserListAdapter adapter = null;

    DialogCommonTips tipsDialog = null;

    /**
     * Cursor for the next request; null asks for the first page, and a null from the server marks
     * the end.
     */
    String nextPage = null;
    /**
     * Cleared once the server returns no next cursor; refresh sets it back to true.
     */
    boolean hasMore = true;
    final int pageSize = 20;

    public FragmentOrgMembers() {
        super();
    }

    public static FragmentOrgMembers newInstance(Bundle args) {
        FragmentOrgMembers f = new FragmentOrgMembers();
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);

        // Fills the @BindView fields through the generated binding; the returned Unbinder must be
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // If initViews fails, setPageClass never runs, so adapter stays null and refresh and
        // loadPage return at once.
        if (initViews(view)) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        // Cleared so that the next onStart, through lazyLoad, reloads into the new view.
        loaded = false;
    }

    StatusViewHelper stateHelper = null;

    @Override
    protected boolean initViews(View view) {
        ViewGroup vgParent = (ViewGroup) view.findViewById(R.id.frame_parent);
        // The status helper is built only when the layout has frame_parent; without it the page
        // still loads but shows no loading or error state.
        if (vgParent != null) {
            stateHelper = StatusViewHelper.create(getActivity(), this, vgParent);
            if (stateHelper == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        Bundle args = getArguments();
        int argType = args.getInt("type", -1);
        String argTargetId = args.getString("target-id");
        int argValue = args.getInt("value");
        // A missing "type" gives -1 and fails this check, as does an empty "target-id"; "value"
        // has no check and defaults to 0.
        if (-1 == argType || StringUtils.isEmpty(argTargetId)) {
            showToast("参数错误！");
            getActivity().finish();
            return false;
        }
        type = argType;
        targetId = argTargetId;
        targetValue = argValue;

        txtTips.setVisibility(View.GONE);

        //Adapter
        adapter = new UserListAdapter(getActivity(), null);
        adapter.setItemClickListener(new UserListAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData item) {
                // Drops rapid repeat taps so that two profile screens are not opened.
                if (ClickGuard.isFastClick()) {
                    return;
                }

                Object dataObj = item.getData();
                if (dataObj != null && dataObj instanceof User) {
                    User user = (User) dataObj;
                    if (user != null) {
                        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                        // The user travels as a serialized byte array under the User class name as
                        // the extra key, so the profile screen must read it back under the same
                        // key.
                        byte[] userStr = DataUtils.serialize(user);
                        intent.putExtra(User.class.getName(), userStr);
                        startActivity(intent);
                    }
                }
            }
        });
        adapter.setUserActionListener(new UserListAdapter.OnUserActionListener() {
            @Override
            public void onAction(User user, Object item) {
                if (null != item && item instanceof Playmate) {
                    Playmate info = (Playmate) item;
                    showPlaymateInfo(info);
                }
            }
        });
        // Type 1 gets one button that only rejects, type 2 gets no action buttons, and every other
        // type gets a pass button (with a level choice) plus a reject button.
        if (1 == type) {
            adapter.setFirstButton("拒绝", new UserListAdapter.OnFirstActionListener() {
                @Override
                public void onAction(User user, Object item) {
                    showConfirm(new ResultListener() {
                        @Override
                        public void onResult(boolean success, Object data) {
                            if (success)
                                updateState(user, 2, null);//拒绝
                        }
                    }, "是否确定拒绝？");
                }
            });
        } else if (2 != type) {
            adapter.setFirstButton("通过", new UserListAdapter.OnFirstActionListener() {
                @Override
                public void onAction(User user, Object item) {
                    List list = new ArrayList<>();
                    list.add(DataUtils.getLevelName(0));
                    list.add(DataUtils.getLevelName(1));
                    list.add(DataUtils.getLevelName(2));
                    list.add(DataUtils.getLevelName(3));
                    list.add(DataUtils.getLevelName(4));
                    // Five entries, so "which" is always 0 to 4 and maps directly to the level
                    // with the same number.
                    String[] levels = (String[]) list.toArray(new String[list.size()]);
                    new AlertDialog.Builder(getActivity())
                            .setTitle("【等级选择】")
                            .setSingleChoiceItems(levels, -1, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    Integer level = null;
                                    if (0 == which) {
                                        level = 0;
                                    } else if (1 == which) {
                                        level = 1;
                                    } else if (2 == which) {
                                        level = 2;
                                    } else if (3 == which) {
                                        level = 3;
                                    } else if (4 == which) {
                                        level = 4;
                                    }

                                    // State 1 is sent with the chosen level; closing the dialog by
                                    // touching outside never reaches here, so nothing is sent.
                                    updateState(user, 1, level);//通过
                                }
                            }).show().setCanceledOnTouchOutside(true);
                }
            });
            adapter.setSecondButton("拒绝", new UserListAdapter.OnSecondActionListener() {
                @Override
                public void onAction(User user, Object item) {
                    showConfirm(new ResultListener() {
                        @Override
                        public void onResult(boolean success, Object data) {
                            if (success)
                                updateState(user, 2, null);//拒绝
                        }
                    }, "是否确定拒绝？");
                }
            });
        }

        //RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        //下拉刷新
        initSwipeRefresh();

        //上拉加载更多
        initRefreshLayout();

        // Returned true only after the adapter and both refresh widgets are ready; the early
        // return above stops before any of them is set up.
        return true;
    }

    boolean loaded = false;

    @Override
    public void lazyLoad() {
        // Runs on every onStart, but only reloads while nothing has loaded successfully, or after
        // a failure or view teardown has reset the flag.
        if (!loaded) {
            refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        lazyLoad();
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                //刷新的动画颜色
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        //设置刷新的位置
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        //设置刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    protected void initRefreshLayout() {
        // Pull-down is handled by the SwipeRefreshLayout, so this layout only provides the
        // load-more footer, and its refresh listener is left empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        BallPulseFooter footer = new BallPulseFooter(getActivity());
        footer.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(footer);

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

    public void refresh() {
        // Null when initViews or setPageClass did not complete; in that case there is nothing to
        // fill.
        if (null == adapter) {
            return;
        }
        nextPage = null;
        hasMore = true;
        // The list is emptied before the request returns, so it stays blank until the first page
        // arrives.
        adapter.clear();
        loadPage();
    }

    public void loadPage() {
        if (null == adapter) {
            return;
        }
        // After the last page, a load-more gesture only closes the footer spinner and sends no
        // request.
        if (!hasMore) {
            finishRefresh();
            Logger.log("刷新", "已经是最后一页");
            return;
        }

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                CursorPage<DataFeed<Playmate, User>> page = (CursorPage<DataFeed<Playmate, User>>) data;
                if (page != null) {
                    List<DataFeed<Playmate, User>> items = page.getContent();
                    // Items are appended and the cursor advanced only when the content fits the
                    // page's declared size; otherwise nextPage and hasMore stay as they were.
                    // Example: the first call sends a null cursor and gets 20 items with cursor
                    // "c1"; the next load-more sends "c1", and a null reply sets hasMore to false.
                    if (items != null && items.size() <= page.getSize()) {
                        nextPage = page.getNextPageable();
                        if (null == nextPage) {
                            hasMore = false;
                        }
                        appendItems(items);
                    }
                } else {
                    Logger.log("获取记录列表", "失败");
                }

                finishRefresh();

                // Queued at the front of the handler queue, so the content view and the loaded
                // flag are updated before the runnables posted by finishRefresh.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if (stateHelper != null) {
                            stateHelper.showContent();
                        }
                        if (txtTips != null) {
                            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
                Logger.log("获取记录列表", "错误 -> " + t);
                finishRefresh();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Left false so that the next onStart tries the first page again.
                        loaded = false;
                        if (stateHelper != null) {
                            stateHelper.showError();
                        }
                    }
                });
            }
        };
        // Sends the type, a page size of 20, and the current cursor.
        ApiClient.getInstance().cursorPlaymate2(callback, type, pageSize, nextPage);
    }

    protected void finishRefresh() {
        // Returns without touching the views when the fragment is not ready; the list is still
        // updated by the caller.
        if (!isFragmentReady()) {
            return;
        }

        // The pull-down spinner is stopped 500 ms later rather than at once.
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
                    // Called on every finish, even when no load-more was running.
                    refreshLayout.finishLoadMore(500);
                }
                if (txtTips != null) {
                    // The tips text shows only when the adapter is empty, both after a success and
                    // after a failure.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void appendItems(List<DataFeed<Playmate, User>> items) {
        if (null != items && items.size() > 0) {
            List<TypeData> list = new ArrayList<>();
            for (DataFeed<Playmate, User> item : items) {
                // Each feed becomes a row of view type 2; the item click handler looks for a User
                // in the row's data, and the action listener receives a Playmate.
                list.add(new TypeData(2, item.getV(), item.getK()));
            }

            adapter.addItems(list);
        }
    }

    protected void updateState(final User user, int state, Integer level) {
        Map<String, String> fields = new HashMap<>();
        // Values are sent as strings; the level is omitted when null, as it is for a reject.
        fields.put("state", "" + state);
        if (null != level) {
            fields.put("level", "" + level);
        }

        ApiClient.getInstance().updatePlaymate2(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                // A non-null response counts as success; either way a tips dialog reports the
                // outcome, and the list is not reloaded.
                if (null != data) {
                    getHandler().post(new TipsRunnable("操作成功！"));
                } else {
                    getHandler().post(new TipsRunnable("操作失败！"));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                showToast("网络异常，请稍后重试！");
            }
        }, user.getId(), 1, fields);
    }

    protected void showPlaymateInfo(Playmate info) {
        String msg = "";

        // Each line is added only when its value is set, so a Playmate with nothing set gives an
        // empty message. The lines are joined with HTML breaks and use red font tags, so the
        // dialog has to render HTML.
        if (info.getLevel() >= 0) {
            msg += String.format("等级：<font color=\"#FF0000\">%s</font><br><br>", DataUtils.getLevelName(info.getLevel()));
        }
        if (info.getGender() > 0) {
            // Gender 1 picks the first label and any other positive value picks the second; 0 or
            // below adds no line.
            msg += String.format("豆主身份：<font color=\"#FF0000\">%s</font><br><br>", 1 == info.getGender() ? "豆爷" : "豆娘");
        }
        if (!StringUtils.isEmpty(info.getWxCode())) {
            msg += String.format("微信号码：<font color=\"#FF0000\">%s</font><br><br>", info.getWxCode());
        }
        Game game = DataUtils.getGameById(info.getGameId());
        if (null != game && !StringUtils.isEmpty(game.getName())) {
            msg += String.format("擅长游戏：<font color=\"#FF0000\">%s</font><br><br>", game.getName());
        }
        if (!StringUtils.isEmpty(info.getGameNickName())) {
            msg += String.format("游戏昵称：<font color=\"#FF0000\">%s</font><br><br>", info.getGameNickName());
        }
        if (!StringUtils.isEmpty(info.getPreHero())) {
            msg += String.format("擅长英雄：<font color=\"#FF0000\">%s</font><br><br>", info.getPreHero());
        }
        if (!StringUtils.isEmpty(info.getPrePath())) {
            msg += String.format("常走线路：<font color=\"#FF0000\">%s</font><br><br>", info.getPrePath());
        }
        if (!StringUtils.isEmpty(info.getPreTeam())) {
            msg += String.format("上分方式：<font color=\"#FF0000\">%s</font>", info.getPreTeam());
        }

        // Posted to the handler so that the dialog is built on the main thread.
        getHandler().post(new TipsRunnable("豆主信息", msg));
    }

    //显示提示对话框
    class TipsRunnable implements Runnable {
        String title = "";
        String message = "";

        public TipsRunnable(String message) {
            title = "温馨提示";
            this.message = message;
        }

        public TipsRunnable(String title, String message) {
            this.title = title;
            this.message = message;
        }

        @Override
        public void run() {
            // Skips the dialog when the fragment is no longer ready, so a reply that arrives late
            // shows nothing.
            if (!isFragmentReady()) {
                return;
            }

            // Replaces any dialog already open, keeping at most one in tipsDialog.
            if (tipsDialog != null) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }

            tipsDialog = new DialogCommonTips(getActivity(), this.title, this.message);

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
                }
            });

            tipsDialog.setCancelButton(true, "关闭");
            // Hidden, so the only exits are the close button or the back key.
            tipsDialog.setOkButton(false, "");

            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }
    }

    //确认提示
    public void showConfirm(ResultListener listener, String message) {
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

        tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", message);

        tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                // The field is cleared before the listener runs, so a listener that opens a new
                // dialog is not closed by this handler.
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                if (listener != null) {
                    listener.onResult(false, null);
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                if (tipsDialog != null) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                if (listener != null) {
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
}
