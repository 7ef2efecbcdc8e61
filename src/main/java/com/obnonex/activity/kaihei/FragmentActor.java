/*
 * Lists users of one category from the server in a RecyclerView, with swipe-to-refresh. The
 * arguments supply a title, a category type and optional empty-state text. setPageClass validates
 * them, builds a UserListAdapter whose extra row button depends on the title, and wires both
 * refresh layouts. Each onStart and each swipe call refreshData, which clears the adapter and asks
 * ApiClient.listRecommend2 for up to 20 users of that type. The callback fills the list, ends the
 * refresh animations, and shows either the content or the error state through frameHelper.
 */
package com.obnonex.activity.kaihei;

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

import cm.common.util.StringUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.activity.beaner.ActivityLivingWeb;
import com.obnonex.activity.beaner.ActivityOutAgentFocusPage;
import com.obnonex.adapter.UserListAdapter;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserAgent;
import com.obnonex.entity.user.UserGame;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

//声优列表页面
public class FragmentActor extends BaseFragment
        implements View.OnClickListener, StatusViewHelper.StatusListener {

    /**
     * Holds the binding made in onCreateView. It is released in onDestroyView, after which every
     * bound view field is null.
     */
    private Unbinder unbinder = null;

    @BindView(R.id.viewActor)
    View viewActor = null;
    @BindView(R.id.txtAdd)
    TextView txtAdd = null;
    @BindView(R.id.recyclerViewUser)
    RecyclerView recyclerViewUser = null;
    @BindView(R.id.txtTips)
    TextView txtTips = null;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    /**
     * The category id sent with each request; -1 means unset and is rejected in setPageClass.
     */
    int type = -1;

    StatusViewHelper frameHelper = null;
    boolean loaded = false;
    UserListAdapter adapter = null;

    //--------------------------------------------------------------------------------
    public static FragmentActor newInstance(Bundle arguments) {
        FragmentActor fragActor = new FragmentActor();
        fragActor.setArguments(arguments);
        return fragActor;
    }

    //--------------------------------------------------------------------------------
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.view_actor, container, false);
        unbinder = ButterKnife.bind(this, parent);

        // setPageClass runs only when initViews succeeds; otherwise the view is returned without
        // listeners or an adapter.
        if (initViews(parent)) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }

        return parent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound field, which is why later handler callbacks check each view
        // for null before using it.
        unbinder.unbind();
        // Cleared here so that a recreated view starts in the not-loaded state.
        loaded = false;
    }

    @Override
    protected boolean initViews(View parent) {
        // The same optional frame_parent rule applies: without the container there is no helper,
        // and frameHelper stays null.
        final ViewGroup frameParent = (ViewGroup) parent.findViewById(R.id.frame_parent);
        if (frameParent != null) {
            frameHelper = StatusViewHelper.create(getActivity(), this, frameParent);
            if (frameHelper == null)
                return false;
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class clazz) {
        super.setPageClass(clazz);
        final Bundle arguments = getArguments();

        txtAdd.setOnClickListener(this);
        txtAdd.setTypeface(App.getInstance().getIconTypeface());
        viewActor.setVisibility(View.GONE);

        String text_default = arguments.getString("default");
        String title = arguments.getString("title");
        int type = arguments.getInt("type", -1);
        // Both title and type are required; if either is missing, the host activity is finished,
        // not just this fragment.
        if (StringUtils.isEmpty(title) || -1 == type) {
            showToast("参数错误！");
            getActivity().finish();
            return false;
        }

        this.type = type;
        // txtTips starts hidden and is shown later only when the list turns out empty. Without a
        // "default" string it keeps its layout text.
        txtTips.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(text_default))
            txtTips.setText(text_default);

        adapter = new UserListAdapter(getActivity(), null);
        // Both callbacks of this listener do nothing; row taps are handled by the
        // OnItemClickListener2 below.
        adapter.setUserClickListener(new UserListAdapter.OnUserClickListener() {
            @Override
            public void onItemClick(TypeData data) {
            }
            @Override
            public void onGameClick(UserGame game) {
            }
        });
        adapter.setItemClickListener(new UserListAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData data) {
                // Rows are TypeData built in showUsers with the User as data, so this cast yields
                // the user. The user is sent to ActivityPersonal serialized to bytes under the
                // User class name.
                User user = (User) data.getData();
                if (user != null) {
                    Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                    intent.putExtra(User.class.getName(), DataUtils.serialize(user));
                    startActivity(intent);
                }
            }
        });

        // The title text selects the row button. A title containing 订阅 shows the agent button with
        // a 订阅 action; otherwise one containing 守护 adds a 守护 action. Any other title gets neither,
        // and 订阅 is checked first.
        if (-1 != title.indexOf("订阅")) {
            adapter.setShowAgentButton(true);
            adapter.setFirstButton("订阅", new UserListAdapter.OnFirstActionListener() {
                @Override
                public void onAction(User user, Object extra) {
                    UserAgent agent = user.getUserAgent();
                    // Only users with an agent record open the focus page, which receives the
                    // user's own id.
                    if (agent != null) {
                        Intent intent = new Intent(App.getInstance(), ActivityOutAgentFocusPage.class);
                        intent.putExtra("user-id", user.getId());
                        startActivity(intent);
                    } else {
                        showToast("暂无主播信息！");
                    }
                }
            });
        } else if (-1 != title.indexOf("守护")) {
            adapter.setSecondButton("守护", new UserListAdapter.OnSecondActionListener() {
                @Override
                public void onAction(User user, Object extra) {
                    UserAgent userAgent = user.getUserAgent();
                    // Only agent state 1 passes. The web page then gets the agent's platform code
                    // as "cover-url" and the agent's uid, not the user's id.
                    if (userAgent != null && 1 == userAgent.getState()) {
                        Intent intent = new Intent(App.getInstance(), ActivityLivingWeb.class);
                        intent.putExtra("cover-url", userAgent.getPlatformCode());
                        intent.putExtra("user-id", userAgent.getUid());
                        intent.putExtra("is-gurade", true);
                        startActivity(intent);
                    } else {
                        showToast("该豆播还未认证！");
                    }
                }
            });
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();
        initSmartRefresh();

        return true;
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // true scales the spinner as it appears; 0 and 100 are its start and end offsets in
        // pixels.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshData();
                    }
                });
    }

    protected void initSmartRefresh() {
        // Pull-to-refresh and load-more are both disabled and the listeners are empty, so this
        // layout supplies only the footer style and the finish calls in finishRefresh.
        // swipeRefreshLayout does the refreshing.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity())
                .setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
            }
        });
    }

    //--------------------------------------------------------------------------------
    @Override
    public void onStart() {
        super.onStart();

        // Reloads on every onStart, so returning from a screen opened from this list fetches the
        // list again.
        loadData();
    }

    @Override
    public void loadData() {
        refreshData();
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick())
            return;

        switch (v.getId()) {
        }
    }

    //--------------------------------------------------------------------------------
    public void refreshData() {
        if (null == adapter)
            return;
        // Rows are cleared before the request, so the list is empty while loading; showUsers
        // clears again before adding results.
        adapter.clear();
        requestData();
    }

    public void requestData() {
        if (null == adapter)
            return;

        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // A null response adds nothing, so the list stays empty and the tips text is
                // shown.
                List<User> users = (List<User>) response;
                if (users != null) {
                    showUsers(users);
                }

                finishRefresh();

                // postAtFrontOfQueue puts this state update ahead of messages already queued,
                // including the post made inside finishRefresh just above.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;

                        if (null != frameHelper)
                            frameHelper.showContent();
                        if (null != txtTips) {
                            txtTips.setVisibility((adapter.getItemCount() > 0) ?
                                    (View.GONE) : (View.VISIBLE));
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable error) {
                finishRefresh();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = false;

                        if (null != frameHelper)
                            frameHelper.showError();
                    }
                });
            }
        };
        ApiClient.getInstance()
                .listRecommend2(callback, type, 20);
    }

    protected void finishRefresh() {
        if (!isFragmentReady())
            return;
        // The swipe spinner is stopped after 500 ms, while the smart layout finishes with a 500 ms
        // animation. Both updates go through the handler.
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
                    refreshLayout.finishLoadMore(500);
                }
                if (null != txtTips) {
                    // The tips text is recomputed from the adapter's item count: 0 rows shows it,
                    // any rows hide it.
                    txtTips.setVisibility((adapter.getItemCount() > 0) ?
                            (View.GONE) : (View.VISIBLE));
                }
            }
        });
    }

    public void showUsers(List<User> users) {
        // A null or empty result returns early and leaves the adapter as refreshData left it,
        // already cleared.
        if (users == null || users.size() <= 0)
            return;
        List<TypeData> list = new ArrayList<>();
        for (User user : users) {
            if (user != null) {
                // Each non-null user becomes a type 2 row carrying the user and its agent record;
                // null entries are skipped.
                list.add(new TypeData(2, user, user.getUserAgent()));
            }
        }
        adapter.clear();
        adapter.addItems(list);
    }

    //--------------------------------------------------------------------------------
}
