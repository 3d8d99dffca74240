package com.draritor.ownNgobrol2.model.api;

/**
 * Body of the FCM token update: the same userID plus credential shape as SelfCredentialRequest.
 */
public class TokenUpdateRequest extends SelfCredentialRequest {

    public TokenUpdateRequest(String userID) {
        setUserID(userID);
    }
}
