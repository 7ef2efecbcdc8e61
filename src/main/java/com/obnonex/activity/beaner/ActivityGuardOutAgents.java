/*
 * Shows a paged list of recommended guards with a pull-down refresh and a load-more footer, plus a
 * button that opens a larger list. refreshData resets the paging state, clears the adapter and
 * asks for the next page. When no more pages remain, loadNextPage ends both refresh indicators
 * through finishLoading, which also shows the tips text when the list is empty. onStart and the
 * status view's retry both go through onRetry, which skips the reload while the loading flag is
 * set.
 */
package com.obnonex.activity.beaner;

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
import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.kaihei.FragmentActor;
import com.obnonex.adapter.UserListAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.user.UserGame;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

// 推荐守护
public class ActivityGuardOutAgents extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener {

    @BindView(R.id.imgBack)
    ImageView imgBack = null;
    @BindView(R.id.txtTitle)
    TextView txtTitle = null;
    @BindView(R.id.btnExt)
    Button btnExt = null;
    @BindView(R.id.txtTips)
    TextView txtTips = null;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    /**
     * Read from the intent's "key" boolean extra in setPageClass.
     */
    boolean keyFlag = false;
    UserListAdapter adapter = null;
    /**
     * Paging state: a null cursor with hasMore true means start from the first page, and
     * refreshData restores both.
     */
    String cursor = null;
    boolean hasMore = true;
    final int pageSize = 20;


    StatusViewHelper stateView = null;
    boolean loading = false;
    /**
     * Attaches a status view to frame_parent when that container exists. It returns false only if
     * creating the status view fails, and it returns true with stateView left null when there is
     * no container. It is called after setContentView in onCreate so the lookup can find the view.
     */
    @Override
    protected boolean isNeedImmersion(){
        ViewGroup root = (ViewGroup) findViewById(R.id.frame_parent);
        if(root != null){
            stateView = StatusViewHelper.create(this, this, root);
            if(stateView == null) return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_logger);
        ButterKnife.bind(this);

        if(isNeedImmersion()) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean setPageClass(Class clazz) {
        super.setPageClass(clazz);

        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);

        Intent intent = getIntent();
        keyFlag = intent.getBooleanExtra("key", false);


        txtTitle.setText("推荐守护");
        txtTips.setVisibility(View.GONE);
        btnExt.setText("更多守护");
        btnExt.setVisibility(View.VISIBLE);


        // The adapter starts without data, and its click callbacks are empty, so tapping a row or
        // a game does nothing here.
        adapter = new UserListAdapter(getActivity2(), null);
        adapter.setUserClickListener(new UserListAdapter.OnUserClickListener() {
            @Override
            public void onItemClick(TypeData item) {}
            @Override
            public void onGameClick(UserGame ug) {}
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
        recyclerView.setAdapter(adapter);


        initSwipeRefresh();
        initRefreshLayout();

        return true;
    }


    @Override
    public void onRetry() {
        if(!loading) {
            refreshData();
        }
    }

    /**
     * Reloads from the first page every time the screen becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        onRetry();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    protected void initSwipeRefresh() {
        // SwipeRefreshLayout
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // The spinner scales in and travels from the top to 100 pixels down.
        final int height = 100;
        swipeRefreshLayout.setProgressViewOffset(true, 0, height);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    /**
     * Pull-down is handled by the SwipeRefreshLayout, so this layout's own refresh is off and it
     * only supplies the load-more footer, which calls loadNextPage.
     */
    protected void initRefreshLayout() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {}
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgBack:
                goBack();
                break;
            case R.id.btnExt:
                openMoreGuards();
                break;
            default:
                break;
        }
    }


    public void goBack(){
        finish();
    }

    /**
     * Opens the shared fragment host with FragmentActor, type 1 and a title, using request code
     * 17.
     */
    public void openMoreGuards() {
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentActor.class.getName());
        intent.putExtra("type", 1);
        intent.putExtra("title", "更多守护");
        startActivityForResult(intent, 17);
    }




    public void refreshData() {
        if(null == adapter) return;

        // Cursor and hasMore are reset before clearing, so the following loadNextPage starts from
        // the first page.
        cursor = null;
        hasMore = true;

        adapter.clear();
        loadNextPage();
    }

    public void loadNextPage() {
        if(null == adapter) return;

        // Once the last page is reached, further load-more requests only close the indicators.
        if(!hasMore) {
            finishLoading();
            Logger.log("刷新", "已经是最后一页");
            return;
        }
    }


    /**
     * The swipe spinner is stopped after a 500 ms delay, while the footer and any running refresh
     * are told to finish over 500 ms. Both runnables check for null views because they run later.
     * The tips text is visible only while the adapter holds no items, for example after
     * refreshData cleared it and no page was added.
     */
    protected void finishLoading() {
        if(!hasActivity()) return;

        getHandler().postDelayed(
                new Runnable() {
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
                    if(refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }
                if(null != txtTips) {
                    txtTips.setVisibility(adapter.getItemCount()>0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }
}
