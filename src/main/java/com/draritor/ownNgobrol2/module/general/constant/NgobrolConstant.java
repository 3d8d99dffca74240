/*
 * Holds fixed request settings and identifiers; the managers in this package read GROUP_ID, OS and
 * D when building the JSON bodies they post.
 */
package com.draritor.ownNgobrol2.module.general.constant;

/**
 * Global variable (constant / can not be changed) used in the application
 */

public class NgobrolConstant {

    public static final int VOLLEY_RETRIES = 0;
    /**
     * Value 60000, which is one minute when read as milliseconds.
     */
    public static final int VOLLEY_TIMEOUT = 60000;
    public static final String TAG = "NGOBROL API";
    public static final String D = "1";
    public static final String FROM = "mobile android";
    public static final String OS = "ANDROID";
    public static final String GROUP_ID = "1";
    public static final boolean CEK_USER_DOKU_STATUS = true; // set to TRUE / FALSE

    public final static boolean isCobrand = false;

    public static final int HELP_CARA_MELAKUKAN_TRANSAKSI = 4;
    public static final int HELP_DAFTAR_UDIN_WALLET = 5;
    public static final int HELP_SETUP_DOWNLINE = 6;
    public static final int HELP_TARIK_TUNAI = 7;
}
