// Stand-in for uCrop's UCropFragmentCallback: progress and result of a fragment-hosted crop.
package com.yalantis.ucrop;

public interface UCropFragmentCallback {
	void loadingProgress(boolean showLoader);

	void onCropFinish(UCropFragment.UCropResult result);
}
