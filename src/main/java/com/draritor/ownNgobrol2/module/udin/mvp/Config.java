/*
 * Holds the app-wide constants for the wallet and referral module: preference names, transfer
 * bounds and the HTTPS endpoints, each built from DOMAIN_CMS. When the class is first loaded it
 * loads the native "keys" library and reads KEY from getNativeKey. getToken combines a user ID
 * with that key through Encrypter.hmacSha1 to make the request token that callers put in their
 * payloads.
 */
package com.draritor.ownNgobrol2.module.udin.mvp;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class Config {

	public static final String PrefUserId = "prefUserId";

	/**
	 * Host shared by every endpoint URL below, so changing it moves them all at once.
	 */
	public static final String DOMAIN_CMS = "cms.portal.example";

	public static final String GetProfileUdin = "https://" + DOMAIN_CMS + "/Doku/getProfileUdin";

	public static final String WalletSetUplinkAPIURL = "https://"+DOMAIN_CMS+"/Hit_c/validate_referral_code";

	public static final String ChangePasscode = "https://"+DOMAIN_CMS+"/Hit_c/changePasscode";

	public static final String CheckPassCode = "https://"+DOMAIN_CMS+"/Hit_c/checkPasscode";

	public static final String SetPassCode = "https://"+DOMAIN_CMS+"/Hit_c/setPasscode";

	public static final String BonusUdin = "https://"+DOMAIN_CMS+"/Hit_c/referralDetail";

	public static final String CheckDokuUser = "https://"+DOMAIN_CMS+"/doku/isdoku";

	public static final String InqueryCustomerDoku = "https://"+DOMAIN_CMS+"/doku/inquerycustomer";

	public static final String WalletCheckoutTopUp = "https://"+DOMAIN_CMS+"/payment_c/checkoutTopup";

	public static final String WalletInfoAPIURL = "https://" + DOMAIN_CMS + "/hit_c/referral_page";

	public static final String WalletForgotPINAPIURL = "https://" + DOMAIN_CMS + "/hit_c/send_email_forgot_password";

	public static final String RequestToken = "https://" + DOMAIN_CMS + "/doku/requestToken";

	public static final String SignOnDoku = "https://" + DOMAIN_CMS + "/doku/signon";

	public static final String SignUpDoku = "https://" + DOMAIN_CMS + "/doku/signup";

	public static final String GetBalanceDoku = "https://" + DOMAIN_CMS + "/doku/balance";

	public static final String TransferDoku = "https://" + DOMAIN_CMS + "/doku/transfer";

	public static final String HistoryDoku = "https://" + DOMAIN_CMS + "/doku/history";

	public static final String ConfirmTransferDoku = "https://" + DOMAIN_CMS + "/doku/transferConfirm";

	public static final String UpgradeDoku = "https://" + DOMAIN_CMS + "/doku/upgrade";

	public static final String AVA_USER_FULL = "userAvatarFull.jpg";

	public static final String WalletPrefName = "NgobrolWallet";
	public static final String DokuPrefName = "DokuWallet";
	public static final String DIR_USER = "user";
	/**
	 * Upper and lower transfer-amount bounds, stored as int. The larger value, 100,000,000, is
	 * still well under Integer.MAX_VALUE.
	 */
	public static final int MaxTransferBalance = 100000000;
	public static final int MinTransferBalance = 1000;

	/**
	 * Assigned once in the static initializer and final after that, so every getToken call uses
	 * the same key.
	 */
	public static final String KEY;

	static {
		// Must run before getNativeKey is called. If the library is missing, class initialization
		// fails with an UnsatisfiedLinkError, and every later use of Config then fails with
		// NoClassDefFoundError.
		System.loadLibrary("keys");
		KEY = getNativeKey();
	}

	public static native String getNativeKey();

	/**
	 * Returns Encrypter.hmacSha1(userID, KEY), or null when any of the three checked exceptions is
	 * thrown. Callers then send a null token with no error reported beyond the stack trace.
	 */
	public static String getToken(String userID){
		String result = null;
		try {
			result = Encrypter.hmacSha1(userID, KEY);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}

		return result;
	}
}
