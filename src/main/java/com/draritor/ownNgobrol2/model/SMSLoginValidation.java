package com.draritor.ownNgobrol2.model;

import com.google.gson.Gson;

/**
 * Body of the SMS code validation. toString gives the JSON that is POSTed.
 */
public class SMSLoginValidation {

    private String userID;
    private String messageID;
    private String resource;
    private String code;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
