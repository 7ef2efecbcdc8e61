// Stand-in for uCrop's UCropFragment; the app uses only its UCropResult (result code and data of a crop).
package com.yalantis.ucrop;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class UCropFragment extends Fragment {
	public static class UCropResult {
		public int mResultCode;
		public Intent mResultData;

		public UCropResult(int resultCode, Intent data) {
			mResultCode = resultCode;
			mResultData = data;
		}
	}
}
