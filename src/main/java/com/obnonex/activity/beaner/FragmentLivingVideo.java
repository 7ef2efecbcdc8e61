/*
 * Shows recommended blog feeds in a two-column staggered grid, turning each result of
 * ApiClient.recommendBlog2 into a TypeData row for LivingVideoAdapter. onCreateView binds the
 * views with ButterKnife, then initViews builds the status helper and setPageClass wires the
 * adapter, scroll and refresh listeners. Loading starts from onResume through lazyLoad, only while
 * the loaded flag is false. Pull-to-refresh replaces the list, load-more appends to it, and
 * finishRefresh resets both refresh widgets and the empty tip. Tapping an item opens
 * ActivityHomeVideos for a result, which either scrolls to the returned blog or reloads the feed.
 */
package com.obnonex.activity.beaner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.BitmapUtils;
import cm.common.util.Logger;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.activity.home.ActivityHomeVideos;
import com.obnonex.adapter.LivingVideoAdapter;
import com.obnonex.adapter.VideoFeedAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.internal.WealTask;
import com.obnonex.entity.timeline.Blog;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.tools.SpacingItemDecoration;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.monindicator.MonIndicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentLivingVideo extends BaseFragment implements
		View.OnClickListener, StatusViewHelper.StatusListener {

	/**
	 * Set in onCreateView and released in onDestroyView, which nulls every bound view field; this
	 * is why the posted callbacks below null-check the views.
	 */
	private Unbinder unbinder = null;

	@BindView(R.id.monIndicator)
	MonIndicator monIndicator = null;

	@BindView(R.id.txtTips)
	TextView txtTips = null;

	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout = null;

	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout = null;

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView = null;

	@BindView(R.id.txtGoTop)
	TextView txtGoTop = null;

	/**
	 * Kept as a field so the scroll listener can call invalidateSpanAssignments on it once
	 * scrolling settles.
	 */
	StaggeredGridLayoutManager staggeredLayoutManager = null;
	LivingVideoAdapter adapter = null;
	StatusViewHelper statusHelper = null;

	/**
	 * Becomes true after any successful response and false on failure or in onDestroyView, so
	 * lazyLoad fetches only when the current view has no data yet.
	 */
	boolean loaded = false;

	public static FragmentLivingVideo newInstance(Bundle bundle) {
		FragmentLivingVideo fragment = new FragmentLivingVideo();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
		unbinder = ButterKnife.bind(this, view);

		// setPageClass uses the bound views, so it must run after ButterKnife.bind; if initViews
		// reports failure the whole UI setup is skipped and only a toast is shown.
		if (initViews(view)) {
			setPageClass(this.getClass());
		} else {
			showToast("Init UI Error !");
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		loaded = false;
	}

	@Override
	protected boolean initViews(View view) {

		// The status helper is created only when the layout has frame_parent; without it
		// statusHelper stays null, init still succeeds, and later callers null-check it.
		ViewGroup viewParent = (ViewGroup) view.findViewById(R.id.frame_parent);
		if (viewParent != null) {
			statusHelper = StatusViewHelper.create(getActivity(), this, viewParent);
			if (statusHelper == null) {
				return false;
			}
		}

		return true;
	}

	@Override
	protected boolean setPageClass(Class pageClass) {
		super.setPageClass(pageClass);

		getArguments();

		monIndicator.setVisibility(View.GONE);
		txtTips.setVisibility(View.GONE);
		txtGoTop.setTypeface(App.getInstance().getIconTypeface());

		// loadData returns at once while adapter is null, so no request can be sent before this
		// point.
		adapter = new LivingVideoAdapter((BaseActivity) getActivity());
		adapter.setListener(new LivingVideoAdapter.LivingActionListener() {

			@Override
			public void onItemClick(TypeData typeData) {

				if (ClickGuard.isFastClick()) {
					return;
				}

				DataFeed dataFeed = (DataFeed) typeData.getData();
				// Hands the current adapter items to VideoFeedAdapter before launching the player,
				// and sends the blog id as target-id; request code 17 is matched in
				// onActivityResult.
				VideoFeedAdapter.setSharedItems(adapter.getItems());
				Intent intent = new Intent(App.getInstance(),
						ActivityHomeVideos.class);
				intent.putExtra("target-id", ((Blog) dataFeed.getK()).getId());
				startActivityForResult(intent, 17);
			}

			@Override
			public void onUserClick(User user) {
				openUserProfile("" + user.getId());
			}
		});

		staggeredLayoutManager = new StaggeredGridLayoutManager(2,
				StaggeredGridLayoutManager.VERTICAL);
		// GAP_HANDLING_NONE stops the grid from moving items between spans by itself; spans are
		// reassigned instead by the scroll listener when scrolling stops.
		staggeredLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
		recyclerView.setLayoutManager(staggeredLayoutManager);
		recyclerView.addItemDecoration(new SpacingItemDecoration(BitmapUtils.dpToPx(App.getInstance(), 3.0F)));
		recyclerView.setAdapter(adapter);

		bindListeners();
		initSwipeRefresh();
		initRefreshLayout();

		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		lazyLoad();
	}

	@Override
	public void lazyLoad() {
		if (!loaded) {
			loadData(true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The returned id is looked up in the adapter; -1 means the blog is not in the current
		// list, so the feed is reloaded from scratch instead of scrolled.
		if (17 == requestCode
				&& Activity.RESULT_OK == resultCode) {
			String blogId = data.getStringExtra("id");
			int position = adapter.indexOfBlogId(blogId);
			if (-1 != position) {
				recyclerView.scrollToPosition(position);
			} else {
				loadData(true);
			}
		}
	}

	@Override
	public void onClick(View v) {

		if (ClickGuard.isFastClick()) {
			return;
		}

		v.getId();
	}

	protected void bindListeners() {

		txtGoTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Hides the button 250 ms after the tap; the runnable re-checks txtGoTop because
				// the view may have been unbound by then.
				getHandler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (txtGoTop != null) {
							txtGoTop.setVisibility(View.GONE);
						}
					}
				}, 250L);

				recyclerView.scrollToPosition(0);
			}
		});

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				// position stays -1 unless the list is idle, so any active scroll hides the
				// button, as does resting at item 0. Example: spans report first visible [4, 3],
				// the minimum is 3 > 0, so the button is shown.
				int position = -1;
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					RecyclerView.LayoutManager layoutManager = recyclerView
							.getLayoutManager();
					if (layoutManager instanceof GridLayoutManager) {
						position = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
					} else if (layoutManager instanceof LinearLayoutManager) {
						position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
					} else if (layoutManager instanceof StaggeredGridLayoutManager) {
						StaggeredGridLayoutManager swm = (StaggeredGridLayoutManager) layoutManager;
						int pos[] = new int[swm.getSpanCount()];
						swm.findFirstVisibleItemPositions(pos);
						position = findMinPosition(pos);
						staggeredLayoutManager.invalidateSpanAssignments();
					}
				}

				if (position <= 0) {
					if (txtGoTop != null) {
						txtGoTop.setVisibility(View.GONE);
					}
				} else {
					if (txtGoTop != null) {
						txtGoTop.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Returns the smallest entry; the array always has one slot per span, two here. A span with no
	 * visible item reports RecyclerView.NO_POSITION (-1), which makes the result -1 and hides the
	 * button. Example: [5, 2] gives 2.
	 */
	private int findMinPosition(int[] positions) {
		int value = positions[0];
		for (int nextValue : positions) {
			if (nextValue < value) {
				value = nextValue;
			}
		}
		return value;
	}

	protected void initSwipeRefresh() {

		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		// Scales the spinner in while it moves from 0 to 100 px from the top.
		swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(true);
			}
		});
	}

	protected void initRefreshLayout() {

		// This layout's own pull-down is disabled because pull-to-refresh belongs to the inner
		// SwipeRefreshLayout; it only provides load-more, with a ball-pulse footer.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableLoadMore(true);
		BallPulseFooter pulseFooter = new BallPulseFooter(getActivity());
		pulseFooter.setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
		refreshLayout.setRefreshFooter(pulseFooter);

		refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
			@Override
			public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
			}
		});

		refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
			@Override
			public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
				// Passing false makes addFeeds append the page instead of clearing the adapter
				// first.
				loadData(false);
			}
		});
	}

	protected void openUserProfile(String userId) {

		ServiceApi.getBasicUserInfo(userId, new ResultListener() {

			@Override
			public void onResult(final boolean success, final Object result) {
				final User user = (User) result;
				if (success && user != null) {
					// Starting the activity is posted to the handler and dropped if the fragment
					// is no longer ready; the user is serialized with DataUtils into an extra
					// keyed by the User class name.
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (!isFragmentReady()) {
								return;
							}
							Intent intent = new Intent(
									App.getInstance(),
									ActivityPersonal.class);
							intent.putExtra(User.class.getName(),
									DataUtils.serialize((Object) user));
							startActivity(intent);
						}
					});
				} else {
					showToast("获取用户信息失败！");
				}
			}
		});
	}

	protected void loadData(final boolean refresh) {

		if (adapter == null) {
			return;
		}

		// The loading indicator appears only when the list is empty, so a refresh or load-more
		// over existing items shows none.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (!isFragmentReady()) {
					return;
				}
				if (monIndicator != null && adapter.getItemCount() <= 0) {
					monIndicator.setVisibility(View.VISIBLE);
				}
			}
		});

		ResponseCallback callback = new ResponseCallback() {

			@Override
			public void onSuccess(Object responseData) {

				List lstFeed = (List) responseData;

				// A null or empty page leaves the adapter untouched, even on refresh, and is only
				// logged; finishRefresh still runs so the spinners stop.
				if (lstFeed != null && lstFeed.size() > 0) {
					addFeeds(refresh, lstFeed);
				} else {
					Logger.log("获取动态", "失败");
				}

				finishRefresh();

				// Posted at the front of the queue, ahead of runnables already waiting; loaded
				// becomes true even for an empty page, so later resumes do not retry.
				getHandler().postAtFrontOfQueue(new Runnable() {

					@Override
					public void run() {

						loaded = true;

						if (statusHelper != null) {
							statusHelper.showContent();
						}

						if (txtTips != null) {
							txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
						}
					}
				});
			}

			@Override
			public void onFailure(Throwable error) {

				Logger.log("获取动态", "错误 -> " + error);

				finishRefresh();

				getHandler().postAtFrontOfQueue(new Runnable() {

					@Override
					public void run() {

						// Clearing loaded lets the next onResume retry, while the status helper
						// switches to its error view.
						loaded = false;

						if (statusHelper != null) {
							statusHelper.showError();
						}
					}
				});
			}
		};

		// Refresh and load-more send the same request with 20; only the refresh flag decides
		// whether addFeeds clears the adapter.
		ApiClient.getInstance().recommendBlog2(callback, 20);
	}

	protected void finishRefresh() {

		// When the fragment is not ready nothing is reset; otherwise the swipe spinner stops 500
		// ms later.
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
		}, 500L);

		getHandler().post(new Runnable() {

			@Override
			public void run() {

				if (refreshLayout != null) {
					if (refreshLayout.isRefreshing()) {
						// Both finish calls pass a 500 ms delay before the header or footer
						// closes.
						refreshLayout.finishRefresh(500);
					}
					refreshLayout.finishLoadMore(500);
				}

				if (txtTips != null) {
					txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
				}
				if (monIndicator != null) {
					monIndicator.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Each feed is rebuilt: the key keeps the Blog, the value becomes that blog's user, and the
	 * original value goes into the TypeData with type 0.
	 */
	public void addFeeds(boolean refresh,
						 List<DataFeed<Blog, WealTask>> lstFeed) {

		if (lstFeed == null || lstFeed.size() <= 0) {
			return;
		}

		List<TypeData> lstTypeData = new ArrayList<TypeData>();

		for (DataFeed dataFeed : lstFeed) {
			DataFeed data = new DataFeed<>();
			data.setK(dataFeed.getK());
			data.setV(((Blog) dataFeed.getK()).getUser());
			lstTypeData.add(new TypeData(0, data, dataFeed.getV()));
		}

		// Clearing happens only after a non-empty page was converted, so an empty or failed
		// refresh keeps the old items on screen.
		if (refresh) {
			adapter.clearItems();
		}

		adapter.appendItems(lstTypeData);
	}
}
