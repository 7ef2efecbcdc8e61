/*
 * Shows a paged list of bill records in a RecyclerView, fetched from ApiClient one cursor page of
 * 20 at a time. After the views are bound, the fragment arguments pick the request: bill type 2
 * loads the records for one user id, and any other bill type loads records filtered by type. A
 * swipe-down clears the list and starts again from the first page through refreshData, and the
 * SmartRefreshLayout footer fetches the next page through loadPage. requestSeq and loading are
 * shared by both paths, so only the newest request's reply is applied and only one page is in
 * flight at a time. Loading starts from onStart through lazyLoad.
 */
package com.obnonex.activity.mine;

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
import com.obnonex.R;
import com.obnonex.adapter.AdapterMoneyLogerAccount;
import com.obnonex.base.BaseFragment;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.medium.UserBill;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

import cm.common.util.Logger;

public class FragmentMyLogerAccount extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {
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
     * Filled from the arguments in setPageClass; userId is used only when billType is 2, and type
     * only for the other bill types.
     */
    int billType = -1;
    long userId = -1;
    int type = -1;

    //适配器
    AdapterMoneyLogerAccount adapter = null;

    /**
     * Cursor sent with the next request; null asks for the first page, and a null token in a reply
     * means there are no further pages.
     */
    String nextPageToken = null;
    boolean hasNextPage = true;
    final int pageSize = 20;

    // Numbers each request; a reply whose number is no longer current is ignored.
    int requestSeq = 0;
    /**
     * True from sending a request until its current reply or error arrives; refreshData clears it
     * so a reload is never blocked by a pending load-more.
     */
    boolean loading = false;

    //状态
    StatusViewHelper statusView = null;

    /**
     * Set after a successful reply and cleared on error or when the view is destroyed, so the next
     * onStart reloads only when needed.
     */
    boolean dataLoaded = false;

    public FragmentMyLogerAccount() {
        statusView = null;
        dataLoaded = false;
        type = -1;
    }

    public static FragmentMyLogerAccount newInstance(Bundle bundle) {
        FragmentMyLogerAccount target = new FragmentMyLogerAccount();
        target.setArguments(bundle);
        return target;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, contentView);

        // initViews fails only when frame_parent exists but no status helper could be created;
        // setPageClass is then skipped, the adapter stays null and every load returns early.
        if(initViews(contentView)) {
            setPageClass(getClass());//设置类型
        } else {
            showToast("Init UI Error !");
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        dataLoaded = false;
        // Bumping the sequence makes any reply still in flight fail its seq check, so it never
        // touches the view fields that unbind has just nulled.
        requestSeq++;
    }

    @Override
    protected boolean initViews(View contentView) {
        ViewGroup frame_parent = (ViewGroup)contentView.findViewById(R.id.frame_parent);
        if(frame_parent != null) {
            statusView = StatusViewHelper.create(getActivity(), this, frame_parent);
            if(statusView == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class cls) {
        super.setPageClass(cls);

        Bundle bd = getArguments();
        // A missing "bill-type" reads as 0, which takes the filtered branch; only an explicit -1
        // is rejected.
        int bt = bd.getInt("bill-type", 0);
        long ui = bd.getLong("user-id", -1);
        int t = bd.getInt("type", -1);

        if(-1 == bt) {
            showToast("参数错误！");
            return false;
        }
        billType = bt;

        // Bill type 2 needs a user id and every other bill type needs a type; on failure the
        // method returns before the adapter exists, so the fragment never loads.
        if(2 == bt) {
            if(-1 == ui) {
                showToast("参数错误！");
                return false;
            }
            userId = ui;
        } else {
            if(-1 == t) {
                showToast("参数错误！");
                return false;
            }
            type = t;
        }

        txtTips.setVisibility(View.GONE);

        adapter = new AdapterMoneyLogerAccount(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//设置布局
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();//下拉刷新
        initRefreshLayout();

        return true;
    }

    @Override
    public void lazyLoad() {
        if(!dataLoaded) {
            refreshData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        lazyLoad();
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        int id = view.getId();
    }

    protected void initSwipeRefresh() {
        // 顶部刷新控件颜色设置
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        // The indicator scales in and travels from offset 0 to 100 pixels.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        // 刷新事件监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    /**
     * SmartRefreshLayout only drives load-more here, because pull-down refresh is disabled in it
     * and handled by the SwipeRefreshLayout instead.
     */
    protected void initRefreshLayout() {
        // 打开或关闭下拉刷新功能
        refreshLayout.setEnableRefresh(false);

        // 打开或关闭上拉加载功能
        refreshLayout.setEnableLoadMore(true);

        //Footer
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {

            }
        });
        //刷新监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Fetches the page after nextPageToken, or only ends the footer animation when no
                // pages are left.
                loadPage();
            }
        });

    }

