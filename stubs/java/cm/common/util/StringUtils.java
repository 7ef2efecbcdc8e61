// Stands in for the maker's utility library cm.common (StringUtils: strings, numbers, dates, app paths, screen size).
package cm.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    public static boolean isEmpty(Object s) {
        return s == null || s.toString().length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static long toLong(Object s, long def) {
        if (s == null) return def;
        try {
            return Long.parseLong(s.toString().trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s.toString().trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public static int toInt(Object s, int def) {
        long v = toLong(s, Long.MIN_VALUE);
        return (v == Long.MIN_VALUE || v > Integer.MAX_VALUE || v < Integer.MIN_VALUE) ? def : (int) v;
    }

    public static int parseInt(Object s, int def) { return toInt(s, def); }
    public static int parseIntOrDefault(Object s, int def) { return toInt(s, def); }
    public static int toIntOrDefault(Object s, int def) { return toInt(s, def); }
    public static int getIntOrDefault(Object s, int def) { return toInt(s, def); }
    public static long parseLong(Object s, long def) { return toLong(s, def); }
    public static long toLongOrDefault(Object s, long def) { return toLong(s, def); }

    public static long getLong(Long v, long def) {
        return v == null ? def : v;
    }

    /** seconds: Unix time in seconds; pattern: SimpleDateFormat pattern */
    public static String formatTime(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    public static String formatDate(long seconds, String pattern) {
        return formatTime(seconds, pattern);
    }

    private static String dir(File f, Context context, String sub) {
        if (f == null) f = new File(context.getFilesDir(), sub);
        if (!f.exists()) f.mkdirs();
        return f.getAbsolutePath();
    }

    public static String getRootPath(Context context) {
        return dir(context.getExternalFilesDir(null), context, "files");
    }

    public static String getAppDir(Context context) { return getRootPath(context); }
    public static String getExternalDir(Context context) { return getRootPath(context); }
    public static String getStoragePath(Context context) { return getRootPath(context); }

    public static String getCacheDir(Context context) {
        File f = context.getExternalCacheDir();
        return dir(f != null ? f : context.getCacheDir(), context, "cache");
    }

    public static String getCachePath(Context context) { return getCacheDir(context); }
    public static String getDiskCacheDir(Context context) { return getCacheDir(context); }

    public static String getTempDir(Context context) {
        return dir(new File(getCacheDir(context), "tmp"), context, "tmp");
    }

    public static String getSaveDir(Context context) {
        return dir(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), context, "pictures");
    }

    public static String getSavePath(Context context) { return getSaveDir(context); }

    public static Point getScreenSize(Activity activity) {
        Point p = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(p);
        return p;
    }

    public static Point getDisplaySize(Activity activity) { return getScreenSize(activity); }
}
