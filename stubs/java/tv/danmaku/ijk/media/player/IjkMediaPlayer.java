// Stand-in for ijkplayer's IjkMediaPlayer statics (plain: no native library is loaded).
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
	public static void loadLibrariesOnce(IjkLibLoader libLoader) {}

	public static void native_profileBegin(String libName) {}

	public static void native_profileEnd() {}
}
