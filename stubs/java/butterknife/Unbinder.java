// Stand-in for ButterKnife's Unbinder.
package butterknife;

public interface Unbinder {
	Unbinder EMPTY = new Unbinder() {
		@Override public void unbind() {}
	};

	void unbind();
}
