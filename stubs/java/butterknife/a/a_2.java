// Stand-in for butterknife.internal.Utils under its obfuscated name butterknife.a.a_2.
package butterknife.a;

import android.view.View;
import butterknife.internal.Utils;

public final class a_2 {
	private a_2() {}

	public static <T extends View> T a(View source, int id, String who) { return Utils.findRequiredView(source, id, who); }

	public static <T> T a(View source, int id, String who, Class<T> cls) { return Utils.findRequiredViewAsType(source, id, who, cls); }
}
