package com.draritor.ownNgobrol2.core.events.ngobrolID;

import android.util.Base64;

/**
 * Base64 as sent in the contact IQs: encoded text broken into lines of 76 characters, each ended
 * by a newline; decoding ignores the line breaks.
 */
public class Base64Coder {

    public static String encodeLines(byte[] in) {
        return Base64.encodeToString(in, Base64.DEFAULT);
    }

    /**
     * Throws IllegalArgumentException when the text is not valid Base64.
     */
    public static byte[] decodeLines(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
}
