/*
 * Keeps the app's session, profile, list-state and one-time flags in one app-private
 * SharedPreferences file, with a typed setter and getter for each key. The constructor opens the
 * file once. Every setter takes a fresh editor from it, writes a single key and calls apply. apply
 * updates the in-memory copy at once and writes to disk in the background, so a getter called
 * right after a setter already sees the new value. Getters never write and return a fixed default
 * when their key is absent. Every instance opens the same file name, so a value set through one
 * instance is read by another.
 */
package com.draritor.ownNgobrol2.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class Pref {

    /**
     * Opened once in the constructor and never reassigned; every read and write in this class goes
     * through it.
     */
    private SharedPreferences pref;
    /**
     * Holds only the editor of the most recent setter call; each setter replaces it with a new one
     * before writing, so no pending change carries over from one call to the next.
     */
    private SharedPreferences.Editor editor;

    /**
     * Each constant below is the key string actually saved in the file. Changing a string,
     * including odd spellings such as those of the migration keys, leaves values saved earlier
     * under the old key, and the getter then falls back to its default.
     */
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    /**
     * Public so that code outside this class can open the same file by this name.
     */
    public static final String PREF_NAME = "Ngobrol_Preferences";
    private static final String PHONE_CODE = "phone_code";
    private static final String MARKET_URL = "marketURL";
    private static final String CLOUD_FOLDER_EXIST = "isCloudFolderExist";
    private static final String CREATED_JID = "isCreatedJID";
    private static final String LAST_UPDATE = "lastupdate";
    private static final String IS_FORCE_UPDATE = "isForceUpdated";
    private static final String GROUP_FETCHED = "groupFetched";
    private static final String IS_FIRST_USER = "isFirstUser";
    private static final String LAST_ACTIVITY = "lastActivity";
    private static final String STICKER_DOWNLOADED = "hasDownloaded";
    private static final String CONTACTLIST_IS_EXPANDED = "isExpandContact";
    private static final String GROUPLIST_IS_EXPANDED = "isExpandGroup";
    private static final String OFFICIALLIST_IS_EXPANDED = "isExpandOfficial";
    private static final String KEYBOARD_HEIGHT = "keyboardHeight";
    private static final String IS_SAW_INTRO = "isSawIntro";
    private static final String IS_LOGGED_IN = "isLoggedIn";
    private static final String CURRENT_CHAT_NAME = "currentChatName";
    private static final String CURRENT_CHAT_ID = "currentChatId";
    private static final String DISPLAY_NAME = "dname";
    private static final String DISPLAY_STATUS = "dstatus";
    private static final String DISPLAY_PHONE = "dphone";
    private static final String DISPLAY_AVATAR = "isAvatar";
    private static final String USER_ID = "userId";
    /**
     * Public, like the two date keys further down, so that code outside this class can refer to
     * these exact key strings.
     */
    public static final String KEY_TOKEN_FCM = "tokenFCM";
    private static final String MESSAGE_ID_SMS = "messageIDSMS";
    private static final String DISPLAY_WALLET = "dwallet";
    private static final String MULTIPLE_LOGIN_STATE = "isMultipleLogin";
    private static final String MULTIPLE_LOGIN_RESOURCE = "multipleLoginResource";
    public static final String KEY_CHECK_ACTIVE_USER_COUNTER_LAST_DATE = "checkActiveUserCounter";
    public static final String KEY_CONFIG_API_LAST_UPDATE_DATE = "configApiLastUpdateDate";
    private static final String SYNC_FIRST_LOGIN = "sync_first_login";
    private static final String KEY_WELCOMING_NOTE = "keyWelcomingNote";
    private static final String DEFAULT_RESOURCE_PREF = "defaultResource";
    /**
     * Four independent migration flags; setting one never changes another, and each reads false
     * until true is stored for it.
     */
    private static final String IS_MIGRATION = "is_migragtion";
    private static final String IS_MIGRATION_V2 = "is_migragtion2";
    private static final String IS_MIGRATION_V3 = "is_migragtion3";
    private static final String IS_MIGRATION_V4 = "is_migragtion4";

    /**
     * MODE_PRIVATE keeps the file to this app; the context is used only here and is not kept.
     */
    public Pref(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The lint suppression on each setter covers the editor being kept in a field. Every setter
     * still ends with apply, so each edit is saved. Passing null to a String setter like this one
     * removes the key, so getCurrentChatId then returns the empty string again.
     */
    @SuppressLint("CommitPrefEdits")
    public void setCurrentChatId(String id) {
        editor = pref.edit();
        editor.putString(CURRENT_CHAT_ID, id);
        editor.apply();
    }

    public String getCurrentChatId() {
        // Empty string means no chat id was ever stored, or it was cleared by storing null.
        return pref.getString(CURRENT_CHAT_ID, "");
    }

    /**
     * Setter and getter share one name; a call with a boolean argument picks this overload and
     * writes, a call with no argument reads.
     */
    @SuppressLint("CommitPrefEdits")
    public void stickerHasDownloaded(boolean downloaded) {
        editor = pref.edit();
        editor.putBoolean(STICKER_DOWNLOADED, downloaded);
        editor.apply();
    }

    public boolean stickerHasDownloaded() {
        return pref.getBoolean(STICKER_DOWNLOADED, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setLastActivity(String lastActivity) {
        editor = pref.edit();
        editor.putString(LAST_ACTIVITY, lastActivity);
        editor.apply();
    }

    public String getLastActivity() {
        return pref.getString(LAST_ACTIVITY, "");
    }

    @SuppressLint("CommitPrefEdits")
    public void setStateGroupList(boolean isExpand) {
        editor = pref.edit();
        editor.putBoolean(GROUPLIST_IS_EXPANDED, isExpand);
        editor.apply();
    }

    public boolean isExpandedGroup() {
        // The three list-expansion getters default to true, so each list counts as expanded until
        // false is stored for it.
        return pref.getBoolean(GROUPLIST_IS_EXPANDED, true);
    }

    @SuppressLint("CommitPrefEdits")
    public void setStateContactList(boolean isExpand) {
        editor = pref.edit();
        editor.putBoolean(CONTACTLIST_IS_EXPANDED, isExpand);
        editor.apply();
    }

    public boolean isExpandedContact() {
        return pref.getBoolean(CONTACTLIST_IS_EXPANDED, true);
    }

    @SuppressLint("CommitPrefEdits")
    public void setStateOfficialList(boolean isExpand) {
        editor = pref.edit();
        editor.putBoolean(OFFICIALLIST_IS_EXPANDED, isExpand);
        editor.apply();
    }

    public boolean isExpandedOfficial() {
        return pref.getBoolean(OFFICIALLIST_IS_EXPANDED, true);
    }

    @SuppressLint("CommitPrefEdits")
    public void setKeyboardHeight(int height) {
        editor = pref.edit();
        editor.putInt(KEYBOARD_HEIGHT, height);
        editor.apply();
    }

    public int getKeyboardHeight() {
        // 0 is returned both when no height was stored and when 0 was stored, so callers cannot
        // tell these cases apart.
        return pref.getInt(KEYBOARD_HEIGHT, 0);
    }

    @SuppressLint("CommitPrefEdits")
    public void setIsSawIntro(boolean isSawIntro) {
        editor = pref.edit();
        editor.putBoolean(IS_SAW_INTRO, isSawIntro);
        editor.apply();
    }

    public boolean isSawIntro() {
        return pref.getBoolean(IS_SAW_INTRO, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setIsFirstUser(boolean isFirstUser) {
        editor = pref.edit();
        editor.putBoolean(IS_FIRST_USER, isFirstUser);
        editor.apply();
    }

    public boolean isFirstUser() {
        return pref.getBoolean(IS_FIRST_USER, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setIsAvatar(Boolean isavatar) {
        editor = pref.edit();
        editor.putBoolean(DISPLAY_AVATAR, isavatar);
        editor.apply();
    }

    public boolean isAvatar() {
        // Reads false until setIsAvatar stores true.
        return pref.getBoolean(DISPLAY_AVATAR, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setName(String name) {
        editor = pref.edit();
        editor.putString(DISPLAY_NAME, name);
        editor.apply();
    }

    public String getName() {
        return pref.getString(DISPLAY_NAME, "");
    }

    @SuppressLint("CommitPrefEdits")
    public void setPhone(String phone) {
        editor = pref.edit();
        editor.putString(DISPLAY_PHONE, phone);
        editor.apply();
    }

    public String getPhone() {
        return pref.getString(DISPLAY_PHONE, "");
    }

    @SuppressLint("CommitPrefEdits")
    public void setStatus(String status) {
        editor = pref.edit();
        editor.putString(DISPLAY_STATUS, status);
        editor.apply();
    }

    public String getStatus() {
        return pref.getString(DISPLAY_STATUS, "");
    }

    @SuppressLint("CommitPrefEdits")
    public void setWallet(int wallet) {
        editor = pref.edit();
        editor.putInt(DISPLAY_WALLET, wallet);
        editor.apply();
    }

    public int getWallet() {
        // Kept as an int, so only values within int range can be stored; 0 when unset.
        return pref.getInt(DISPLAY_WALLET, 0);
    }

    @SuppressLint("CommitPrefEdits")
    public void setUserId(String userId) {
        editor = pref.edit();
        editor.putString(USER_ID, userId);
        editor.apply();
    }

    public String getUserId() {
        return pref.getString(USER_ID, "");
    }

    @SuppressLint("CommitPrefEdits")
    public void setIsLoggedIn(boolean loggedin) {
        editor = pref.edit();
        editor.putBoolean(IS_LOGGED_IN, loggedin);
        editor.apply();
    }

    public boolean isLoggedIn() {
        // false until setIsLoggedIn(true) has been applied, including on a fresh install.
        return pref.getBoolean(IS_LOGGED_IN, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setCloudFolderExist(boolean isExist) {
        editor = pref.edit();
        editor.putBoolean(CLOUD_FOLDER_EXIST, isExist);
        editor.apply();
    }

    public boolean isCloudFolderExist() {
        return pref.getBoolean(CLOUD_FOLDER_EXIST, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setNgobrolJID(boolean isCreated) {
        editor = pref.edit();
        editor.putBoolean(CREATED_JID, isCreated);
        editor.apply();
    }

    public boolean isNgobrolJIDCreated() {
        // Reads the flag written by setNgobrolJID under the CREATED_JID key; false until true is
        // stored.
        return pref.getBoolean(CREATED_JID, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setUsername(String username) {
        editor = pref.edit();
        editor.putString(USERNAME, username);
        editor.apply();
    }

    public String getUsername() {
        return pref.getString(USERNAME, "");
    }

    @SuppressLint("CommitPrefEdits")
    public void setPassword(String password) {
        editor = pref.edit();
        editor.putString(PASSWORD, password);
        editor.apply();
    }

    public String getPassword() {
        return pref.getString(PASSWORD, "");
    }

    @SuppressLint("CommitPrefEdits")
    public void setGroupListFetched(boolean isFetched) {
        editor = pref.edit();
        editor.putBoolean(GROUP_FETCHED, isFetched);
        editor.apply();
    }

    public boolean isGroupListFetched() {
        // Reads false until setGroupListFetched(true) has been called.
        return pref.getBoolean(GROUP_FETCHED, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setTokenFcm(String token) {
        editor = pref.edit();
        editor.putString(KEY_TOKEN_FCM, token);
        editor.apply();
    }

    public String getTokenFcm() {
        // Empty string when no token has been stored yet.
        return pref.getString(KEY_TOKEN_FCM, "");
    }

    @SuppressLint("CommitPrefEdits")
    public void setForceUpdate(boolean isForceUpdate) {
        editor = pref.edit();
        editor.putBoolean(IS_FORCE_UPDATE, isForceUpdate);
        editor.apply();
    }

    public boolean isForceUpdate() {
        return pref.getBoolean(IS_FORCE_UPDATE, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setLastCheckUpdate(String date) {
        editor = pref.edit();
        editor.putString(LAST_UPDATE, date);
        editor.apply();
    }

    public String getLastUpdate() {
        return pref.getString(LAST_UPDATE, "");
    }

    @SuppressLint("CommitPrefEdits")
    public void setPhoneCode(String phoneCode) {
        editor = pref.edit();
        editor.putString(PHONE_CODE, phoneCode);
        editor.apply();
    }

    public String getPhoneCode() {
        // Unlike most string getters here, returns the literal "62" instead of an empty string
        // when no phone code has been stored.
        return pref.getString(PHONE_CODE, "62");
    }

    @SuppressLint("CommitPrefEdits")
    public void setMarketUrl(String url) {
        editor = pref.edit();
        editor.putString(MARKET_URL, url);
        editor.apply();
    }

    public String getMarketUrl() {
        // Falls back to a fixed market URI when no URL has been stored.
        return pref.getString(MARKET_URL, "market://com.draritor.ownNgobrol");
    }

    @SuppressLint("CommitPrefEdits")
    public void setUpdateConfigApiDate(String date) {
        editor = pref.edit();
        editor.putString(KEY_CONFIG_API_LAST_UPDATE_DATE, date);
        editor.apply();
    }

    public String getConfigApiDate() {
        // Defaults to null rather than the empty string, so callers must null-check; null means no
        // date has been stored yet, or one was cleared by passing null to the setter.
        return pref.getString(KEY_CONFIG_API_LAST_UPDATE_DATE, null);
    }

    @SuppressLint("CommitPrefEdits")
    public void setActiveUserCounterLastDate(String date) {
        editor = pref.edit();
        editor.putString(KEY_CHECK_ACTIVE_USER_COUNTER_LAST_DATE, date);
        editor.apply();
    }

    public String getActiveUserCounterLastDate() {
        // Same null default as getConfigApiDate, for the same reasons.
        return pref.getString(KEY_CHECK_ACTIVE_USER_COUNTER_LAST_DATE, null);
    }

    @SuppressLint("CommitPrefEdits")
    public void setMessageIdSms(String id) {
        editor = pref.edit();
        editor.putString(MESSAGE_ID_SMS, id);
        editor.apply();
    }

    public String getMessageIdSms() {
        return pref.getString(MESSAGE_ID_SMS, "");
    }

    @SuppressLint("CommitPrefEdits")
    public void setMultipleLoginState(boolean isActive) {
        editor = pref.edit();
        editor.putBoolean(MULTIPLE_LOGIN_STATE, isActive);
        editor.apply();
    }

    public boolean isMultipleLogin() {
        // false until setMultipleLoginState(true) is applied.
        return pref.getBoolean(MULTIPLE_LOGIN_STATE, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setMultipleLoginResource(String name) {
        editor = pref.edit();
        editor.putString(MULTIPLE_LOGIN_RESOURCE, name);
        editor.apply();
    }

    public String getMultipleLoginResource() {
        // Empty string when no resource name has been stored or it was cleared with null.
        return pref.getString(MULTIPLE_LOGIN_RESOURCE, "");
    }

    @SuppressLint("CommitPrefEdits")
    public void setHasSyncFirstLogin(boolean hasSync) {
        editor = pref.edit();
        editor.putBoolean(SYNC_FIRST_LOGIN, hasSync);
        editor.apply();
    }

    public boolean hasSyncFirstLogin() {
        return pref.getBoolean(SYNC_FIRST_LOGIN, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setHasDefaultResource(boolean hasDefault) {
        editor = pref.edit();
        editor.putBoolean(DEFAULT_RESOURCE_PREF, hasDefault);
        editor.apply();
    }

    public boolean hasSetDefaultResource() {
        // Reads the key written by setHasDefaultResource even though the two method names differ
        // in word order.
        return pref.getBoolean(DEFAULT_RESOURCE_PREF, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setHasHitWelcomApi(boolean hasHit) {
        editor = pref.edit();
        editor.putBoolean(KEY_WELCOMING_NOTE, hasHit);
        editor.apply();
    }

    public boolean hasHitWelcomeApi() {
        // Reads KEY_WELCOMING_NOTE, the same key setHasHitWelcomApi writes; false until true is
        // stored.
        return pref.getBoolean(KEY_WELCOMING_NOTE, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setIsMigration(boolean isMigration) {
        editor = pref.edit();
        editor.putBoolean(IS_MIGRATION, isMigration);
        editor.apply();
    }

    public boolean isMigration() {
        return pref.getBoolean(IS_MIGRATION, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setIsMigrationV2(boolean is) {
        editor = pref.edit();
        editor.putBoolean(IS_MIGRATION_V2, is);
        editor.apply();
    }

    public boolean isMigrationV2() {
        return pref.getBoolean(IS_MIGRATION_V2, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setIsMigrationV3(boolean is) {
        editor = pref.edit();
        editor.putBoolean(IS_MIGRATION_V3, is);
        editor.apply();
    }

    public boolean isMigrationV3() {
        return pref.getBoolean(IS_MIGRATION_V3, false);
    }

    @SuppressLint("CommitPrefEdits")
    public void setIsMigrationV4(boolean is) {
        editor = pref.edit();
        editor.putBoolean(IS_MIGRATION_V4, is);
        editor.apply();
    }

    public boolean isMigrationV4() {
        // Like the other three migration getters, false on a fresh file; each flag is only ever
        // changed by its own setter.
        return pref.getBoolean(IS_MIGRATION_V4, false);
    }
}
