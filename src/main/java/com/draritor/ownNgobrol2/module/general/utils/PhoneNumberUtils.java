/*
 * Converts phone numbers between a leading 62 prefix and a leading 0. A null argument throws
 * NullPointerException at trim.
 */
package com.draritor.ownNgobrol2.module.general.utils;

public class PhoneNumberUtils {
    public static String change62ToZero(String msisdn) {
        if (msisdn.trim().startsWith("62")) {
            // The number is trimmed before the prefix is replaced, e.g. " 62812" becomes "0812";
            // an input that does not match is returned as given, untrimmed.
            return "0" + msisdn.trim().substring(2);
        } else {
            return msisdn;
        }
    }

    public static String changeZeroTo62(String msisdn) {
        if (msisdn.trim().startsWith("0")) {
            return "62" + msisdn.trim().substring(1);
        } else {
            return msisdn;
        }
    }
}
