/*
 * Mutable holder with one getter and one setter per field and no checks. Every field is a String,
 * starts as null and keeps whatever was last set.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.home;

/**
 * Wallet account shown on the home screen, with the sign-on session (accessToken, systrace) that
 * the later wallet requests send.
 */
public class HomeModel {

    /**
     * The balance is stored as received text, so any number formatting or arithmetic is left to
     * the caller.
     */
    private String balance;
    private String dokuId;
    private String email;
    private String name;
    private String type;
    /**
     * The two session values are set independently. Nothing here ensures that both were set, or
     * that they came from the same sign-on.
     */
    private String accessToken;
    private String systrace;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDokuId() {
        return dokuId;
    }

    public void setDokuId(String dokuId) {
        this.dokuId = dokuId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Account type; "P" is an upgraded account.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSystrace() {
        return systrace;
    }

    public void setSystrace(String systrace) {
        this.systrace = systrace;
    }
}
