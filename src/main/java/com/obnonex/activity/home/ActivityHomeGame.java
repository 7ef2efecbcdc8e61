/*
 * A game menu screen with a back button and six tiles, each of which opens another screen.
 * onCreate inflates the layout and binds the views, then calls setPageClass, which attaches this
 * activity as the click listener and hides the Kaihei tile. onClick drops rapid repeat taps and
 * routes each view id to one open method. Some targets are started directly, and others through
 * the generic ActivityFragment host, which receives the fragment's class name under the "key"
 * extra.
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
import com.obnonex.activity.game.ActivityGameRace;
import com.obnonex.activity.kaihei.FragmentGameManager;
import com.obnonex.activity.near.FragmentDynamic;
import com.obnonex.base.BaseActivity;
import com.obnonex.tools.ClickGuard;

public class ActivityHomeGame extends BaseActivity implements View.OnClickListener {

	/**
	 * This field and each frame field below are filled by ButterKnife.bind in onCreate and stay
	 * null until then.
	 */
	@BindView(R.id.imgBack)
	View imgBack = null;

	@BindView(R.id.viewFrameSkin)
	View viewFrameSkin = null;
	@BindView(R.id.viewFrameFly)
	View viewFrameFly = null;
	@BindView(R.id.viewFrameScore)
	View viewFrameScore = null;
	@BindView(R.id.viewFrameKaihei)
	View viewFrameKaihei = null;
	@BindView(R.id.viewFramePlace)
	View viewFramePlace = null;
	@BindView(R.id.viewFrameRace)
	View viewFrameRace = null;

	/**
	 * This animation is loaded in setPageClass but no method in this class plays it.
	 */
	Animation animFade = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home_game);

		// The bind call must come before setPageClass, which dereferences every bound view field
		// and would throw a NullPointerException if they were still null.
		ButterKnife.bind(this);

		// isNeedImmersion here always returns true, so setPageClass runs and the error toast
		// branch is not reached.
		if (isNeedImmersion()) {
			setPageClass(getClass());
		} else {
			showToast("Init UI Error !");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected boolean setPageClass(Class pageClass) {
		super.setPageClass(pageClass);

		// init listeners
		imgBack.setOnClickListener(this);

		viewFrameSkin.setOnClickListener(this);
		viewFrameFly.setOnClickListener(this);
		viewFrameScore.setOnClickListener(this);
		viewFrameKaihei.setOnClickListener(this);
		viewFramePlace.setOnClickListener(this);
		viewFrameRace.setOnClickListener(this);
		// A tile set to GONE takes no touches, so openKaihei cannot be reached from the screen
		// while the tile stays hidden, even though its listener is set.
		viewFrameKaihei.setVisibility(View.GONE);

		// init animations
		animFade = AnimationUtils.loadAnimation(App.getInstance(), R.anim.anim_alpha);

		// The return value reports that the page setup finished.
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
		// When ClickGuard reports the tap as too soon after an earlier one, the tap is ignored
		// before any navigation happens.
		if (ClickGuard.isFastClick())
			return;

		// Ids with no case fall through to default and do nothing.
		switch (v.getId()) {
		case R.id.imgBack:
			goBack();
			break;
		case R.id.viewFrameSkin:
			openSkin();
			break;
		case R.id.viewFrameFly:
			openFly();
			break;
		case R.id.viewFrameScore:
			openScore();
			break;
		case R.id.viewFrameKaihei:
			openKaihei();
			break;
		case R.id.viewFramePlace:
			openPlace();
			break;
		case R.id.viewFrameRace:
			openRace();
			break;
		default:
			break;
		}
	}

	public void goBack() {
		finish();
	}

	public void openSkin() {
		// The Intent is built with the application context, but startActivity is called on this
		// activity, so the new screen opens in this activity's task.
		startActivity(new Intent(App.getInstance(), ActivityHomeSkin.class));
	}

	public void openFly() {
		startActivity(new Intent(App.getInstance(), ActivityFlyPlaymate.class));
	}

	public void openScore() {
		startActivity(new Intent(App.getInstance(), ActivityFlyCar.class));
	}

	public void openKaihei() {
		// ActivityFragment is a generic host, and the "key" extra carries the fully qualified
		// class name of the fragment it should show.
		Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
		intent.putExtra("key", FragmentGameManager.class.getName());
		startActivity(intent);
	}

	public void openPlace() {
		Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
		intent.putExtra("key", FragmentDynamic.class.getName());
		// These title, type and value extras are passed through the host to FragmentDynamic, which
		// reads them. Changing the keys or the numbers means changing that reader too.
		intent.putExtra("title", "国服殿堂");
		intent.putExtra("type", 1);
		intent.putExtra("value", 11);
		startActivity(intent);
	}

	public void openRace() {
		startActivity(new Intent(App.getInstance(), ActivityGameRace.class));
	}

}
