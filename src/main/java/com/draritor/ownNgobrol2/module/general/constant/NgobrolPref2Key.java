/*
 * Keys for values kept in shared preferences; DownloadCounterManager stores true under
 * CheckCounter once the server confirms the download count.
 */
package com.draritor.ownNgobrol2.module.general.constant;

/**
 * Contains key data value pair which save in preference
 */

public class NgobrolPref2Key {

    /**
     * Ngobrol2Pref writes to a file named Ngobrol_Preferences, not to this name.
     */
    public static final String NGOBROL_PREF2_KEY = "Ngobrol_Preferences2";
    public static final String UserID = "UserID";

    public static final String CheckLatestUpVersion = "checkLatestAppVersion";
    public static final String IsUpdate = "isUpdate";
    public static final String CheckCounter = "checkCounter";

    public static final String PrefCredentialID = "prefCredID";

}
