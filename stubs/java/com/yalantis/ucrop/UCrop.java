// Stand-in for uCrop's UCrop builder: starts the crop screen for a source and destination Uri and reads its result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
	public static final int REQUEST_CROP = 69;
	public static final int RESULT_ERROR = 96;
	private static final String EXTRA_PREFIX = "com.yalantis.ucrop";
	public static final String EXTRA_INPUT_URI = EXTRA_PREFIX + ".InputUri";
	public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
	public static final String EXTRA_ERROR = EXTRA_PREFIX + ".Error";
	public static final String EXTRA_ASPECT_RATIO_X = EXTRA_PREFIX + ".AspectRatioX";
	public static final String EXTRA_ASPECT_RATIO_Y = EXTRA_PREFIX + ".AspectRatioY";

	private final Intent cropIntent = new Intent();
	private final Bundle cropOptionsBundle = new Bundle();

	private UCrop(Uri source, Uri destination) {
		cropOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
		cropOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
	}

	public static UCrop of(Uri source, Uri destination) { return new UCrop(source, destination); }

	public UCrop withAspectRatio(float x, float y) {
		cropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
		cropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
		return this;
	}

	public UCrop withOptions(Options options) {
		cropOptionsBundle.putAll(options.getOptionBundle());
		return this;
	}

	public void start(Activity activity) { start(activity, REQUEST_CROP); }

	public void start(Activity activity, int requestCode) { activity.startActivityForResult(getIntent(activity), requestCode); }

	public Intent getIntent(Context context) {
		cropIntent.setClass(context, UCropActivity.class);
		cropIntent.putExtras(cropOptionsBundle);
		return cropIntent;
	}

	public static Uri getOutput(Intent intent) { return intent.getParcelableExtra(EXTRA_OUTPUT_URI); }

	public static Throwable getError(Intent result) { return (Throwable) result.getSerializableExtra(EXTRA_ERROR); }

	public static class Options {
		public static final String EXTRA_COMPRESSION_FORMAT_NAME = EXTRA_PREFIX + ".CompressionFormatName";
		public static final String EXTRA_COMPRESSION_QUALITY = EXTRA_PREFIX + ".CompressionQuality";
		public static final String EXTRA_HIDE_BOTTOM_CONTROLS = EXTRA_PREFIX + ".HideBottomControls";
		public static final String EXTRA_FREE_STYLE_CROP = EXTRA_PREFIX + ".FreeStyleCrop";
		private final Bundle optionBundle = new Bundle();

		public Bundle getOptionBundle() { return optionBundle; }

		public void setCompressionFormat(Bitmap.CompressFormat format) { optionBundle.putString(EXTRA_COMPRESSION_FORMAT_NAME, format.name()); }

		public void setCompressionQuality(int quality) { optionBundle.putInt(EXTRA_COMPRESSION_QUALITY, quality); }

		public void setHideBottomControls(boolean hide) { optionBundle.putBoolean(EXTRA_HIDE_BOTTOM_CONTROLS, hide); }

		public void setFreeStyleCropEnabled(boolean enabled) { optionBundle.putBoolean(EXTRA_FREE_STYLE_CROP, enabled); }
	}
}
