/*
 * A reward screen that shows a FragmentRewards page inside frameContents and has a button that
 * opens the reward record list. onCreate inflates the layout and binds the views, then calls
 * setPageClass, which wires the clicks and places the fragment. onClick ignores rapid repeat taps
 * and dispatches either back or record.
 */
package com.obnonex.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.ActivityFragment;
import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.mine.FragmentMyLogerAccount;
import com.obnonex.activity.mine.administrator.FragmentRewards;
import com.obnonex.base.BaseActivity;
import com.obnonex.tools.ClickGuard;

public class ActivityHomeReward extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.imgBack)
	View imgBack = null;

	@BindView(R.id.btnLoger)
	TextView btnLoger = null;

	/**
	 * This container receives the rewards fragment through switchFragment in setPageClass.
	 */
	@BindView(R.id.frameContents)
	View frameContents = null;

	Animation animFade = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home_reward);

		// Binding must come before setPageClass, which uses imgBack, btnLoger and frameContents.
		ButterKnife.bind(this);

		if (isNeedImmersion()) {
			setPageClass(getClass());
		} else {
			showToast("Init UI Error !");
		}
	}

	@Override
	protected boolean setPageClass(Class pageClass) {
		super.setPageClass(pageClass);

		// init listeners
		imgBack.setOnClickListener(this);
		btnLoger.setOnClickListener(this);

		// init animations
		animFade = AnimationUtils.loadAnimation(App.getInstance(), R.anim.anim_alpha);

		// set data on page
		switchFragment(FragmentRewards.newInstance(new Bundle()), frameContents);
		// The true result follows the call that places a FragmentRewards, built from an empty
		// Bundle, into frameContents.
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	protected boolean isNeedImmersion() {
		return true;
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped before the switch is reached.
		if (ClickGuard.isFastClick())
			return;

		switch (v.getId()) {
		case R.id.imgBack:
			goBack();
			break;
		case R.id.btnLoger:
			openRewardRecord();
			break;
		default:
			break;
		}
	}

	public void goBack() {
		finish();
	}

	public void openRewardRecord() {
		// The record list opens inside the generic fragment host. The "key" extra names
		// FragmentMyLogerAccount, and the bill-type, type and title extras are read by that
		// fragment, so any change here must match it.
		Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
		intent.putExtra("key", FragmentMyLogerAccount.class.getName());
		intent.putExtra("bill-type", 1);
		intent.putExtra("type", 28);
		intent.putExtra("title", "奖励记录");
		startActivity(intent);
	}

}
