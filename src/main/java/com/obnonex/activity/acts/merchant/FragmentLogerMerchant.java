/*
 * Shows a paged list of merchant task records for the type id given in the fragment arguments,
 * with a swipe-down refresh that restarts from the first page and a pull-up that loads the next
 * cursor page. onCreateView binds the views, and setPageClass then reads the id, builds the
 * adapter and wires both refresh widgets. onStart calls lazyLoad, which refreshes until a page has
 * loaded. refresh resets the cursor state and clears the adapter, then calls loadNextPage, whose
 * callback appends rows, moves the cursor forward, stops the spinners and shows the empty tip when
 * no rows exist.
 */
package com.obnonex.activity.acts.merchant;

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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.norratec.ServiceApi;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.ActivityPersonal;
import com.obnonex.adapter.AdapterActivities;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.merchant.UserMerchantTask;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentLogerMerchant extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {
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
	 * Set from the "id" argument in setPageClass; a missing id (-1) finishes the host activity
	 * instead.
	 */
	int typeId = -1;

	AdapterActivities adapter = null;
	/**
	 * Cursor sent with the next request; it is null both before the first page and after the
	 * server returns no further cursor, and hasMore tells these two cases apart.
	 */
	String nextPageable = null;
	boolean hasMore = true;
	final int pageSize = 20;
	StatusViewHelper statusView = null;

	public static FragmentLogerMerchant newInstance(Bundle bundle) {
		FragmentLogerMerchant frag = new FragmentLogerMerchant();
		frag.setArguments(bundle);
		return frag;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
		unbinder = ButterKnife.bind(this, v);

		// setPageClass runs only if initViews succeeded; otherwise the adapter stays null and
		// refresh and loadNextPage return at once.
		if (initViews(v)) {
			setPageClass(getClass());
		} else {
			showToast("Init UI Error !");
		}

		return v;
	}

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		unbinder.unbind();
		// Cleared so that the next onStart after the view is rebuilt loads the list again.
		loaded = false;
	}

	@Override
	protected boolean initViews(View v) {

		ViewGroup parent = (ViewGroup) v.findViewById(R.id.frame_parent);
		// A layout without frame_parent is accepted; statusView then stays null and every status
		// call is skipped.
		if (null != parent) {
			statusView = StatusViewHelper.create(getActivity(), this, parent);
			if (null == statusView) {
				return false;
			}
		}

		return true;
	}

	@Override
	protected boolean setPageClass(Class cls) {
		super.setPageClass(cls);

		int id = getArguments().getInt("id", -1);
		if(-1 == id){
			showToast("参数错误！");
			getActivity().finish();
			return false;
		}
		typeId = id;

		txtTips.setVisibility(View.GONE);

		adapter = new AdapterActivities(getActivity());

		adapter.setUserActionListener(new AdapterActivities.UserActionListener() {
			@Override
			public void onUserClick(long uid) {
				if (ClickGuard.isFastClick()) {
					return;
				}
				if(uid <= 0){
					return;
				}
				// Both adapter callbacks open the same profile screen for a positive id; ids of
				// zero or less are ignored.
				openUserProfile(uid + "");
			}

			@Override
			public void onInviteCopy(long userId) {
				if (ClickGuard.isFastClick()) {
					return;
				}

				if (userId <= 0) {
					return;
				}
				openUserProfile(userId + "");
			}
		});

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);

		initSwipeRefresh();
		initRefreshLayout();

		return true;
	}

	/**
	 * Set to true on the handler after a successful page and to false after an error, so onStart
	 * only retries while no page has loaded.
	 */
	boolean loaded = false;
	@Override
	public void lazyLoad(){
		if(!loaded){
			refresh();
		}
	}

	protected void openUserProfile(String uid_s) {
		// The activity launch is posted to the handler and rechecked with isFragmentReady, because
		// the fragment may no longer be ready when the response arrives; a failed or null result
		// opens nothing.
		ServiceApi.getBasicUserInfo(uid_s, new ResultListener() {
			@Override
			public void onResult(boolean success, Object response) {
				final User user = (User) response;
				if ((success)&&(user != null)) {
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							if(!isFragmentReady()) {
								return;
							}
							Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
							intent.putExtra(User.class.getName(), DataUtils.serialize(user));
							startActivity(intent);
						}
					});
				}
			}
		});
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
			default: {
				break;
			}
		}
	}

	protected void initSwipeRefresh(){
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		// Scales the spinner in and places it 100 px from the top, starting at offset 0.
		swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
	}

	protected void initRefreshLayout() {
		// SmartRefreshLayout is used only for its load-more footer; the top refresh comes from
		// swipeRefreshLayout.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableLoadMore(true);
		refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale));
		refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
			@Override
			public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
				//上提加载更多
				loadNextPage();
			}
		});
	}

	public void refresh() {
		if (null == adapter) {
			return;
		}

		// Order matters: the cursor and hasMore are reset before clearing, so the following
		// loadNextPage asks for the first page.
		nextPageable = null;
		hasMore = true;
		adapter.clear();
		loadNextPage();
	}

	public void loadNextPage() {
		if (null == adapter) {
			return;
		}

		// After the last page, a pull-up only stops the spinners and sends no request.
		if (!hasMore) {
			finishRefresh();
			Logger.log("刷新", "已经是最后一页");

			return;
		}

		ResponseCallback callback = new ResponseCallback() {
			@Override
			public void onSuccess(Object o) {
				CursorPage response = (CursorPage) o;
				if (response != null) {
					List feeds = response.getContent();
					if (feeds != null) {
						// A page holding more items than its declared size is dropped, and
						// nextPageable is left unchanged. For example, 25 items with a size of 20
						// appends nothing, and the next pull-up requests the same cursor again.
						if (feeds.size() <= response.getSize()) {
							nextPageable = response.getNextPageable();
							if (nextPageable == null) {
								hasMore = false;
							}
							appendFeeds(feeds);
						}
					}
				} else {
					Logger.log("获取记录列表", "失败");
				}

				finishRefresh();

				// Queued at the front so that the loaded flag and the content view are updated
				// before other posted work.
				getHandler().postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						loaded = true;
						if (null != statusView) {
							statusView.showContent();
						}
					}
				});
			}

			@Override
			public void onError(Throwable error) {
				Logger.log("获取记录列表", "错误 -> " + error);
				finishRefresh();

				getHandler().postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						loaded = false;
						if (null != statusView) {
							statusView.showError();
						}
					}
				});
			}
		};

		// Requests pageSize (20) items after nextPageable for typeId; the callback drives all
		// later state changes.
		ApiClient.getInstance().cursorMerchantTasks(callback, typeId, 3, pageSize, nextPageable);
	}

	protected void finishRefresh() {
		if (!isFragmentReady()) {
			return;
		}

		// Delay in ms shared by the swipe spinner reset and the footer finish animations.
		final int dl = 500;

		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (null != swipeRefreshLayout) {
					swipeRefreshLayout.setRefreshing(false);
				}
			}
		}, dl);

		getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (null != refreshLayout) {
					if (refreshLayout.isRefreshing()) {
						refreshLayout.finishRefresh(dl);
					}
					refreshLayout.finishLoadMore(dl);
				}
				if (null != txtTips) {
					// The tip shows only when the adapter holds no rows after the load.
					txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
				}
			}
		});
	}

	public void appendFeeds(List<DataFeed<UserMerchantTask, User>> feeds) {
		if ((feeds != null) && (feeds.size() > 0)) {
			List<TypeData> listData = new ArrayList<>();

			for (DataFeed<UserMerchantTask, User> feed : feeds) {
				// Each feed becomes one adapter row of view type 19, holding the feed's getK() and
				// getV() values.
				listData.add(new TypeData(19, feed.getK(), feed.getV()));
			}
			adapter.addItems(listData);
		}
	}
}
