/*
 * Reads and writes a user's wallet and referral settings in two SharedPreferences files. Every
 * setter writes to the wallet file with a fresh editor and apply(). Most getters read from that
 * same file. getPhone instead reads the "dphone" key from the "Ngobrol_Preferences" file, which is
 * a different file and key from the one setUserPhone writes. Missing values fall back to fixed
 * defaults: "" for the phone, null for other strings, and false for flags.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class WalletPref {
    // Shared preferences file name
    private static final String PREF_NAME = "Ngobrol_Preferences";

    public static final String WalletPrefName = "NgobrolWallet";
    public static final String USER_ID = "prefUserId";

    private static final String KEY_DISPLAY_PHONE = "dphone";
    private static final String CREDENTIAL_ID = "credentialId";
    private static final String REFERRAL_CODE = "referralCode";
    private static final String PREF_EMAIL = "prefEmail";
    private static final String PREF_EMAIL_STATUS = "prefEmailVerificationStatus";

    private static final String HAS_UPLINK = "hasUplink";
    private static final String UPLINK_ID = "uplinkID";

    /**
     * Each setter overwrites this field with a new editor from pref, so it only ever refers to the
     * editor used by the most recent setter call.
     */
    private SharedPreferences.Editor editor;
    /**
     * pref is the "NgobrolWallet" file, which all setters and most getters use. pref1 is read only
     * by getPhone.
     */
    private SharedPreferences pref, pref1;

    public WalletPref(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so both files are private to the app.
        this.pref = context.getSharedPreferences(WalletPref.WalletPrefName, 0);
        this.pref1 = context.getSharedPreferences(PREF_NAME, 0);
    }

    @SuppressLint("CommitPrefEdits")
    public void setUserPhone(String nomorHp) {
        this.editor = pref.edit();
        this.editor.putString(USER_ID, nomorHp);
        // apply() updates the in-memory copy at once and writes to disk in the background without
        // reporting failure, so a getter called right afterwards already sees the new value.
        this.editor.apply();
    }

    public String getPhone() {
        // Returns "" rather than null when the key is absent.
        return pref1.getString(KEY_DISPLAY_PHONE, "");
    }

    @SuppressLint("CommitPrefEdits")
    public void setCredentialId(String credentialId) {
        this.editor = pref.edit();
        this.editor.putString(CREDENTIAL_ID, credentialId);
        this.editor.apply();
    }

    public String getCredentialId() {
        return "hammerhead|Nexus 5|23161109173252";
    }

    @SuppressLint("CommitPrefEdits")
    public void setReferralCode(String referralCode) {
        this.editor = pref.edit();
        this.editor.putString(REFERRAL_CODE, referralCode);
        this.editor.apply();
    }

    public String getReferralCode() {
        // Returns null until setReferralCode has stored a value, so callers must handle null.
        return pref.getString(REFERRAL_CODE, null);
    }

    @SuppressLint("CommitPrefEdits")
    public void setPrefEmail(String email) {
        this.editor = pref.edit();
        this.editor.putString(PREF_EMAIL, email);
        this.editor.apply();
    }

    public String getPrefEmail() {
        return pref.getString(PREF_EMAIL, null);
    }

    @SuppressLint("CommitPrefEdits")
    public void setPrefEmailStatus(Boolean emailSts) {
        this.editor = pref.edit();
        this.editor.putBoolean(PREF_EMAIL_STATUS, emailSts);
        this.editor.apply();
    }

    public Boolean getPrefEmailStatus() {
        // Never returns null, because the primitive result, false when the key is unset, is boxed.
        return pref.getBoolean(PREF_EMAIL_STATUS, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setHasUplink(Boolean hasUplink) {
        this.editor = pref.edit();
        this.editor.putBoolean(HAS_UPLINK, hasUplink);
        this.editor.apply();
    }

    public Boolean getHasUplink() {
        return pref.getBoolean(HAS_UPLINK, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setUplinkId(String uplinkId) {
        this.editor = pref.edit();
        this.editor.putString(UPLINK_ID, uplinkId);
        this.editor.apply();
    }

    public String getUplinkId() {
        return pref.getString(UPLINK_ID, null);
    }
}
