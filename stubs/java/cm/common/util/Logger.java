// Stands in for the maker's utility library cm.common (Logger: static logging to android.util.Log).
package cm.common.util;

import android.util.Log;

public class Logger {
    public static void log(String tag, Object msg) { Log.d(tag, String.valueOf(msg)); }
    public static void d(String tag, Object msg) { Log.d(tag, String.valueOf(msg)); }
    public static void debug(String tag, Object msg) { Log.d(tag, String.valueOf(msg)); }
    public static void info(String tag, Object msg) { Log.i(tag, String.valueOf(msg)); }
    public static void error(String tag, Object msg) { Log.e(tag, String.valueOf(msg)); }
    public static void print(String tag, Object msg) { Log.v(tag, String.valueOf(msg)); }
}
