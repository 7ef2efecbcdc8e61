/*
 * Shows up to five merchant tasks as pages of a ViewPager, each with a circular icon tab and an
 * underline. Each onStart requests task items for three positions. The success callback posts a
 * TaskListLoader to the activity's handler, which rebuilds the shared tabHolders map and fragments
 * list, creates or refreshes the ContentPagerAdapter that reads that list, and selects page 0.
 * Icon clicks and page swipes both go through highlightTab, so only the current page's underline
 * is visible. Views must be bound in onCreate before setPageClass or any loader runs.
 */
package com.obnonex.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norratec.ApiClient;
import com.norratec.ResponseCallback;
import com.obnonex.R;
import com.obnonex.activity.acts.FragmentCommonMerchantTask;
import com.obnonex.base.BaseActivity;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.CursorPage;
import com.obnonex.entity.merchant.MerchantTaskItem;
import com.obnonex.entity.merchant.MerchantTaskWare;
import com.obnonex.tools.ClickGuard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityHomeSkinByActor extends BaseActivity implements View.OnClickListener
{
	@BindView(R.id.imgBack)
    ImageView imgBack= null;
	@BindView(R.id.viewPager)
    ViewPager viewPager= null;
	@BindView(R.id.imgSupportIcon0)
	ImageView imgSupportIcon0= null;
	@BindView(R.id.imgSupportIcon1)
	ImageView imgSupportIcon1= null;
	@BindView(R.id.imgSupportIcon2)
	ImageView imgSupportIcon2= null;
	@BindView(R.id.imgSupportIcon3)
	ImageView imgSupportIcon3= null;
	@BindView(R.id.imgSupportIcon4)
	ImageView imgSupportIcon4= null;
	@BindView(R.id.viewLine0)
	View viewLine0= null;
	@BindView(R.id.viewLine1)
	View viewLine1= null;
	@BindView(R.id.viewLine2)
	View viewLine2= null;
	@BindView(R.id.viewLine3)
	View viewLine3= null;
	@BindView(R.id.viewLine4)
	View viewLine4= null;
	@BindView(R.id.viewTab0)
	View viewTab0= null;
	@BindView(R.id.viewTab1)
	View viewTab1= null;
	@BindView(R.id.viewTab2)
	View viewTab2= null;
	@BindView(R.id.viewTab3)
	View viewTab3= null;
	@BindView(R.id.viewTab4)
	View viewTab4= null;

	/**
	 * Groups one tab slot's container, underline and icon. Building one makes the tab visible with
	 * its line hidden, loads the icon from url, keeps url as the icon's tag, and sends icon clicks
	 * to the activity's onClick.
	 */
	class TabHolder
	{
		View tab= null;
		View line= null;
		ImageView icon= null;
		
		public TabHolder(View v, View vl, ImageView iv, String url)
		{
			tab= v;
			line= vl;
			icon= iv;
			
			tab.setVisibility(View.VISIBLE);
			line.setVisibility(View.INVISIBLE);
			
			DataUtils.loadImageCircleNoCache(icon, url, 0, R.drawable.logo_icon);
			// The tag marks this slot as filled; run() clears all five tags before rebuilding.
			icon.setTag(url);
	        icon.setVisibility(View.VISIBLE);
			icon.setOnClickListener(ActivityHomeSkinByActor.this);
		}
		
		public void setLineSelected(boolean isSelected)
		{
			line.setVisibility(isSelected? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	
	/**
	 * Created on the first non-empty load and reused afterwards.
	 */
	ContentPagerAdapter pagerAdapter= null;
	
	/**
	 * Maps page index to tab. Insertion order follows the order in which slots are filled, and
	 * highlightTab walks every entry.
	 */
	LinkedHashMap<Integer, TabHolder> tabHolders= new LinkedHashMap<Integer, TabHolder>();
	/**
	 * Backing list for ContentPagerAdapter: position n is page n, and it must line up with the
	 * keys of tabHolders for the underlines to match.
	 */
	List<Fragment> fragments= new ArrayList<Fragment>();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_skin_by_actor);
        ButterKnife.bind(this);
        
        if(isNeedImmersion())
    		setPageClass(getClass());
    	else
    		showToast("Init UI Error !");
    }
    
    @Override
	protected boolean setPageClass(Class cls)
	{
		super.setPageClass(cls);
		
        imgBack.setOnClickListener(this);
        
        imgSupportIcon0.setOnClickListener(this);
        imgSupportIcon1.setOnClickListener(this);
        imgSupportIcon2.setOnClickListener(this);
        imgSupportIcon3.setOnClickListener(this);
        imgSupportIcon4.setOnClickListener(this);
        
        // All tabs start hidden; a slot becomes visible only when it receives a task through
        // TabHolder.
        viewTab0.setVisibility(View.GONE);;
        viewTab1.setVisibility(View.GONE);;
        viewTab2.setVisibility(View.GONE);;
        viewTab3.setVisibility(View.GONE);;
        viewTab4.setVisibility(View.GONE);;
        
        return true;
	}

	@Override
    protected boolean isNeedImmersion() 
    {
        return true;
    }
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		// Loading here rather than in onCreate fetches the tasks again every time the activity
		// comes back to the foreground.
		loadTasks();
	}

	@Override
	public void onClick(View view) 
	{
		// Returns early when ClickGuard reports a fast click, so quick repeated taps do nothing.
		if(ClickGuard.isFastClick())
			return;
		
		switch(view.getId())
		{
			case R.id.imgBack:
				exit();
				break;
			// Icon n opens page n. This holds because slots are filled in order, so slot n gets
			// key n and fragment n.
			case R.id.imgSupportIcon0:
				selectPage(0);
				break;
			case R.id.imgSupportIcon1:
				selectPage(1);
				break;
			case R.id.imgSupportIcon2:
				selectPage(2);
				break;
			case R.id.imgSupportIcon3:
				selectPage(3);
				break;
			case R.id.imgSupportIcon4:
				selectPage(4);
				break;
		}
	}
	
	public void exit() 
	{
		finish();
	}
	
	/**
	 * Runnable posted to the activity's handler with the fetched items, so the view and adapter
	 * changes run on that handler's thread rather than inside the network callback.
	 */
	class TaskListLoader implements Runnable
	{
		List<MerchantTaskItem> items= null;
		
		public TaskListLoader(List<MerchantTaskItem> its)
		{
			items= its;
		}
		
		/**
		 * Takes the icon of the task's first ware. A null list, an empty list or a null anywhere
		 * along the chain throws; the exception is caught and printed, so the method returns its
		 * empty default and the tab is still built.
		 */
		protected String getIconUrl(MerchantTaskItem item)
		{
			String url= "";
			try{
				List<MerchantTaskWare> taskWares= item.getTaskWares();
				MerchantTaskWare taskWare= taskWares.get(0);
				url= taskWare.getMerchantWare().getIcon();
			}catch(Exception e){
				e.printStackTrace();
			}
            
            return url;
		}
		
		@Override
		public void run() 
		{
			// The activity may be gone by the time the posted task runs; hasActivity() keeps it
			// from touching views then.
			if(!hasActivity())
				return;
			
			// A null or empty result leaves the current tabs, pages and selection as they were.
			if(items!= null && items.size()> 0)
			{
				//非刷新 -> 新建
				tabHolders.clear();
				fragments.clear();
				// Resetting the tags makes every slot count as unfilled, so each getTag() check
				// below passes on this run.
				imgSupportIcon0.setTag(null);
				imgSupportIcon1.setTag(null);
				imgSupportIcon2.setTag(null);
				imgSupportIcon3.setTag(null);
				imgSupportIcon4.setTag(null);
				
		    	// Next page index, advanced after each filled slot. Example: three items fill
		    	// slots 0, 1 and 2 with keys 0, 1 and 2 and three fragments, and slots 3 and 4 are
		    	// skipped. Items beyond the fifth are never read.
		    	int index= 0;
		    	
		    	if(items.size()> 0)
			    {
			    	if(imgSupportIcon0.getTag()== null)
			    	{
			    		MerchantTaskItem taskitem= items.get(0);
			    		String url= getIconUrl(taskitem);
			    		tabHolders.put(index, new TabHolder(viewTab0, viewLine0, imgSupportIcon0, url));
			    		index++;
			    		
			    		Bundle bundle = new Bundle();
			    		// Each page gets the same two flags plus the task itself, serialized under
			    		// the MerchantTaskItem class name.
			    		bundle.putBoolean("is-hide", true);
			    		bundle.putBoolean("is-baoming", false);
			    		bundle.putSerializable(MerchantTaskItem.class.getName(), taskitem);
			    		fragments.add(FragmentCommonMerchantTask.newInstance(bundle));
			    	}
			    }
		    	if(items.size()> 1)
			    {
			    	if(imgSupportIcon1.getTag()== null)
			    	{
			    		MerchantTaskItem taskitem= items.get(1);
			    		String url= getIconUrl(taskitem);
			    		tabHolders.put(index, new TabHolder(viewTab1, viewLine1, imgSupportIcon1, url));
			    		index++;
			    		
			    		Bundle bundle = new Bundle();
			    		bundle.putBoolean("is-hide", true);
			    		bundle.putBoolean("is-baoming", false);
			    		bundle.putSerializable(MerchantTaskItem.class.getName(), taskitem);
			    		fragments.add(FragmentCommonMerchantTask.newInstance(bundle));
			    	}
			    }
		    	if(items.size()> 2)
			    {
			    	if(imgSupportIcon2.getTag()== null )
			    	{
			    		MerchantTaskItem taskitem= items.get(2);
			    		String url= getIconUrl(taskitem);
			    		tabHolders.put(index, new TabHolder(viewTab2, viewLine2, imgSupportIcon2, url));
			    		index++;
			    		
			    		Bundle bundle = new Bundle();
			    		bundle.putBoolean("is-hide", true);
			    		bundle.putBoolean("is-baoming", false);
			    		bundle.putSerializable(MerchantTaskItem.class.getName(), taskitem);
			    		fragments.add(FragmentCommonMerchantTask.newInstance(bundle));
			    	}
			    }
		    	if(items.size()> 3)
			    {
			    	if(imgSupportIcon3.getTag()== null)
			    	{
			    		MerchantTaskItem taskitem= items.get(3);
			    		String url= getIconUrl(taskitem);
			    		tabHolders.put(index, new TabHolder(viewTab3, viewLine3, imgSupportIcon3, url));
			    		index++;
			    		
			    		Bundle bundle = new Bundle();
			    		bundle.putBoolean("is-hide", true);
			    		bundle.putBoolean("is-baoming", false);
			    		bundle.putSerializable(MerchantTaskItem.class.getName(), taskitem);
			    		fragments.add(FragmentCommonMerchantTask.newInstance(bundle));
			    	}
			    }
		    	if(items.size()> 4)
			    {
			    	if(imgSupportIcon4.getTag()== null)
			    	{
			    		MerchantTaskItem taskitem= items.get(4);
			    		String url= getIconUrl(taskitem);
			    		// This is the last slot, so index is not advanced.
			    		tabHolders.put(index, new TabHolder(viewTab4, viewLine4, imgSupportIcon4, url));
			    		
			    		Bundle bundle = new Bundle();
			    		bundle.putBoolean("is-hide", true);
			    		bundle.putBoolean("is-baoming", false);
			    		bundle.putSerializable(MerchantTaskItem.class.getName(), taskitem);
			    		fragments.add(FragmentCommonMerchantTask.newInstance(bundle));
			    	}
			    }
				
				// The first load attaches the adapter and the page listener. Later loads only tell
				// the existing adapter that its list changed, so the listener is never added
				// twice.
				if (pagerAdapter == null) 
				{
					pagerAdapter= new ContentPagerAdapter(getSupportFragmentManager());
					viewPager.setAdapter(pagerAdapter);
					viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int position) 
			            {
			            	// Swipes move the underline to the new page.
			            	highlightTab(position);
				        }
						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {}
						@Override
						public void onPageScrollStateChanged(int arg0) {}

					});
					// Keeps one page on each side of the current one alive.
					viewPager.setOffscreenPageLimit(1);
				}
				else
					pagerAdapter.notifyDataSetChanged();

				// Always returns to the first page after a load, including on a reload.
				selectPage(0);
			}
		}
	}
	
	protected void loadTasks()
	{
		ResponseCallback call= new ResponseCallback() {
            @Override
            public void onSuccess(Object rspns) 
            {
            	// Unchecked cast: the response is taken to be a CursorPage of items. A null page
            	// skips the update.
            	CursorPage<MerchantTaskItem> tasklist= (CursorPage<MerchantTaskItem>)rspns;
            	if(tasklist!= null)
            	{
            		List<MerchantTaskItem> items= tasklist.getContent();
            		getHandler().post(new TaskListLoader(items));
            	}
            }
            @Override
            public void onFailure(Throwable thrwbl) {
            }
        };
        
        // Tasks for all three positions are requested in one call.
        String[] positions= {"sign-in", "agent-fans", "user-invite"};
		ApiClient.getInstance().cursorMultiPositionTaskItem2(call, 1, 10, null, positions);
	}
	
	protected void highlightTab(int index)
	{
        Iterator iter = tabHolders.entrySet().iterator();
        while(iter.hasNext()){
        	Map.Entry entry = (Map.Entry) iter.next();
        	Integer i= (Integer) entry.getKey();
        	TabHolder holder= (TabHolder) entry.getValue();
            
            // The Integer key is unboxed here, so values are compared, not references.
            if(index== i)
    			holder.setLineSelected(true);
    		else
    			holder.setLineSelected(false);
        }
	}
	
	public void selectPage(int index)
	{
		highlightTab(index);
		// Highlighting first keeps the underline right even when index is already the current
		// page, since the pager reports no selection when the page does not change.
		viewPager.setCurrentItem(index);
	}

	/**
	 * FragmentPagerAdapter that reads the activity's fragments list directly, so its count and
	 * items follow that list's current contents.
	 */
	public class ContentPagerAdapter extends FragmentPagerAdapter 
	{
		public ContentPagerAdapter(FragmentManager fm) 
		{
			super(fm);
		}

		@Override
		public int getCount() 
		{
			// The count comes from the shared list, which run() fills before it notifies the
			// adapter.
			return fragments.size();
		}

		@Override
		public Fragment getItem(int arg0) 
		{
			return fragments.get(arg0);
		}
	}
}
