/*
 * Holds shared constants for the beli and bayar flows: preference keys, tab and menu numbers,
 * product subgroup ids, display labels, input captions and error codes. Each group numbers its
 * items independently, so one value can mean different things; for example, 1 is both NO_TAB_BELI
 * and PRODUCT_SUBGROUPID_PULSA. The last three fields are plain static ints, not constants.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.constant;

public class BeliBayarConstantVar {
    public static final String PREF_KEY_ACCESS_TOKEN_UDIN = "AccessTokenUdin";
    public static final String PREF_KEY_SYSTRACE = "Systrace";
    /**
     * Has the same text as Config.PrefUserId, so both constants name one stored preference entry.
     */
    public static final String PREF_KEY_MEMBER_ID = "prefUserId";
    public static final String PREF_KEY_IS_DOKU_STATUS = "IsDokuStatus";
    public static final String TYPE_NAME_PULSA = "PULSA";
    public static final String TYPE_NAME_PAKET_DATA = "Paket Data";
    public static final int TYPE_ID_PULSA = 1;
    public static final int TYPE_ID_PAKET_DATA = 2;
    public static final int NO_TAB_BELI = 1;
    public static final int NO_TAB_BAYAR = 2;
    /**
     * NO_MENU_BELI and NO_MENU_BAYAR are both 0, so unlike the tab numbers 1 and 2, these two
     * values do not tell the flows apart.
     */
    public static final int NO_MENU_BELI = 0;
    public static final int NO_MENU_BAYAR = 0;
    public static final int NO_BELI_PULSA = 1;
    public static final int NO_BELI_PLN_PRA_BAYAR = 2;
    public static final int NO_BELI_TOPUP_WALLET = 3;
    public static final int NO_BELI_PAKET_DATA = 4;
    public static final int NO_BAYAR_AIR_PDAM = 1;
    public static final int NO_BAYAR_PLN_PASCA_BAYAR = 2;
    public static final int NO_BAYAR_ANGSURAN = 3;
    public static final int NO_BAYAR_TELEPON = 4;
    public static final int NO_BAYAR_TV_BERBAYAR = 5;
    public static final int NO_BAYAR_ASURANSI = 6;
    public static final int NO_BAYAR_POSTPAID = 7;
    public static final int NO_NAV_BELI = 1;
    public static final int NO_NAV_BAYAR = 2;
    public static final int NO_NAV_PASSCODE = 3;

    /**
     * Subgroup ids have gaps: 4 and 11 through 14 have no constant here. A loop over 1..15 will
     * meet ids that have no name.
     */
    public static final int PRODUCT_SUBGROUPID_PULSA = 1;
    public static final int PRODUCT_SUBGROUPID_INTERNET = 2;
    public static final int PRODUCT_SUBGROUPID_PLN_PRABAYAR = 3;
    public static final int PRODUCT_SUBGROUPID_TELEPON = 5;
    public static final int PRODUCT_SUBGROUPID_PLN_PASCABAYAR = 6;
    public static final int PRODUCT_SUBGROUPID_AIR_PDAM = 7;
    public static final int PRODUCT_SUBGROUPID_TV_BERBAYAR = 8;
    public static final int PRODUCT_SUBGROUPID_ANGSURAN = 9;
    public static final int PRODUCT_SUBGROUPID_ASURANSI = 10;
    public static final int PRODUCT_SUBGROUPID_TOPUP_WALLET = 15;

    public static final int UNFAV_INVISIBLE = 1;
    public static final int UNFAV_KLIK_MENU = 2;

    public static final String NAMA_MENU_BAYAR_AIR_PDAM = "Air/PDAM";
    public static final String NAMA_MENU_BAYAR_PLN_PASCABAYAR = "PLN Pascabayar";
    public static final String NAMA_MENU_BAYAR_ANGSURAN = "Angsuran";
    public static final String NAMA_MENU_BAYAR_TV_BERBAYAR = "TV Berbayar";
    public static final String NAMA_MENU_BAYAR_TELEPON = "Telepon";
    public static final String NAMA_MENU_BAYAR_ASURANSI = "Asuransi";

    public static final String NAMA_MENU_BELI_PLN_PRABAYAR = "PLN Prabayar";
    public static final String NAMA_MENU_BELI_TOPUP_WALLET = "Top Up Wallet";

    public static final int PEMBELIAN = 1;
    public static final int PEMBAYARAN = 2;

    /**
     * Captions for the customer-number field, keyed by product. Several share their text:
     * TOKEN_LISTRIK, PLN_PASCA_BAYAR and AIR_PDAM all give "No ID Meter", so a caption cannot be
     * mapped back to a single product.
     */
    public static final String PULSA = "No Telepon";
    public static final String TOKEN_LISTRIK = "No ID Meter";
    public static final String PLN_PASCA_BAYAR = "No ID Meter";
    public static final String AIR_PDAM = "No ID Meter";
    public static final String ANGSURAN = "Nomor Kontrak/Pelanggan";
    public static final String TV_BERBAYAR = "Nomor Kontrak/Pelanggan";
    public static final String TELEPON = "Nomor Telepon";
    public static final String ASURANSI = "Nomor Polis/Pelanggan";

    public static final String CHECK_STATUS_API_VERSION = "2";

    /**
     * Error codes run from 1 to 18 with no gaps or repeats. A new code needs a value outside 1..18
     * to stay unique.
     */
    public static final int ERROR_EXCEPTION = 1;
    public static final int ERROR_VOLLEY_ERROR = 2;
    public static final int ERROR_JSONEXCEPTION = 3;
    public static final int ERROR_UNKNOWN = 4;
    public static final int ERROR_AKSES_TOKEN = 5;
    public static final int ERROR_WALLET_CONNECTION= 6;
    public static final int ERROR_PAYMENT_CONFIRMATION_FALSE= 7;
    public static final int ERROR_NO_TRANSACTION_FOUND= 8;
    public static final int ERROR_EMPTY_MSISDN = 9;
    public static final int ERROR_CEK_STATUS_UNKNOWN = 10;
    public static final int ERROR_NO_TRANSACTION_FOUND2= 11;
    public static final int ERROR_NO_PRODUCT= 12;
    public static final int ERROR_PROVIDER_NULL= 13;
    public static final int ERROR_NO_TRANSACTION_FOUND3= 14;
    public static final int ERROR_SISTEM = 15;

    public static final int ERROR_INVALID_MERCHANT = 16;
    public static final int ERROR_BALANCE_NOT_ENOUGH = 17;
    public static final int ERROR_INVALID_PIN = 18;

    public static final int FROM_STRUK_NATIVE = 1;
    public static final int FROM_RIWAYAT_TRANSAKSI = 2;

    /**
     * These three are static but not final, so any code can reassign them and every reader in the
     * same process sees the new value. Their values are 0, 1 and 3, so 2 is skipped.
     */
    public static int chooseProductActivity          = 1;
    public static int backToMainMenuActivity         = 3;
    public static int mainMenuActivity               = 0;
}
