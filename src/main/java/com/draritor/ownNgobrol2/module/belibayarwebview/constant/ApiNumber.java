/*
 * Gives nine API calls distinct integer identifiers, 1 through 9, in a class that holds only
 * constants. A new call needs a number that no constant here already uses.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.constant;

public class ApiNumber {
    public static final int WELCOMING_NOTE = 1;
    public static final int REGISTER_NGOBROL = 2;
    public static final int GET_PRODUCT_BELI = 3;
    public static final int GET_PRODUCT_PULSA = 4;
    public static final int GET_PRODUCT_BAYAR = 5;
    public static final int CEK_STATUS_BELI = 6;
    public static final int CEK_STATUS_BELI_PULSA = 7;
    public static final int CEK_STATUS_BAYAR = 8;
    public static final int BANNER_TIMELINE = 9;
}
