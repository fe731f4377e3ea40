/*
 * Hashes text into a lower-case hex MD5 string computed over its UTF-8 bytes.
 */
package com.sk.weichat.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {
    /**
     * The MD5 of the text as 32 lower-case hex digits; passwords and the login phone number travel
     * in this form.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns signed bytes positive, and %02x pads to two digits: -1
                // becomes "ff" and 10 becomes "0a", so 16 bytes always make 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
