/*
 * Computes MD5 digests of a string or of a file's bytes. Both overloads share digest() to get a
 * MessageDigest and hex() to format the bytes.
 */
package com.zennora.openapi.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as 32 lower-case hex digits; null when a file can't be read. */
public class Md5Util {

    public static String md5(String text) {
        MessageDigest md = digest();
        // The text is hashed as UTF-8, so the same string gives the same digest whatever the
        // platform's default charset. A null text throws.
        md.update(text.getBytes(StandardCharsets.UTF_8));
        return hex(md.digest());
    }

    public static String md5(File file) {
        MessageDigest md = digest();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            // Streams the file in 8 KB chunks, so a large file is never held whole in memory. An
            // empty file gives the digest of zero bytes.
            for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
        } catch (IOException e) {
            return null;
        }
        return hex(md.digest());
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen. It is
            // turned into an unchecked exception so callers need no checked handling.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        // Masking with 0xff turns negative bytes into 0–255, so -1 prints as ff and not as a
        // sign-extended value.
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
