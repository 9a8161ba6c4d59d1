/*
 * Hashes the UTF-8 bytes of a text with MD5 and writes the 16-byte digest as 32 lowercase hex
 * digits.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The lowercase hex MD5 of a text: request signatures and cache file names. */
public final class Md5Hex {
    public static String format(String text) {
        // Null input and an unavailable MD5 algorithm both answer an empty string, so callers
        // can't tell them apart.
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns a negative byte into 0 to 255, so %02x prints two digits: byte -1
                // gives ff, not ffffffff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
