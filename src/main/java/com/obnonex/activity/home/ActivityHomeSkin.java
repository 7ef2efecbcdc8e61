/*
 * Shows one screen that hosts a crowd-task fragment for the "ware_normal" position inside
 * frameContents, with a back button and a button that opens a log page for the same position.
 * onCreate inflates the layout and binds the views before setPageClass wires the listeners and
 * loads the fragment, so that order must be kept.
 */
package com.obnonex.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.acts.crowd.FragmentCrowdTaskByPostion;
import com.obnonex.activity.acts.crowd.FragmentLogerCrowd;
import com.obnonex.base.BaseActivity;
import com.obnonex.tools.ClickGuard;

public class ActivityHomeSkin extends BaseActivity implements View.OnClickListener
{
	@BindView(R.id.imgBack)
	View imgBack= null;
	@BindView(R.id.btnLoger)
	View btnLoger= null;
	@BindView(R.id.frameContents)
	View frameContents= null;
	
	Animation alphaAnimation= null;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_skin);
        ButterKnife.bind(this);
        
        // isNeedImmersion here always returns true, so setPageClass always runs and the toast
        // branch is never reached.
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
        btnLoger.setOnClickListener(this);
        
        alphaAnimation= AnimationUtils.loadAnimation(App.getInstance(), R.anim.anim_alpha);
		
		// openLogerPage sends the same position string, so the embedded list and the log page
		// refer to the same position.
		Bundle bundle= new Bundle();
		bundle.putString("key", "ware_normal");
		switchFragment(FragmentCrowdTaskByPostion.newInstance(bundle), frameContents);
        
        return true;
	}
    

    @Override
    protected boolean isNeedImmersion() 
    {
        return true;
    }

	@Override
	public void onStart() 
	{
		super.onStart();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
	}

	@Override
	public void onStop() 
	{
		super.onStop();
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
			case R.id.btnLoger:
				openLogerPage();
				break;
		}
	}
	
	public void exit() 
	{
		finish();
	}
	
	public void openLogerPage()
	{
		// ActivityFragment receives the fragment's class name under "key" along with the position
		// string, which matches the one given to the embedded list.
		Intent intent= new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentLogerCrowd.class.getName());
        intent.putExtra("position", "ware_normal");
        startActivity(intent);
	}
}
