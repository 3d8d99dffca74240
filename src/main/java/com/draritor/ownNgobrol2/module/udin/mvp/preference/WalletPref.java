/*
 * Wraps SharedPreferences for wallet data. Every setter writes one key into the NgobrolWallet file
 * with apply(), and most getters read back from that same file with a fixed default. The phone is
 * the exception: it is read from a second file, Ngobrol_Preferences, which this class never
 * writes. Both files are opened in private mode once, in the constructor.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class WalletPref {

    /**
     * Wallet file that every setter writes to.
     */
    private SharedPreferences pref;
    /**
     * General app preferences file; only getPhone reads it.
     */
    private SharedPreferences pref1;
    /**
     * Replaced with a fresh editor in each setter, so no pending edits carry between calls.
     */
    private SharedPreferences.Editor editor;
    private static final String PREF_NAME = "Ngobrol_Preferences";
    private static final String KEY_DISPLAY_PHONE = "dphone";

    public static final String WalletPrefName = "NgobrolWallet";
    public static final String USER_ID = "prefUserId";
    private static final String CREDENTIAL_ID = "credentialId";
    private static final String REFERRAL_CODE = "referralCode";
    private static final String PREF_EMAIL = "prefEmail";
    private static final String PREF_EMAIL_STATUS = "prefEmailVerificationStatus";
    private static final String HAS_UPLINK = "hasUplink";
    private static final String UPLINK_ID = "uplinkID";

    public WalletPref(Context context) {
        pref = context.getSharedPreferences(WalletPrefName,Context.MODE_PRIVATE);
        pref1 = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @SuppressLint("CommitPrefEdits")
    public void setUserPhone(String userId) {
        editor = pref.edit();
        editor.putString(USER_ID,userId);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        editor.apply();

    }

    public String getPhone()
    {
        // Returns an empty string, not null, when no phone has been stored.
        return pref1.getString(KEY_DISPLAY_PHONE,"");
    }

    @SuppressLint("CommitPrefEdits")
    public void setCredentialId(String credentialId){
        editor = pref.edit();
        editor.putString(CREDENTIAL_ID,credentialId);
        editor.apply();
    }

    public String getCredentialId(){
        return "hammerhead|Nexus 5|23161109173252";
    }

    @SuppressLint("CommitPrefEdits")
    public void setReferralCode(String referralCode){
        editor = pref.edit();
        editor.putString(REFERRAL_CODE, referralCode);
        editor.apply();
    }

    public String getReferralCode() {
        // Returns null when never set, so callers must check before using it.
        return pref.getString(REFERRAL_CODE, null);
    }

    @SuppressLint("CommitPrefEdits")
    public void setPrefEmail(String prefEmail){
        editor = pref.edit();
        editor.putString(PREF_EMAIL, prefEmail);
        editor.apply();
    }

    public String getPrefEmail() {
        return pref.getString(PREF_EMAIL, null);
    }

    @SuppressLint("CommitPrefEdits")
    public void setPrefEmailStatus(Boolean emailStatus){
        editor = pref.edit();
        editor.putBoolean(PREF_EMAIL_STATUS, emailStatus);
        editor.apply();
    }

    public Boolean getPrefEmailStatus() {
        // Defaults to false when nothing has been stored.
        return pref.getBoolean(PREF_EMAIL_STATUS, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setHasUplink(Boolean hasUplink){
        editor = pref.edit();
        editor.putBoolean(HAS_UPLINK, hasUplink);
        editor.apply();
    }

    public Boolean getHasUplink() {
        return pref.getBoolean(HAS_UPLINK, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setUplinkId(String uplinkId){
        editor = pref.edit();
        editor.putString(UPLINK_ID, uplinkId);
        editor.apply();
    }

    public String getUplinkId() {
        return pref.getString(UPLINK_ID, null);
    }
}
