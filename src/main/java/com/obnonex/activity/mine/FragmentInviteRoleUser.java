/*
 * Shows a list of users for the role type passed in the "type" argument, loaded from ApiClient in
 * cursor pages of 20 and extended by pull-up load-more. onCreateView binds the views and runs
 * initViews, then setPageClass, which builds the adapter and wires both refresh widgets. onStart
 * calls lazyLoad, which calls refresh until one page has loaded. refresh resets the cursor and
 * calls loadPage, whose callbacks append users, stop the spinners and switch the status view.
 * requestSeq is shared by refresh, onDestroyView and every callback, so a response that arrives
 * after a newer refresh, or after the view is gone, is dropped.
 */
package com.obnonex.activity.mine;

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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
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
import com.obnonex.entity.internal.RoleUser;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserGame;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

import cm.common.util.Logger;

public class FragmentInviteRoleUser extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener{

    /**
     * Released in onDestroyView without a null check, so onDestroyView relies on onCreateView
     * having bound the views first.
     */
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
     * Stays null when the layout has no frame_parent; every use checks for null.
     */
    StatusViewHelper statusView = null;

    /**
     * Set true only after a successful page, and back to false on error or view destruction, so
     * lazyLoad retries in those cases.
     */
    boolean loaded = false;

    UserListAdapter userAdapter = null;

    /**
     * Cursor for the next request; null after refresh means start from the first page, and null
     * after a response means there are no further pages.
     */
    String nextPage = null;

    /**
     * Once false, loadPage stops calling the server until refresh sets it back to true.
     */
    boolean hasMore = true;

    /**
     * Bumped by refresh() and onDestroyView; a response from an older request is ignored.
     */
    int requestSeq = 0;

    /**
     * Sent as the page size on every request.
     */
    final int pageSize = 20;

    /**
     * Read from the "type" argument, with -1 when absent, and forwarded unchanged to the server
     * call.
     */
    int roleType = -1;

