// Stands in for the maker's utility library cm.common (UploadKeyGenerator: storage keys for uploaded files).
package cm.common.util;

import java.security.MessageDigest;
import java.util.UUID;

public class UploadKeyGenerator {

    /** A new unique key for uploading the file at path, keeping its extension. */
    public static String generate(String path) {
        return generateKey(path, false);
    }

    public static String generateKey(String path) {
        return generateKey(path, false);
    }

    /** stable: the same text always gives the same key (e.g. a cache name for a URL); else a unique key. */
    public static String generateKey(String text, boolean stable) {
        String seed = stable ? String.valueOf(text) : text + "|" + UUID.randomUUID();
        return md5(seed) + extension(text);
    }

    private static String extension(String path) {
        if (path == null) return "";
        String name = path;
        int q = name.indexOf('?');
        if (q >= 0) name = name.substring(0, q);
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return (dot > 0 && name.length() - dot <= 5) ? name.substring(dot).toLowerCase() : "";
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
