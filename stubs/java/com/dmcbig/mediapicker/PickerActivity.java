// Stand-in for dmcbig MediaPicker's picker screen: answers at once with the newest pictures/videos of the device (result code 19901026, "select_result").
package com.dmcbig.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import com.dmcbig.mediapicker.entity.Media;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PickerActivity extends Activity {
	public static final int PICKER_IMAGE = 100, PICKER_IMAGE_VIDEO = 101, PICKER_VIDEO = 102;
	public static final int RESULT_CODE = 19901026;
	private static final String[] IMAGES = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};
	private static final String[] VIDEOS = {".mp4", ".3gp", ".mkv", ".webm", ".mov", ".avi"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		int mode = in.getIntExtra("select_mode", PICKER_IMAGE_VIDEO);
		int count = in.getIntExtra("max_select_count", 40);
		long maxSize = number(in, "max_select_size");
		long maxDuration = number(in, "max_select_duration");
		List<File> files = new ArrayList<>();
		// Scans only the public Pictures and Movies folders by file suffix; MediaPicker lists
		// media from the MediaStore instead and lets the user choose.
		if (mode != PICKER_VIDEO) collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files, IMAGES);
		if (mode != PICKER_IMAGE) collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), files, VIDEOS);
		files.sort((x, y) -> Long.compare(y.lastModified(), x.lastModified()));
		ArrayList<Media> result = new ArrayList<>();
		for (File f : files) {
			if (result.size() >= count) break;
			if (maxSize > 0 && f.length() > maxSize) continue;
			if (maxDuration > 0 && isVideo(f) && duration(f) > maxDuration) continue;
			result.add(new Media(f.getAbsolutePath(), f.length()));
		}
		if (result.isEmpty()) setResult(RESULT_CANCELED);
		else setResult(RESULT_CODE, new Intent().putParcelableArrayListExtra("select_result", result));
		finish();
	}

	private static long number(Intent in, String key) {
		Object v = in.getExtras() == null ? null : in.getExtras().get(key);
		return v instanceof Number ? ((Number) v).longValue() : -1;
	}

	private static boolean isVideo(File f) {
		String name = f.getName().toLowerCase();
		for (String s : VIDEOS) if (name.endsWith(s)) return true;
		return false;
	}

	private static long duration(File f) {
		android.media.MediaMetadataRetriever r = new android.media.MediaMetadataRetriever();
		try {
			r.setDataSource(f.getAbsolutePath());
			String d = r.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
			return d == null ? 0 : Long.parseLong(d);
		} catch (RuntimeException e) {
			return 0;
		} finally {
			try { r.release(); } catch (Exception ignored) {}
		}
	}

	private static void collect(File dir, List<File> out, String[] suffixes) {
		File[] list = dir == null ? null : dir.listFiles();
		if (list == null) return;
		for (File f : list) {
			if (f.isDirectory()) {
				collect(f, out, suffixes);
				continue;
			}
			String name = f.getName().toLowerCase();
			for (String s : suffixes) {
				if (name.endsWith(s)) {
					out.add(f);
					break;
				}
			}
		}
	}
}
