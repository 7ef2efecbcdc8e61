// Stand-in for ijkplayer's IjkLibLoader (loads the native libraries by name).
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
	void loadLibrary(String libName);
}
