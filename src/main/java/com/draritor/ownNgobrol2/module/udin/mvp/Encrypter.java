/*
 * Computes an HMAC-SHA1 digest of a string under a string key and writes it as hex text. SHA-1
 * yields 20 bytes, so the result is always 40 characters.
 */
package com.draritor.ownNgobrol2.module.udin.mvp;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Encrypter {

    /**
     * HMAC-SHA1 of value under key, both taken as UTF-8, as lower-case hex.
     */
    public static String hmacSha1(String value, String key)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
        byte[] bytes = mac.doFinal(value.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff passes format a value from 0 to 255 instead of a negative int, and
            // %02x keeps the leading zero, so each byte gives exactly two digits.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
