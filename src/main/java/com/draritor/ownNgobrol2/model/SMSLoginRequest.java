package com.draritor.ownNgobrol2.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Body of the SMS code request. toString gives the JSON that is POSTed; the object travels to
 * Act_Activation as an Intent extra for the resend.
 */
public class SMSLoginRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum TYPE { ANDROID }

    private String userID;
    private String token;
    private TYPE type;
    private String version;
    private String resource;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
