/*
 * Parses date-time text in one of two fixed layouts into Unix seconds, using the default time
 * zone.
 */
package com.obnonex.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Reads a local date-time text into Unix seconds.
 */
public class DateParser {
    private static final String[] FORMATS = {"yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"};

    /** format: 0 for "yyyy/MM/dd HH:mm:ss", 1 for "yyyy-MM-dd HH:mm:ss"; 0 when the text doesn't parse. */
    public static long parseDate(String text, int format) {
        try {
            // A new formatter is made per call because SimpleDateFormat is not thread-safe. Null
            // text or a format index outside 0..1 also ends in 0 through the RuntimeException
            // catch.
            return new SimpleDateFormat(FORMATS[format], Locale.getDefault()).parse(text).getTime() / 1000L;
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }
}
