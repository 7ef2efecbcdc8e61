// Stand-in for JiaoZi's JZVideoPlayerStandard (plain player: records url and play state, shows the thumb; f=startVideo, B=isCurrentPlay, a=releaseAllVideos, d/e=resume/pause).
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class JZVideoPlayerStandard extends FrameLayout {
	public static final int STATE_NORMAL = 0, STATE_PLAYING = 3, STATE_PAUSE = 5;
	private static JZVideoPlayerStandard current;

	public ImageView ab;
	public String url;
	public int screen;
	public Object[] objects;
	public int currentState = STATE_NORMAL;

	public JZVideoPlayerStandard(Context context) { this(context, null); }

	public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
		super(context, attrs);
		ab = new ImageView(context);
		ab.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(ab, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setUp(String url, int screen, Object... objects) {
		if (url != null && url.equals(this.url) && currentState != STATE_NORMAL) return;
		if (current == this) a();
		this.url = url;
		this.screen = screen;
		this.objects = objects;
		currentState = STATE_NORMAL;
	}

	public boolean B() { return current == this && currentState != STATE_NORMAL; }

	public void f() {
		if (url == null || url.isEmpty()) return;
		if (current != null && current != this) a();
		current = this;
		currentState = STATE_PLAYING;
	}

	public static void a() {
		if (current != null) current.currentState = STATE_NORMAL;
		current = null;
	}

	public static void d() {
		if (current != null && current.currentState == STATE_PAUSE) current.currentState = STATE_PLAYING;
	}

	public static void e() {
		if (current != null && current.currentState == STATE_PLAYING) current.currentState = STATE_PAUSE;
	}
}
