/*
 * Drops the first character; empty input throws StringIndexOutOfBoundsException and null input
 * throws NullPointerException.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.utils;

public class StringUtils {

    public StringUtils() {
    }

    public static String removeFirstCharacter(String oldString) {
        String newString = oldString.substring(1);
        return newString;
    }
}
