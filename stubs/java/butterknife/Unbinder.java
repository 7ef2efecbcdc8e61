// Stand-in for ButterKnife's Unbinder (real name unbind(), obfuscated name a()).
package butterknife;

public interface Unbinder {
	Unbinder EMPTY = new Unbinder() {
		@Override public void unbind() {}
	};

	default void unbind() { a(); }

	default void a() { unbind(); }
}
