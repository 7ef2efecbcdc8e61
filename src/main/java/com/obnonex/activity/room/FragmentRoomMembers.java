/*
 * Shows the members of one room in a five-column grid and fetches them from RoomApi one page of
 * twenty at a time. The room id comes from the "room-id" argument, and setPageClass builds the
 * adapter and both refresh widgets only when that id is present; while the adapter is null,
 * refresh and requestMembers do nothing. A pull on the SwipeRefreshLayout clears the list and
 * restarts at page 0, and a load-more on the SmartRefreshLayout asks for the current page. Each
 * reply appends members, advances the page, stops both spinners and updates the status view. The
 * loaded flag lets onStart fetch once per view, and onDestroyView and failed requests reset it.
 */
package com.obnonex.activity.room;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ResponseCallback;
import com.norratec.RoomApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.adapter.UserListAdapter;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.PageData;
import com.obnonex.entity.room.RoomMember;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentRoomMembers extends BaseFragment implements View.OnClickListener,
        StatusViewHelper.StatusListener {

    private Unbinder unbinder = null;

    @BindView(R.id.txtTips)
    TextView txtTips = null;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    UserListAdapter adapter = null;

    String roomId = "";
    /**
     * Index of the next page to request; refresh resets it to 0, and only a successful reply in
     * requestMembers moves it forward.
     */
    int page = 0;
    /**
     * Members per request, passed to loadMemberPage together with page.
     */
    final int pageSize = 20;

    StatusViewHelper statusViewHelper = null;

    public static FragmentRoomMembers newInstance(Bundle bundle) {

        FragmentRoomMembers fragment = new FragmentRoomMembers();
        fragment.setArguments(bundle);
        return fragment;
    }

    //////////////////////////////////////////////////////////////////////////////////

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        //初始化VIEW
        View view = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, view);

        if(initViews(view)) {

            setPageClass(getClass());
        } else {

            showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the four bound views, which is why the posted runnables below check them
        // for null; clearing loaded makes the next onStart of a recreated view fetch the list
        // again.
        unbinder.unbind();

        loaded = false;
    }

    /**
     * Fails only when the layout has frame_parent but StatusViewHelper cannot be created; without
     * that frame the helper stays null and later status calls are skipped.
     */
    @Override
    protected boolean initViews(View view) {

        final View frameHome = view.findViewById(R.id.frame_home);
        if(frameHome != null) {

            //底色
            frameHome.setBackgroundColor(Color.WHITE);
        }

        ViewGroup frameParent = view.findViewById(R.id.frame_parent);
        if(frameParent != null) {

            statusViewHelper = StatusViewHelper.create(getActivity(), this, frameParent);
            if(statusViewHelper == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * The room id is read before any widget is set up; on an empty id this returns early and
     * leaves adapter null, so refresh and requestMembers return at once and the list stays empty.
     */
    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);

        //获取参数
        String aroomId = getArguments().getString("room-id");
        if(StringUtils.isEmpty(aroomId)) {

            showToast("参数错误！");
            return false;
        }

        roomId = aroomId;

        txtTips.setVisibility(View.GONE);

        adapter = new UserListAdapter(getActivity(), null);
        adapter.setUserClickListener(new UserListAdapter.OnUserClickListener() {
            @Override
            public void onGameClick(UserGame game) {

            }

            @Override
            public void onItemClick(TypeData data) {

                // Type 6 is the tag addMembers gives every row, so its payload is the member's
                // User, which is serialized into the Intent for ActivityPersonal.
                switch (data.getType()) {
                    case 6:{

                        User user = (User) data.getData();
                        if(user != null) {

                            Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                            intent.putExtra(User.class.getName(), DataUtils.serialize(user));
                            startActivity(intent);
                        }
                    } break;
                }
            }
        });
        // Five members per row.
        int spanCount = 5;
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();
        initSmartRefresh();

        return true;
    }

    /**
     * Set only after a reply arrives while the view still exists; lazyLoad uses it so that coming
     * back to the screen does not fetch again.
     */
    boolean loaded = false;
    @Override
    public void lazyLoad() {

        if(!loaded) {

            refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs each time the fragment starts; the loaded flag limits this to one fetch per view
        // unless the last request failed.
        lazyLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /////////////////////////////////////////////////////////////////////////////////////////

    //初始化刷新
    protected void initSwipeRefresh() {

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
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


    //初始化刷新
    protected void initSmartRefresh() {

        // This layout only handles load-more, because pull-to-refresh belongs to the
        // SwipeRefreshLayout; its own refresh is switched off and its refresh listener is left
        // empty.
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setEnableLoadMore(true);
        BallPulseFooter refreshFooter = new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(refreshFooter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Requests whatever page holds now, which the last reply has already advanced.
                requestMembers();
            }
        });
    }

    /////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(final View v) {

        // Drops taps that come too soon after the previous one.
        if(ClickGuard.isFastClick()) {

            return;
        }
        switch (v.getId()) {
        }
    }

    /**
     * 刷新
     */
    public void refresh() {

        if(adapter == null) {

            return;
        }

        // The old rows are dropped before the request, so the list stays empty until page 0
        // arrives.
        adapter.clear();

        page = 0;
        requestMembers();
    }

    /**
     * 获取成员
     */
    public void requestMembers() {

        if (adapter == null) {

            return;
        }

        ResponseCallback responseCallback = new ResponseCallback() {

            @Override
            public void onResult(Object obj) {

                PageData members = (PageData) obj;
                if(members != null) {

                    // The page advances only while the reply's page is below the total. For
                    // example, page 1 of 3 sets page to 2, while page 3 of 3 leaves it unchanged,
                    // so the next load-more asks for that same page.
                    if(members.getPage() < members.getTotalPages()) {

                        page = members.getPage() + 1;
                    }

                    List feeds = members.getData();
                    if(feeds != null && feeds.size() > 0) {

                        addMembers(feeds);
                    }
                }

                // Stops the spinners and updates the empty tip whether or not any members came
                // back.
                finishLoading();

                // postAtFrontOfQueue runs this ahead of any other pending handler work.
                getHandler().postAtFrontOfQueue(new Runnable() {

                    @Override
                    public void run() {

                        // Views are null once onDestroyView has run, so a late reply leaves the
                        // flag for the next view.
                        if (recyclerView != null) {
                            loaded = true;
                        }
                        if (statusViewHelper != null) {
                            statusViewHelper.showContent();
                        }
                    }
                });
            }

            @Override
            public void onException(Throwable e) {

                Logger.log("获取用户列表", "错误 -> " + e);

                finishLoading();

                getHandler().postAtFrontOfQueue(new Runnable() {

                    @Override
                    public void run() {
                        // A failed load leaves loaded false, so the next onStart tries again.
                        loaded = false;
                        if (statusViewHelper != null) {
                            statusViewHelper.showError();
                        }
                    }
                });
            }
        };

        RoomApi.getInstance().loadMemberPage(responseCallback, roomId, page, pageSize);
    }

    /**
     * 回应结束
     */
    protected void finishLoading() {

        // Skipped when the fragment is not ready, since the bound views may already be gone.
        if(!isFragmentReady()) {

            return;
        }

        // The swipe spinner stays up 500 ms longer before it is hidden.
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

                    // Ends the load-more footer after a 500 ms delay.
                    refreshLayout.finishLoadMore(500);
                }

                if(txtTips != null) {

                    // The empty tip shows only when the adapter holds no rows; adapter is non-null
                    // here because requestMembers returns early without it.
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /////////////////////////////////////////////////////////////////////////////

    public void addMembers(List<DataFeed<RoomMember, User>> feeds) {

        // Each feed becomes one type-6 row carrying its User value; the third argument is passed
        // as null.
        if(feeds != null && feeds.size() > 0) {

            List<TypeData> datas = new ArrayList<>();
            for(DataFeed<RoomMember, User> feed : feeds) {

                TypeData data = new TypeData(6, feed.getV(), null);
                datas.add(data);
            }

            // Rows are appended, so pages pile up until refresh clears them.
            adapter.addItems(datas);
        }
    }
}
