package com.ralretra.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class shop preference
 * Work for save and get data from preference
 */
public class ShopPreference {
    /**Static value*/
    private volatile static ShopPreference instance;

    /**Final value*/
    private static final String PREF_NAME                   = "Shop_Preferences",
                                KEY_USER_PHONE              = "userPhone",
                                KEY_USER_ID                 = "userId",
                                KEY_USER_TOKEN              = "userToken",
                                KEY_VALID_USER              = "vu",
                                KEY_VERSION_SHOP_BANNERS    = "sbv",
                                KEY_VERSION_SHOP_CATEGORIES = "scv",
                                KEY_VERSION_SHOP_SUBCATEGORIES  = "sscv",
                                KEY_VERSION_SHOP_PRODUCT        = "spv",
                                KEY_VERSION_SHOP_PROVIDER       = "spvv",
                                KEY_VERSION_SHOP_PREFIX         = "spfv",
                                KEY_NOTIFIATION_STATE           = "notifState",
                                KEY_FETCH_ALL_HISTORY = "fetchAllHistory",
                                KEY_FETCH_ALL_FAVOURITE = "fetchAllFav",
                                KEY_ACTIVE_WALLET       = "activeWallet",
                                KEY_TOTAL_DOWNLINE_1    = "totalDownline1",
                                KEY_TOTAL_DOWNLINE_2    = "totalDownline2";

    /**Main field*/
    private SharedPreferences pref;
    /**
     * Shared by every setter. Each setter replaces it with a fresh editor from pref before
     * writing, so no pending edit carries over between calls.
     */
    private SharedPreferences.Editor editor;

    /**
     * Get instance
     * @param context Cannot be null
     * @return ShopPreference
     */
    public static ShopPreference getInstance(Context context){
        // Double-checked locking. The outer check skips the lock once the instance exists, and
        // volatile on instance makes the fully built object visible to other threads.
        if (instance == null) {
            synchronized (ShopPreference.class) {
                // Checked again inside the lock so that two threads which both saw null build only
                // one instance.
                if (instance == null) {
                    // Only the first caller's context is used; later calls ignore their argument.
                    // The constructor stays public, so calling it directly gives a separate object
                    // over the same preference file.
                    instance = new ShopPreference(context);
                }
            }
        }
        return instance;
    }

    /**
     * Constructor
     * @param context Cannot be null
     */
    public ShopPreference(Context context){
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file. Only the returned
        // preferences are kept, not the Context itself.
        this.pref = context.getSharedPreferences(PREF_NAME, 0);
    }

    /**
     * Method to clear all preference
     */
    public void clear(){
        // Removes every key, including the version keys. Afterwards all getters return their
        // defaults: "" for user fields, "0.0.0" for versions, false for flags and 0 for the
        // wallet.
        this.editor = pref.edit();
        this.editor.clear();
        // apply() updates memory at once and writes to disk in the background without reporting
        // failure. Getters in this process see the new value immediately.
        this.editor.apply();
    }

    /**
     * Set user phone
     * @param userPhone Can be null
     */
    @SuppressLint("CommitPrefEdits")
    public void setUserPhone(String userPhone){
        this.editor = pref.edit();
        // A null value removes the key, as documented for SharedPreferences.Editor.putString. So
        // setUserPhone(null) makes getUserPhone() return "".
        this.editor.putString(KEY_USER_PHONE, userPhone);
        this.editor.apply();
    }

    /**
     * Get user phone
     * @return Phone
     */
    public String getUserPhone(){
        // Returns "" rather than null when the key was never set, was removed by a null, or was
        // cleared.
        return this.pref.getString(KEY_USER_PHONE, "");
    }

    /**
     * Set user id
     * @param userId Can be null
     */
    @SuppressLint("CommitPrefEdits")
    public void setUserId(String userId){
        this.editor = pref.edit();
        this.editor.putString(KEY_USER_ID, userId);
        this.editor.apply();
    }

    /**
     * Get user id
     * @return User id
     */
    public String getUserId(){
        return this.pref.getString(KEY_USER_ID, "");
    }

    /**
     * Set user token
     * @param token Can be null
     */
    @SuppressLint("CommitPrefEdits")
    public void setUserToken(String token){
        this.editor = pref.edit();
        this.editor.putString(KEY_USER_TOKEN, token);
        this.editor.apply();
    }

    /**
     * Get user token
     * @return Token
     */
    public String getUserToken(){
        return this.pref.getString(KEY_USER_TOKEN, "");
    }

    /**
     * Set validation user
     * @param isValidUser Valid user state
     */
    @SuppressLint("CommitPrefEdits")
    public void setIsValidUser(boolean isValidUser){
        this.editor = pref.edit();
        this.editor.putBoolean(KEY_VALID_USER, isValidUser);
        this.editor.apply();
    }

    /***
     * Is valid user
     * @return boolean
     */
    public boolean isValidUser(){
        // Returns false both when nothing was stored and when false was stored.
        return this.pref.getBoolean(KEY_VALID_USER, false);
    }

    /**
     * Set banners version
     * @param version Version
     */
    @SuppressLint("CommitPrefEdits")
    public void setBannersVersion(String version){
        this.editor = pref.edit();
        this.editor.putString(KEY_VERSION_SHOP_BANNERS, version);
        this.editor.apply();
    }

    /**
     * Get banner version (default is 0.0.0)
     * @return version
     */
    public String getBannersVersion(){
        // "0.0.0" is returned until a version is stored or after clear(). The other version
        // getters below use the same default.
        return this.pref.getString(KEY_VERSION_SHOP_BANNERS, "0.0.0");
    }

