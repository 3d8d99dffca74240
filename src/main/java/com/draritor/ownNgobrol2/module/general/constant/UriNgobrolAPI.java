/*
 * Endpoint addresses that the managers pass to CallNgobrolAPI together with a JSON body built by
 * JsonMakerManager. Most of them point at the same admin host, while SendCodeAndToken points at a
 * separate social host.
 */
package com.draritor.ownNgobrol2.module.general.constant;

/**
 * Contains specific URL which is used for accessing API (static variable)
 */

public class UriNgobrolAPI {

    public static final String WelcomingNoteURL = "https://admin.chat.example/index.php/hit_c/welcoming";

    /**
     * Target of ActiveCounterManager; its reply is parsed into ActiveCounterData, and the STATUS
     * flag decides whether the current date is stored.
     */
    public static final String ActiveCounterURL = "https://admin.chat.example/hit_c/counterActive";

    public static final String BayarGetProductListAPIURL = "https://admin.chat.example/payment_c/get_product_list_bayar";

    public static final String GetTransactionStatusAPIURL = "https://admin.chat.example/payment_c/get_status_transaction";

    /**
     * Queried by GetLatestAppVersionManager, which expects a boolean status and an integer content
     * holding the server's version code.
     */
    public static final String GetLatestAppVersionAPIURL = "https://admin.chat.example/config_c/lookup";

    public static final String SwitchingCheckoutAPIURL = "https://admin.chat.example/payment_c/checkout";

    public static final String GetReceiptAPIURL = "https://admin.chat.example/pay_c/see_receipt";

    /**
     * Target of DownloadCounterManager; the STATUS boolean in the reply decides whether
     * CheckCounter is saved.
     */
    public static final String UrlDownloadCounter = "https://admin.chat.example/index.php/hit_c/download/";

    /**
     * Queried by BannerManager; the reply must hold an image array whose first element is itself
     * an array of banner objects.
     */
    public static final String UrlBroadcastBannerV2 = "https://admin.chat.example/hit_c/get_bannerv2";

    public static final String CheckDokuUser = "https://admin.chat.example/doku/isdoku";
    public static final String SignOnDoku = "https://admin.chat.example/doku/signon";

    /**
     * Posted by InstallCounterManager, which ignores the reply.
     */
    public static final String InstallCounter = "https://admin.chat.example/Hit_c/install";
    public static final String SendCodeAndToken = "https://social.chat.example/api/v2/sms-api";
    public static final String RegisterNgobrol = "https://admin.chat.example/hit_c/register_user";

    public static final String GetUserBroadcast = "https://admin.chat.example/Hit_c/getUserBroadcast";
    public static final String GetOfficialAccount = "https://admin.chat.example/hit_c//getOfficialAccount";

    /*Toko dan Produk API*/
    public static final String getListTokoAPI = "https://admin.chat.example/hit_c/get_shop";

    /*ISI PULSA API*/
    public static final String IsiPulsaGetProductListAPIURL="https://admin.chat.example/payment_c/get_product_provider";

}
