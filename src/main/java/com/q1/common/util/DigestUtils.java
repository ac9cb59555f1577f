/*
 * Hashes text with MD5 and turns the 16-byte digest into 32 lowercase hex characters.
 */
package com.q1.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    /**
     * MD5 of the UTF-8 bytes as 32 lowercase hex digits; null gives "".
     */
    public static String getMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The high nibble comes first. The mask drops the sign bits that b >> 4 spreads
                // for a negative byte, so 0xAB gives "a" then "b".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform is required to provide, so this path is
            // treated as unreachable and rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
