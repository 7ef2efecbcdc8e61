/*
 * Finds the first http or https link in shared text with a regex. parseCoverUrl and
 * extractCoverUrl return exactly what extractUrl returns.
 */
package com.obnonex.base.share;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes the link out of a text shared from a video app ("... https://v.example/xyz/ copy this ...").
 */
public class ShareLinkParser {
    /**
     * A link ends at the first character outside this set, such as a space or a Chinese character.
     */
    private static final Pattern URL = Pattern.compile("https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

    /** The first http(s) link in the text, or null. */
    public static String extractUrl(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = URL.matcher(text);
        return m.find() ? m.group() : null;
    }

    public static String parseCoverUrl(String text) {
        return extractUrl(text);
    }

    public static String extractCoverUrl(String text) {
        return extractUrl(text);
    }
}
