// Stand-in for JiaoZi's JZVideoPlayerStandard (plain player: records url and play state, shows the thumb).
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class JZVideoPlayerStandard extends FrameLayout {
	public static final int STATE_NORMAL = 0, STATE_PLAYING = 3, STATE_PAUSE = 5;
	private static JZVideoPlayerStandard current;

	public ImageView thumbImageView;
	public String url;
	public int screen;
	public Object[] objects;
	public int currentState = STATE_NORMAL;

	public JZVideoPlayerStandard(Context context) { this(context, null); }

	public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
		super(context, attrs);
		thumbImageView = new ImageView(context);
		thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setUp(String url, int screen, Object... objects) {
		if (url != null && url.equals(this.url) && currentState != STATE_NORMAL) return;
		if (current == this) releaseAllVideos();
		this.url = url;
		this.screen = screen;
		this.objects = objects;
		currentState = STATE_NORMAL;
	}

	public boolean isCurrentPlay() { return current == this && currentState != STATE_NORMAL; }

	/**
	 * Only marks this player as current and playing; JiaoZi's startVideo opens the url in a media
	 * player and shows its surface.
	 */
	public void startVideo() {
		if (url == null || url.isEmpty()) return;
		if (current != null && current != this) releaseAllVideos();
		current = this;
		currentState = STATE_PLAYING;
	}

	public static void releaseAllVideos() {
		if (current != null) current.currentState = STATE_NORMAL;
		current = null;
	}

	public static void goOnPlayOnResume() {
		if (current != null && current.currentState == STATE_PAUSE) current.currentState = STATE_PLAYING;
	}

	public static void goOnPlayOnPause() {
		if (current != null && current.currentState == STATE_PLAYING) current.currentState = STATE_PAUSE;
	}
}