    /**
     * Set categories version
     * @param version Version
     */
    @SuppressLint("CommitPrefEdits")
    public void setCategoriesVersion(String version){
        this.editor = pref.edit();
        this.editor.putString(KEY_VERSION_SHOP_CATEGORIES, version);
        this.editor.apply();
    }

    /**
     * Get categories version (default is 0.0.0)
     * @return version
     */
    public String getCategoriesVersion(){
        return this.pref.getString(KEY_VERSION_SHOP_CATEGORIES, "0.0.0");
    }

    /**
     * Set SubCategories version
     * @param version Version
     */
    @SuppressLint("CommitPrefEdits")
    public void setSubCategoriesVersion(String version){
        this.editor = pref.edit();
        this.editor.putString(KEY_VERSION_SHOP_SUBCATEGORIES, version);
        this.editor.apply();
    }

    /**
     * Get SubCategories version (default is 0.0.0)
     * @return version
     */
    public String getSubCategoriesVersion(){
        return this.pref.getString(KEY_VERSION_SHOP_SUBCATEGORIES, "0.0.0");
    }

    /**
     * Set products version
     * @param version Version
     */
    @SuppressLint("CommitPrefEdits")
    public void setProductVersion(String version){
        this.editor = pref.edit();
        this.editor.putString(KEY_VERSION_SHOP_PRODUCT, version);
        this.editor.apply();
    }

    /**
     * Get products version (default is 0.0.0)
     * @return version
     */
    public String getProductVersion(){
        return this.pref.getString(KEY_VERSION_SHOP_PRODUCT, "0.0.0");
    }

    /**
     * Set providers version
     * @param version Version
     */
    @SuppressLint("CommitPrefEdits")
    public void setProviderVersion(String version){
        this.editor = pref.edit();
        this.editor.putString(KEY_VERSION_SHOP_PROVIDER, version);
        this.editor.apply();
    }

    /**
     * Get providers version (default is 0.0.0)
     * @return version
     */
    public String getProviderVersion(){
        return this.pref.getString(KEY_VERSION_SHOP_PROVIDER, "0.0.0");
    }

    /**
     * Set prefixes version
     * @param version Version
     */
    @SuppressLint("CommitPrefEdits")
    public void setPrefixVersion(String version){
        this.editor = pref.edit();
        this.editor.putString(KEY_VERSION_SHOP_PREFIX, version);
        this.editor.apply();
    }

    /**
     * Get prefixes version (default is 0.0.0)
     * @return version
     */
    public String getPrefixVersion(){
        return this.pref.getString(KEY_VERSION_SHOP_PREFIX, "0.0.0");
    }

    /**
     * Set notification state
     * @param isNewNotification New notification state
     */
    @SuppressLint("CommitPrefEdits")
    public void setNotificationState(boolean isNewNotification){
        this.editor = pref.edit();
        this.editor.putBoolean(KEY_NOTIFIATION_STATE, isNewNotification);
        this.editor.apply();
    }

    /***
     * If have a new notification
     * @return boolean
     */
    public boolean isNewNotification(){
        return this.pref.getBoolean(KEY_NOTIFIATION_STATE, false);
    }

    /**
     * Set fetch all histories
     * @param isFetchAllHistory Fetch all histories state
     */
    @SuppressLint("CommitPrefEdits")
    public void setFetchAllHistory(boolean isFetchAllHistory){
        this.editor = pref.edit();
        this.editor.putBoolean(KEY_FETCH_ALL_HISTORY, isFetchAllHistory);
        this.editor.apply();
    }

    /***
     * If fetch all histories
     * @return boolean
     */
    public boolean isFetchAllHistory(){
        return this.pref.getBoolean(KEY_FETCH_ALL_HISTORY, false);
    }

    /**
     * Set fetch all favourite
     * @param isFetchAllFavourite Fetch all favourite state
     */
    @SuppressLint("CommitPrefEdits")
    public void setFetchAllFavourite(boolean isFetchAllFavourite){
        this.editor = pref.edit();
        this.editor.putBoolean(KEY_FETCH_ALL_FAVOURITE, isFetchAllFavourite);
        this.editor.apply();
    }

    /***
     * If fetch all favourite
     * @return boolean
     */
    public boolean isFetchAllFavourite(){
        return this.pref.getBoolean(KEY_FETCH_ALL_FAVOURITE, false);
    }

    /**
     * Set active wallet
     * @param position Wallet position
     */
    @SuppressLint("CommitPrefEdits")
    public void setActiveWallet(int position){
        this.editor = pref.edit();
        this.editor.putInt(KEY_ACTIVE_WALLET, position);
        this.editor.apply();
    }

    /***
     * @return active wallet position
     */
    public int getActiveWallet(){
        // Returns 0 both when no wallet was stored and when position 0 was stored, so the two
        // cases cannot be told apart.
        return this.pref.getInt(KEY_ACTIVE_WALLET, 0);
    }

    /**
     * Set the bonus totals
     * @param level1 Total downline level 1
     * @param level2 Total downline level 2
     */
    @SuppressLint("CommitPrefEdits")
    public void setTotalDownline(int level1, int level2){
        this.editor = pref.edit();
        this.editor.putInt(KEY_TOTAL_DOWNLINE_1, level1);
        this.editor.putInt(KEY_TOTAL_DOWNLINE_2, level2);
        this.editor.apply();
    }

    /***
     * @return total downline level 1
     */
    public int getTotalDownline1(){
        return this.pref.getInt(KEY_TOTAL_DOWNLINE_1, 0);
    }

    /***
     * @return total downline level 2
     */
    public int getTotalDownline2(){
        return this.pref.getInt(KEY_TOTAL_DOWNLINE_2, 0);
    }
}
