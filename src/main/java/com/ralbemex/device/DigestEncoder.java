/*
 * Computes the MD5 digest of a byte array and writes each of its sixteen bytes as two hex digits,
 * giving 32 characters.
 */
package com.ralbemex.device;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of bytes as hex text.
 */
public final class DigestEncoder {

    private DigestEncoder() {
    }

    public static String encode(byte[] data, boolean upperCase) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // Masking makes a negative byte positive, e.g. -1 becomes 255 and prints as ff
                // rather than as a sign-extended int.
                sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
