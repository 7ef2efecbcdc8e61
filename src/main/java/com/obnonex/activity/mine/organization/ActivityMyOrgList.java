/*
 * Lists the organizations that the server returns for the user and opens a manager screen when one
 * is tapped. onCreate binds the views, then isNeedImmersion attaches a status helper to
 * frame_parent, and setPageClass wires the back button, the adapter and both refresh widgets, with
 * pull-to-refresh and load-more turned off. onStart calls loadIfNeeded, which requests the list
 * through HttpManager until one request has succeeded. On success, each non-null Org is wrapped as
 * a type-3 TypeData and replaces the adapter's data. On failure, the loaded flag is cleared so the
 * next onStart tries again, and txtTips appears whenever the adapter ends up empty.
 */
package com.obnonex.activity.mine.organization;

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
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.HttpManager;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.adapter.AdapterRoom;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.org.Org;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的公会列表
 */
public class ActivityMyOrgList extends BaseActivity implements View.OnClickListener
		, StatusViewHelper.StatusListener {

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

	/**
	 * Created in setPageClass; loadOrgs and requestOrgs return early while it is null, so no
	 * request goes out if setup never ran.
	 */
	AdapterRoom adapter = null;
	/**
	 * Stays null when frame_parent is absent, so every use is guarded by a null check.
	 */
	StatusViewHelper loadingHelper = null;
	/**
	 * Set true only after a successful response and false after a failure; loadIfNeeded reads it
	 * on every onStart so a list already shown is not fetched again.
	 */
	boolean loaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_common_logger);
		ButterKnife.bind(this);
		// isNeedImmersion returns false only when a status helper could not be created; the views
		// are then left unwired and only a toast is shown.
		if (isNeedImmersion()) {
			setPageClass(getClass());
		} else {
			showToast("Init UI Error !");
		}
	}

	@Override
	protected boolean isNeedImmersion() {
		// If the container is missing, the helper stays null but setup still goes on, because true
		// is returned.
		ViewGroup viewContainer = findViewById(R.id.frame_parent);
		if (viewContainer != null) {
			loadingHelper = StatusViewHelper.create(this, this, (ViewGroup) viewContainer);
			if (loadingHelper == null) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected boolean setPageClass(Class pageClass) {
		super.setPageClass(pageClass);

		imgBack.setOnClickListener(this);
		txtTitle.setText("我的公会");
		txtTips.setVisibility(View.GONE);

		adapter = new AdapterRoom(getActivity2());
		// showOrgs builds every item with type 3 and an Org payload, so only those taps open the
		// manager; other types are ignored.
		adapter.setOnItemClickListener(new AdapterRoom.OnItemClickListener2() {
			@Override
			public void onItemClick(TypeData typeData) {
				if (3 == typeData.getType()) {
					Org org = (Org) typeData.getData();
					if (org != null) {
						openOrgManager(org);
					}
				}
			}
		});

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
		recyclerView.setAdapter(adapter);

		initRefresh();
		initSmartRefresh();

		return true;
	}

	@Override
	public void loadIfNeeded() {
		if (!loaded) {
			loadOrgs();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		loadIfNeeded();
	}

    protected void initRefresh() {
	    swipeRefreshLayout.setColorSchemeResources(
			    android.R.color.holo_blue_light,
			    android.R.color.holo_red_light,
			    android.R.color.holo_orange_light,
			    android.R.color.holo_green_light);
	    // The swipe gesture is disabled and its listener is empty; stopRefreshing still calls
	    // setRefreshing(false) on it, which only hides an indicator.
	    swipeRefreshLayout.setEnabled(false);
	    // Scales the indicator and moves it from 0 to 100 pixels from the top when shown.
	    swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
	    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
		    @Override
		    public void onRefresh() {
			    // pull to refresh is disabled
		    }
	    });
    }

    protected void initSmartRefresh() {
	    refreshLayout.setEnableRefresh(false);
	    refreshLayout.setEnableLoadMore(false);
	    // The footer is installed even though load-more is off, so finishLoadMore in
	    // stopRefreshing has a footer to settle.
	    refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(SpinnerStyle.Scale));
	    // both listeners stay empty, the list is loaded in one request
	    refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
		    @Override
		    public void onRefresh(RefreshLayout refreshLayout) {
		    }
	    });
	    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
		    @Override
		    public void onLoadMore(RefreshLayout refreshLayout) {
		    }
	    });
    }

	@Override
	public void onClick(View view) {
		// Clicks that ClickGuard reports as coming too fast are dropped before the id is checked.
		if (ClickGuard.isFastClick()) {
			return;
		}

		int id = view.getId();
		if (id == R.id.imgBack) {
			goBack();
		}
	}

	public void goBack() {
		this.finish();
	}

	public void loadOrgs() {
		if (adapter == null) {
			return;
		}

		requestOrgs();
	}

	public void requestOrgs() {
		if (adapter == null) {
			return;
		}

		HttpManager.getInstance().getMyOrgs(new ResponseCallback() {
			@Override
			public void onSuccess(Object obj) {

				// The result is cast to a raw List and passed on as List<Org>; a null result is
				// only logged and leaves the current items in place, and stopRefreshing runs in
				// both cases.
				List list = (List) obj;
				if (list != null) {
					showOrgs(list);
				} else {
					Logger.log("我的组织", "失败");
				}

				stopRefreshing();

				// postAtFrontOfQueue puts this ahead of the runnable that stopRefreshing just
				// posted, so the status view and the loaded flag change before the refresh widgets
				// settle.
				getHandler().postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						loaded = true;
						if (loadingHelper != null) {
							loadingHelper.showContent();
						}

						if (txtTips != null) {
							// For example, an empty server list leaves the adapter empty (showOrgs
							// changes nothing), so the count is 0 and the tip becomes visible.
							txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
						}
					}
				});
			}

			@Override
			public void onFailure(Throwable th) {
				stopRefreshing();

				getHandler().postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						// Cleared so that the next onStart retries; items already in the adapter
						// stay on screen behind the error view.
						loaded = false;
						if (loadingHelper != null) {
							loadingHelper.showError();
						}
					}
				});
			}
		});
	}

	protected void stopRefreshing() {
		// Returns without queuing anything when hasActivity reports false.
		if (!hasActivity()) {
			return;
		}

		// The swipe spinner is hidden after a 500 ms delay rather than at once.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (swipeRefreshLayout != null) {
					swipeRefreshLayout.setRefreshing(false);
				}
			}
		},500);
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (refreshLayout != null) {
					if (refreshLayout.isRefreshing()) {
						// finishRefresh is only called while a refresh is running, while
						// finishLoadMore is called every time; both animate over 500 ms.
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

	public void showOrgs(List<Org> list) {

		// A null or empty list leaves the adapter untouched, so earlier items remain. For example,
		// [orgA, null, orgB] becomes two items labelled 管理 that replace all old data.
		if (list != null && list.size() > 0) {

			List<TypeData> typeDataList = new ArrayList<>();
			for (Org org : list) {
				if (org != null) {

					typeDataList.add(new TypeData(3, org, "管理"));
				}
			}

			adapter.clearData();
			adapter.addData(typeDataList);
		}
	}

	protected void openOrgManager(Org org) {
		Intent intent = new Intent(App.getInstance(), ActivityOrganizationManager.class);
		// The Org is stored under its class's full name, so the receiving screen must read it back
		// with that same key.
		intent.putExtra(Org.class.getName(), org);
		startActivity(intent);
	}
}
