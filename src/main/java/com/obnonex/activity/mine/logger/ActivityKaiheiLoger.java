/*
 * Lists the user's activity ticket records in pages fetched by cursor. setPageClass sets up the
 * adapter and two refresh widgets: pulling down the SwipeRefreshLayout reloads from the first
 * page, and the SmartRefreshLayout footer loads the next page. nextCursor, hasMore and loaded hold
 * the paging state between calls. onStart goes through onRetry, which reloads only while no page
 * has loaded yet. Each fetch, whether it succeeds or fails, calls finishRefresh to stop the
 * spinners and show the empty tip when there are no items.
 */
package com.obnonex.activity.mine.logger;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.util.Logger;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.adapter.AdapterKeiheiLoger;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.activity.UserActivityTicket;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;

import java.util.List;

/**
 * 活动报名记录
 */
public class ActivityKaiheiLoger extends BaseActivity implements View.OnClickListener, StatusViewHelper.StatusListener
{

    @BindView(R.id.imgBack) ImageView imgBack = null;
    @BindView(R.id.txtTitle) TextView txtTitle = null;
    @BindView(R.id.txtTips) TextView txtTips = null;

    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView) RecyclerView recyclerView = null;

    /**
     * Null until setPageClass, and reload and loadNextPage return early while it is null.
     */
    AdapterKeiheiLoger adapter = null;

    /**
     * A null cursor asks for the first page; hasMore turns false once the server returns no next
     * cursor, and each request asks for 20 items.
     */
    String nextCursor = null;
    boolean hasMore = true;
    final int pageSize = 20;

    /**
     * Stays null when the layout has no frame_parent, so every statusView call is guarded.
     */
    StatusViewHelper statusView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_logger);
        ButterKnife.bind(this);

        if (isNeedImmersion())
        {
            setPageClass(getClass());
        }
        else
        {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isNeedImmersion()
    {
        // Returns false only when frame_parent exists and StatusViewHelper.create returns null;
        // onCreate then shows a toast and skips setPageClass.
        ViewGroup parentView = (ViewGroup) findViewById(R.id.frame_parent);
        if (parentView != null)
        {
            statusView = StatusViewHelper.create(this, this, parentView);
            if (statusView == null)
                return false;
        }
        return true;
    }

    @Override
    protected boolean setPageClass(Class subClass)
    {
        super.setPageClass(subClass);

        imgBack.setOnClickListener(this);
        txtTitle.setText("我的荣耀");
        txtTips.setVisibility(View.GONE);

        adapter = new AdapterKeiheiLoger(getActivity2());
        adapter.setListener(new AdapterKeiheiLoger.OnTicketClickListener()
        {
            @Override
            public void onTicketClick(UserActivityTicket ticket)
            {
                // Opens the detail screen with the tapped ticket as an extra keyed by its class
                // name.
                Intent intent = new Intent(App.getInstance(), ActivityKaiheiLogerDetail.class);
                intent.putExtra(UserActivityTicket.class.getName(), ticket);
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
        recyclerView.setAdapter(adapter);

        setupSwipeLayout();
        setupRefreshLayout();

        return true;
    }

    /**
     * True after a successful page and false after a failed one, so onStart and the status view's
     * retry reload only when nothing has loaded yet.
     */
    boolean loaded = false;

    @Override
    public void onRetry()
    {
        if (!loaded)
        {
            reload();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        onRetry();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    protected void setupSwipeLayout()
    {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        // The spinner's offset runs from 0 to 100 pixels, with scaling turned on.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                reload();
            }
        });
    }

    protected void setupRefreshLayout()
    {
        // Pulling down is handled by swipeRefreshLayout; this layout only loads more, and its
        // refresh listener is left empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshlayout)
            {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout)
            {
                loadNextPage();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        if (ClickGuard.isFastClick())
        {
            return;
        }

        switch (v.getId())
        {
            case R.id.imgBack:
                close();
                break;
            default:
                break;
        }
    }
    //---------------------------------------------------------------------

    public void close()
    {
        finish();
    }

    public void reload()
    {
        if (adapter == null)
            return;

        // Resets the cursor and clears the adapter before the first page, so the list is rebuilt
        // from the start.
        nextCursor = null;
        hasMore = true;
        adapter.clearTickets();
        loadNextPage();
    }

    public void loadNextPage()
    {
        if (adapter == null)
        {
            return;
        }

        // Once the last page is loaded, a load-more only stops the spinners.
        if (!hasMore)
        {
            finishRefresh();
            Logger.log("刷新", "已经是最后一页");
            return;
        }

        ServiceApi.getRecordList(pageSize, nextCursor, new ResultListener()
        {
            @Override
            public void onResult(boolean _isSuccess, Object _data)
            {
                // The cast comes before the success check, so _data must be a CursorPage or null.
                CursorPage cursorPage = (CursorPage) _data;
                if (_isSuccess && cursorPage != null)
                {
                    List list = cursorPage.getContent();
                    if (list != null)
                    {
                        // A page is added only when it has no more items than its declared size;
                        // with size 20, 20 items are added, but 21 are dropped and the cursor is
                        // not moved.
                        if (list.size() <= cursorPage.getSize())
                        {
                            nextCursor = cursorPage.getNextPageable();
                            if (nextCursor == null)
                            {
                                hasMore = false;
                            }

                            appendTickets(list);
                        }
                    }
                    else
                    {
                        // A null list is logged, but the request still counts as loaded below.
                        Logger.log("获取记录列表", "失败");
                    }

                    finishRefresh();

                    // postAtFrontOfQueue runs this ahead of handler tasks already queued,
                    // including the one finishRefresh just posted.
                    getHandler().postAtFrontOfQueue(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            loaded = true;
                            if (statusView != null)
                            {
                                statusView.showContent();
                            }

                            if (txtTips != null)
                            {
                                txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                            }
                        }
                    });
                }
                else
                {
                    finishRefresh();

                    getHandler().postAtFrontOfQueue(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // A failure clears loaded, so the next onStart or retry from the error
                            // view reloads from the first page.
                            loaded = false;
                            if (statusView != null)
                            {
                                statusView.showError();
                            }
                        }
                    });
                }
            }
        });
    }

    protected void finishRefresh()
    {
        if (!hasActivity())
        {
            return;
        }

        // The swipe spinner stops after 500 ms, and the footer is also told to finish with a 500
        // ms delay.
        getHandler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (swipeRefreshLayout != null)
                {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 500);

        getHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                if (refreshLayout != null)
                {
                    // finishRefresh is called only while a refresh is running, but finishLoadMore
                    // is always called.
                    if (refreshLayout.isRefreshing())
                    {
                        refreshLayout.finishRefresh(500);
                    }
                    refreshLayout.finishLoadMore(500);
                }

                if (txtTips != null)
                {
                    txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void appendTickets(List<UserActivityTicket> tickets)
    {
        // Null or empty pages are skipped, so the adapter is not touched.
        if (tickets != null && tickets.size() > 0)
        {
            adapter.addTickets(tickets);
        }
    }

}
