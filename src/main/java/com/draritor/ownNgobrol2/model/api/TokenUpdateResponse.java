package com.draritor.ownNgobrol2.model.api;

/**
 * Reply of the FCM token update; status is "success" when the token was stored.
 */
public class TokenUpdateResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
