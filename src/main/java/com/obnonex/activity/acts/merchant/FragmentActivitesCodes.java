/*
 * Shows a paged list of users with their merchant codes for the activity given by the "id"
 * argument, fetched from ApiClient with a cursor and filtered by onlyMe. Setup follows a fixed
 * order: bind the views, build the status helper, then check the argument and wire up the adapter,
 * refresh layouts and txtOnlyMe. refresh() resets the cursor, raises loadSeq and clears the list
 * before loadPage() asks for the next page; a success reply from an older sequence is ignored.
 * Tapping a user entry opens ActivityPersonal with that user serialized into the intent.
 */
package com.obnonex.activity.acts.merchant;

import android.content.Context;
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.adapter.AdapterActivities;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.merchant.UserMerchantCode;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentActivitesCodes extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    private Unbinder unbinder = null;

    @BindView(R.id.txtOnlyMe)
    TextView txtOnlyMe = null;

    @BindView(R.id.txtTips)
    TextView txtTips = null;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    StatusViewHelper statusView = null;
    boolean loaded = false;

    AdapterActivities adapter = null;
    String nextPage = null;
    boolean hasMore = true;
    /**
     * Raised by refresh(). The success callback compares it with the value captured when its
     * request was sent and drops any reply from before the latest refresh.
     */
    int loadSeq = 0;

    /**
     * Page size sent to the server; a reply is used only if its content is no bigger than the size
     * it reports.
     */
    final int pageSize = 20;
    String activityId = "";
    /**
     * Sent with each request. It starts true and is flipped by toggleOnlyMe(), which also reloads
     * from the first page.
     */
    boolean onlyMe = true;

    public FragmentActivitesCodes() {
    }

    public static FragmentActivitesCodes newInstance(Bundle arguments) {
        FragmentActivitesCodes fragment = new FragmentActivitesCodes();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_activities_codes, container, false);

        unbinder = ButterKnife.bind(this, rootView);
        if (initViews(rootView)) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, which is why the posted runnables and showItems check
        // them for null.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected boolean initViews(View view){
        ViewGroup frame_parent = (ViewGroup) view.findViewById(R.id.frame_parent);
        if (frame_parent != null) {
            statusView = StatusViewHelper.create(getActivity(), this, frame_parent);
            if (statusView == null) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean setPageClass(Class click){
        super.setPageClass(click);

        String actId = getArguments().getString("id");
        // An empty id returns before the adapter is created, so refresh() and loadPage() return at
        // their null checks and nothing is requested. The host activity stays open.
        if (StringUtils.isEmpty(actId)) {
            showToast("参数错误！");
            return false;
        }

        activityId = actId;
        onlyMe = true;

        // The toggle is wired up but starts hidden, and while it is GONE it gets no taps.
        txtOnlyMe.setOnClickListener(this);
        txtOnlyMe.setVisibility(View.GONE);

        txtTips.setVisibility(View.GONE);
        adapter = new AdapterActivities(getActivity());
        adapter.setItemListener(new AdapterActivities.ItemClickListener() {
            @Override
            public void onItemClick(@Nullable TypeData data) {
                // Only entries built with type 10, the tag showItems gives user rows, open a
                // profile. The user is passed as serialized data keyed by User's class name.
                if (10 == data.getType()) {
                    User v = (User) data.getData();
                    if (v != null) {
                        Intent it = new Intent(App.getInstance(), ActivityPersonal.class);
                        it.putExtra(User.class.getName(), DataUtils.serialize((Object) v));
                        startActivity(it);
                    }
                }
            }

            @Override
            public void onItemOperate(@Nullable TypeData data) {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();
        initSmartRefresh();

        return true;
    }

    @Override
    public void lazyLoad(){
        // Loads only until a reply has marked the page loaded; an error or a null result leaves
        // loaded false, so the next onStart tries again.
        if (!loaded) {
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
        if (ClickGuard.isFastClick()) {
            return;
        }

        int id = v.getId();
        // Only txtOnlyMe is handled; taps on other views do nothing.
        if(id == R.id.txtOnlyMe){
            toggleOnlyMe();
        }
    }

    public void toggleOnlyMe(){
        // The label switches between two fixed texts. refresh() follows, so after a flip from true
        // to false the next request asks with onlyMe false, starting from the first page.
        onlyMe = !onlyMe;
        txtOnlyMe.setText(onlyMe ? "显示所有人" : "显示我的");
        refresh();
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    protected void initSmartRefresh() {
        // This layout drives only load-more. Pull-to-refresh belongs to the SwipeRefreshLayout, so
        // the refresh listener here does nothing.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        BallPulseFooter footer = new BallPulseFooter(getActivity());
        footer.setSpinnerStyle(SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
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

    public void refresh() {
        if (adapter == null) {
            return;
        }

        nextPage = null;
        hasMore = true;
        // Raised before the clear, so a success reply from an earlier request can't append stale
        // rows.
        ++loadSeq;
        adapter.clear();

        loadPage();
    }

    public void loadPage() {
        if (adapter == null) {
            return;
        }

        // After the last page, a load-more gesture only stops its footer spinner.
        if(!hasMore){
            finishRefresh();
            Logger.log("刷新", "已经是最后一页");
            return;
        }

        // Captured so the success callback can tell whether a refresh happened after this request
        // was sent.
        final int seq = loadSeq;
        ResponseCallback rh = new ResponseCallback() {
            @Override
            public void onSuccess(@Nullable Object pbo) {
                if (seq != loadSeq) {
                    return;
                }
                CursorPage<DataFeed<UserMerchantCode, User>> result = (CursorPage<DataFeed<UserMerchantCode, User>>) pbo;
                if (result != null) {
                    List<DataFeed<UserMerchantCode, User>> list = result.getContent();
                    if (list != null) {
                        // For example, a reported size of 20 with 20 entries is appended, while 21
                        // entries are dropped and the cursor stays where it was.
                        if (list.size() <= result.getSize()) {
                            nextPage = result.getNextPageable();
                            if (nextPage == null) {
                                hasMore = false;
                            }

                            showItems(list);
                        }
                    } else {
                        Logger.log("获取用户排行榜", "失败");
                    }
                    finishRefresh();
                    getHandler().postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            loaded = true;
                            if (statusView != null) {
                                statusView.showContent();
                            }

                            // txtTips is updated here as well as in finishRefresh, and is shown
                            // only when the adapter is empty.
                            if (txtTips != null) {
                                txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                            }
                        }
                    });
                } else {
                    finishRefresh();
                    getHandler().postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            loaded = false;
                            if (statusView != null) {
                                statusView.showError();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(@Nullable Throwable throwable) {
                // Logs the failure, stops the spinners and shows the error view with loaded false.
                Logger.log("获取用户排行榜", "错误 -> " + throwable);
                finishRefresh();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        loaded = false;
                        if (statusView != null) {
                            statusView.showError();
                        }
                    }
                });
            }
        };
        // nextPage is null right after refresh(), so that request starts at the first page.
        ApiClient.getInstance().cursorUserMerchantCode(rh, onlyMe, activityId, pageSize, nextPage);
    }

    protected void finishRefresh() {
        if (! isFragmentReady()) {
            return;
        }

        // The swipe spinner is hidden after 500 ms, and the footer is told to finish with a 500 ms
        // delay.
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
                    if(refreshLayout.isRefreshing()){
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                if (txtTips != null) {
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void showItems(List<DataFeed<UserMerchantCode, User>> list) {
        // Once the view is destroyed, recyclerView has been nulled by unbinding, so a late reply
        // adds nothing.
        if (adapter == null || recyclerView == null) {
            return;
        }

        if (list != null && list.size() > 0) {
            List<TypeData> listDatas = new ArrayList<TypeData>();
            for(int i = 0; i < list.size(); ++i){
                DataFeed<UserMerchantCode, User> item = list.get(i);
                // Null entries are skipped. Each other entry becomes a type 10 row with the user
                // as its data and the merchant code as its second payload.
                if (item != null) {
                    User user = item.getV();
                    UserMerchantCode code = item.getK();
                    TypeData data = new TypeData(10, user, code);
                    listDatas.add(data);
                }
            }
            adapter.addItems(listDatas);
        }
    }

}
