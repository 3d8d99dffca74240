/*
 * Holds shared constants for the wallet screens: the backend host, HTTPS endpoint URLs built from
 * it, two transfer amount bounds and several preference-name strings, plus a token helper.
 * Initializing the class runs the static block that loads the native keys library, and only then
 * the KEY initializer that reads its value from native code. getToken signs a user ID with that
 * key through Encrypter.hmacSha1. The history and bonus activities read URLs straight from here
 * and call getToken once for each request they build.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3;

import com.draritor.ownNgobrol2.module.udin.mvp.Encrypter;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class Config {
    public static final String DIR_USER = "user";
    public static final String AVA_USER_FULL = "userAvatarFull.jpg";

    static {
        // Static initializers run in source order, so this load happens before the KEY field
        // further down calls getNativeKey, which needs the library in place. If the library cannot
        // be found, UnsatisfiedLinkError is thrown and initialization of Config fails.
        System.loadLibrary("keys");
    }
    public static final String DOMAIN_CMS = "backend.example";

    public static final String SignOnUdin = "https://"+DOMAIN_CMS+"/udin/signon";
    public static final String SignUpUdin = "https://"+DOMAIN_CMS+"/udin/signup";


    public static final String SignOnDoku = "https://"+DOMAIN_CMS+"/doku/signon";
    public static final String SignUpDoku = "https://"+DOMAIN_CMS+"/doku/signup";
    public static final String UpgradeDoku = "https://"+DOMAIN_CMS+"/doku/upgrade";
    public static final String GetBalanceDoku = "https://"+DOMAIN_CMS+"/doku/balance";
    public static final String TransferDoku = "https://"+DOMAIN_CMS+"/doku/transfer";
    public static final String InqueryCustomerDoku = "https://"+DOMAIN_CMS+"/doku/inquerycustomer";
    public static final String ConfirmTransferDoku = "https://"+DOMAIN_CMS+"/doku/transferConfirm";
    public static final String HistoryDoku = "https://"+DOMAIN_CMS+"/doku/history";

    public static final String LoginUdin = "https://"+DOMAIN_CMS+"/udin/login";
    public static final String IsUpgradeUdin = "https://"+DOMAIN_CMS+"/udin/isupgrade";
    public static final String UpgradeUdin = "https://"+DOMAIN_CMS+"/udin/upgrade";
    public static final String GetBalanceUdin = "https://"+DOMAIN_CMS+"/udin/balance";
    public static final String TransferUdin = "https://"+DOMAIN_CMS+"/udin/transfer";
    public static final String InqueryCustomerUdin = "https://"+DOMAIN_CMS+"/udin/inquerycustomer";
    public static final String HistoryUdin = "https://"+DOMAIN_CMS+"/udin/history";
    public static final String ForgotPasscodeUdin = "https://"+DOMAIN_CMS+"/udin/forgotPasscode";

    public static final String TopUpListBank = "https://"+DOMAIN_CMS+"/udin/getListBank";
    public static final String TopUp = "https://"+DOMAIN_CMS+"/udin/topup";
    public static final String TopUpConfirm = "https://"+DOMAIN_CMS+"/udin/topUpConfirm";

    public static final String BonusUdin = "https://"+DOMAIN_CMS+"/Hit_c/referralDetail";

    public static final String RequestToken = "https://"+DOMAIN_CMS+"/doku/requestToken";

    public static final String OtpUdin = "https://"+DOMAIN_CMS+"/udin/otp";
    public static final int MinTransferBalance = 1000;
    public static final int MaxTransferBalance = 100000000;
    public static final String WalletPrefName = "NgobrolWallet";
    public static final String CheckUdinUser = "https://"+DOMAIN_CMS+"/udin/isUdin";
    public static final String CheckDokuUser = "https://"+DOMAIN_CMS+"/doku/isdoku";

    public static final String SetPassCode = "https://"+DOMAIN_CMS+"/Hit_c/setPasscode";
    public static final String ChangePasscode = "https://"+DOMAIN_CMS+"/Hit_c/changePasscode";
    public static final String ChangePasscodeUdin = "https://"+DOMAIN_CMS+"/udin/changePasscode";
    public static final String CheckPassCode = "https://"+DOMAIN_CMS+"/Hit_c/checkPasscode";
    public static final String WalletInfoAPIURL = "https://"+DOMAIN_CMS+"/hit_c/referral_page";
    public static final String WalletForgotPINAPIURL = "https://"+DOMAIN_CMS+"/hit_c/send_email_forgot_password";
    public static final String WalletSetUplinkAPIURL = "https://"+DOMAIN_CMS+"/Hit_c/validate_referral_code";


    // Payment url
    public static final String WalletCheckoutTopUp = "https://"+DOMAIN_CMS+"/payment_c/checkoutTopup";

    public static final String PrefUserId = "prefUserId";
    public static final String DokuPrefName = "DokuWallet";

    // HMAC key provided by the native "keys" library
    public static final String KEY = getNativeKey();

    public static native String getNativeKey();

    /**
     * Returns whatever Encrypter.hmacSha1 produces for userID under KEY. If any of the three
     * checked exceptions is thrown, it prints the stack trace and returns null instead of
     * propagating, so a caller can only tell failure by the null result.
     */
    public static String getToken(String userID){
        String token = null;
        try {
            token = Encrypter.hmacSha1(userID,KEY);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return token;
    }
}
