// Stand-in for butterknife.internal.Utils: required-view lookups used by the pre-generated _ViewBinding classes.
package butterknife.internal;

import android.view.View;

public final class Utils {
	private Utils() {}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findRequiredView(View source, int id, String who) {
		View view = source.findViewById(id);
		if (view != null) return (T) view;
		String name;
		// If the id has no resource name, this stub puts the plain number in the message, whereas
		// ButterKnife itself lets the Resources lookup exception propagate.
		try {
			name = source.getResources().getResourceEntryName(id);
		} catch (Exception e) {
			name = String.valueOf(id);
		}
		throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for " + who
				+ " was not found. If this view is optional add '@Nullable' (fields) or '@Optional' (methods) annotation.");
	}

	public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
		return castView(findRequiredView(source, id, who), id, who, cls);
	}

	public static <T> T castView(View view, int id, String who, Class<T> cls) {
		try {
			return cls.cast(view);
		} catch (ClassCastException e) {
			String name;
			try {
				name = view.getResources().getResourceEntryName(id);
			} catch (Exception ex) {
				name = String.valueOf(id);
			}
			throw new IllegalStateException("View '" + name + "' with ID " + id + " for " + who + " was of the wrong type ("
					+ view.getClass().getName() + "). See cause for more info.", e);
		}
	}
}
