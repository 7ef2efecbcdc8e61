/*
 * Plays the welcome video full screen from the backend, then hands over to MainActivity exactly
 * once. onCreate sends completion, error, the skip text and the back key to openMainPage. The
 * finished flag guards openMainPage, so whichever of these comes first wins and later ones do
 * nothing. The backend base comes from the system property obnonex.backend, with a local default.
 * The path media/wellcome.mp4 is appended to it directly, so the base must end with a slash.
 */
package com.obnonex;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.VideoView;

import com.obnonex.base.BaseActivity;
import com.obnonex.data.PrefStore;
import com.obnonex.tools.ClickGuard;

/**
 * Opened by WellcomeActivity's txtGo: plays the welcome video, served by the backend as media
 * "wellcome.mp4". When it ends, fails or is skipped, the welcome is marked shown and MainActivity
 * opens, as SplashActivity opens it.
 */
public class WellcomeVideoActivity extends BaseActivity implements View.OnClickListener {

	VideoView videoView = null;
	/**
	 * Set by the first openMainPage call; every later call returns at once.
	 */
	boolean finished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wellcome_video);

		videoView = (VideoView) findViewById(R.id.videoView);
		findViewById(R.id.txtSkip).setOnClickListener(this);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				openMainPage();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				openMainPage();
				// Returning true marks the error as handled, so VideoView shows no error dialog of
				// its own before the page moves on.
				return true;
			}
		});
		videoView.setVideoURI(Uri.parse(System.getProperty("obnonex.backend", "http://127.0.0.1:8090/") + "media/wellcome.mp4"));
		videoView.start();
	}

	@Override
	protected boolean isNeedImmersion()
	{
		return true;
	}

	@Override
	public void onClick(View view)
	{
		// Taps that ClickGuard.isFastClick flags are ignored, so a double tap on skip does not run
		// openMainPage twice.
		if(ClickGuard.isFastClick()) {
			return;
		}
		if(view.getId() == R.id.txtSkip) {
			openMainPage();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back skips the video instead of leaving. super is not called, so the page does not close
		// before MainActivity is started.
		openMainPage();
	}

	/**
	 * Runs once, whichever of completion, error, skip or back comes first.
	 */
	public void openMainPage()
	{
		if(finished) {
			return;
		}
		finished = true;
		videoView.stopPlayback();
		PrefStore.saveWellcomeShow(true);

		Intent intent = new Intent(App.getInstance(), MainActivity.class);
		// SINGLE_TOP reuses MainActivity if it is already on top instead of stacking a second
		// copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
}
