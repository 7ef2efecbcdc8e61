/*
 * Shows the signed-in user's direct and second-level invite counts and a list of role tabs loaded
 * from ApiClient; tapping a row opens a ranking page in ActivityFragment. onCreate inflates the
 * layout, binds the views, lets isNeedImmersion attach a StatusViewHelper and then runs
 * setPageClass, which builds the adapter and the refresh controls. onStart goes through onRetry,
 * so the list is fetched on every start until one load succeeds, and dataLoaded carries that state
 * between the callbacks and later starts. Pull-to-refresh on the SwipeRefreshLayout reloads at any
 * time, and finishRefreshing stops the spinners and toggles the empty-list tip.
 */
package com.obnonex.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.adapter.AdapterMoneyLogerAccount;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.internal.RoleTab;
import com.obnonex.entity.internal.RoleUserTab;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityInviteCollection  extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.btnPaihang)
    Button btnPaihang = null;

    @BindView(R.id.txtNumInviteDir)
    TextView txtNumInviteDir = null;

    @BindView(R.id.txtNumInviteMid)
    TextView txtNumInviteMid = null;

    @BindView(R.id.txtTips)
    TextView txtTips = null;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;
    AdapterMoneyLogerAccount adapter = null;

    /**
     * Null when frame_parent is missing from the layout, and every use checks for null.
     */
    StatusViewHelper stateView = null;
    /**
     * Set to true only by a successful load and to false by any failure; onRetry loads only while
     * it is false.
     */
    boolean dataLoaded = false;


    @Override
    protected boolean isNeedImmersion() {
        // This runs after setContentView in onCreate, so frame_parent can be found. If that view
        // is absent the method still returns true with no status view; only a null result from
        // StatusViewHelper.create makes it return false, which skips setPageClass.
        ViewGroup parentView = (ViewGroup)(this.findViewById(R.id.frame_parent));
        if (parentView  != null) {
            stateView = StatusViewHelper.create(this, this, parentView);
            if (stateView == null)
                return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invite_collection);
        ButterKnife.bind(this);

        if (isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class pageClass) {
        super.setPageClass(pageClass);

        imgBack.setOnClickListener(this);
        btnPaihang.setOnClickListener(this);

        // The empty-list tip starts hidden and is shown only when a load finishes with zero items.
        txtTips.setVisibility(View.GONE);

        adapter = new AdapterMoneyLogerAccount(getActivity2());
        adapter.setItemClickListener(new AdapterMoneyLogerAccount.ItemClickListener() {
            @Override
            public void onItemClick(TypeData aData) {
                // Only type 3 rows react, and fillAdapter wraps every RoleUserTab with type 3, so
                // the cast to RoleUserTab holds for those rows.
                if(3 == aData.getType()) {
                    RoleUserTab roleUserTab = (RoleUserTab)(aData.getData());
                    RoleTab roleTab = roleUserTab.getRoleTab();
                    openRankPage(roleTab.getTitle(), roleTab.getRole());
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
        recyclerView.setAdapter(adapter);

        initSwipeRefresh();
        initSmartRefresh();

        //更新个人邀请信息
        User user = PrefStore.getUser();
        if(null != user) {
            // The counts are concatenated into strings because TextView.setText with a plain int
            // would treat the number as a string resource id.
            txtNumInviteDir.setText(""+user.getCountInvite());
            txtNumInviteMid.setText(""+user.getCountInviteSecond());
        }

        return true;
    }

    @Override
    public void onRetry() {
        // Called from onStart and from the status view's retry; once a load has succeeded, coming
        // back to the page does not fetch again.
        if(!dataLoaded) {
            refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        onRetry();
    }

    @Override
    public void onClick(View v) {
        if(ClickGuard.isFastClick()){
            return;
        }

        switch(v.getId()){
            case R.id.imgBack:
                closePage();
                break;
            case R.id.btnPaihang:
                openInviteRank();
                break;
        }
    }

    public void closePage() {
        finish();
    }

    public void openInviteRank() {
        openRankPage("邀请排行", 10);
    }

    protected void openRankPage(String title, int type) {
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        // ActivityFragment receives the fragment class name under "key", plus the title and type;
        // for a tapped row, the role travels as the type.
        intent.putExtra("key", FragmentInviteRoleUser.class.getName());
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The spinner scales in and travels from offset 0 to 100 pixels.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        ActivityInviteCollection.this.refresh();
                    }
                });
    }

    protected void initSmartRefresh() {
        // Both SmartRefreshLayout gestures are off and its listeners have empty bodies, so
        // pull-to-refresh comes only from the SwipeRefreshLayout.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

            }
        });
    }

    public void refresh(){
        // If setPageClass never ran, for example because isNeedImmersion returned false, adapter
        // is null and the retry from onStart does nothing.
        if(null == adapter) {
            return;
        }

        loadInviteList();
    }

    public void loadInviteList(){
        if(null == adapter) {
            return;
        }

        // A null list counts as failure: the error view shows and dataLoaded stays false, so the
        // next onStart or retry loads again. onError does the same after logging.
        ApiClient.getInstance().listRoleUserTabs(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                List<RoleUserTab> roleUserTabList = (List<RoleUserTab>) data;
                if (roleUserTabList != null) {
                    // fillAdapter ignores an empty list, so an empty response keeps the earlier
                    // rows; with no earlier rows the item count is 0 and the tip becomes visible.
                    fillAdapter(roleUserTabList);
                    finishRefreshing();
                    // postAtFrontOfQueue puts this ahead of messages already queued, such as the
                    // post from finishRefreshing just above, so dataLoaded and the content view
                    // change first.
                    getHandler().postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            dataLoaded = true;
                            if(null != stateView){
                                stateView.showContent();
                            }

                            if(null != txtTips) {
                                txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                            }
                        }
                    });
                } else {
                    Logger.log("获取记录列表", "失败");
                    finishRefreshing();
                    getHandler().postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            dataLoaded = false;
                            if(null != stateView){
                                stateView.showError();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.log("获取记录列表", "错误 -> " + error);
                finishRefreshing();
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded = false;
                        if(null != stateView){
                            stateView.showError();
                        }
                    }
                });
            }
        });
    }

    protected void finishRefreshing() {
        // If the activity is gone, all the UI work below is skipped.
        if(!hasActivity()){
            return;
        }

        // The swipe spinner stops after 500 ms, and the SmartRefreshLayout is also told to finish
        // with a 500 ms delay of its own.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(null != swipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(null != refreshLayout) {
                    // finishRefresh is sent only while a refresh is running, while finishLoadMore
                    // is sent every time.
                    if(refreshLayout.isRefreshing())
                        refreshLayout.finishRefresh(500);
                    refreshLayout.finishLoadMore(500);
                }

                if(null != txtTips) {
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void fillAdapter(List<RoleUserTab> roleUserTabList) {
        // Null or empty input leaves the adapter's current rows untouched.
        if(roleUserTabList == null || roleUserTabList.size() <= 0) {
            return;
        }

        List<TypeData> lista = new ArrayList<>();
        for (RoleUserTab account:roleUserTabList) {
            TypeData data = new TypeData(3, account, null);
            lista.add(data);
        }

        // Clearing before appending replaces the list rather than growing it on each refresh.
        adapter.clearItems();
        adapter.appendItems(lista);
    }
}
