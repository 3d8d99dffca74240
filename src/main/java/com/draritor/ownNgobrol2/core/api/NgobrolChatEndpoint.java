/*
 * Declares three JSON POST calls whose implementations Retrofit generates; each request object is
 * sent as the body and each reply is parsed into its response type.
 */
package com.draritor.ownNgobrol2.core.api;

import com.draritor.ownNgobrol2.model.api.ResourceRequest;
import com.draritor.ownNgobrol2.model.api.ResourceResponse;
import com.draritor.ownNgobrol2.model.api.SelfCredentialRequest;
import com.draritor.ownNgobrol2.model.api.SelfCredentialResponse;
import com.draritor.ownNgobrol2.model.api.TokenUpdateRequest;
import com.draritor.ownNgobrol2.model.api.TokenUpdateResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface NgobrolChatEndpoint {
    /**
     * The leading slash makes each path absolute, so it replaces any path in the base URL rather
     * than being appended.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v2/data/contact/res")
    Call<ResourceResponse> fetchResource(@Body ResourceRequest request);

    @Headers("Content-Type: application/json")
    @POST("/api/v2/data/contact/self")
    Call<SelfCredentialResponse> validateSelfCredential(@Body SelfCredentialRequest request);

    @Headers("Content-Type: application/json")
    @POST("/api/v2/data/fcm/update")
    Call<TokenUpdateResponse> updateTokenFCM(@Body TokenUpdateRequest request);
}
