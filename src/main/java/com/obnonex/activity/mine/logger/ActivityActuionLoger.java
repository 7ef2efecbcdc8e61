/*
 * An activity that shows a cursor-paged list of UserSaleItem records in a RecyclerView. onCreate
 * binds the views, and isNeedImmersion attaches a StatusViewHelper. setPageClass then wires the
 * adapter and both refresh layouts. onStart calls loadIfNeeded, which reloads until one page has
 * arrived. reload resets paging and clears the adapter, then loadNextPage asks ApiClient for
 * pageSize items after nextCursor. Each outcome stops the refresh indicators, updates the status
 * view and sets loaded. Swiping down on swipeRefreshLayout reloads the list, and the
 * SmartRefreshLayout load-more footer fetches the next page.
 */
package com.obnonex.activity.mine.logger;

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
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.R;
import com.obnonex.adapter.AdapterRoom;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.interactive.UserSaleItem;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityActuionLoger extends BaseActivity
		implements View.OnClickListener, StatusViewHelper.StatusListener {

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

	AdapterRoom adapter = null;

	/**
	 * Cursor taken from the last accepted page and sent with the next request; reload sets it back
	 * to null before the first request.
	 */
	String nextCursor = null;
	/**
	 * Becomes false once an accepted page carries a null next cursor; after that loadNextPage only
	 * stops the refresh indicators and logs.
	 */
	boolean hasMore = true;
	/**
	 * Number of items asked for in each loadUserSaleItemPage call.
	 */
	final int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_logger);
		ButterKnife.bind(this);
		if (isNeedImmersion())
			setPageClass(getClass());
		else
			showToast("Init UI Error !");
	}

	@Override
	protected boolean isNeedImmersion() {
		// Returns false only when frame_parent exists and attach returns null. Without
		// frame_parent, stateView stays null and true is still returned, which is why every later
		// stateView use is null-checked.
		ViewGroup viewParent = findViewById(R.id.frame_parent);
		if (viewParent != null) {
			stateView = StatusViewHelper.attach(this, this, viewParent);
			if (stateView == null)
				return false;
		}
		return true;
	}

	@Override
	protected boolean setPageClass(Class cls) {
		super.setPageClass(cls);
		imgBack.setOnClickListener(this);
		txtTitle.setText("竞拍记录");
		txtTips.setVisibility(View.GONE);
		adapter = new AdapterRoom(getActivity2());
		adapter.setOnItemClickListener(new AdapterRoom.OnItemClickListener2() {
			@Override
			public void onItemClick(TypeData data) {
			}
		});
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
		recyclerView.setAdapter(adapter);
		initSwipeRefresh();
		initRefreshLayout();
		return true;
	}

	StatusViewHelper stateView = null;
	/**
	 * True after a non-null page arrives and false after any failure, so onStart retries after an
	 * error but does not reload a list that already loaded.
	 */
	boolean loaded = false;

	@Override
	public void loadIfNeeded() {
		if (!loaded)
			reload();
	}

	@Override
	public void onStart() {
		super.onStart();
		loadIfNeeded();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected void initSwipeRefresh() {
		swipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		// The spinner scales in and moves from offset 0 down to 100 pixels.
		swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				reload();
			}
		});
	}

	protected void initRefreshLayout() {
		// Pulling down is handled by swipeRefreshLayout, so this layout only supplies the
		// load-more footer.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableLoadMore(true);
		refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(SpinnerStyle.Scale));
		refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {

			}
		});
		refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				loadNextPage();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Drops taps that ClickGuard reports as too quick after the previous one.
		if (ClickGuard.isFastClick())
			return;
		int id = v.getId();
		if (id == R.id.imgBack)
			goBack();
	}

	public void goBack() {
		finish();
	}

	public void reload() {
		// Before setPageClass has run there is no adapter to clear or fill, so nothing is
		// requested.
		if (null == adapter)
			return;
		// Resetting the cursor and hasMore before clearing makes the next request start a fresh
		// sequence of pages.
		nextCursor = null;
		hasMore = true;
		adapter.clearData();
		loadNextPage();
	}

	public void loadNextPage() {
		if (null == adapter)
			return;
		if (!hasMore) {
			// Still stops the load-more footer, so the spinner does not hang when the user pulls
			// past the last page.
			finishRefresh();
			Logger.log("刷新", "已经是最后一页");
			return;
		}
		ApiClient.getInstance().loadUserSaleItemPage(new ResponseCallback() {
			@Override
			public void onSuccess(Object data) {
				// Unchecked cast; the callback is expected to deliver a CursorPage of
				// UserSaleItem.
				CursorPage<UserSaleItem> page = (CursorPage<UserSaleItem>) data;
				if (page != null) {
					List<UserSaleItem> list = page.getContent();
					if (list != null) {
						// only pages that do not exceed the requested size are accepted
						if (list.size() <= page.getSize()) {
							// A page is dropped whole when it holds more items than page.getSize()
							// reports, for example 21 items with a size of 20. In that case the
							// cursor is left unchanged and nothing is appended, yet loaded still
							// becomes true below.
							nextCursor = page.getNextPageable();
							// A null next cursor marks the last page. For example, a final page of
							// 7 items with no cursor is appended, and later load-more calls stop
							// at the hasMore check.
							if (nextCursor == null)
								hasMore = false;
							appendItems(list);
						}
					}
					else
						Logger.log("获取记录列表", "失败");
					finishRefresh();
					// Posted to the front of the handler's queue so that loaded, the status view
					// and the empty tip update before other pending messages.
					getHandler().postAtFrontOfQueue(new Runnable() {
						@Override
						public void run() {
							loaded = true;
							if (stateView != null)
								stateView.showContent();
							if(txtTips != null)
								txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
						}
					});
				}
				else {
					Logger.log("获取记录列表", "失败");
					finishRefresh();
					getHandler().postAtFrontOfQueue(new Runnable() {
						@Override
						public void run() {
							// Left false so the next onStart calls reload again.
							loaded = false;
							if (stateView != null)
								stateView.showError();
						}
					});
				}
			}
			@Override
			public void onError(Throwable t) {
				Logger.log("获取记录列表", "错误 -> " + t);
				finishRefresh();
				getHandler().postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						loaded = false;
						if (stateView != null)
							stateView.showError();
					}
				});
			}
		}, pageSize, nextCursor);
	}

	protected void finishRefresh() {
		// Once the activity is gone, nothing is posted.
		if (!hasActivity())
			return;
		// The swipe spinner stops 500 ms later; the SmartRefresh footer is told to finish with its
		// own 500 ms delay.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (swipeRefreshLayout != null)
					swipeRefreshLayout.setRefreshing(false);
			}
		}, 500);
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (refreshLayout != null) {
					if (refreshLayout.isRefreshing())
						refreshLayout.finishRefresh(500);
					refreshLayout.finishLoadMore(500);
				}
				if(txtTips != null)
					txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
			}
		});
	}

	public void appendItems(List<UserSaleItem> list) {
		// A null or empty list leaves the adapter untouched. Otherwise each item is wrapped in a
		// TypeData with 2 as its first argument and a null third argument, and all are added in
		// one addData call.
		if (list != null && list.size() > 0) {
			List<TypeData> tmps = new ArrayList<>();
			for (UserSaleItem data : list)
				tmps.add(new TypeData(2, data, null));
			adapter.addData(tmps);
		}
	}
	
}
