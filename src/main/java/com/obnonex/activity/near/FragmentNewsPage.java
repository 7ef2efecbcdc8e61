/*
 * Shows one channel's news feed in a recycler list, fetched page by page over HTTP and refreshed
 * by pull-down or extended by load-more. setPageClass reads the channel from the "key" argument,
 * builds the adapter and wires both refresh widgets; loadNews then issues an asynchronous OkHttp
 * GET whose callback runs off the main thread and hands results back through the fragment's
 * handler. finishLoading and stopRefreshing reset spinners and the status view, while LoadNewsTask
 * calls showNews, which prepends or appends depending on the shared isRefresh flag. Short pages
 * trigger up to three extra fetches before the retry counter resets.
 */
package com.obnonex.activity.near;

import android.app.Activity;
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
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.adapter.AdapterNews;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.action.Read;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TNewsManager;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.RelativeTimeFormatter;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.monindicator.MonIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FragmentNewsPage extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {
    private Unbinder unbinder = null;
    @BindView(R.id.monIndicator) MonIndicator monIndicator = null;
    @BindView(R.id.txtTips) TextView txtTips = null;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout = null;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout = null;
    @BindView(R.id.recyclerView) RecyclerView recyclerView = null;
    @BindView(R.id.txtGoTop) TextView txtGoTop = null;
    StatusViewHelper statusView = null;
    /**
     * Written only by finishLoading and onDestroyView; loadOnVisible fetches only while it is
     * false.
     */
    boolean hasError = false;

    /**
     * Items requested per fetch, and the size below which a response counts as short.
     */
    final int pageSize = 20;
    /**
     * Counts consecutive short responses; see the retry step in loadNews.
     */
    int retryCount = 0;
    AdapterNews adapter = null;

    OkHttpClient httpClient = null;
    Call call = null;

    /**
     * Sent as the channel parameter of every request; stays empty until setPageClass copies it
     * from the arguments.
     */
    String channel = "";
    /**
     * Time of the previous non-empty load, used as the label of the time tag on the next refresh.
     */
    long lastRefreshTime = 0;
    long lastLoadCount = 0;
    /**
     * True when the next result should be prepended (pull-down or time tag tap), false for
     * load-more appends; showNews reads it later on the handler's thread.
     */
    boolean isRefresh = false;

    public FragmentNewsPage() {
    }

    /**
     * The bundle must carry a non-empty "key"; setPageClass refuses to set the page up without it.
     */
    public static FragmentNewsPage newInstance(Bundle bundle) {
        FragmentNewsPage fragment = new FragmentNewsPage();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (initViews(view))
            setPageClass(this.getClass());
        else
            showToast("Init UI Error !");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Reset so a page whose view is recreated can fetch again through loadOnVisible.
        hasError = false;
    }

    @Override
    protected boolean initViews(View view) {
        do {
            // A layout without frame_parent simply gets no status view; statusView stays null and
            // every later use checks for that.
            ViewGroup vg = (ViewGroup) view.findViewById(R.id.frame_parent);
            if(vg == null)
                break;
            statusView = StatusViewHelper.create(getActivity(), this, vg);
            // Only a failed helper creation fails setup, which makes onCreateView toast instead of
            // wiring the list.
            if(statusView == null)
                return false;
        } while(false);
        return true;
    }

    @Override
    protected boolean setPageClass(Class clazz) {
        super.setPageClass(clazz);

        do {
            String key = getArguments().getString("key");
            if(StringUtils.isEmpty(key)) {
                showToast("参数错误！");
                // Returning here leaves adapter null, so loadNews, and with it onResume and
                // loadOnVisible, does nothing for this page.
                return false;
            }
            channel = key;
        } while (false);

        monIndicator.setVisibility(View.GONE);
        txtTips.setText("暂无新闻更新");
        txtTips.setVisibility(View.GONE);

        txtGoTop.setTypeface(App.getInstance().getIconTypeface());

        adapter = new AdapterNews(getActivity());
        adapter.setClickListener(new AdapterNews.NewsClickListener() {
            @Override
            public void onItemClick(TypeData data) {
                if (ClickGuard.isFastClick())
                    return;
                if (!isFragmentReady())
                    return;

                // 1、2：新闻条目；3：时间标签，点击后刷新
                int type = data.getType();

                // Types 1 and 2 differ only in image count (see showNews); both open the article.
                if(1 == type || 2 == type) {
                    TNewsManager.NewsUnit news = (TNewsManager.NewsUnit)data.getData();
                    if(news == null)
                        return;

                    do {
                        String url = news.getUrl();
                        if(StringUtils.isEmpty(url))
                            return; // 链接为空！
                    } while(false);

                    // The first non-empty click-tracking URL is passed on as url-exec; a missing
                    // or all-empty list leaves it empty.
                    String url = "";
                    do {
                        List<String> clicks = news.getClickDc();
                        if(clicks == null)
                            break;
                        for (String u : clicks) {
                            if(StringUtils.isEmpty(u))
                                continue;
                            url = u;
                            break;
                        }
                    } while(false);

                    String img = "";
                    do {
                        List<String> images = news.getImgs();
                        if(images != null && images.size() > 0)
                            img = images.get(0);
                    } while(false);

                    String coverUrl = news.getUrl();
                    // The marker parameter is joined with ? or & depending on whether a query
                    // already exists, e.g. a/b becomes a/b?_wksspno=1 and a?x=1 becomes
                    // a?x=1&_wksspno=1.
                    if(-1 == coverUrl.indexOf("?"))
                        coverUrl += "?_wksspno=1";
                    else
                        coverUrl += "&_wksspno=1";

                    Intent intent = new Intent(App.getInstance(), ActivityNewsWeb.class);
                    intent.putExtra("id", news.getId());
                    intent.putExtra("title", news.getTitle());
                    intent.putExtra("cover-url", coverUrl);
                    intent.putExtra("url-exec", url);
                    intent.putExtra("url-image", img);
                    // The result returns to onActivityResult under this same request code.
                    startActivityForResult(intent, 14);

                    // Increments a persisted count of opened articles.
                    int i = PrefStore.getLookNews();
                    i += 1;
                    PrefStore.saveLookNews(i);
                } else if (3 == type) {
                    // Tapping the time tag reloads as a refresh, so new items go to the top.
                    isRefresh = true;
                    loadNews();
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        recyclerView.setAdapter(adapter);

        setListeners();
        initSwipeRefresh();
        initRefreshLayout();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume fetches again; isRefresh keeps its last value, so the result is prepended
        // or appended accordingly.
        loadNews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(14 == requestCode) { // 游戏新闻
            // Only a successful return carrying both an id and read data is reported.
            if(Activity.RESULT_OK != resultCode)
                return;
            String cmpId = data.getStringExtra("id");
            // The read data is stored under the Read class name used as the extra key.
            String dcData = data.getStringExtra(Read.class.getName());
            if(StringUtils.isEmpty(cmpId) || StringUtils.isEmpty(dcData))
                return;
            reportClick(cmpId, dcData);
        }
    }

    protected void reportClick(String cmpId, String dcData) {
        // Reports in the background; the outcome is only logged and nothing in the UI changes.
        ApiClient.getInstance().markRead(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                Read user = (Read) data;
                if(user == null) {
                    Logger.log("打点", "失败");
                    return;
                } else
                    Logger.log("打点", "ok");
            }

            @Override
            public void onError(Throwable err) {
                Logger.log("打点", "错误 -> " + err);
            }
        }, dcData, cmpId, 10, 2);
    }

    @Override
    public void loadOnVisible() {
        // FragmentNewsManager calls this when the page is selected.
        if(!hasError)
            loadNews();
    }

    @Override
    public void onClick(View view) {
        if(ClickGuard.isFastClick())
            return;
        switch (view.getId()){
            default:
                break;
        }
    }

    protected void setListeners() {
        do {
            txtGoTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding the button after 250 ms lets the jump to the top happen first.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            txtGoTop.setVisibility(View.GONE);
                        }
                    }, 250);
                    recyclerView.scrollToPosition(0);
                }
            });
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    do {
                        // The cast holds because setPageClass installs a LinearLayoutManager
                        // before this listener is added.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        // Covers position 0 at the top and -1 when nothing is laid out; both hide
                        // the button.
                        if(firstVisibleItem <= 0) {
                            txtGoTop.setVisibility(View.GONE);
                            break;
                        }
                        txtGoTop.setVisibility(View.VISIBLE);
                    } while(false);
                }
            });
        } while(false);
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The spinner scales in from the top edge and rests 100 px down.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadNews();
            }
        });
    }

    protected void initRefreshLayout() {
        // Pull-down is handled by swipeRefreshLayout instead; this layout only serves the
        // load-more footer, which is why its refresh listener below is empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more appends, so the result goes below the items already shown.
                isRefresh = false;
                loadNews();
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    protected String buildUrl() {
        String url = "";
        do {
            User user = PrefStore.getUser();
            PrefStore.getLookNews();

            String packageName = App.getInstance().getPackageName();
            String deviceId =  "";
            // Without a stored user the deviceId parameter is sent empty.
            if(user != null)
                deviceId += user.getId();

            // The base comes from the obnonex.backend system property, with a local default; limit
            // is pageSize and channel is the page key.
            url = String.format("%sappserver-rec-web/appserver-rec/getRecNews?appId=%s&deviceId=%s&limit=%d&channel=%s&openId=100&template=100_101&serialId=1000&ssl=1&sign=110",
                    System.getProperty("obnonex.backend", "http://127.0.0.1:8090/"), packageName, deviceId, pageSize, channel);
            Logger.log("news", "" + url);
        } while(false);
        return url;
    }

    public void loadNews() {
        // No adapter means setup never completed, so nothing is fetched.
        if(adapter == null)
            return;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isFragmentReady())
                    return;
                do {
                    if (monIndicator == null)
                        break;
                    // The full-screen indicator shows only for an empty list; refreshing a filled
                    // list relies on the pull spinners.
                    if(adapter.getItemCount() <= 0)
                        monIndicator.setVisibility(View.VISIBLE);
                } while (false);
            }
        });

        do {
            Request.Builder builder = new Request.Builder();
            builder.get();
            builder.url(buildUrl());

            Request request = builder.build();
            // One client is created lazily and reused for every fetch of this page.
            if(httpClient == null)
                httpClient = new OkHttpClient();

            // Each fetch replaces call, so it only refers to the latest request.
            call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failures and empty bodies both end in finishLoading(true), the error
                    // state.
                    finishLoading(true);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    ResponseBody body = response.body();
                    do {
                        if(body == null) {
                            finishLoading(true);
                            break;
                        }
                        String str = "";
                        try {
                            str = body.string();
                            if(StringUtils.isEmpty(str)) {
                                finishLoading(true);
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached for a non-empty body before parsing, so the content state is
                        // shown even if parsing yields nothing.
                        finishLoading(false);
                        TNewsManager news = TNewsManager.parise(str);
                        do {
                            if(news == null)
                                break;
                            List<TNewsManager.NewsUnit> items = news.getData();
                            // A response with no data list only refreshes the empty tip and leaves
                            // the list as it is.
                            if(items == null) {
                                getHandler().post(new UpdateTipsTask());
                                break;
                            }

                            // Short page retry: with 5 of 20 items retryCount becomes 1 and
                            // another fetch starts; the fourth short response in a row raises it
                            // to 4, fetches nothing and resets it to 0. A full page resets it at
                            // once.
                            if(items.size() < pageSize) {
                                retryCount++;
                                do {
                                    if(retryCount > 3)
                                        break;
                                    Logger.log("重试", String.format("第%d次获取新闻 最近次数量=%d", retryCount, items.size()));
                                    loadNews();
                                } while (false);

                                if(retryCount > 3)
                                    retryCount = 0;
                            } else
                                retryCount = 0;

                            final List<TNewsManager.NewsUnit> tmpItems = items;
                            // The short page is still shown while the retry fetch runs; posting
                            // moves the list update onto the handler's thread.
                            getHandler().post(new LoadNewsTask(tmpItems));
                        } while(false);
                    } while(false);
                }
            });
        } while(false);
    }

    protected void finishLoading(final boolean isEmpty) {
        // Posted at the front of the queue so the status view changes before a LoadNewsTask that
        // the same response posts afterwards.
        getHandler().postAtFrontOfQueue(new Runnable() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void run() {
                stopRefreshing();
                // isEmpty selects the error view, otherwise the content view.
                if(isEmpty) {
                    hasError = false;
                    if(statusView != null)
                        statusView.showError();
                } else {
                    hasError = true;
                    if(statusView != null)
                        statusView.showContent();
                }
            }
        });
    }

    protected void stopRefreshing() {
        // When the fragment is not ready the spinners and tip are left as they are.
        if(!isFragmentReady())
            return;
        do {
            // The 500 ms delay keeps the pull spinner and indicator visible briefly even after a
            // very fast response.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(swipeRefreshLayout!=null)
                        swipeRefreshLayout.setRefreshing(false);
                    if(monIndicator!=null)
                        monIndicator.setVisibility(View.GONE);
                }
            }, 500);
        } while (false);
        do {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    do {
                        if(refreshLayout == null)
                            break;
                        if(refreshLayout.isRefreshing())
                            refreshLayout.finishRefresh(500);
                        // Ends the footer animation after 500 ms whether or not a load-more was
                        // running.
                        refreshLayout.finishLoadMore(500);
                    } while(false);
                    do {
                        if(txtTips == null)
                            break;
                        // The empty tip shows only while the adapter has no items.
                        txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    } while (false);
                }
            });
        } while (false);
    }

    public void showNews(List<TNewsManager.NewsUnit> items) {
        Logger.log("news", "" + (items == null ? 0 : items.size()));
        if(items != null && items.size() > 0) {
            List<TypeData> list = new ArrayList<>();
            for(TNewsManager.NewsUnit n : items) {
                if(n == null)
                    continue;
                // More than one image gives type 2; zero or one gives type 1. Null entries were
                // skipped above.
                if(n.getImgs() != null && n.getImgs().size() > 1)
                    list.add(new TypeData(2, n, null));
                else
                    list.add(new TypeData(1, n, null));
            }

            do {
                long lastTime = 0;

                lastTime = lastRefreshTime;
                // Updated on every non-empty load, appends included, so the tag marks the time of
                // the previous load of any kind.
                lastRefreshTime = System.currentTimeMillis();
                lastLoadCount = items.size();

                if(isRefresh) {
                    // Only one time tag exists at a time: the old one is removed before the new
                    // batch arrives.
                    adapter.removeTimeTag();
                    do {
                        // The very first load has no earlier time, so no tag is added.
                        if(lastTime<=0) {
                            break;
                        }
                        Date date = new Date(lastTime);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);

                        RelativeTimeFormatter relativeTimeFormatter = new RelativeTimeFormatter();
                        String timeTag = relativeTimeFormatter.format(calendar);
                        // The tag follows the new items, so after prepending it sits between the
                        // new batch and the items already shown, labelled with the earlier load
                        // time.
                        list.add(new TypeData(3, timeTag, null));
                    } while(false);
                    adapter.prependItems(list);
                    // A refresh scrolls back to the top so the new items come into view.
                    getHandler().post(scrollToTopTask);
                } else {
                    adapter.appendItems(list);
                }
            } while(false);
        }
    }

    /**
     * One shared task; it scrolls only while the list view still exists.
     */
    Runnable scrollToTopTask = new Runnable() {
        @Override
        public void run() {
            if(recyclerView != null)
                recyclerView.smoothScrollToPosition(0);
        }
    };

    /**
     * Recomputes the empty tip after the list may have changed, using the same rule as
     * stopRefreshing.
     */
    class UpdateTipsTask implements Runnable {
        @SuppressWarnings("ConstantConditions")
        @Override
        public void run() {
            if(!isFragmentReady())
                return;

            do {
                if(txtTips==null)
                    break;
                txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            } while(false);
        }
    }

    /**
     * Carries one response's items to the handler so showNews and the adapter changes run there,
     * after checking the fragment is still ready.
     */
    class LoadNewsTask implements Runnable {
        List<TNewsManager.NewsUnit> items = null;

        public LoadNewsTask(List<TNewsManager.NewsUnit> items) {
            this.items = items;
        }

        @Override
        public void run() {
            if(!isFragmentReady())
                return;

            do {
                showNews(items);
                getHandler().post(new UpdateTipsTask());
            } while(false);
        }
    }
}
