/*
 * Shows one media item in a fragment: a cover image and, for type 2, a play button that swaps the
 * cover for an inline VideoView. The Media object and boolean flags come from the fragment
 * arguments. onCreateView binds views and calls setPageClass, which reads those arguments, sets
 * initial visibility and may schedule autoplay. playVideo and the cover-click path both depend on
 * media and the bound views set up there. The player's listeners post visibility changes back
 * through the fragment's handler, and onDestroyView unbinds the views.
 */
package com.obnonex.activity.kaihei;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnonex.App;
import com.obnonex.R;
import com.obnonex.activity.near.ActivityImages;
import com.obnonex.base.BaseFragment;
import com.obnonex.data.DataUtils;
import com.obnonex.entity.media.Media;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.StatusViewHelper;

import java.util.ArrayList;

public class FragmentMedia extends BaseFragment implements View.OnClickListener, StatusViewHelper.StatusListener {

    /**
     * Set in onCreateView and used in onDestroyView to null the bound views.
     */
    private Unbinder unbinder = null;
    @BindView(R.id.imgCover)
    ImageView imgCover = null;
    @BindView(R.id.imgPlay)
    ImageView imgPlay = null;
    @BindView(R.id.loadingView)
    View loadingView = null;
    @BindView(R.id.videoView2)
    VideoView videoView2 = null;
    @BindView(R.id.txtFullScreenEnter)
    TextView txtFullScreenEnter = null;
    /**
     * Filled from the arguments in setPageClass; playVideo reads its URL, so playback needs
     * setPageClass to have found a Media.
     */
    Media media = null;

    /**
     * Callers pass a Bundle with the Media serialized under Media.class.getName(), plus optional
     * booleans "is-all-net-play-video", "is-auto-play" and "is-need-fullscreen", each defaulting
     * to false.
     */
    public static FragmentMedia newInstance(Bundle args) {
        FragmentMedia fragment = new FragmentMedia();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_media, container, false);
        // Binding comes before setPageClass, which uses the bound views right away.
        unbinder = ButterKnife.bind(this,view);
        // initViews in this class always returns true, so setPageClass is always reached here.
        if(initViews(view)) {
            setPageClass(this.getClass());
        } else {
            showToast("Init UI Error !");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super; the bound fields are null from here on.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected boolean setPageClass(Class clazz) {
        // Reads the arguments, so it expects them to have been set, as newInstance does.
        super.setPageClass(clazz);

        imgPlay.setOnClickListener(this);
        txtFullScreenEnter.setOnClickListener(this);
        txtFullScreenEnter.setTypeface(App.getInstance().getIconTypeface());

        Bundle bundle = getArguments();
        boolean allNetPlay = bundle.getBoolean("is-all-net-play-video",false);
        boolean autoPlay = bundle.getBoolean("is-auto-play",false);
        boolean fullscreen = bundle.getBoolean("is-need-fullscreen",false);
        Media media = (Media)bundle.getSerializable(Media.class.getName());
        // Without a Media the method stops here, so no cover is loaded and media stays null.
        if(media == null) {
            showToast("参数错误！");
            return false;
        }
        this.media = media;
        String url = "";
        // For type 0 the media URL itself is shown as the cover; for type 2 its poster is shown.
        // Any other type passes an empty URL.
        if(this.media.getType() == 0) {
            url = this.media.getMediaUrl();
        } else if(2 == this.media.getType()) {
            url = this.media.getPoster();
        }
        DataUtils.loadImage(imgCover,url,0, null);
        imgPlay.setVisibility(2 == this.media.getType() ? View.VISIBLE : View.GONE);

        // The full-screen label, video and loading view all start hidden; only the cover, and the
        // play button for type 2, show at first.
        txtFullScreenEnter.setVisibility(View.GONE);
        videoView2.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        // The cover gets a click handler only for type 0 with the full-screen flag. Its tag
        // carries the Media so openImages can read it back.
        if(this.media.getType() == 0 && fullscreen) {
            imgCover.setTag(this.media);
            imgCover.setOnClickListener(this);
        }
        // Autoplay waits 1000 ms, then plays only if the fragment is ready and either a network is
        // available or the all-network flag is set.
        if(autoPlay && 2 == this.media.getType()) {
            // Start playback after a short delay once the fragment is ready
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFragmentReady()) return;
                    if(DataUtils.isNetworkAvailable(getActivity()) || allNetPlay) {
                        playVideo();
                    }
                }
            },1000);
        }

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // loadData is empty in this class, so this call has no effect here.
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard treats as too fast are dropped.
        if(ClickGuard.isFastClick())
            return;

        switch(v.getId()) {
            case R.id.imgCover:
                openImages();
                break;
            case R.id.imgPlay:
                playVideo();
                break;
            case R.id.txtFullScreenEnter:
                enterFullScreen();
                break;
        }
    }

    @Override
    public void loadData() {
    }

    public void enterFullScreen() {

    }

    /**
     * Shows the video and loading views and hides the cover and play button. It then registers the
     * listeners and starts the stream from the media URL. Each listener posts its visibility
     * change through the fragment's handler. Prepared hides only the loading view. Completion and
     * error both restore the cover and play button, so the item can be played again.
     */
    public void playVideo() {
        videoView2.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        imgCover.setVisibility(View.GONE);
        imgPlay.setVisibility(View.GONE);
        videoView2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        videoView2.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        imgCover.setVisibility(View.GONE);
                        imgPlay.setVisibility(View.GONE);
                    }
                });
            }
        });
        videoView2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        videoView2.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        imgCover.setVisibility(View.VISIBLE);
                        imgPlay.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        videoView2.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        videoView2.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        imgCover.setVisibility(View.VISIBLE);
                        imgPlay.setVisibility(View.VISIBLE);
                    }
                });
                return false;
            }
        });
        // The listeners are registered before the URI is set, so they are in place when
        // preparation begins.
        videoView2.setVideoURI(Uri.parse(media.getMediaUrl()));
        videoView2.start();
    }

    public void openImages() {
        // The tag is set only in setPageClass for type 0 with full-screen on, which is also the
        // only case where the cover has this click handler.
        Media media = (Media)imgCover.getTag();
        if(media.getType() == 0) {
            // ActivityImages receives a one-item list under "list" containing this media's URL.
            ArrayList<String> urls = new ArrayList<>();
            urls.add(media.getMediaUrl());
            Intent intent = new Intent(App.getInstance(), ActivityImages.class);
            intent.putStringArrayListExtra("list", urls);
            startActivity(intent);
        }
    }

    @Override
    protected boolean initViews(View view) {
        return true;
    }
}
