/*
 * Plays a stream in an IjkVideoView and reports its state through a shared playCallback. PlayUrl
 * starts playback, resets the counters and launches a thread that polls the view every half
 * second. It reports 0 when play is first seen, 1 while rendering, -1 if play never begins and -2
 * after a stall. StopPlay sets bExit to end the loop.
 */
package com.briroren.ins;

import android.util.Log;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.widget.media.IjkVideoView;

public class livingplay {
    /**
     * Static, so every instance reports to the callback set last.
     */
    public static playCallback playcb;

    private boolean mBackPressed = false;
    private IjkVideoView mVideoView = null;
    /**
     * Each watcher compares itself with this field, so starting a new one retires the old.
     */
    private Thread worker = null;
    private boolean bExit = false;
    private boolean bFirstSuccess = false;
    /**
     * Rises by two per poll, once in each timeout check below.
     */
    private int nQueryCount = 0;

    public void InitializePlayer(IjkVideoView view, playCallback notifyplayer) {
        mVideoView = view;
        playcb = notifyplayer;

        if(mVideoView != null) {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        }
    }

    public void PlayUrl(String videoPath) {
        if(mVideoView != null) {
            if(videoPath != null)
                mVideoView.setVideoPath(videoPath);
            mVideoView.start();
            // Reset before the new watcher starts; a left-over true bExit would end it at once,
            // and an old count would fire timeouts early.
            bExit = false;
            bFirstSuccess = false;
            nQueryCount = 0;
            WatchPlayStatus();
        }
    }

    public void StopPlay() {
        if(mVideoView != null)
        {
            if (!mVideoView.isBackgroundPlayEnabled()) {
                mVideoView.stopPlayback();
                mVideoView.release(true);
                mVideoView.stopBackgroundPlay();
            } else {
                mVideoView.enterBackground();
            }
            IjkMediaPlayer.native_profileEnd();
        }

        bExit = true;
    }

    public void WatchPlayStatus() {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // A watcher started by an earlier PlayUrl ends once a newer one has replaced it.
                while(!bExit && Thread.currentThread() == worker) {
                    try {
                        boolean playstatus = mVideoView.isPlaying();
                        boolean renderstatus = mVideoView.isRenderStarted();
                        Log.d("IjkVideoView", "playstatus: " + playstatus + " renderstatus:" + renderstatus);
                        worker.sleep(500);

                        // Fires on the poll where playing is first seen, since bFirstSuccess is
                        // set only afterwards.
                        if(!bFirstSuccess && playstatus && playcb != null)
                            playcb.onPlayCallbackStatus(0);

                        if(renderstatus && playcb != null)
                            playcb.onPlayCallbackStatus(1);

                        //设置更新播放结果
                        if(playstatus) {
                            bFirstSuccess = true;
                            nQueryCount = 0;
                        }

                        //首次播放检测
                        if(nQueryCount++ > 20 && !bFirstSuccess && playcb != null)
                            playcb.onPlayCallbackStatus(-1);

                        //中间断开10次之后,断开了
                        if(nQueryCount++ > 10 && bFirstSuccess && playcb != null)
                            playcb.onPlayCallbackStatus(-2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.d("IjkVideoView", "percentage: " + mVideoView.getBufferPercentage());
                }
            }
        });

        worker.start();
    }

}
