/*
 * Plays one video URL from the fragment arguments in one of two modes, chosen by show_play. When
 * it is true, the standard VideoView plays with a loading view and a play button; onPause,
 * completion and taps keep that button in step through PlayButtonUpdater. Otherwise a livingplay
 * instance drives the IjkVideoView, and this fragment is its status callback. showPlay, set once
 * in setPageClass, decides which view each lifecycle method touches.
 */
package com.obnonex.activity.room;

import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.common.util.Logger;
import cm.common.util.StringUtils;

import com.briroren.ins.livingplay;
import com.briroren.ins.playCallback;
import com.obnonex.R;
import com.obnonex.base.BaseFragment;
import com.obnonex.tools.ClickGuard;

import tv.danmaku.ijk.media.widget.media.IjkVideoView;

public class FragmentPlayer extends BaseFragment implements View.OnClickListener, playCallback {

    private Unbinder unbinder;

    @BindView(R.id.imgPlay)
    ImageView imgPlay;

    @BindView(R.id.loadingView)
    View loadingView;

    @BindView(R.id.coverView)
    ImageView coverView;

    @BindView(R.id.videoView)
    IjkVideoView videoView;

    @BindView(R.id.videoView2)
    VideoView videoView2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.view_video_player, container, false);
        unbinder = ButterKnife.bind(this, view);

        if (initViews(view)) {
            setPageClass(getClass());
        } else {
            showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Only the livingplay mode is stopped here; the VideoView mode is paused in onPause
        // instead.
        if (!showPlay) {
            videoView.stopPlayback();

            if (player != null)
                player.StopPlay();
        }

        unbinder.unbind();
    }

    String videoUrl;
    String coverUrl;
    /**
     * Set from show_play; true selects the VideoView mode.
     */
    boolean showPlay;

    @Override
    protected boolean initViews(View view) {
        return true;
    }

    @Override
    protected boolean setPageClass(Class c) {
        super.setPageClass(c);

        Bundle bundle = getArguments();
        // The arguments must carry video-url; show_play defaults to false, which selects the
        // livingplay mode.
        boolean playAfterReady = bundle.getBoolean("show_play", false);

        String coverUrl = bundle.getString("cover-url");
        String videoUrl = bundle.getString("video-url");
        // Without a video URL, no listeners or playback are set up and false is returned.
        if (StringUtils.isEmpty(videoUrl)) {
            showToast("地址路径不正确！");
            return false;
        }

        this.showPlay = playAfterReady;
        this.coverUrl = coverUrl;
        this.videoUrl = videoUrl;

        Logger.print("url", this.videoUrl);

        imgPlay.setOnClickListener(this);

        // Cover, loading view and play button all start hidden; the VideoView mode then shows the
        // loading view until playback is prepared.
        if (true) {
            coverView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            imgPlay.setVisibility(View.GONE);
        }

        if (showPlay) {
            loadingView.setVisibility(View.VISIBLE);

            // Once prepared, the loading view and play button are hidden; on completion the button
            // shows again so that a tap can restart playback.
            videoView2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);
                        }
                    });
                    getHandler().post(new PlayButtonUpdater(false));
                }
            });

            videoView2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    getHandler().post(new PlayButtonUpdater(true));
                }
            });

            videoView2.setVideoURI(Uri.parse(videoUrl));
            videoView2.start();
            videoView2.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
        } else {
            // The player is created only in this mode, so it stays null when showPlay is true.
            player = new livingplay();
            player.InitializePlayer(videoView, this);
            player.PlayUrl(videoUrl);
            videoView.setVisibility(View.VISIBLE);
            videoView2.setVisibility(View.GONE);
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing shows the play button and pauses playback; onResume restarts playback without
        // hiding the button again.
        if (showPlay) {
            getHandler().post(new PlayButtonUpdater(true));

            if (videoView2.isPlaying()) {
                videoView2.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (showPlay) {
            if (!videoView2.isPlaying()) {
                videoView2.start();
            }
        }
    }

    /**
     * Runnable that sets the play button's visibility through the handler; it does nothing outside
     * the VideoView mode or after unbinding has set imgPlay to null.
     */
    class PlayButtonUpdater implements Runnable{
        private boolean visible = false;
        public PlayButtonUpdater(boolean visible) {
            super();
            this.visible = visible;
        }

        @Override
        public void run() {
            if (showPlay && imgPlay != null) {
                imgPlay.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {

        if (ClickGuard.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.imgPlay:
                playVideo();
                break;
        }
    }

    /**
     * Fades the button out and back in over 250 ms, hides it, and starts playback if it is not
     * already playing; in the livingplay mode a tap does nothing.
     */
    public void playVideo() {
        if (true) {

            if (showPlay) {

                ObjectAnimator.ofFloat(imgPlay, "alpha", 1f, 0f, 1f).setDuration(250).start();

                getHandler().post(new PlayButtonUpdater(false));

                if (!videoView2.isPlaying()) {
                    videoView2.start();
                }
            }
        }
    }

    /**
     * Every status from livingplay falls to the default branch, so statuses are ignored.
     */
    @Override
    public void onPlayCallbackStatus(int status) {
        int state = status;

        switch (state) {
            default:
                break;
        }
    }

    /**
     * Kept so that onDestroyView can stop playback in the livingplay mode.
     */
    private livingplay player;
}
