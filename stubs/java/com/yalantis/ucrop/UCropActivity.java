// Stand-in for uCrop's crop screen: copies the source image to the destination Uri and returns it (RESULT_OK) or the error (RESULT_ERROR).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri in = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
		Uri out = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
		try {
			if (in == null || out == null) throw new IOException("Both input and output Uri must be specified");
			try (InputStream is = "file".equals(in.getScheme()) ? new FileInputStream(in.getPath()) : getContentResolver().openInputStream(in);
				 OutputStream os = "file".equals(out.getScheme()) ? new FileOutputStream(out.getPath()) : getContentResolver().openOutputStream(out)) {
				if (is == null || os == null) throw new IOException("Cannot open " + (is == null ? in : out));
				byte[] buf = new byte[8192];
				// Copies the bytes unchanged and ignores the aspect-ratio and compression extras,
				// where uCrop shows a crop screen and saves the re-encoded crop.
				for (int n; (n = is.read(buf)) > 0; ) os.write(buf, 0, n);
			}
			setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
		} catch (IOException | RuntimeException e) {
			setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
		}
		finish();
	}
}
