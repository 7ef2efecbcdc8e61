/*
 * Shows a two-column grid of fans waiting for review, loads it from a cursor-paged API, and lets
 * the user accept or reject each fan or open its image. onCreate binds the views. isNeedImmersion
 * then creates the placeholder, and setPageClass wires the adapter and both refresh layouts. Each
 * onStart calls loadIfNeeded, which calls refresh. refresh calls loadPage, whose callback calls
 * appendFans and then finishRefreshing. The callbacks share nextPageable, hasMore and dataLoaded,
 * which decide which page is requested next and whether the next start reloads.
 */
package com.obnonex.activity.beaner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.BitmapUtils;
import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.near.ActivityImages;
import com.obnonex.adapter.AgentFansReviewAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.interactive.AgentFans;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.SpacingItemDecoration;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityAgentFansReview extends BaseActivity implements View.OnClickListener,
        StatusViewHelper.StatusListener
{
    @BindView(R.id.imgBack)
    ImageView imgBack = null;

    @BindView(R.id.txtTitle)
    TextView txtTitle = null;

    @BindView(R.id.txtTips)
    TextView txtTips = null;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout = null;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout = null;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView = null;

    AgentFansReviewAdapter adapter = null;

    // 分页游标
    String nextPageable = null;
    /**
     * Becomes false once the server returns no next cursor. refresh sets it back to true, and
     * while it is false loadPage only stops the spinners.
     */
    boolean hasMore = true;

    /**
     * Sent as the requested size with every cursor request.
     */
    final int pageSize = 20;

    // 占位图
    StatusViewHelper placeholderView = null;
    /**
     * Set to true after a successful page and to false after a failure, so onStart reloads only
     * when nothing has loaded yet or the last load failed.
     */
    boolean dataLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_logger);

        // 关联视图
        ButterKnife.bind(this);

        // isNeedImmersion returns false only when the parent frame exists but the placeholder
        // could not be created. In that case the list, adapter and refresh layouts are never wired
        // and only a toast appears.
        if(isNeedImmersion())
        {
            // 页面初始调
            setPageClass(getClass());
        }
        else
        {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion() {
        // If the frame is missing, this still returns true and placeholderView stays null, so
        // later showContent and showError calls are skipped.
        ViewGroup parent = (ViewGroup) findViewById(R.id.frame_parent);
        if(parent != null)
        {
            placeholderView = StatusViewHelper.create(getActivity2(), this, parent);
            if(placeholderView == null) return false;
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class mClass)
    {
        super.setPageClass(mClass);

        imgBack.setOnClickListener(this);

        txtTitle.setText("粉丝审核");
        txtTips.setVisibility(View.GONE);

        // Both callbacks act only on items of type 1, which is the type appendFans creates.
        // Tapping an item previews its image, and the review buttons send the decision.
        adapter = new AgentFansReviewAdapter(getActivity2(), new AgentFansReviewAdapter.AgentFansActionListener() {
            @Override
            public void onItemClick(TypeData typeData)
            {
                if(1 == typeData.getType())
                {
                    AgentFans fans = (AgentFans) typeData.getData();
                    previewImage(fans);
                }
            }

            @Override
            public void onReviewDecision(TypeData typeData, boolean isAccept) {
                if(1 == typeData.getType())
                {
                    AgentFans fans = (AgentFans) typeData.getData();
                    updateFansState(fans, isAccept);
                }
            }
        });
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // A spacing of 3 dp is converted to pixels against the application context.
        int spacing = BitmapUtils.dpToPx(App.getInstance(), 3.0F);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing));
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh is handled by the SwipeRefreshLayout, while the SmartRefreshLayout only
        // supplies the load-more footer.
        initSwipeRefresh();

        initRefreshLayout();

        return true;
    }

    @Override
    public void loadIfNeeded() {
        if(!dataLoaded)
        {
            refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, but dataLoaded turns repeat starts into no-ops once a page has
        // loaded.
        loadIfNeeded();
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard reports as too fast are ignored.
        if (ClickGuard.isFastClick()) {
            return;
        }

        if(v.getId() == R.id.imgBack)
        {
            goBack();
        }
    }

    public void goBack()
    {
        finish();
    }

    protected void previewImage(AgentFans fans)
    {
        if(fans == null) return;

        String url = fans.getImage();
        // A null or empty image URL opens nothing. Otherwise the viewer gets a one-element list
        // under the key "list".
        if(StringUtils.isEmpty(url)) return;

        List<String> list = new ArrayList<>();
        list.add(url);
        Intent intent = new Intent(App.getInstance(), ActivityImages.class);
        intent.putStringArrayListExtra("list", new ArrayList<>(list));
        startActivity(intent);
    }

    protected void updateFansState(AgentFans fans, boolean isAccept)
    {
        // 通过为 2，拒绝为 3
        int state = isAccept ? 2 : 3;

        // Sends the state as the string field "state" for the fan's agent uid and uid. A success
        // only shows a toast and leaves the item in the list until the next refresh. A null result
        // counts as failure.
        ApiClient.getInstance().updateAgentFans2(new ResponseCallback() {
            @Override
            public void ok(Object obj) {
                AgentFans fansNew = (AgentFans) obj;
                if(fansNew != null)
                {
                    showToast("操作成功，请稍后刷新！");
                }
                else
                {
                    showToast("操作失败！");
                }
            }

            @Override
            public void fail(Throwable e) {
                showToast("网络异常，请稍后重试！");
            }
        }, fans.getAgentUid(), fans.getUid(), "state", ""+state);
    }

    protected void initSwipeRefresh()
    {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The spinner starts scaled and moves from offset 0 to 100 px.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refresh();
            }
        });
    }

    protected void initRefreshLayout()
    {
        // Pull-down is disabled here so it does not compete with the SwipeRefreshLayout, which is
        // why the refresh listener does nothing.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).
                setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshlayout)
            {
                // 无操作
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout)
            {
                // Each footer pull requests the page after the stored cursor.
                loadPage();
            }
        });
    }

    public void refresh()
    {
        // adapter is still null when setPageClass never ran, so refresh and loadPage do nothing in
        // that case.
        if(adapter == null) return;

        // A null cursor makes the next request fetch the first page, and clearing the adapter
        // keeps old rows from mixing with it.
        nextPageable = null;
        hasMore = true;
        adapter.clearItems();

        loadPage();
    }

    public void loadPage()
    {
        if(adapter == null) return;

        if(!hasMore)
        {
            // 直接显示结果，不再转圈
            finishRefreshing();

            Logger.log("刷新", "已经是最后一页");
            return;
        }

        ResponseCallback callback = new ResponseCallback()
        {
            @Override
            public void ok(Object obj)
            {
                CursorPage page = (CursorPage) obj;
                if (page != null)
                {
                    // 刷新成功
                    List list = page.getContent();
                    // A page is used only if its list is non-null and no longer than the page's
                    // declared size. For example, 20 items with size 20 are appended, while 21 are
                    // dropped, leaving the cursor and hasMore unchanged. The spinners stop either
                    // way.
                    if(list != null && list.size() <= page.getSize())
                    {
                        // 置换下一页游标
                        nextPageable = page.getNextPageable();
                        // A null cursor marks the last page, so later load-more pulls just stop
                        // the footer.
                        if(nextPageable == null)
                        {
                            hasMore = false;
                        }

                        // 追加记录
                        appendFans(list);
                    }
                }
                else
                {
                    Logger.log("获取记录列表", "失败");
                }

                // 直接显示结果，不再转圈
                finishRefreshing();

                // 占位图控制逻辑
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        dataLoaded = true;
                        if(placeholderView != null)
                        {
                            placeholderView.showContent();
                        }

                        if(txtTips != null) txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    }
                });
            }

            @Override
            public void fail(Throwable e)
            {
                Logger.log("获取记录列表", "错误 -> " + e);

                finishRefreshing();

                // 占位图控制逻辑
                getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Leaving dataLoaded false lets the next onStart or placeholder retry load
                        // again. The cursor is unchanged, so the same page is requested again.
                        dataLoaded = false;
                        if(placeholderView != null)
                        {
                            placeholderView.showError();
                        }
                    }
                });
            }
        };
        // With nextPageable null, this requests the first page of pageSize items.
        ApiClient.getInstance().cursorAgentFans2(callback, 1, pageSize, nextPageable);
    }

    protected void finishRefreshing()
    {
        // Returns early when hasActivity() is false, so nothing is posted to the handler.
        if(!hasActivity()) return;

        // The swipe spinner is cleared 500 ms later, giving a short visible finish even on fast
        // responses.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(swipeRefreshLayout != null)
                {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500L);

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(refreshLayout != null)
                {
                    if (refreshLayout.isRefreshing())
                    {
                        // The footer and header are both asked to finish with a 500 ms delay. The
                        // header is finished only when it is actually refreshing.
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                // The tips text shows only when the adapter holds no items, for example after an
                // empty first page or a failed first load.
                if(txtTips != null) txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    public void appendFans(List<AgentFans> coinList)
    {
        if (coinList != null && coinList.size() > 0)
        {
            List<TypeData> dataList = new ArrayList<>();
            for(AgentFans fans : coinList)
            {
                // Each fan is wrapped as type 1 with a null third argument, which the adapter
                // listener depends on. A null or empty list appends nothing.
                dataList.add(new TypeData(1, fans, null));
            }

            adapter.appendItems(dataList);
        }
    }
}
