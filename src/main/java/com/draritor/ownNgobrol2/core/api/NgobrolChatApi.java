/*
 * Builds one Retrofit client whose OkHttp stack adds a Basic Authorization header to every request
 * and checks certificates and host names with the platform defaults. The public methods each
 * create a call from NgobrolChatEndpoint and enqueue it, so results arrive asynchronously in the
 * caller's callback.
 */
package com.draritor.ownNgobrol2.core.api;

import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.model.api.ResourceRequest;
import com.draritor.ownNgobrol2.model.api.ResourceResponse;
import com.draritor.ownNgobrol2.model.api.SelfCredentialRequest;
import com.draritor.ownNgobrol2.model.api.SelfCredentialResponse;
import com.draritor.ownNgobrol2.model.api.TokenUpdateRequest;
import com.draritor.ownNgobrol2.model.api.TokenUpdateResponse;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NgobrolChatApi {

    private Retrofit retrofit;
    private NgobrolChatEndpoint ngobrolChatService;
    private final static String TAG  = NgobrolChatApi.class.getSimpleName();
    public NgobrolChatApi() {
        // Rebuilds each outgoing request with the Authorization header taken from ConfigCore
        // before passing it on.
        Interceptor headerConfig=new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {

                Request requestBuilder = chain.request()
                    .newBuilder()
                    .addHeader("Authorization", "Basic " + ConfigCore.CREDENTIAL_API_CONTACT)
                    .build();
                return chain.proceed(requestBuilder);
            }

        };
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        httpBuilder.interceptors().add(headerConfig);

        try {
            // Use the platform's default trust store
            TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] certs = trustManagerFactory.getTrustManagers();
            SSLContext ctx = SSLContext.getInstance("SSL");
            ctx.init(null, certs, new SecureRandom());
            // Casts the first trust manager to X509TrustManager, which OkHttp needs alongside the
            // socket factory; if any step above throws, the builder keeps OkHttp's default TLS
            // setup.
            httpBuilder.sslSocketFactory(ctx.getSocketFactory(),
                (X509TrustManager)certs[0]);
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            e.printStackTrace();
        }
        // Delegates every host name check to the default verifier of HttpsURLConnection.
        httpBuilder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            }
        });

        OkHttpClient httpClient = httpBuilder.build();

        // Gson converts request bodies to JSON and parses responses into the model classes.
        retrofit = new Retrofit.Builder()
            .baseUrl("https://api-host.example")
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient)
            .build();

        ngobrolChatService = retrofit.create(NgobrolChatEndpoint.class);
    }

    /**
     * Enqueue returns at once; the callback gets either the parsed response or the failure.
     */
    public void fetchResource(ResourceRequest request, Callback<ResourceResponse> callback){
        Call<ResourceResponse> call = ngobrolChatService.fetchResource(request);
        call.enqueue(callback);
    }

    public void fetchSelfCredentialChat(SelfCredentialRequest request, Callback<SelfCredentialResponse> callback){
        Call<SelfCredentialResponse> call = ngobrolChatService.validateSelfCredential(request);
        call.enqueue(callback);
    }

    public void updateTokenFCM(TokenUpdateRequest request, Callback<TokenUpdateResponse> callback){
        Call<TokenUpdateResponse> call = ngobrolChatService.updateTokenFCM(request);
        call.enqueue(callback);
    }
}
