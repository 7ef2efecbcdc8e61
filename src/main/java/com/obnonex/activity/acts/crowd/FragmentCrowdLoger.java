/*
 * Shows a pull-to-refresh, load-more list of crowd task records for the "type" given in the
 * fragment arguments, fetched page by page with a server cursor. After onCreateView binds the
 * views, setPageClass builds the adapter and both refresh widgets. onStart then calls lazyLoad,
 * which runs refresh until a page has loaded. refresh resets the cursor state before requestPage,
 * and each load-more calls requestPage with the stored cursor. Responses update cursor and
 * hasMore, append rows, and post the status view, tips text and spinner updates to the handler.
 */
package com.obnonex.activity.acts.crowd;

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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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
import com.obnonex.entity.interactive.CrowdTaskItem;
import com.obnonex.entity.user.User;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentCrowdLoger extends BaseFragment implements StatusViewHelper.StatusListener {
	private Unbinder unbinder = null;

	@BindView(R.id.txtTips)
	TextView txtTips = null;
	
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout = null;

	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout = null;
	
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView = null;

	String type = "";
	
	AdapterActivities adapter = null;
	
	/**
	 * Next-page cursor from the last accepted page; null asks for the first page.
	 */
	String cursor = null;
	/**
	 * Becomes false once a page arrives with no next cursor; requestPage then only stops the
	 * spinners.
	 */
	boolean hasMore = true;
	final int pageSize = 20;
	
	StatusViewHelper statusLayout = null;
	/**
	 * Set only after a page response is shown, and reset on a null page or when the view is
	 * destroyed, so onStart reloads in those cases.
	 */
	boolean loaded = false;

	public static FragmentCrowdLoger newInstance(Bundle args) {
		FragmentCrowdLoger f = new FragmentCrowdLoger();
		f.setArguments(args);
		return f;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
		unbinder = ButterKnife.bind(this, view);

		if(initViews(view)) {
			setPageClass(this.getClass());
		}
		else {
			showToast("Init UI Error !");
		}
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		// After unbind the view fields are null, and clearing loaded makes the next onStart fetch
		// again for the new view.
		loaded = false;
	}

	@Override
	protected boolean initViews(View view) {
		// The status helper is optional: with no frame_parent in the layout it stays null, and
		// each later use checks for that.
		ViewGroup contentViewGroup = view.findViewById(R.id.frame_parent);
		if(contentViewGroup != null) {
			statusLayout = StatusViewHelper.create(getActivity(), this, contentViewGroup);
			if(statusLayout == null) return false;
		}
		return true;
	}
	
	@Override
	protected boolean setPageClass(Class pageClass) {
		super.setPageClass(pageClass);
		
		String strType = getArguments().getString("type");
		if (StringUtils.isEmpty(strType)) {
			showToast("参数错误！");
			getActivity().finish();
			return false;
		}
		type = strType;
		
		txtTips.setVisibility(View.GONE);
		
		adapter = new AdapterActivities(getActivity());
		adapter.setItemListener(new AdapterActivities.ItemClickListener() {
            @Override
            public void onItemClick(TypeData data) {
                data.getType();
            }

            @Override
            public void onItemOperate(TypeData data) {

            }
        });
		adapter.setUserIdListener(new AdapterActivities.UserIdListener() {
			@Override
			public void onUserIdClick(long userId) {
				// The user lookup replies asynchronously, so the new screen is opened from a
				// handler post, and only if the fragment is still ready by then. The user is
				// serialized into the extra under the User class name.
				ServiceApi.getBasicUserInfo("" + userId, new ResultListener() {
					@Override
					public void onResult(boolean success, Object result) {
						final User user = (User) result;
						if (success && user != null) {
							getHandler().post(new Runnable() {
								@Override
								public void run() {
									if (!isFragmentReady())
										return;
                                    Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
									intent.putExtra(User.class.getName(), DataUtils.serialize(user));
                                    startActivity(intent);
								}
							});
						}
					}
				});
			}
		});
		
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		
		initSwipeRefresh();
		initRefreshLayout();

		return true;
	}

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
	
	protected void initSwipeRefresh() {
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
		swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
	}

	protected void initRefreshLayout() {
		// Pull-down refresh is left to swipeRefreshLayout's listener, so this layout only drives
		// load-more at the bottom.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableLoadMore(true);
		refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {

			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				requestPage();
			}
		});
	}
	
	public void refresh() {
		if (adapter == null)
			return;

		// Resetting cursor and hasMore is needed; otherwise requestPage would continue from the
		// old position, or stop at once after a final page.
		cursor = null;
		hasMore = true;
		adapter.clear();

		requestPage();
	}
	
	public void requestPage() {
		if (adapter == null)
			return;
		
		if (!hasMore) {
			finishRefreshing();
			Logger.log("刷新", "已经是最后一页");
			return;
		}

		ResponseCallback callback = new ResponseCallback() {

			@Override
			public void onResponse(Object result) {
				CursorPage page = (CursorPage) result;
				if (page != null) {
					List<DataFeed<CrowdTaskItem, User>> list = page.getContent();
					// A null list is logged as a failure but still finishes refreshing. Otherwise,
					// with a page size of 20, a 20-row list is appended and the cursor advances. A
					// 25-row list is skipped and cursor and hasMore keep their old values, so the
					// next load repeats the same request.
					if (list != null) {
						// Only accept pages no larger than the requested size
						if (list.size() <= page.getSize()) {
							cursor = page.getNextPageable();
							if(cursor == null) {
								hasMore = false;
							}
							addItems(list);
						}
					} else {
						Logger.log("获取记录列表", "失败");
					}
					
					finishRefreshing();
					// Posting at the front of the queue applies the loaded flag and content view
					// before other pending UI work. The txtTips check stops it once the view has
					// been unbound.
					getHandler().postAtFrontOfQueue(new Runnable() {
						@Override
						public void run() {
							if (txtTips == null)
								return;
							loaded = true;

							if (statusLayout != null) {
								statusLayout.showContent();
							}

							if(txtTips != null) {
								txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
							}
						}
					});
				} else {
					Logger.log("获取记录列表", "失败");
					finishRefreshing();
					// A null page counts as a failed load: loaded is cleared so the next onStart
					// retries, and the error view is shown.
					getHandler().postAtFrontOfQueue(new Runnable() {
						@Override
						public void run() {
							loaded = false;

							if (statusLayout != null) {
								statusLayout.showError();
							}
						}
					});
				}
			}

			@Override
			public void onError(Throwable error) {
				// Network errors show the error view but leave loaded as it was.
				Logger.log("获取记录列表", "错误 -> " + error);
				finishRefreshing();
				getHandler().postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						if (statusLayout != null) {
							statusLayout.showError();
						}
					}
				});
			}

		};
		
		// The request uses the stored type, the fixed page size of 20 and the current cursor; a
		// null cursor fetches the first page.
		ApiClient.getInstance().cursorCrowdItemsByPosition(callback, type, pageSize, cursor, new int[] {2, 4});
	}

	protected void finishRefreshing() {
		if (!isFragmentReady())
			return;
		
		// The swipe spinner stops after 500 ms. The footer and tips update on the next handler
		// pass, with a 500 ms delay on the refresh layout's finish.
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
					if(refreshLayout.isRefreshing()) {
						refreshLayout.finishRefresh(500);
					}
					refreshLayout.finishLoadMore(500);
				}

				if(txtTips != null) {
					txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
				}
			}
		});
	}
	
	public void addItems(List<DataFeed<CrowdTaskItem, User>> events) {
		if (events == null || events.size() <= 0)
			return;

		List<TypeData> items = new ArrayList<>();
		for (DataFeed<CrowdTaskItem, User> event : events) {
		    // Each feed entry becomes a TypeData with type code 12 holding the task item and its
		    // user, the element type adapter.addItems takes.
		    TypeData data = new TypeData(12, event.getK(), event.getV());
			items.add(data);
		}

		adapter.addItems(items);
	}

}