    public void refreshData(){
        if(adapter == null) {
            return;
        }

        // Resetting loading lets the first page go out even while a load-more is pending; that
        // older reply is then dropped, because the new request raises requestSeq.
        nextPageToken = null;
        hasNextPage = true;
        loading = false;
        adapter.clearItems();

        loadPage();
    }

    public void loadPage() {
        if(adapter == null) {
            return;
        }

        // Past the last page no request is sent, but the animations still have to be stopped.
        if(!hasNextPage) {
            finishRefreshing();
            Logger.log("刷新", "已经是最后一页");
            return;
        }

        // A page for this cursor is already on its way; its reply finishes the animations.
        if(loading) {
            return;
        }
        loading = true;
        // The number is captured per request; for example, a load-more sent with seq 3 and a
        // refresh sent with seq 4 leave only the seq 4 reply applied.
        final int seq = ++requestSeq;

        ResponseCallback cb = new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                if(seq != requestSeq) {
                    return;
                }
                loading = false;
                final CursorPage cursorPage = (CursorPage)data;
                if(cursorPage != null) {
                    List<UserBill> records = (List<UserBill>) cursorPage.getContent();
                    // A page is applied only when it has no more records than its own declared
                    // size; otherwise neither the cursor nor the list changes.
                    if(records != null && records.size() <= cursorPage.getSize()){
                        nextPageToken = cursorPage.getNextPageable();
                        if(nextPageToken == null) {
                            hasNextPage = false;
                        }

                        showBills(cursorPage.getContent());
                    }
                }
                else{
                    Logger.log("获取记录列表", "失败");
                }

                finishRefreshing();

                // Posting to the front of the queue sets dataLoaded and the tips visibility before
                // the runnables that finishRefreshing has just queued.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded = true;
                        if(statusView != null) {
                            statusView.showContent();
                        }
                        if(txtTips != null) {
                            txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                if(seq != requestSeq) {
                    return;
                }
                loading = false;
                Logger.log("获取记录列表", "错误 -> " + error);
                finishRefreshing();

                // The error path leaves dataLoaded false, so the next onStart tries the first page
                // again and the status helper shows its error state.
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded = false;
                        if(statusView != null) {
                            statusView.showError();
                        }
                    }
                });
            }
        };

        // Bill type 2 loads by user id; for the rest, bill type 0 sets toMe to true and any other
        // value, such as 1, sets it to false.
        if(2 == billType) {
            ApiClient.getInstance().loadCelebBills(cb, userId, pageSize, nextPageToken);
        } else {
            boolean toMe = true;
            if(0 != billType) {
                toMe = false;
            }
            ApiClient.getInstance().loadBills(cb, toMe, type, pageSize, nextPageToken);
        }
    }

    /**
     * Does nothing once the fragment is not ready. The swipe indicator stops after 500 ms, both
     * SmartRefreshLayout animations end with a 500 ms delay, and the tips text shows only when the
     * adapter is empty.
     */
    protected void finishRefreshing() {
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
                    if(refreshLayout.isRefreshing()){
                        refreshLayout.finishRefresh(500);//延时
                    }
                    refreshLayout.finishLoadMore(500);//延时
                }
                if(txtTips != null) {
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Each UserBill is wrapped as a TypeData of kind 1 and appended after the existing rows; a
     * null or empty list leaves the adapter untouched.
     */
    public void showBills(List<UserBill> list){
        if(list != null && list.size() > 0){
            List<TypeData> tmpList = new ArrayList<>();
            for(UserBill userBill : list) {
                TypeData typeData = new TypeData(1, userBill, null);
                tmpList.add(typeData);
            }

            adapter.appendItems(tmpList);
        }
    }

}
