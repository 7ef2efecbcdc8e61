// Stand-in for multi-image-selector's MultiImageSelector under its obfuscated name b_2 (a(bool)=showCamera, a(int)=count, b=multi, a(list)=origin, a(activity,code)=start).
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;

public class b_2 {
	private final MultiImageSelector selector;

	private b_2(Context context) { selector = MultiImageSelector.create(context); }

	public static b_2 a(Context context) { return new b_2(context); }

	public b_2 a(boolean showCamera) {
		selector.showCamera(showCamera);
		return this;
	}

	public b_2 a(int count) {
		selector.count(count);
		return this;
	}

	public b_2 b() {
		selector.b();
		return this;
	}

	public b_2 a(ArrayList<String> origin) {
		selector.origin(origin);
		return this;
	}

	public void a(Activity activity, int requestCode) { selector.start(activity, requestCode); }
}
