package com.draritor.ownNgobrol2.model.api;

/**
 * Reply of the self credential check: status, and the code and userID the chat password is
 * derived from, with the resource it was issued for.
 */
public class SelfCredentialResponse {

    private String status;
    private String code;
    private String userID;
    private String resource;

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getUserID() {
        return userID;
    }

    public String getResource() {
        return resource;
    }
}
