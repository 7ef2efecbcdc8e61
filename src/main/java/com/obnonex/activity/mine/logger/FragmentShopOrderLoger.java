/*
 * Shows one page at a time of the signed-in user's wares for the int "type" argument, fetched from
 * ApiClient.loadUserWares with a cursor, and lets a tapped ware be shared as a blog post.
 * onCreateView binds the views, initViews builds the status helper, and setPageClass reads the
 * type, builds the adapter and sets up both refresh layouts. onStart calls lazyLoad, which calls
 * reload until a page has loaded; reload clears the list and cursor, and loadNextPage fetches with
 * the current cursor and appends the result. The cursor, hasMore and loaded fields are shared by
 * these calls and by the network callbacks, and finishLoading stops the spinners and toggles the
 * empty tip after each request.
 */
package com.obnonex.activity.mine.logger;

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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.R;
import com.obnonex.adapter.AdapterMoneyLogerAccount;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.CacheData;
import com.obnonex.data.DataUtils;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.medium.UserWare;
import com.obnonex.struct.TypeData;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.config.ConfigHolder;
import cm.common.util.Logger;
import cm.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentShopOrderLoger extends BaseFragment implements StatusViewHelper.StatusListener
{
	/**
	 * Set in onCreateView and released in onDestroyView, so the view fields are bound only while a
	 * view exists.
	 */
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
	 * -1 means the argument was missing; setPageClass then closes the host and the adapter stays
	 * null.
	 */
	int type = -1;

	AdapterMoneyLogerAccount adapter = null;

	/**
	 * A null cursor asks for the first page; after a response it holds getNextPageable(), and null
	 * there marks the last page.
	 */
	String cursor = null;
	boolean hasMore = true;
	final int pageSize = 20;

	StatusViewHelper frameHelper = null;
	/**
	 * Set true only after a successful page and false on failure or when the view is destroyed, so
	 * lazyLoad fetches again only when needed.
	 */
	boolean loaded = false;

	public FragmentShopOrderLoger(){
	}

	/**
	 * args must carry an int "type", or setPageClass shows a toast and finishes the activity.
	 */
	public static FragmentShopOrderLoger newInstance(Bundle args)
	{
		FragmentShopOrderLoger fragment = new FragmentShopOrderLoger();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
		unbinder = ButterKnife.bind(this, view);

		// The list and adapter are built only when initViews succeeds; otherwise adapter stays
		// null and every later load returns early.
		if(initViews(view))
		{
			setPageClass(this.getClass());
		}
		else
		{
			showToast("Init UI Error !");
		}

		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		unbinder.unbind();

		// Cleared so a recreated view loads again on its next onStart.
		loaded = false;
	}

	@Override
	protected boolean initViews(View view)
	{
		// When the layout has no frame_parent, frameHelper stays null and status calls are
		// skipped; only a failed create aborts setup.
		final ViewGroup statusParent = (ViewGroup)(view.findViewById(R.id.frame_parent));
		if(statusParent != null)
		{
			frameHelper = StatusViewHelper.create(getActivity(), this, statusParent);
			if(frameHelper==null) return false;
		}

		return true;
	}

	@Override
	protected boolean setPageClass(Class clz)
	{
		super.setPageClass(clz);

		// On a missing type this returns before the adapter exists, so reload and loadNextPage do
		// nothing.
		type = getArguments().getInt("type", -1);
		if(-1==type)
		{
			showToast("参数错误！");
			getActivity().finish();
			return false;
		}

		txtTips.setVisibility(View.GONE);

		adapter = new AdapterMoneyLogerAccount(getActivity());
		adapter.setWareClickListener(new AdapterMoneyLogerAccount.WareClickListener() {
			@Override
			public void onWareClick(UserWare userWare)
			{
				// The wait in milliseconds comes from client config entry 9, and an unparseable
				// value gives 0, which allows every post. With 60000 and a last post 30000 ms ago,
				// 30000 < 60000 shows the toast and stops.
				long shareBlogIntl = StringUtils.toLong(PrefStore.getClientConfig(9).getValue(), (long)0);
				if(System.currentTimeMillis() - CacheData.getInstance().getLastBlogPubTime() < shareBlogIntl)
				{
					showToast("请休息一会儿再发布，您说话太快了！");
					return ;
				}
				// The time is stored before the ware and icon checks, so a tap on a ware with no
				// icon also starts the wait.
				CacheData.getInstance().setLastBlogPubTime(System.currentTimeMillis());

				if(userWare != null && userWare.getWare()!=null)
				{
					String ware_icon = userWare.getWare().getIcon();
					// A share needs an icon, because the icon is the only picture sent with the
					// post.
					if(!StringUtils.isEmpty(ware_icon))
					{
						String content = String.format("大家快来看呐~~\n我用%s兑换了【%s】\n你们羡慕吗？", DataUtils.getCoinName(6), userWare.getWare().getName());

						ConfigHolder.LocationInfo dt = CacheData.getInstance().getGpsData();
						String topic = "";
						double latitude = 0;
						double longitude = 0;
						// Without a GPS fix the post goes out with an empty topic and coordinates
						// 0, 0.
						if (dt != null)
						{
							topic = dt.address;
							latitude = dt.latitude;
							longitude = dt.longitude;
						}

						List<String> pics = new ArrayList<>();
						pics.add(ware_icon);

						// The arguments are passed as longitude and then latitude, the order
						// addBlog takes here.
						ApiClient.getInstance().addBlog(new ResponseCallback()
						{
							@Override
							public void onSuccess(Object res)
							{
								// Any non-null response counts as a successful share; a failure is
								// only logged.
								if(res != null)
								{
									showToast("分享到动态成功！");
								}
								else
								{
									showToast("分享到动态失败！");
								}
							}

							@Override
							public void onFailure(Throwable error)
							{
								Logger.log("提交建议与反馈", "错误 -> " + error);
							}
						}, content, topic, longitude, latitude, pics, 0, "", "");
					}
				}
			}
		});

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);

		//下拉刷新
		setupRefresh();
		// Pull-down refresh comes from swipeRefreshLayout, and refreshLayout serves only load-more
		// from its footer.
		setupSmartRefresh();

		return true;
	}

	@Override
	public void lazyLoad()
	{
		// Runs reload only until a page has loaded, so a later onStart does not fetch again.
		if(!loaded)
		{
			reload();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Called on every start; the loaded flag keeps a visible list from being fetched twice.
		lazyLoad();
	}

	protected void setupRefresh()
	{
		//彩虹色
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_green_light);

		// The spinner scales in and moves from offset 0 to 100 pixels.
		swipeRefreshLayout.setProgressViewOffset(true, 0, 100);

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				//重新加载数据
				reload();
			}
		});
	}

	protected void setupSmartRefresh()
	{
		// Its own pull-down refresh is turned off so it does not compete with swipeRefreshLayout,
		// which leaves the listener below empty.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableLoadMore(true);

		//加载更多
		BallPulseFooter footer = new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale);
		refreshLayout.setRefreshFooter(footer);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout)
			{
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout)
			{
				loadNextPage();
			}
		});
	}

	public void reload()
	{
		// The adapter is null when setPageClass returned early or has not run.
		if(adapter==null) return ;

		cursor = null;
		hasMore = true;
		// The list is emptied before the request, so it shows nothing until the first page
		// arrives.
		adapter.clearItems();

		loadNextPage();
	}

	public void loadNextPage()
	{
		if(adapter==null) return ;

		// Past the last page, only the footer is stopped and no request is sent.
		if(!hasMore)
		{
			this.finishLoading();
			Logger.log("刷新", "已经是最后一页");
			return ;
		}

		ResponseCallback businessCallback = new ResponseCallback()
		{
			@Override
			public void onSuccess(Object res)
			{
				// The response must be a CursorPage, or the cast throws.
				CursorPage dt = (CursorPage)res;
				if(dt != null)
				{
					List<UserWare> ware_list = dt.getContent();
					// A page is taken only if its content is non-null and no longer than its
					// declared size. For example, 21 items with size 20 are dropped, and the
					// cursor and hasMore stay as they were.
					if(ware_list!=null && ware_list.size() <= dt.getSize())
					{
						cursor = dt.getNextPageable(); //下一页
						// For example, 20 items with a next cursor "x" are appended, and the next
						// call sends "x"; a null cursor ends paging.
						if(null==cursor)
						{
							hasMore = false; //已经是最后一页
						}

						//添加商品列表
						addWares(ware_list);
					}
				}
				else
				{
					Logger.log("获取记录列表", "失败");
				}

				finishLoading();

				// Posted at the front of the queue, so loaded and the status view are updated
				// before the posts from finishLoading that are already waiting.
				getHandler().postAtFrontOfQueue(new Runnable()
				{
					@Override
					public void run()
					{
						loaded = true;
						if(frameHelper!=null) frameHelper.showContent();

						if(txtTips!=null) txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
					}
				});
			}

			@Override
			public void onFailure(Throwable error)
			{
				Logger.log("获取记录列表", "错误 -> " + error);
				finishLoading();

				getHandler().postAtFrontOfQueue(new Runnable()
				{
					@Override
					public void run()
					{
						// Left false so the next onStart tries the first page again.
						loaded = false;
						if(frameHelper!=null) frameHelper.showError();
					}
				});
			}
		};

		//获取记录列表
		ApiClient.getInstance().loadUserWares(businessCallback, type, pageSize, cursor);
	}

	//关闭刷新界面
	protected void finishLoading()
	{
		// Returns when the fragment is not ready, so no view is touched after it is gone.
		if(!this.isFragmentReady()) return ;

		// The swipe spinner is hidden only after 500 ms.
		getHandler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if(swipeRefreshLayout!=null) swipeRefreshLayout.setRefreshing(false);
			}
		}, 500);

		getHandler().post(new Runnable() {
			@Override
			public void run()
			{
				if(refreshLayout != null)
				{
					if(refreshLayout.isRefreshing())
					{
						// The refresh animation is finished only when one is running, but
						// load-more is always finished, with a 500 ms delay.
						refreshLayout.finishRefresh(500);
					}
					refreshLayout.finishLoadMore(500);
				}

				// The empty tip shows only when the adapter holds no items.
				if(txtTips!=null) txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
			}
		});
	}

	//添加商品列表
	public void addWares(List<UserWare> content_list)
	{
		// A null or empty list adds nothing.
		if(content_list!=null && content_list.size() > 0)
		{
			List<TypeData> tp_list = new ArrayList<>();
			for(UserWare tp : content_list)
			{
				// Each ware is wrapped as TypeData(4, ware, null), the item form that appendItems
				// takes.
				tp_list.add(new TypeData(4, tp, null));
			}

			adapter.appendItems(tp_list);
		}
	}

}