    /**
     * setPageClass reads the arguments without a null check, so callers must pass a non-null
     * Bundle with an int "type".
     */
    public static FragmentInviteRoleUser newInstance(Bundle arguments){
        FragmentInviteRoleUser answer = new FragmentInviteRoleUser();
        answer.setArguments(arguments);
        return answer;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every view bound in FragmentInviteRoleUser_ViewBinding, or
        // binding fails.
        View answer = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, answer);
        // setPageClass runs only when initViews succeeds; otherwise userAdapter stays null and
        // refresh and loadPage return at once.
        if(initViews(answer)){
            setPageClass(getClass());
        }else{
            showToast("Init UI Error !");
        }
        return answer;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the view fields, so requestSeq is bumped to make pending callbacks
        // ignore their responses. loaded is reset so the next onStart reloads.
        super.onDestroyView();
        unbinder.unbind();
        loaded = false;
        requestSeq++;
    }

    @Override
    protected boolean initViews(View rootView) {
        // frame_parent is optional; without it no status view is made and init still succeeds.
        // Only a failed StatusViewHelper.create returns false.
        ViewGroup viewGroup = rootView.findViewById(R.id.frame_parent);
        if(viewGroup != null){
            statusView = StatusViewHelper.create(this.getActivity(), this, viewGroup);
            if(statusView == null){
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        Bundle extras = getArguments();
        roleType = extras.getInt("type", -1);

        // Hidden until finishRefreshing shows it for an empty list.
        txtTips.setVisibility(View.GONE);
        userAdapter = new UserListAdapter(getActivity(), null);
        // Only items of type 1 open the reward screen with the user's id; addUsers always creates
        // items of type 1.
        userAdapter.setUserClickListener(new UserListAdapter.OnUserClickListener() {
            @Override
            public void onItemClick(TypeData data) {
                // Drops rapid repeated taps so one tap does not start two activities.
                if(ClickGuard.isFastClick()){
                    return;
                }
                if(1 == data.getType()){
                    User click = (User) data.getData();
                    if(click != null){
                        Intent intent = new Intent(App.getInstance(), ActivityMineIviteReward.class);
                        intent.putExtra("user-id", click.getId());
                        startActivity(intent);
                    }
                }
            }
            @Override
            public void onGameClick(UserGame game) {}
        });

        // Opens the personal page and passes the user serialized under the key
        // User.class.getName(). Items whose data is not a User are ignored.
        userAdapter.setItemClickListener(new UserListAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData data) {
                if(ClickGuard.isFastClick()){
                    return;
                }
                Object o = data.getData();
                if (o == null || !(o instanceof User)) {
                    return;
                }
                final User item = (User) o;
                if(item != null) {
                    Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                    intent.putExtra(User.class.getName(), DataUtils.serialize(item));
                    startActivity(intent);
                }
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(userAdapter);

        // Both widgets are wired after the adapter exists, because their callbacks reach loadPage,
        // which needs userAdapter.
        this.setupRefresh();
        this.setupSmartRefresh();

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        //lazy load
        lazyLoad();

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void lazyLoad() {
        if(!loaded){
            refresh();
        }
    }

    /**
     * The swipe gesture restarts the list from the first page through refresh.
     */
    protected void setupRefresh(){
        //下拉刷新
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light
                , android.R.color.holo_orange_light, android.R.color.holo_green_light);

        final int triggerDistance = 100;
        // The spinner moves from offset 0 down to 100 pixels while it is pulled.
        swipeRefreshLayout.setProgressViewOffset(true, 0, triggerDistance);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * The SmartRefreshLayout's own pull-down is disabled and its refresh listener does nothing. It
     * only serves as a load-more footer, which calls loadPage with the current cursor.
     */
    protected void setupSmartRefresh(){
        //上拉加载
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadPage();
            }
        });
    }

    public void refresh(){
        if(userAdapter == null){
            return;
        }
        // The counter is bumped before the list is cleared, so a page still in flight from the
        // previous load cannot append into the new list.
        requestSeq++;
        userAdapter.clear();
        nextPage = null;
        hasMore = true;
        loadPage();
    }

    public void loadPage(){
        if(userAdapter == null){
            return;
        }
        // Captured per request; each callback compares it with the current requestSeq before
        // acting.
        final int seq = requestSeq;
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                if(seq != requestSeq){
                    return;
                }
                CursorPage page = (CursorPage) data;
                if(page != null){
                    List list = page.getContent();
                    // A page is used only if its content is non-null and no longer than its
                    // declared size. For example, 20 items with size 20 are appended, but 21 are
                    // dropped and the cursor is left unchanged. The spinners are still stopped
                    // either way.
                    if(list != null && list.size() <= page.getSize()){
                        nextPage = page.getNextPageable();
                        // A missing next cursor ends paging: later loadPage calls skip the server
                        // and only stop the spinners.
                        if (nextPage == null) {
                            hasMore = false;
                        }
                        addUsers(list);
                    }
                }else{
                    Logger.log("获取用户列表", "失败");
                }

                finishRefreshing();
                // Posted to the front of the handler queue, with the sequence checked again
                // because a refresh or view teardown may have happened before the task runs.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        if(seq != requestSeq){
                            return;
                        }
                        loaded = true;
                        if(statusView != null){
                            statusView.showContent();
                        }
                    }
                });
            }
            @Override
            public void onError(Throwable error) {
                // On error, loaded is left false so a later onStart tries again, and the status
                // view shows its error state.
                if(seq != requestSeq){
                    return;
                }
                Logger.log("获取用户列表", "错误 -> " + error);
                finishRefreshing();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = false;
                        if(statusView != null){
                            statusView.showError();
                        }
                    }
                });
            }
        };

        // With no pages left, no request is sent, but the spinners must still be stopped or the
        // footer keeps spinning.
        if(hasMore){
            ApiClient.getInstance().cursorRoleUser2(responseCallback, roleType, pageSize, nextPage);
        }else{
            finishRefreshing();
            Logger.log("刷新","已经是最后一页");
        }
    }

    /**
     * Does nothing when the fragment is not ready. Otherwise the swipe spinner is cleared after
     * 500 ms, the footer is finished on the next handler turn, and the empty-list tip is shown
     * when the adapter has no items.
     */
    protected void finishRefreshing(){
        if(!isFragmentReady()){
            return;
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(swipeRefreshLayout != null){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        },500);

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(refreshLayout != null){
                    if(refreshLayout.isRefreshing()){
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }
                if(txtTips != null){
                    txtTips.setVisibility(userAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * A null or empty list appends nothing, and null entries are skipped. Each remaining entry
     * becomes a TypeData of type 1 that wraps getV() with -1 as its extra value, matching the type
     * checked by the user click listener.
     */
    public void addUsers(List<DataFeed<RoleUser, User>> list){
        if (list != null && list.size() > 0) {
            List<TypeData> appends = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                DataFeed<RoleUser, User> data = list.get(i);
                if (data != null) {
                    appends.add(new TypeData(1, data.getV(), new Integer(-1)));
                }
            }
            userAdapter.addItems(appends);
        }
    }
}
