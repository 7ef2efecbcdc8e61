/*
 * A full-screen dialog that starts streaming the video at videoUrl as soon as it is constructed,
 * before show. A loading view covers the player until it is prepared. A play image appears when
 * playback completes, and tapping it restarts the video; the close text dismisses the dialog.
 * Player callbacks reach the views through a Handler, whose pending posts are dropped when the
 * dialog detaches from its window.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnonex.R;

public class DialogKaiheiHelp extends Dialog implements View.OnClickListener {
    @BindView(R.id.imgPlay)
    ImageView imgPlay = null;
    @BindView(R.id.txtClose)
    TextView txtClose = null;
    @BindView(R.id.loadingView)
    View loadingView = null;
    @BindView(R.id.videoView2)
    VideoView videoView2 = null;

    Context context = null;
    String videoUrl = "";
    /**
     * Tied to the constructing thread's looper; the player callbacks post their view changes
     * through it.
     */
    Handler handler = new Handler();

    public DialogKaiheiHelp(Context context, String videoUrl) {
        super(context, R.style.FullScreenDialog);
        this.context = context;
        this.videoUrl = videoUrl;


        setContentView(R.layout.dialog_kaihei_help);
        ButterKnife.bind(this);

        // isReady always returns true here, so setupVideo always runs from the constructor.
        if (isReady()) {
            setupVideo();
        } else {
            Toast.makeText(context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs on every show, after super.show, so the window is stretched to MATCH_PARENT in both
        // directions and the decor view's padding is removed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    protected boolean isReady() {
        return true;
    }

    protected boolean setupVideo() {
        imgPlay.setOnClickListener(this);
        txtClose.setOnClickListener(this);

        // The play image stays hidden until the completion listener shows it.
        imgPlay.setVisibility(View.GONE);

        loadingView.setVisibility(View.VISIBLE);

        // Places the video surface above the dialog window, so it draws over views laid out in the
        // same window.
        videoView2.setZOrderOnTop(true);
        videoView2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }
        });

        videoView2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imgPlay.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        // Playback is requested here, during construction, so buffering can begin before the
        // dialog is shown.
        videoView2.setVideoURI(Uri.parse(videoUrl));
        videoView2.start();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        //释放handler
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgPlay:
                togglePlay();
                break;
            case R.id.txtClose:
                close();
                break;
        }
    }

    public void close() {
        dismiss();
    }

    /**
     * Only resumes playback: it hides the play image and calls start, with no pause branch.
     */
    public void togglePlay() {
        if (null != videoView2) {
            imgPlay.setVisibility(View.GONE);
            videoView2.start();
        }
    }
}
