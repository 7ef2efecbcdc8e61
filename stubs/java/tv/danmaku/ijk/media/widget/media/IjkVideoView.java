// Stand-in for ijkplayer's IjkVideoView (plain player view: records the path and the play state; no video is decoded).
package tv.danmaku.ijk.media.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class IjkVideoView extends FrameLayout {
	private String path;
	private boolean playing, background;

	public IjkVideoView(Context context) { super(context); }

	public IjkVideoView(Context context, AttributeSet attrs) { super(context, attrs); }

	public void setVideoPath(String path) {
		this.path = path;
		playing = false;
	}

	public String getVideoPath() { return path; }

	/**
	 * Playback counts as started as soon as a path is set, while ijkplayer's view plays only once
	 * the media is prepared.
	 */
	public void start() { playing = path != null; }

	public boolean isPlaying() { return playing; }

	public boolean isRenderStarted() { return playing; }

	public int getBufferPercentage() { return playing ? 100 : 0; }

	public void stopPlayback() { playing = false; }

	public void release(boolean clearTargetState) {
		playing = false;
		if (clearTargetState) path = null;
	}

	public boolean isBackgroundPlayEnabled() { return false; }

	public void enterBackground() { background = true; }

	public void stopBackgroundPlay() { background = false; }
}
