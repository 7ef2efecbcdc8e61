/*
 * Shows a list of sign-in tasks fetched from ApiClient for the "sign-in" position, in reverse
 * order, and lets the user sign in or open a task's detail page. onCreate binds views and calls
 * setPageClass, which wires the click handlers, the SignInAdapter and both refresh layouts;
 * onStart and the swipe gesture then call loadTasks. Network callbacks post runnables to
 * getHandler() so list and view updates run there, and each runnable checks hasActivity() first
 * because the page may be gone when a response arrives. A successful sign-in reloads the list, and
 * finishRefresh stops the spinners and toggles the empty tip after every load.
 */
package com.obnonex.activity.acts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.adapter.SignInAdapter;
import com.obnonex.base.BaseActivity;
import com.obnonex.entity.merchant.MerchantTaskItem;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.List;

public class ActivityDailySigninPage extends BaseActivity implements View.OnClickListener
{
	@BindView(R.id.imgBack) ImageView imgBack = null;
	@BindView(R.id.btnExt) Button btnExt = null;
	@BindView(R.id.txtTips) TextView txtTips = null;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout = null;
	@BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout = null;
	@BindView(R.id.recyclerView) RecyclerView recyclerView = null;

	/**
	 * Created in setPageClass; ShowTasksRunnable and finishRefresh read it, so they rely on
	 * setPageClass having run first.
	 */
	SignInAdapter adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_sigin_page);
		ButterKnife.bind(this);
		 
		// isNeedImmersion is overridden below to return true, so for this class the toast branch
		// is not reached.
		if(isNeedImmersion()){
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
	}

    @Override
    protected boolean isNeedImmersion(){
        return true;
    }
	
	@Override
	protected boolean setPageClass(Class cls)
	{
		super.setPageClass(cls);

		imgBack.setOnClickListener(this);
		btnExt.setOnClickListener(this);
		txtTips.setVisibility(View.GONE);
		
    	// Tapping a row opens ActivityCommonMerchantTask with the MerchantTaskItem stored under
    	// its class name as the extra key; the cast holds because ShowTasksRunnable only ever adds
    	// TypeData wrapping a MerchantTaskItem.
    	adapter = new SignInAdapter(getActivity2(), new SignInAdapter.SignInItemClickListener() {
			@Override
			public void onItemClick(TypeData typeData) {
				MerchantTaskItem item = (MerchantTaskItem)typeData.getData();
				Intent intent = new Intent(App.getInstance(), ActivityCommonMerchantTask.class);
				intent.putExtra(MerchantTaskItem.class.getName(), item);
				startActivity(intent);
			}
			
		});
		adapter.setSignListener(new SignInAdapter.SignListener() {
			
			@Override
			public void onSignClick(TypeData typeData) {
				//防快速点击
				if(ClickGuard.isFastClick())
					return;

				MerchantTaskItem item = (MerchantTaskItem)typeData.getData();
				signIn();
			}
		});
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity2()));
        recyclerView.setAdapter(adapter);
        
        initSwipeRefresh();
        initRefreshLayout();

		return true;
	}


	////////////////////////////////////////////////////////////
	
	@Override
    protected void onStart()
    {
	    super.onStart();
	    // Runs on every start, so coming back from a task page reloads the list.
	    loadTasks();
    }
	
	/**
	 * Pull-to-refresh on the SwipeRefreshLayout reloads the list; its spinner is cleared by
	 * finishRefresh 500 ms after the result is shown.
	 */
	protected void initSwipeRefresh(){
		this.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
		        android.R.color.holo_green_light);
		this.swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
		this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				loadTasks();
			}
		});
	}
	
	/**
	 * Both pull-down refresh and load-more are disabled on this layout, so the swipe layout is the
	 * only gesture that triggers loadTasks.
	 */
	protected void initRefreshLayout(){
		this.refreshLayout.setEnableRefresh(false);
		this.refreshLayout.setEnableLoadMore(false);
		
		this.refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity2()).setSpinnerStyle(SpinnerStyle.Scale));
		this.refreshLayout.setOnRefreshListener(new  com.scwang.smartrefresh.layout.listener.OnRefreshListener()  {

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				
			}
		});
		
		this.refreshLayout.setOnLoadMoreListener(new  com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {

			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		//防快速点击
		if(ClickGuard.isFastClick())
			return;
		
		// Only the back image and btnExt are handled; any other id passes through the switch with
		// no action.
		switch(v.getId())
		{
		case R.id.imgBack:{
			goBack();
			break;
		}
		case R.id.btnExt:{
			onExtButtonClick();
			break;
		}
		}
	}
	
	public void onExtButtonClick(){
		
	}
	
	public void goBack(){
		finish();
	}
	
	/**
	 * A non-null result counts as success: a SignInSuccessRunnable is posted so the task rows
	 * reload with their new state, and the success toast is shown; a null result shows the failure
	 * toast, and a network error shows the retry toast.
	 */
	protected void signIn(){
		ApiClient.getInstance().saveUserAction2(new ResponseCallback() {
			
			@Override
			public void onSuccess(Object obj) {
				if(obj != null){
					getHandler().post(new SignInSuccessRunnable());
					showToast("签到成功！");
				} else {
					showToast("签到失败！");
				}
			}
			
			@Override
			public void onFailure(Throwable e) {
				showToast("网络异常，请稍后重试！");
			}
		});
	}
	
	/**
	 * Posted after a successful sign-in; it reloads through loadTasks so the rows reflect the new
	 * state.
	 */
	class SignInSuccessRunnable implements Runnable 
	{
		@Override
		public void run() 
		{
			//判断窗口是否还存在
		    if(!hasActivity())
		    	return;
		    
		    loadTasks();
		}
	}
	
	/**
	 * Holds the fetched list until the handler runs it; null stands for a failed request.
	 */
	class ShowTasksRunnable implements Runnable 
	{
		List<MerchantTaskItem> items = null;
		
		public ShowTasksRunnable(List<MerchantTaskItem> _items){
			items = _items;
		}
		
		@Override
		public void run() 
		{
			//判断窗口是否还存在
		    if(!hasActivity())
		    	return;
		    
		    // Null and empty lists are treated alike: the failure text is set and the spinners are
		    // stopped without touching the adapter, so any earlier rows stay on screen.
		    if(items == null || items.size() <= 0){
				txtTips.setText("获取数据失败！");
				finishRefresh();
				return;
		    }
		    
		    //倒序显示
			List<TypeData> list = new ArrayList<>();
			// Walks from the last index down, so for items [A, B, C] the adapter receives C, B, A,
			// each wrapped as a TypeData of type 0.
			for(int i = items.size()-1; i>=0; i--){
				MerchantTaskItem item = items.get(i);
				if(item.getToday() != null){
					item.getToday().booleanValue();
				}
				TypeData data = new TypeData(0, item, null);
				list.add(data);
			}
			// Clearing first replaces the whole list instead of appending a second copy on every
			// reload.
			adapter.clearItems();
			adapter.addItems(list);
			
			finishRefresh();
		}
	}
	
	/**
	 * The result is cast to List<MerchantTaskItem> without a check; on failure a runnable with
	 * null is still posted so the spinners stop and the tip appears.
	 */
	protected void loadTasks(){
		ApiClient.getInstance().listMerchantTaskByPosition(new ResponseCallback() {
			
			@Override
			public void onSuccess(Object obj) {
				List<MerchantTaskItem> items = (List<MerchantTaskItem>)obj;
				getHandler().post(new ShowTasksRunnable(items));
			}
			
			@Override
			public void onFailure(Throwable e) {
				showToast("网络异常，请稍后重试！");
				getHandler().post(new ShowTasksRunnable(null));
			}
		}, "sign-in");
	}
	
	/**
	 * The swipe spinner is cleared after 500 ms, the SmartRefreshLayout animations are told to
	 * finish over 500 ms, and txtTips is shown only when the adapter holds no rows, for example
	 * after a failed first load. The null checks cover fields that the view binding's unbind sets
	 * to null.
	 */
	protected void finishRefresh(){
		//判断窗口是否还存在
	    if(!hasActivity())
	    	return;
		
		getHandler().postDelayed(new Runnable() {
			public void run() {
				if(swipeRefreshLayout!=null)
					swipeRefreshLayout.setRefreshing(false);
			}
		}, 500);
		getHandler().post(new Runnable() {
			public void run() {
				if(refreshLayout!=null){
					if(refreshLayout.isRefreshing()){
						refreshLayout.finishRefresh(500);
					}
					refreshLayout.finishLoadMore(500);
				}
				if(txtTips!=null){
					txtTips.setVisibility(adapter.getItemCount()>0 ? View.GONE : View.VISIBLE);
				}
			}
		});
	}
}
