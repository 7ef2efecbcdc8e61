/*
 * Shows a paged list of organizations fetched by cursor and lets the user join one by tapping it.
 * onStart calls refreshIfNeeded, which calls refresh, which clears the list and calls loadPage.
 * The load-more footer also calls loadPage, passing the saved cursor. The reply callback appends
 * the page to the adapter and then clears the spinners through finishLoading. The fields
 * nextCursor, hasMore, loaded and requestGeneration carry the paging state between these calls.
 * setPageClass must have built the adapter first, because refresh and loadPage return early while
 * it is null.
 */
package com.obnonex.activity.kaihei;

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
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.HttpManager;
import com.norratec.ResponseCallback;
import com.obnonex.R;
import com.obnonex.adapter.AdapterRoom;
import com.obnonex.base.BaseFragment;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.org.Org;
import com.obnonex.entity.org.OrgMember;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentOrgList extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    /**
     * Called on the host after a join request returns a non-null member object; a null reply or a
     * network failure only shows a toast.
     */
    public interface OrgJoinListener {
        void onOrgJoined(Org org);
    }

    private OrgJoinListener listener = null;

    public void setListener(OrgJoinListener listener) {
        this.listener = listener;
    }

    public static FragmentOrgList newInstance(Bundle arg){
        FragmentOrgList fragment = new FragmentOrgList();
        fragment.setArguments(arg);
        return fragment;
    }

    private Unbinder unbinder = null;
    @BindView(R.id.txtTips)
    TextView txtTips = null;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    AdapterRoom adapter = null;
    // Cursor of the next page; null once the last page has been loaded
    String nextCursor = null;
    /**
     * Cleared when a page arrives without a next cursor, after which loadPage stops the spinners
     * without sending a request until refresh sets it back.
     */
    boolean hasMore = true;
    final int pageSize = 20;
    StatusViewHelper stateView = null;
    /**
     * Set true after a successful page and false after a failed one or when the view is destroyed,
     * so onStart reloads only in those cases.
     */
    boolean loaded = false;
    /**
     * Copied from the "type" argument and sent with every list request; -1 means the argument was
     * absent.
     */
    int type = -1;
    // Bumped by refresh so replies to earlier requests are ignored
    int requestGeneration = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, view);
        // When initViews fails, setPageClass never runs, so the adapter stays null and every later
        // refresh or loadPage call returns at once.
        if (this.initViews(view)) {
            this.setPageClass(this.getClass());
        }
        else
        {
            showToast("Init UI Error !");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // A recreated view starts empty, so clearing this makes the next onStart load it again.
        loaded = false;
    }


    @Override
    protected boolean initViews(View view) {
        ViewGroup viewParent = view.findViewById(R.id.frame_parent);
        if (viewParent != null) {
            // Fails only when frame_parent exists and the helper returns null; without
            // frame_parent, stateView stays null and the load callbacks skip it.
            stateView = StatusViewHelper.create(getActivity(), this, viewParent);
            if (stateView == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        int viewType = getArguments().getInt("type", -1);
        // With the argument missing, setup stops here, before the adapter and refresh layouts are
        // configured.
        if (-1 == viewType) {
            showToast("参数错误！");
            return false;
        }
        type = viewType;

        txtTips.setVisibility(View.GONE);

        adapter = new AdapterRoom(getActivity());
        adapter.setOnItemClickListener(new AdapterRoom.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData item) {
                // Only items wrapped with type 3 carry an Org, and appendOrgs gives that type to
                // every row it adds.
                if(3 == item.getType()){
                    final Org org = (Org) item.getData();
                    if(org != null){
                       joinOrg(org);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        this.setupSwipeRefresh();
        this.setupSmartRefresh();

        return true;
    }

    @Override
    public void refreshIfNeeded(){
        if (!loaded) {
            refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshIfNeeded();
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {

        }
    }

    protected void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    protected void setupSmartRefresh() {
        // Pull-to-refresh belongs to the SwipeRefreshLayout; this layout supplies only the
        // load-more footer.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadPage();
            }
        });
    }

    public void refresh(){
        if(adapter == null){
            return;
        }

        // Example: a request sent while this was 0 returns after a refresh has set it to 1, so its
        // callback sees 0 != 1 and drops the stale page.
        requestGeneration++;
        // A null cursor makes the next request fetch the first page.
        nextCursor = null;
        hasMore = true;
        adapter.clearData();

        loadPage();
    }
    public void loadPage(){
        if(adapter == null){
            return;
        }

        if (!hasMore) {
            finishLoading();
            Logger.log("刷新", "已经是最后一页");
            return;
        }

        // Captured here so each callback can tell whether a refresh has happened since this
        // request was sent.
        final int generation = requestGeneration;
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object obj){
                if (generation != requestGeneration) {
                    return;
                }
                CursorPage<Org> result = (CursorPage<Org>)obj;
                if(result != null){
                    List<Org> list = result.getContent();
                    // A page is accepted only when its content is non-null and no longer than its
                    // reported size; for example, 20 items with size 20 pass and 21 do not. A
                    // rejected page leaves the cursor and hasMore unchanged and appends nothing.
                    if(list != null && list.size() <= result.getSize()) {
                        nextCursor = result.getNextPageable();
                        if (nextCursor == null) {
                            hasMore = false;
                        }

                        appendOrgs(result.getContent());
                    }
                }else{
                    Logger.log( "获取记录列表", "失败");
                }
                finishLoading();

                // Placed ahead of the runnable that finishLoading has just posted, so the status
                // view switches to content before the spinners are stopped.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;

                        if(stateView != null){
                            stateView.showContent();
                        }

                        if(txtTips != null) {
                            final int count = adapter.getItemCount();
                            txtTips.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }
            @Override
            public void onFailure(Throwable t){
                // A failure from a request sent before the latest refresh is ignored, as in
                // onSuccess.
                if (generation != requestGeneration) {
                    return;
                }
                Logger.log("获取记录列表", "错误 -> " + t);
                finishLoading();

                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Leaving this false makes the next onStart retry the load.
                        loaded = false;

                        if(stateView != null){
                            stateView.showError();
                        }
                    }
                });
            }
        };

        // nextCursor is null for the first page and holds the previous reply's cursor for later
        // pages.
        HttpManager.getInstance().requestOrgList(callback, type, pageSize, nextCursor);
    }
    protected void finishLoading(){
        // When the fragment is not ready, nothing is posted and both spinners keep running.
        if(!isFragmentReady()){
            return;
        }

        // The swipe spinner is hidden 500 ms later.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(swipeRefreshLayout != null){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(refreshLayout != null) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    // Called on every finish, including the case where loadPage sent no request
                    // because hasMore was false, so the footer never stays spinning.
                    refreshLayout.finishLoadMore(500);
                }

                if(txtTips != null) {
                    // The tips text appears only when the adapter holds no rows after the load.
                    final int count = adapter.getItemCount();
                    txtTips.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void appendOrgs(List<Org> list){
        // A null or empty page adds nothing to the adapter.
        if(list == null || list.size() <= 0){
            return;
        }

        List<TypeData> tList = new ArrayList<>();
        for (Org org : list) {
            // Type 3 is the value the click listener checks before it casts the item data to Org.
            tList.add(new TypeData(3, org, "加入"));
        }
        adapter.addData(tList);
    }

    protected void joinOrg(final Org org){
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object obj){
                OrgMember orgMember = (OrgMember) obj;
                if(orgMember != null){
                    if(listener != null){
                        listener.onOrgJoined(org);
                    }
                    showToast("加入成功！");
                }else {
                    Logger.log("加入组织", "失败");
                    showToast("加入失败！");
                }
            }
            @Override
            public void onFailure(Throwable t) {
                Logger.log("加入组织", "错误 -> " + t);
                showToast("网络异常，请稍后重试！");
            }
        };
        // A join only notifies the listener and shows a toast; the list itself is not changed.
        HttpManager.getInstance().requestJoinOrg(callback, 4, org.getId());
    }
}
