// Stand-in for multi-image-selector's MultiImageSelector builder: starts the picker activity for a result list of image paths.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import java.util.ArrayList;

public class MultiImageSelector {
	private boolean showCamera = true;
	private int count = 9;
	private int mode = MultiImageSelectorActivity.MODE_MULTI;
	private ArrayList<String> origin;

	private MultiImageSelector(Context context) {}

	public static MultiImageSelector create(Context context) { return new MultiImageSelector(context); }

	public MultiImageSelector showCamera(boolean show) {
		showCamera = show;
		return this;
	}

	public MultiImageSelector count(int count) {
		this.count = count;
		return this;
	}

	public MultiImageSelector single() {
		mode = MultiImageSelectorActivity.MODE_SINGLE;
		return this;
	}

	public MultiImageSelector multi() {
		mode = MultiImageSelectorActivity.MODE_MULTI;
		return this;
	}

	public MultiImageSelector origin(ArrayList<String> images) {
		origin = images;
		return this;
	}

	/**
	 * Starts the picker straight away, where the library's start first checks the storage
	 * permission and only shows a toast if it is missing.
	 */
	public void start(Activity activity, int requestCode) { activity.startActivityForResult(intent(activity), requestCode); }

	public void start(Fragment fragment, int requestCode) { fragment.startActivityForResult(intent(fragment.getActivity()), requestCode); }

	Intent intent(Context context) {
		Intent intent = new Intent(context, MultiImageSelectorActivity.class);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mode);
		if (origin != null) intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, origin);
		return intent;
	}
}
