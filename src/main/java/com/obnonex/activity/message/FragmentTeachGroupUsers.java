/*
 * Lists the members of a tutor group room page by page, with the current user pinned as the first
 * row. setPageClass reads the room from the arguments, builds the adapter with a chat button,
 * wires pull-to-refresh and load-more, and starts the first load. refresh clears the list and
 * cursor, and loadNextPage asks for the next pageSize users after nextCursor. The fields loaded,
 * loading, hasMore and nextCursor are shared between these paths and the response callbacks.
 * finishLoading stops both spinners and shows the empty tip when each request ends.
 */
package com.obnonex.activity.message;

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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.adapter.UserListAdapter;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.data.database.dbClass.table_msg_user;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.room.TutorRoom;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

import cm.common.util.Logger;

public class FragmentTeachGroupUsers extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {
    private Unbinder unbinder = null;

    @BindView(R.id.txtTips)
    TextView txtTips = null;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    //状态视图
    StatusViewHelper statusHelper = null;

    //是否加载过用户列表
    boolean loaded = false;

    //老师群房间
    TutorRoom room = null;

    //用户列表适配器
    UserListAdapter adapter = null;

    //用户
    User user = PrefStore.getUser();//当前登录用户

    //cursor，下一页的游标（第一页传null）
    String nextCursor = null;

    //是否有下一页
    boolean hasMore = true;

    //是否有请求正在进行
    boolean loading = false;

    /**
     * Page size sent with each request; a returned page whose content is longer than the size it
     * reports is not appended.
     */
    final int pageSize = 20;


    public static FragmentTeachGroupUsers newInstance(Bundle bundle) {
        FragmentTeachGroupUsers fragment = new FragmentTeachGroupUsers();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);

        unbinder = ButterKnife.bind(this, view);

        if(initViews(view)) {
            setPageClass(getClass());
        }
        else {
            showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After unbinding, loaded is reset so that a recreated view fetches its list again through
        // onRetry.
        unbinder.unbind();

        //页面销毁时候，重置加载标记
        loaded = false;
    }

