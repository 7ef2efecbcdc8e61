/*
 * Shows a paged list of worker tasks fetched through ApiClient in a RecyclerView. Pull-to-refresh
 * restarts from the first page, and a load-more footer fetches the next one. onCreateView binds
 * the views and builds the adapter and both refresh widgets; onStart then calls lazyLoad, which
 * refreshes until a load has succeeded. refresh resets the cursor and bumps listGeneration, then
 * loadData sends the request. Its callback ignores responses from an older generation, appends the
 * page and advances nextPage. The loaded flag is set by a successful response and cleared by a
 * failure or by onDestroyView.
 */
package com.obnonex.activity.shoper;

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
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.near.ActivityImages;
import com.obnonex.adapter.WorkerTaskAdapter;
import com.obnonex.base.BaseFragment;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.job.UserWorkerTask;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentShoperTaskLogger extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {
  private Unbinder unbinder = null;

  /**
   * Shown when the list is still empty after a load ends, hidden when it has rows.
   */
  @BindView(R.id.txtTips) TextView txtTips = null;

  @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout = null;
  /**
   * Pull-to-refresh comes from swipeRefreshLayout; refreshLayout is used only for loading more,
   * since its own refresh is switched off in initSmartRefresh.
   */
  @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout = null;

  @BindView(R.id.recyclerView) RecyclerView recyclerView = null;
  WorkerTaskAdapter adapter = null;

  /**
   * Cursor from the last page, sent with the next request. A null value asks for the first page,
   * and a null returned by a response means there is no further page.
   */
  String nextPage = null;
  boolean hasMore = true;
  /**
   * Incremented by each refresh. A callback compares it with the value captured when its request
   * was sent and drops its result if they differ; e.g. a refresh moves 3 to 4, so a late page from
   * request 3 cannot append rows to the cleared list.
   */
  int listGeneration = 0;

  final int pageSize = 100;

  public static FragmentShoperTaskLogger newInstance(Bundle args) {
    FragmentShoperTaskLogger fragment = new FragmentShoperTaskLogger();

    fragment.setArguments(args);

    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
    unbinder = ButterKnife.bind(this, view);

    // If the status helper cannot be created, setPageClass is skipped, so adapter stays null and
    // refresh and loadData return at once.
    boolean check = initViews(view);
    if (check) {
      setPageClass(getClass());
    } else {
      showToast("Init UI Error !");
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    unbinder.unbind();
    // Reset so that lazyLoad fetches again when the view is recreated.
    loaded = false;
  }

  StatusViewHelper stateView = null;

  @Override
  protected boolean initViews(View view) {
    ViewGroup frameParent = (ViewGroup) view.findViewById(R.id.frame_parent);
    // The status overlay is optional: a layout without frame_parent still succeeds and leaves
    // stateView null, which later callers check.
    if (frameParent != null) {
      stateView = StatusViewHelper.create(getActivity(), this, frameParent);
      if (stateView == null) {
        return false;
      }
    }
    return true;
  }

  @Override
  protected boolean setPageClass(Class klass) {
    super.setPageClass(klass);

    getArguments();

    txtTips.setVisibility(View.GONE);

    // Task clicks do nothing. The show action opens ActivityImages with the task's single image
    // URL under the "list" extra, or shows a toast when the URL is empty.
    adapter = new WorkerTaskAdapter(getActivity(), new WorkerTaskAdapter.WorkerTaskListener() {
      @Override
      public void onTaskClick(UserWorkerTask workerTask) {
      }

      @Override
      public void onShowClick(UserWorkerTask workerTask) {
        String url = workerTask.getImage();
        if (StringUtils.isEmpty(url)) {
          showToast("没有图片链接！");
        } else {
          ArrayList<String> pics = new ArrayList<String>();
          pics.add(url);
          Intent intent = new Intent(App.getInstance(), ActivityImages.class);
          intent.putStringArrayListExtra("list", pics);
          startActivity(intent);
        }
      }
    });

    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setAdapter(adapter);

    // Both widgets are wired after the adapter exists, because refresh and loadData return early
    // while it is null.
    initSwipeRefresh();
    initSmartRefresh();

    return true;
  }

  boolean loaded = false;

  /**
   * Refreshes only while no page has loaded, so each onStart retries after a failure but keeps the
   * list once a page has arrived.
   */
  @Override
  public void lazyLoad() {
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
    switch (v.getId()) {
    }
  }

  protected void initSwipeRefresh() {
    swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
            android.R.color.holo_orange_light, android.R.color.holo_green_light);
    swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        refresh();
      }
    });
  }

  protected void initSmartRefresh() {
    // Refresh is off here so pulls go to the SwipeRefreshLayout; this widget only triggers
    // loadData for the next page.
    refreshLayout.setEnableRefresh(false);
    refreshLayout.setEnableLoadMore(true);
    refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));

    refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshlayout) {
      }
    });

    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshlayout) {
        loadData();
      }
    });
  }

  /**
   * Clears the cursor, end flag and rows and bumps the generation before loading, so the first
   * page is requested and older responses are ignored.
   */
  public void refresh() {
    if (adapter == null) {
      return;
    }

    nextPage = null;
    hasMore = true;

    listGeneration++;
    adapter.clearItems();

    loadData();
  }

  public void loadData() {
    if (adapter == null) {
      return;
    }

    // After the last page no request is sent, but the spinners are still stopped so the load-more
    // footer does not hang.
    if (!hasMore) {
      finishLoading();
      Logger.log("刷新", "已经是最后一页");

      return;
    }

    final int generation = listGeneration;
    final ResponseCallback callback = new ResponseCallback() {
      @Override
      public void onSuccess(Object data) {
        if (generation != listGeneration) {
          return;
        }
        CursorPage<UserWorkerTask> pageTasks = (CursorPage<UserWorkerTask>) data;
        if (pageTasks != null) {
          List<UserWorkerTask> list = pageTasks.getContent();

          if (list != null) {
            // A page is used only when its item count does not exceed its reported size. Otherwise
            // nothing is added and nextPage and hasMore stay as they were, so the next load-more
            // asks for the same cursor.
            if (list.size() <= pageTasks.getSize()) {
              nextPage = pageTasks.getNextPageable();
              if (nextPage == null) {
                hasMore = false;
              }

              addTasks(list);
            }
          }
        } else {
          Logger.log("获取记录列表", "失败");
        }

        finishLoading();

        // Posted at the front of the handler queue. loaded turns true only here, after a
        // successful response, and the null checks cover a view destroyed before the post runs.
        getHandler().postAtFrontOfQueue(new Runnable() {
          @Override
          public void run() {
            loaded = true;

            if (stateView != null) {
              stateView.showContent();
            }

            if (txtTips != null) {
              txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
          }
        });
      }

      // Rows already shown are kept. loaded is cleared so that the next onStart retries through
      // lazyLoad, and the overlay switches to its error state.
      @Override
      public void onFailure(Throwable error) {
        if (generation != listGeneration) {
          return;
        }
        Logger.log("获取记录列表", "错误 -> " + error);

        finishLoading();

        getHandler().postAtFrontOfQueue(new Runnable() {
          @Override
          public void run() {
            loaded = false;

            if (stateView != null) {
              stateView.showError();
            }
          }
        });
      }
    };

    ApiClient.getInstance().loadTaskPage(callback, 2, pageSize, nextPage);
  }

  /**
   * Does nothing when the fragment is not ready. Otherwise it stops the swipe spinner after 500
   * ms, finishes the footer with a 500 ms delay and updates the empty-list tip.
   */
  protected void finishLoading() {
    if (!isFragmentReady()) {
      return;
    }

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
          if (refreshLayout.isRefreshing()) {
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

  /**
   * Wraps each task in a TypeData of type 0 for the adapter; a null or empty list adds nothing.
   */
  public void addTasks(List<UserWorkerTask> list) {
    if (list != null && list.size() > 0) {
      List<TypeData> otherList = new ArrayList<TypeData>();
      for (UserWorkerTask task : list) {
        otherList.add(new TypeData(0, task, null));
      }
      adapter.addItems(otherList);
    }
  }
}
