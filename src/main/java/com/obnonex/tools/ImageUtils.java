/*
 * Static helpers for Bitmap files: decoding from a path, compressing to a file or byte array, and
 * resolving a picked Uri to a readable file path. save is the single file writer, and the
 * format-specific methods forward to it.
 */
package com.obnonex.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap files: decode, save as JPEG/PNG, encode to bytes, and the file path of a picked Uri.
 */
public class ImageUtils {

    public static Bitmap decodeFile(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /**
     * Returns false instead of throwing when arguments are null, the stream can't be opened or
     * compress fails.
     */
    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        // Missing parent folders are created first; otherwise FileOutputStream fails with
        // FileNotFoundException.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean saveAsJpeg(Bitmap bitmap, String path, int quality) {
        return save(bitmap, path, Bitmap.CompressFormat.JPEG, quality);
    }

    /**
     * PNG is lossless, so Bitmap.compress ignores the quality value here.
     */
    public static boolean saveAsPng(Bitmap bitmap, String path, int quality) {
        return save(bitmap, path, Bitmap.CompressFormat.PNG, quality);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        return saveAsJpeg(bitmap, path, quality);
    }

    public static byte[] toByteArray(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        // bitmap must not be null here, unlike in save, which checks it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    /** File path of a file: or content: Uri; content without a path is copied to the cache dir. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri without a scheme is taken as a bare file path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        // A media provider may expose a DATA column with the real path. Any provider error falls
        // through to the copy below.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                return c.getString(0);
            }
        } catch (Exception e) {
            // no DATA column: copy below
        }
        // Each call writes a new timestamp-named cache file, and nothing here deletes it. A null
        // input stream or a copy error returns null.
        File out = new File(context.getCacheDir(), "~picked_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
