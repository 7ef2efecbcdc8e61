/*
 * Picks the coarsest label for how far the given Calendar lies behind the current clock. The
 * minute thresholds are checked before the calendar-day checks.
 */
package com.obnonex.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Says how long ago a time was: 刚刚, N分钟前, N小时前, 昨天 HH:mm, MM-dd HH:mm or yyyy-MM-dd.
 */
public class RelativeTimeFormatter {

    public String format(Calendar time) {
        Calendar now = Calendar.getInstance();
        long diff = now.getTimeInMillis() - time.getTimeInMillis();
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        // 90 s gives 1分钟前 by integer division. Because these checks come first, a time 40 minutes
        // before now across midnight reads 40分钟前, not 昨天.
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return (diff / 60000L) + "分钟前";
        }
        Calendar yesterday = (Calendar) now.clone();
        // Calendar.add rolls the larger fields, so yesterday of January 1 is December 31 of the
        // previous year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // A future time fails the diff >= 0 checks and falls through to the yesterday or date
        // formats.
        if (diff >= 0 && sameDay(time, now)) {
            return (diff / 3600000L) + "小时前";
        }
        if (sameDay(time, yesterday)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(time.getTime());
        }
        String pattern = time.get(Calendar.YEAR) == now.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(time.getTime());
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
