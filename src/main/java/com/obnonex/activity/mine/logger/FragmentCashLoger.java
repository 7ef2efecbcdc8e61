/*
 * Shows a paged list of withdrawal records from ApiClient.loadDraws, filtered by the "status" and
 * "is-editable" fragment arguments. onCreateView binds the views and calls initViews, then
 * setPageClass, which checks the arguments, builds the adapter and wires both refresh layouts.
 * Pulling down the SwipeRefreshLayout calls refreshData, which resets the cursor and reloads from
 * the first page. The SmartRefreshLayout footer calls loadNextPage for the next cursor page. The
 * accept, refund and refuse row actions each ask for confirmation, call updateDrawState, and then
 * update the row locally; confirm and result dialogs share one dialog field.
 */
package com.obnonex.activity.mine.logger;

import android.app.Dialog;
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.R;
import com.obnonex.adapter.AdapterMoneyLogerAccount;
import com.obnonex.base.BaseFragment;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.medium.UserDraw;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.tools.ResultListener;
import com.obnonex.views.StatusViewHelper;
import com.obnonex.views.dialog.DialogCommonTips;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 */
public class FragmentCashLoger extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

	/**
	 * Set by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls the four
	 * bound view fields.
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
	 * -1 means the "status" argument was missing; setPageClass then finishes the activity.
	 */
	int status = -1;
	boolean editable = false;
	/**
	 * Stays null until setPageClass succeeds; refreshData and loadNextPage return early while it
	 * is null, so no request goes out before setup.
	 */
	AdapterMoneyLogerAccount adapter = null;
	/**
	 * Holds at most one dialog, either a confirmation or a result tip; each new one dismisses the
	 * previous one.
	 */
	DialogCommonTips dialog = null;
	/**
	 * Null asks for the first page; after that it holds the server's next cursor, and a null reply
	 * sets hasMore to false.
	 */
	String pageCursor = null;
	boolean hasMore = true;
	final int pageSize = 20;
	StatusViewHelper statusViewHelper = null;
	/**
	 * Lets onReload skip a fetch once a page has loaded; it is cleared on failure and in
	 * onDestroyView, so a recreated view loads again.
	 */
	boolean dataLoaded = false;

	public FragmentCashLoger() {

	}

	/**
	 * The args should carry "status", or setPageClass finishes the host activity; "is-editable"
	 * defaults to false.
	 */
	public static FragmentCashLoger newInstance(Bundle args) {
		FragmentCashLoger fragment = new FragmentCashLoger();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_common_swipe_recyclerview, container, false);
		unbinder = ButterKnife.bind(this, view); // 绑定注解框架

        // setPageClass, and so the adapter, runs only if initViews succeeds; otherwise the list
        // never loads.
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
        // The unbind nulls the bound views; runnables posted later null-check them before use.
        unbinder.unbind();
        
        dataLoaded = false;
        
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected boolean initViews(View view) {
    	// 界面状态切换Helper
        ViewGroup root = (ViewGroup) view.findViewById(R.id.frame_parent);
        if (root != null) {
        	statusViewHelper = StatusViewHelper.create(getActivity(), this, root);
        	if (statusViewHelper == null) {
        		return false;
        	}
        }
        
        return true;
	}

	@Override
	protected boolean setPageClass(Class clz) {
		super.setPageClass(clz);

		Bundle bundle = getArguments();
		
		editable = bundle.getBoolean("is-editable", false);

		// This local shadows the field, which is set only after the -1 check passes.
		int status = bundle.getInt("status" , -1);
		if (-1 == status) {
			showToast("参数错误！");
			getActivity().finish();
			return false;
		}
		
		this.status = status;

		txtTips.setVisibility(View.GONE);

		adapter = new AdapterMoneyLogerAccount(getActivity());
		// All three actions follow the same path: confirm, send the new state with
		// updateDrawState, and on success set that state on the item and redraw its row without
		// refetching.
		adapter.setDrawActionListener(new AdapterMoneyLogerAccount.DrawActionListener() {

			@Override
			public void onAccept(UserDraw ud) {
				
				showConfirmDialog(new ResultListener() {
					
					@Override
					public void onResult(boolean bOk, Object userdata) {
						
						if (bOk) {
							
							// 点击确定
							ApiClient.getInstance().updateDrawState(new ResponseCallback() {

								@Override
								public void onSuccess(Object userData) {
									
									// The tip goes through the handler; TipsRunnable skips it when
									// the fragment is no longer ready.
									getHandler().post(new TipsRunnable("操作成功，请稍后刷新！"));
									
									// 2 is also the value sent to the server, so the local row
									// matches the requested state.
									ud.setState(2);
									adapter.updateItem(new TypeData(5, ud, editable));

								}

								@Override
								public void onFailure(Throwable error) {
									
									getHandler().post(new TipsRunnable("网络异常，请稍后重试！"));
									
								}

							} , ud.getId(), 2);
						}
						
					}
					
				} , "是否确定完成？");

			}

			@Override
			public void onRefund(UserDraw ud) {
				
				showConfirmDialog(new ResultListener() {
					
					@Override
					public void onResult(boolean bOk, Object userdata) {
						
						if (bOk) {
							
							// 点击确定
							ApiClient.getInstance().updateDrawState(new ResponseCallback() {

								@Override
								public void onSuccess(Object userData) {
									
									getHandler().post(new TipsRunnable("操作成功，请稍后刷新！"));
									
									// The refund sends 3, and the same 3 is mirrored locally.
									ud.setState(3 /*退款*/);
									adapter.updateItem(new TypeData(5, ud, editable));
									
								}

								@Override
								public void onFailure(Throwable error) {
									
									getHandler().post(new TipsRunnable("网络异常，请稍后重试！"));
									
								}

							} , ud.getId(), 3 /*退款*/);
						}
						
					}
				} , "是否确定退款？");
				
			}

			@Override
			public void onRefuse(UserDraw ud) {
				
				showConfirmDialog(new ResultListener() {
					
					@Override
					public void onResult(boolean bOk, Object userdata) {
						
						if (bOk) {
							
							// 点击确定
							ApiClient.getInstance().updateDrawState(new ResponseCallback() {

								@Override
								public void onSuccess(Object userData) {
									
									getHandler().post(new TipsRunnable("操作成功，请稍后刷新！"));
									
									// The refuse action sends 4 and mirrors it locally.
									ud.setState(4);
									adapter.updateItem(new TypeData(5, ud, editable));
									
								}

								@Override
								public void onFailure(Throwable error) {
									
									getHandler().post(new TipsRunnable("网络异常，请稍后重试！"));
									
								}

							} , ud.getId(), 4);
						}
						
					}
				} , "是否确定拒绝？");
				
			}
	    	
	    });
		
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);

		initSwipeRefresh();
		initSmartRefresh();
		
		return true;
	}

	@Override
	public void onReload() {

		// Only fetches when no page has loaded yet, so returning to the fragment does not clear
		// and reload the list.
		if (!dataLoaded) {
			refreshData();
		}

	}

	@Override
    public void onStart() {
		super.onStart();

		onReload();
	}

	@Override
	public void onClick(View view) {
		// Taps that arrive within ClickGuard's interval are dropped.
		if (ClickGuard.isFastClick()) {
			return;
		}
		
		int id = view.getId();
		switch (id) {
			case R.id.txtTips : {
				break;
			}
			default : {
				break;
			}
		}
	}
	
	protected void initSwipeRefresh() {
		
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The spinner scales in and ends 100 px from the top.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }
	
    protected void initSmartRefresh() {
    	
    	// Pull-down on this layout is off, so pull-to-refresh belongs to the SwipeRefreshLayout;
    	// this layout only supplies the load-more footer.
    	refreshLayout.setEnableRefresh(false);
    	refreshLayout.setEnableLoadMore(true);
    	
        // 设置 Footer 为 球脉冲 样式
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        
        // 事件监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout layout) {

            }
        });
        
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {

			@Override
			public void onLoadMore(RefreshLayout layout) {
				loadNextPage();
			}
		});
        
    }

    public void refreshData() {
    	/*
    	 * 刷新数据
    	 */
    	
    	if (null == adapter) {
    		return;
    	}
    	
    	// Resetting the cursor and hasMore makes the next call fetch page one, even after an
    	// earlier page ended the list.
    	pageCursor = null;
    	hasMore = true;
    	
    	// The list is emptied before the request, so it stays blank until the first page arrives.
    	adapter.clearItems();
    	
    	loadNextPage();
    	
    }
    
    public void loadNextPage() {
    	/*
    	 * 获取下一页数据
    	 */

    	if (null == adapter) {
    		return;
    	}
    	
    	// Even with no more pages, finishLoading still runs so the footer spinner stops.
    	if (!hasMore) {
    		finishLoading();
    		Logger.log("刷新", "已经是最后一页");
    		return;
    	}
    	
		ResponseCallback callback = new ResponseCallback() {
			
			@Override
	        public void onSuccess(Object userdata) {

				// A null page is only logged, yet the success path still marks data loaded and
				// shows the content view.
				CursorPage cp = (CursorPage)userdata;
				if (cp != null) {
					List<UserDraw> lst = cp.getContent();
					// A page is used only when its list is non-null and no longer than its
					// declared size; for example, 25 items against a size of 20 is dropped and the
					// cursor does not advance.
					if (lst != null && lst.size() <= cp.getSize()) {
						pageCursor = cp.getNextPageable();
						if (null == pageCursor) {
							hasMore = false;
						}
						addDraws(lst);
					}
				} else {
					Logger.log("获取提现记录", "失败");
				}
	    		finishLoading();
				// This jumps ahead of the runnable that finishLoading just posted, so dataLoaded
				// and the content view update first.
				getHandler().postAtFrontOfQueue(new Runnable() {
					
					@Override
					public void run() {
						dataLoaded = true;
						if (null != statusViewHelper) {
							statusViewHelper.showContent();
						}
					}
				});
				
			}

			@Override
			public void onFailure(Throwable error) {
				Logger.log("获取提现记录", "错误 -> " + error);
	    		finishLoading();
				getHandler().postAtFrontOfQueue(new Runnable() {
					
					@Override
					public void run() {
						dataLoaded = false;
						if (null != statusViewHelper) {
							statusViewHelper.showError();
						}
					}
				});
				
			}
			
		};
		
		// Sends the editable flag, the status filter, page size 20 and the current cursor (null
		// for page one).
		ApiClient.getInstance().loadDraws(callback, editable, status, pageSize, pageCursor);
    }
    
    protected void finishLoading() {
    	
    	// When the fragment is not ready, nothing is posted and the spinners are left as they are.
    	if (!isFragmentReady()) {
    		return;
    	}
    	
        // The swipe spinner is cleared after a 500 ms delay.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(swipeRefreshLayout != null) {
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
					// The load-more footer always gets a finish call; the header gets one only if
					// it is refreshing.
					refreshLayout.finishLoadMore(500);
				}
				if (txtTips != null) {
					// The empty tip shows whenever the adapter holds no rows, for example when the
					// first page comes back empty.
					txtTips.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
				}
			}
		});
    }
    
    public void addDraws(List<UserDraw> lst) {
    	if (lst != null && lst.size() > 0) {
    		List<TypeData> lstTds = new ArrayList<TypeData>();
    		for (UserDraw item : lst) {
    			// Uses the same TypeData tag 5 and editable flag as the row updates, so updated
    			// rows render like appended ones.
    			lstTds.add(new TypeData(5, item, editable));
    		}
    		adapter.appendItems(lstTds);
    	}
    }
    
	/**
	 * Replaces any open dialog. OK reports true and cancel reports false, and both clear the
	 * dialog field before the listener runs, so the listener may open the next dialog.
	 */
	public void showConfirmDialog(ResultListener listener, String text) {
		
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		dialog = new DialogCommonTips(getActivity(), "温馨提示", text);

		dialog.setListener(new DialogCommonTips.CommonTipsListener() {

			@Override
			public void onCancel(Dialog dialog) {
				// 置空
				if (FragmentCashLoger.this.dialog != null) {
					FragmentCashLoger.this.dialog.dismiss();
	            	FragmentCashLoger.this.dialog = null;
	            }
				
				if (listener != null) {
					listener.onResult(false, null);
				}
			}

			@Override
			public void onOk(Dialog dialog) {
				// 置空
				if (FragmentCashLoger.this.dialog != null) {
					FragmentCashLoger.this.dialog.dismiss();
	            	FragmentCashLoger.this.dialog = null;
	            }
				
				if (listener != null) {
					listener.onResult(true, null);
				}
			}
		});
		
		dialog.setCancelButton(true, "放弃");
		dialog.setOkButton(true, "确定");
		
		dialog.setCanceledOnTouchOutside(false);
	    // 返回Cancel
		dialog.setCancelable(true);
		dialog.show();
		
	}

	/**
	 * A result tip with a single close button and no OK button; it reuses the shared dialog field,
	 * so it replaces any confirmation still showing.
	 */
	class TipsRunnable implements Runnable {

		String message = "";

		public TipsRunnable(String msg) {
			message = msg;
		}

		@Override
		public void run() {

			// The result may arrive after the view is gone; no dialog is built then.
			if (!isFragmentReady()) {
				return;
			}
			
			// 显示提示
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}

			dialog = new DialogCommonTips(getActivity(), "温馨提示", message);

			dialog.setListener(new DialogCommonTips.CommonTipsListener() {

				@Override
				public void onCancel(Dialog dialog) {
					
					// 置空
					if (FragmentCashLoger.this.dialog != null) {
						FragmentCashLoger.this.dialog.dismiss();
						FragmentCashLoger.this.dialog = null;
					}

				}

				@Override
				public void onOk(Dialog dialog) {

					// 置空
					if (FragmentCashLoger.this.dialog != null) {
						FragmentCashLoger.this.dialog.dismiss();
						FragmentCashLoger.this.dialog = null;
					}

				}
			});

			dialog.setCancelButton(true, "关闭");
			dialog.setOkButton(false, "");
			
			dialog.setCanceledOnTouchOutside(false);
		    // 返回Cancel
			dialog.setCancelable(true);
			dialog.show();
		}

	}
	
}