    @Override
    protected boolean initViews(View view) {
        // A missing frame_parent is allowed and leaves statusHelper null, which every later use
        // checks. Only a failed create makes initViews fail, and that skips setPageClass.
        ViewGroup parent = (ViewGroup) view.findViewById(R.id.frame_parent);
        if (parent != null) {//加载进度
            statusHelper = StatusViewHelper.create(getActivity(), this, parent);
            if (statusHelper == null) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class clazz) {
        super.setPageClass(clazz);

        //获取参数
        Bundle bundle = getArguments();

        //获取当前登录用户信息
        user = PrefStore.getUser();
        if (user == null) {
            showToast("请先登陆用户！");
            return false;
        }

        //老师群房间
        TutorRoom room = (TutorRoom) bundle.getSerializable(TutorRoom.class.getName());
        // A missing room returns before the adapter is built. adapter then stays null, so refresh
        // and loadNextPage return at once.
        if(room == null) {
            return false;
        }

        this.room = room;

        // The empty-list tip starts hidden; finishLoading shows it whenever the adapter has no
        // rows.
        txtTips.setVisibility(View.GONE);


        //初始化用户列表适配器
        adapter = new UserListAdapter(getActivity(), null);

        adapter.setUserClickListener(new UserListAdapter.OnUserClickListener() {
            @Override
            public void onItemClick(TypeData typeData) {

                if (ClickGuard.isFastClick()) {
                    return;
                }

                int type = typeData.getType();

                // Only type 2 rows, the only type appendUsers creates, open the personal page. The
                // user is passed serialized under the User class name.
                if (2 == type) {//点击用户跳转到个人主页
                    User user = (User) typeData.getData();
                    if (user != null) {
                        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                        intent.putExtra(User.class.getName(), DataUtils.serialize((Object) user));
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onGameClick(UserGame game) {

            }
        });


        //添加头部按钮
        adapter.setFirstButton("聊一聊", new UserListAdapter.OnFirstActionListener() {
            @Override
            public void onAction(User favoriteUser, Object viewTag) {
                User user = PrefStore.getUser();
                // Without a stored user the chat button does nothing.
                if (user == null) {
                    return;
                }

                //私聊消息用户
                table_msg_user msgUser = new table_msg_user("" + user.getId(), "" + favoriteUser.getId(),
                        favoriteUser.getNickname(), favoriteUser.getAvatar());


                //跳转到聊天界面
                Intent intent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
                // The chat entry, keyed by both ids as strings plus the other user's nickname and
                // avatar, is passed serialized to ActivityPrivateMsgIm.
                intent.putExtra(table_msg_user.class.getName(), DataUtils.serialize(msgUser));

                startActivity(intent);
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        //初始化下拉刷新
        initSwipeRefresh();

        //初始化上拉加载
        initSmartRefresh();

        //初始化用户列表
        onRetry();

        return true;
    }

    /**
     * onStart follows onCreateView. If the first request started by setPageClass is still pending,
     * loading is true and this call sends nothing; it reloads only when no page has succeeded yet.
     */
    @Override
    public void onStart() {
        super.onStart();

        //加载用户列表
        onRetry();
    }

    @Override
    public void onRetry() {
        // A request is sent only when no page has loaded successfully and none is in flight, which
        // keeps setPageClass and onStart from both starting a first load.
        if(!loaded && !loading) {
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

    /**
     * 初始化下拉刷新
     */
    protected void initSwipeRefresh() {
        // 给下拉刷新控件设置主题颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        swipeRefreshLayout. setProgressViewOffset(true, 0, 100);

        // 设置下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down restarts from the first page through refresh; refresh does not check
                // loading.
                refresh();
            }
        });
    }

    /**
     * 初始化上拉加载
     */
    protected void initSmartRefresh() {
        // SmartRefreshLayout is used only for load-more; its own pull-to-refresh is turned off and
        // that gesture is left to swipeRefreshLayout.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        //底部上拉加载样式
        BallPulseFooter footer = new BallPulseFooter(getActivity());
        footer.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(footer);

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });

        //上拉加载事件监听器
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
    }

    /**
     * 重新加载列表数据
     */
    public void refresh() {
        // adapter is null until setPageClass gets past the user and room checks, so refresh does
        // nothing before then.
        if(adapter == null) {
            return;
        }

        // With the rows and cursor cleared, the next response starts the list over, and the
        // current user is added again first because the adapter is empty.
        adapter.clear();

        nextCursor = null;
        hasMore = true;

        loadNextPage();
    }

    /**
     * 分页加载下一页
     */
    public void loadNextPage() {
        if(adapter == null) {
            return;
        }

        // After a response with no next cursor, later load-more calls only stop the spinners and
        // log.
        if (!hasMore) {
            finishLoading();
            Logger.log("刷新", "已经是最后一页");
            return;
        }


        ResponseCallback apiCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                CursorPage cursorPage = (CursorPage) result;
                if(cursorPage != null) {
                    List<User> userList = cursorPage.getContent();
                    // A page is appended only if its content is non-null and no longer than its
                    // reported size. Otherwise nextCursor and hasMore stay as they were, and the
                    // same page is requested next time. For example, 20 users with size 20 are
                    // appended, while 21 users with size 20 are dropped.
                    if(userList != null && userList.size() <= cursorPage.getSize()) {
                        //下一页游标
                        nextCursor = cursorPage.getNextPageable();
                        // A null next cursor marks the last page, so hasMore turns false.
                        if(nextCursor == null) {
                            hasMore = false;
                        }

                        //添加到适配器
                        appendUsers(userList);
                    }
                }

                // Both outcomes clear loading and stop the spinners. loaded is changed in a task
                // put at the front of the handler queue, so it runs before other pending posts.
                loading = false;
                finishLoading();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;

                        if (statusHelper != null) {//加载成功
                            statusHelper.showLoaded();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable e) {
                Logger.log("获取用户列表", "错误 -> " + e);

                loading = false;
                finishLoading();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // A failure leaves loaded false, so a later onStart or onRetry tries
                        // again.
                        loaded = false;

                        if (statusHelper != null) {//加载失败
                            statusHelper.showLoadFailed();
                        }
                    }
                });
            }
        };

        // loading is set just before the request. room is non-null here because adapter is only
        // built after room has been stored.
        loading = true;
        ApiClient.getInstance().pageTutorMember(apiCallback, room.getId(), pageSize, nextCursor);
    }

    /**
     * 完成加载
     */
    protected void finishLoading() {
        // If the fragment is no longer ready, the spinners are left as they are.
        if (!isFragmentReady()) {
            return;
        }

        //完成刷新
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 完成之后要隐藏掉刷新动画
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        //完成刷新
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                //结束上拉控件的动画
                if (refreshLayout != null) {
                    if(refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }

                    refreshLayout.finishLoadMore(500);
                }

                if(txtTips != null) {
                    // The tip shows only when the adapter has no rows. Because the first non-empty
                    // page also adds the current user, any non-empty page hides it.
                    txtTips.setVisibility((adapter.getItemCount() > 0) ? View.GONE : View.VISIBLE);
                }
            }
        });
    }


    /**
     * 添加用户列表
     */
    public void appendUsers(List<User> userList) {
        // A null or empty page adds nothing, not even the current user's row.
        if(userList != null && userList.size() > 0) {
            List<TypeData> itemList = new ArrayList<>();
            User user;
            for(int i = 0; i < userList.size(); i++) {
                user = userList.get(i);
                // Null entries and entries with the current user's id are skipped, because the
                // current user gets a separate row at the top.
                if(user != null && user.getId() != this.user.getId()) {
                    itemList.add(new TypeData(2, user, null));
                }
            }

            //添加自己
            if(adapter.getItemCount() <= 0) {
                List<TypeData> itemListMine = new ArrayList<>();
                itemListMine.add(new TypeData(2, this.user, null));
                adapter.addItems(itemListMine);
            }

            adapter.addItems(itemList);
        }
    }

}
