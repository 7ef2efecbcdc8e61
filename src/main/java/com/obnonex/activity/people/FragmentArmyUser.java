/*
 * Shows a cursor-paged list of user records for one target id and status, lets the operator
 * approve or reject each entry, and can hand off to the user's live platform. onCreateView binds
 * the views, initViews attaches the status helper, and setPageClass reads the arguments and builds
 * the adapter and both refresh layouts. onStart calls onReload, which calls refresh while nothing
 * has loaded yet. refresh resets paging and calls loadNextPage, whose callbacks append rows and
 * switch the status view. The tipsDialog field is shared by every dialog here, so at most one is
 * open at a time.
 */
package com.obnonex.activity.people;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.adapter.UserListAdapter;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.DataFeed;
import com.obnonex.entity.app.Platform;
import com.obnonex.entity.user.User;
import com.obnonex.entity.user.UserArmy;
import com.obnonex.entity.user.UserGame;
import com.obnonex.entity.user.UserPlatform;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

public class FragmentArmyUser extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

	/**
	 * Set in onCreateView and released in onDestroyView; unbinding nulls the four bound view
	 * fields.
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
	 * Stays null when the layout has no frame_parent view, so every use of it is null-checked.
	 */
	StatusViewHelper stateHelper = null;

	/**
	 * Set true after a page loads and false on failure or view destruction; onReload only fetches
	 * while it is false, so coming back to a loaded screen does not refetch.
	 */
	boolean dataLoaded = false;

	/**
	 * -1 means the argument was missing; setPageClass stops before building the adapter when
	 * either field would stay -1.
	 */
	long targetId = -1;
	int status = -1;

	UserListAdapter adapter = null;

	/**
	 * A null cursor requests the first page; each response supplies the next one, and a null next
	 * cursor clears hasMore.
	 */
	String nextCursor = null;
	boolean hasMore = true;
	final int pageSize = 20;
	/**
	 * Bumped by refresh and captured by each request, so a response from before a refresh is
	 * dropped. For example, a request captures 3, the user pulls to refresh (now 4), and when the
	 * old reply arrives 3 != 4, so nothing is appended to the cleared list.
	 */
	int loadGeneration = 0;

	/**
	 * Shared by the live-room prompt, the review confirmations and the result tips; each opener
	 * dismisses the previous dialog first.
	 */
	DialogCommonTips tipsDialog = null;

	/**
	 * The bundle must carry a long "target-id" and an int "status", both read in setPageClass.
	 */
	public static FragmentArmyUser newInstance(Bundle args) {
		FragmentArmyUser fragment = new FragmentArmyUser();
		fragment.setArguments(args);
		return fragment;
	}

	public FragmentArmyUser() {
	}

	@Override
	public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
		unbinder = ButterKnife.bind(this, view);

		// When init fails, setPageClass never runs and adapter stays null, so refresh and
		// loadNextPage return at once.
		boolean initOk = initViews(view);
		if (initOk) {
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

		if (tipsDialog != null) {
			tipsDialog.dismiss();
			tipsDialog = null;
		}

		// Cleared so that the next onStart reloads into the recreated view.
		this.dataLoaded = false;
	}

	@Override
	protected boolean initViews(View view) {

		// A missing frame_parent is allowed; init fails only when the helper cannot be created for
		// an existing parent.
		ViewGroup parent = view.findViewById(R.id.frame_parent);
		if (parent != null) {
			StatusViewHelper helper = StatusViewHelper.create(getActivity(), this, parent);
			if (helper != null) {
				stateHelper = helper;
			} else {
				return false;
			}
		}

		return true;
	}

	@Override
	protected boolean setPageClass(Class cls) {
		super.setPageClass(cls);

		Bundle args = getArguments();
		// With either key absent the -1 default triggers the toast and early return; the adapter
		// is then never created.
		long targetId = args.getLong("target-id", -1);
		int status = args.getInt("status", -1);
		if (-1 == targetId || -1 == status) {
			showToast("参数错误！");
			return false;
		}

		this.targetId = targetId;
		this.status = status;

		txtTips.setVisibility(View.GONE);

		// Starts with no rows; appendFeeds adds them page by page.
		adapter = new UserListAdapter(getActivity(), null);
		adapter.setUserClickListener(new UserListAdapter.OnUserClickListener() {
			@Override
			public void onItemClick(TypeData data) {
				if (ClickGuard.isFastClick())
					return;
			}

			@Override
			public void onGameClick(UserGame game) {
			}
		});
		adapter.setUserActionListener(new UserListAdapter.OnUserActionListener() {
			@Override
			public void onAction(User user, Object ext) {
				if (ClickGuard.isFastClick())
					return;
				if (null == ext)
					return;

				UserArmy userArmy = (UserArmy) ext;

				// Only the first platform record is used; no platforms, a null first entry or a
				// null ext ends the click without a dialog.
				if (null == user.getUserPlatforms() || user.getUserPlatforms().size() <= 0)
					return;

				UserPlatform userPlatform = user.getUserPlatforms().get(0);
				if (null == userPlatform)
					return;

				if (tipsDialog != null) {
					tipsDialog.dismiss();
					tipsDialog = null;
				}
				// Asks before leaving the app; OK dismisses the dialog and then opens the captured
				// platform.
				tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", "前往直播平台？");
				tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
					@Override
					public void onCancel(Dialog dialog) {
						if (tipsDialog != null) {
							tipsDialog.dismiss();
							tipsDialog = null;
						}
					}

					@Override
					public void onOk(Dialog dialog) {
						if (tipsDialog != null) {
							tipsDialog.dismiss();
							tipsDialog = null;
						}

						openLiveRoom(userPlatform);
					}
				});
				tipsDialog.setCancelButton(true, "取消");
				tipsDialog.setOkButton(true, "确定");
				tipsDialog.setCanceledOnTouchOutside(false);
				tipsDialog.setCancelable(true);
				tipsDialog.show();
			}
		});

		// Status decides the row buttons: 0 gets approve (state 1) and reject (state 2), 1 gets
		// reject only, and any other value gets none. Every button confirms through
		// showConfirmDialog, and reviewArmy runs only on OK.
		if (status == 0) {
			adapter.setFirstButton("通过", new UserListAdapter.OnFirstActionListener() {
				@Override
				public void onAction(User user, Object ext) {
					UserArmy userArmy = (UserArmy) ext;
					showConfirmDialog(new ResultListener() {
						@Override
						public void onResult(boolean success, Object ext) {
							if (success) {
								reviewArmy(userArmy, 1);
							}
						}
					}, "是否确定通过？");
				}
			});
			adapter.setSecondButton("拒绝", new UserListAdapter.OnSecondActionListener() {
				@Override
				public void onAction(User user, Object ext) {
					UserArmy userArmy = (UserArmy) ext;
					showConfirmDialog(new ResultListener() {
						@Override
						public void onResult(boolean success, Object ext) {
							if (success) {
								reviewArmy(userArmy, 2);
							}
						}
					}, "是否确定拒绝？");
				}
			});
		} else if (1 == status) {
			adapter.setSecondButton("拒绝", new UserListAdapter.OnSecondActionListener() {
				@Override
				public void onAction(User user, Object ext) {
					UserArmy userArmy = (UserArmy) ext;
					showConfirmDialog(new ResultListener() {
						@Override
						public void onResult(boolean success, Object ext) {
							if (success) {
								reviewArmy(userArmy, 2);
							}
						}
					}, "是否确定拒绝？");
				}
			});
		}

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		initSwipeRefresh();
		initSmartRefresh();

		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Together with dataLoaded, this fetches on first start and after the view is recreated,
		// but not on every return to the screen.
		onReload();
	}

	@Override
	public void onReload() {
		if (!this.dataLoaded) {
			refresh();
		}
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isFastClick())
			return;

		switch (v.getId()) {
		}
	}

	/**
	 * Copies the platform user id to the clipboard, or the union id if the user id is null or the
	 * copy fails. The id that ends up in platformUserId then picks the route. If
	 * StringUtils.toLong gives something other than its -1 default, the profile URI opens via
	 * ACTION_VIEW; otherwise the platform's app is launched by package. For example, "12345" opens
	 * the profile, while a null user id with union id "abc" copies "abc" and launches the app.
	 */
	protected void openLiveRoom(UserPlatform userPlatform) {
		if (null == userPlatform)
			return;

		String platformUserId = userPlatform.getPlatformUserId();
		boolean copyOk = null != platformUserId && DataUtils.copyToClipboard(App.getInstance(), "" + platformUserId);
		if (copyOk) {
			showToast("直播平台ID已复制！");
		} else {
			platformUserId = userPlatform.getPlatformUnionId();
			copyOk = DataUtils.copyToClipboard(App.getInstance(), "" + platformUserId);
			if (copyOk) {
				showToast("直播平台账号已复制！");
			}
		}

		long PlatformUserId = StringUtils.toLong(platformUserId, -1);
		if (-1 != PlatformUserId) {

			try {
				Uri uri = DataUtils.getPlatformProfileUri(userPlatform.getPlatformId(), platformUserId);
				startActivity(new Intent("android.intent.action.VIEW", uri));
			} catch (Exception e) {
				e.printStackTrace();
				showToastDelayed("请检查是否安装了直播平台！", 1000);
			}

		} else {

			Platform platform = DataUtils.getPlatformById(userPlatform.getPlatformId());
			if (null != platform) {
				String pkg = platform.getPkg();
				DataUtils.launchApp(App.getInstance(), pkg, false);
			}
		}
	}

	protected void initSwipeRefresh() {
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
		// Pulling down restarts the list from the first page.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
	}

	protected void initSmartRefresh() {

		// Pull-down belongs to the SwipeRefreshLayout, so this layout only handles load-more; its
		// refresh listener is therefore left empty.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableLoadMore(true);

		BallPulseFooter ballPulseFooter = new BallPulseFooter(getActivity()).setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale);
		refreshLayout.setRefreshFooter(ballPulseFooter);
		refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
			@Override
			public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {

			}
		});
		refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
			@Override
			public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
				loadNextPage();
			}
		});
	}

	public void refresh() {
		if (null == adapter)
			return;

		nextCursor = null;
		hasMore = true;
		// The generation is bumped before the list is cleared, so any reply still in flight is
		// ignored rather than mixed into the new list.
		loadGeneration++;

		adapter.clear();
		loadNextPage();
	}

	public void loadNextPage() {
		if (null == adapter)
			return;

		if (!hasMore) {
			// Still called on the last page so the load-more footer stops spinning.
			finishLoading();
			Logger.log("刷新", "已经是最后一页");
			return;
		}

		final int generation = loadGeneration;
		ResponseCallback callback = new ResponseCallback() {
			@Override
			public void onSuccess(Object data) {
				// Stale replies return before touching any state, including the loading
				// indicators.
				if (generation != loadGeneration)
					return;

				CursorPage cursorPage = (CursorPage) data;
				if (null != cursorPage) {
					List content = cursorPage.getContent();
					// A page is accepted only when its content does not exceed its reported size.
					// For example, 20 rows with size 20 are appended, while 25 rows are skipped.
					// The indicators are still finished and the content view still shown.
					if (null != content && content.size() <= cursorPage.getSize()) {

						nextCursor = cursorPage.getNextPageable();
						if (null == nextCursor) {
							hasMore = false;
						}

						appendFeeds(content);
					}
				}

				finishLoading();

				// Posted to the front of the handler queue so the flag and status view change
				// ahead of already-queued work.
				getHandler().postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						dataLoaded = true;
						if (null != stateHelper)
							stateHelper.showContent();
					}
				});
			}

			@Override
			public void onFailure(Throwable e) {
				Logger.log("获取用户列表", "错误 -> " + e);
				// A failure is logged even when stale, but only a current one changes the UI.
				if (generation != loadGeneration)
					return;
				finishLoading();

				getHandler().postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						// Left false so the next onReload or onStart retries.
						dataLoaded = false;
						if (null != stateHelper)
							stateHelper.showError();
					}
				});
			}
		};

		ApiClient.getInstance().cursorUserArmy2(callback, targetId, status, pageSize, nextCursor);
	}

	/**
	 * Does nothing once the fragment is not ready. Otherwise it stops the swipe spinner after 500
	 * ms, ends the footer animation, and shows txtTips only when the adapter holds no rows.
	 */
	protected void finishLoading() {
		if (!isFragmentReady())
			return;

		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (null != swipeRefreshLayout) {
					swipeRefreshLayout.setRefreshing(false);
				}
			}
		}, 500);

		getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (null != refreshLayout) {
					if (refreshLayout.isRefreshing()) {
						refreshLayout.finishRefresh(500);
					}
					refreshLayout.finishLoadMore(500);
				}

				if (null != txtTips) {
					txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Turns each non-null feed into a type-2 TypeData built from its value and key; a null or
	 * empty list adds nothing.
	 */
	public void appendFeeds(List<DataFeed<UserArmy, User>> datas) {
		if (null == datas || datas.size() <= 0)
			return;

		List<TypeData> items = new ArrayList<>();
		for (int i = 0; i < datas.size(); i++) {
			DataFeed<UserArmy, User> dataFeed = datas.get(i);
			if (null == dataFeed)
				continue;

			items.add(new TypeData(2, dataFeed.getV(), dataFeed.getK()));
		}

		adapter.addItems(items);
	}

	/**
	 * Sends the entry's uid with the new state (1 or 2 from the row buttons). A non-null reply
	 * posts the success tip and a null reply posts the failure tip; the list itself is not
	 * reloaded here. A network failure shows a toast instead.
	 */
	protected void reviewArmy(UserArmy userArmy, int state) {

		ResponseCallback callback = new ResponseCallback() {
			@Override
			public void onSuccess(Object data) {
				if (data != null) {
					getHandler().post(new TipsRunnable("操作成功，请稍后刷新！"));
				} else {
					getHandler().post(new TipsRunnable("操作失败！"));
				}
			}

			@Override
			public void onFailure(Throwable e) {
				showToast("网络异常，请稍后重试！");
			}
		};

		ApiClient.getInstance().updateUserArmyState(callback, userArmy.getUid(), state);
	}

	/**
	 * OK reports true and cancel reports false to the listener. The dialog is dismissed and the
	 * field cleared before the listener runs, so the listener may open a new dialog.
	 */
	public void showConfirmDialog(ResultListener listener, String content) {
		if (tipsDialog != null) {
			tipsDialog.dismiss();
			tipsDialog = null;
		}
		tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", content);
		tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
			@Override
			public void onCancel(Dialog dialog) {
				if (tipsDialog != null) {
					tipsDialog.dismiss();
					tipsDialog = null;
				}

				if (listener != null)
					listener.onResult(false, null);
			}

			@Override
			public void onOk(Dialog dialog) {
				if (tipsDialog != null) {
					tipsDialog.dismiss();
					tipsDialog = null;
				}

				if (listener != null)
					listener.onResult(true, null);
			}
		});
		tipsDialog.setCancelButton(true, "放弃");
		tipsDialog.setOkButton(true, "确定");
		tipsDialog.setCanceledOnTouchOutside(false);
		tipsDialog.setCancelable(true);
		tipsDialog.show();
	}

	/**
	 * Shows a one-button message dialog from the handler after a review reply. The readiness check
	 * matters because the reply can arrive after the view is gone.
	 */
	class TipsRunnable implements Runnable {

		String message = "";

		public TipsRunnable(String message) {
			super();

			this.message = message;
		}

		@Override
		public void run() {
			if (!isFragmentReady())
				return;

			if (tipsDialog != null) {
				tipsDialog.dismiss();
				tipsDialog = null;
			}

			tipsDialog = new DialogCommonTips(getActivity(), "温馨提示", message);
			tipsDialog.setListener(new DialogCommonTips.CommonTipsListener() {
				@Override
				public void onCancel(Dialog dialog) {
					if (tipsDialog != null) {
						tipsDialog.dismiss();
						tipsDialog = null;
					}
				}

				@Override
				public void onOk(Dialog dialog) {
					if (tipsDialog != null) {
						tipsDialog.dismiss();
						tipsDialog = null;
					}
				}
			});
			tipsDialog.setCancelButton(true, "关闭");
			// The OK button is hidden, so the cancel button is the only way to close the tip.
			tipsDialog.setOkButton(false, "");
			tipsDialog.setCanceledOnTouchOutside(false);
			tipsDialog.setCancelable(true);
			tipsDialog.show();
		}
	}
}
