// Stand-in for multi-image-selector's picker screen: answers at once with the kept earlier picks plus the newest pictures of the device's Pictures folder.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {
	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	public static final String EXTRA_RESULT = "select_result";
	public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
	public static final int MODE_SINGLE = 0;
	public static final int MODE_MULTI = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		int count = in.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_SINGLE ? 1 : in.getIntExtra(EXTRA_SELECT_COUNT, 9);
		ArrayList<String> result = new ArrayList<>();
		List<String> origin = in.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
		if (origin != null) {
			for (String path : origin) {
				if (result.size() < count && path != null && new File(path).isFile()) result.add(path);
			}
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Pictures are chosen by newest modification time in all subfolders, not by the user as on
		// the library's grid screen.
		for (File f : newestFiles(dir, ".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp")) {
			if (result.size() >= count) break;
			if (!result.contains(f.getAbsolutePath())) result.add(f.getAbsolutePath());
		}
		if (result.isEmpty()) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
		}
		finish();
	}

	/** Files under dir (recursively) with one of the suffixes, newest first. */
	static List<File> newestFiles(File dir, String... suffixes) {
		List<File> files = new ArrayList<>();
		collect(dir, files, suffixes);
		files.sort((x, y) -> Long.compare(y.lastModified(), x.lastModified()));
		return files;
	}

	private static void collect(File dir, List<File> out, String... suffixes) {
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
