/*
 * Implements the shop connector by turning each onHit call into one asynchronous Retrofit request
 * and routing the outcome to a matching ShopPresenter callback. The constructor builds the HTTP
 * client and endpoint proxy before storing anything else, so apiEndPoint exists before any request
 * method can run. Each public onHit method forwards to a private method that builds a path from
 * its arguments and enqueues the call. That method's callback then separates parsed bodies, empty
 * bodies, HTTP error statuses and transport failures. Error bodies with status 400 are parsed with
 * Gson into Errors and checked through hasErrors, and server certificates are judged by the
 * platform default trust manager.
 */
package com.draritor.ownNgobrol2.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.draritor.ownNgobrol2.R;
import com.ralretra.shop.ShopApi;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.ShopPresenter;
import com.ralretra.shop.model.ShopResponse;
import com.ralretra.shop.model.request.RequestCheckout;
import com.ralretra.shop.model.request.RequestFavourite;
import com.ralretra.shop.model.request.RequestPayment;
import com.ralretra.shop.model.request.RequestRegister;
import com.ralretra.shop.model.response.BannerAd;
import com.ralretra.shop.model.response.Bonus;
import com.ralretra.shop.model.response.Category;
import com.ralretra.shop.model.response.Checkout;
import com.ralretra.shop.model.response.Errors;
import com.ralretra.shop.model.response.Favourit;
import com.ralretra.shop.model.response.Histories;
import com.ralretra.shop.model.response.PaymentDetail;
import com.ralretra.shop.model.response.Prefix;
import com.ralretra.shop.model.response.Product;
import com.ralretra.shop.model.response.ProductPrice;
import com.ralretra.shop.model.response.Provider;
import com.ralretra.shop.model.response.PurchaseResult;
import com.ralretra.shop.model.response.ShopNotification;
import com.ralretra.shop.model.response.ShopReceipt;
import com.ralretra.shop.model.response.ShopUser;
import com.ralretra.shop.model.response.SubCategory;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

/**
 * One instance holds one endpoint proxy and sends every result, success or failure, to the single
 * presenter given at construction.
 */
public class Shop_API implements ShopApi.Connector {
    /**
     * Retrofit proxy created in initRetrofit and used by every request method; it is assigned once
     * and never replaced.
     */
    private ShopApi.EndPoint apiEndPoint;
    /**
     * Receives every outcome; on Android, Retrofit runs enqueue callbacks on the main thread by
     * default, and no other callback executor is set here.
     */
    private ShopPresenter presenter;
    /**
     * Used to resolve the string resources passed as failure messages, and by getBonus to reach
     * ShopPreference.
     */
    private Context context;


    //Koneksi ke Server
    private void initRetrofit () {
        //Interceptor
        Interceptor mInterceptor = new Interceptor() {
            // Copies the request with its builder and adds nothing, so every request leaves
            // exactly as Retrofit built it.
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request newRequest = chain.request().newBuilder()
                        .build();
                return chain.proceed(newRequest);
            }
        };
        //Manual Trust Manager
        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();
        // Added as an application interceptor, it runs once per call before OkHttp's connection
        // and network handling.
        mBuilder.interceptors().add(mInterceptor);
        // The single element here backs the SSL context and is also handed to OkHttp as its
        // X509TrustManager, so both use the same instance.
        final TrustManager[] trustManager = { new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {

            }

            // Server chains are judged by the platform default trust manager, fetched anew on
            // every check. A rejection throws CertificateException, which fails the TLS handshake
            // and reaches the pending call's onFailure.
            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
                defaultTrustManager().checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }};
        // If the SSL context cannot be created or initialised, the exception is only printed and
        // the builder keeps OkHttp's default socket factory and trust manager.
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManager, new SecureRandom());
            // OkHttp takes the factory together with the trust manager that backs it.
            mBuilder.sslSocketFactory(sslContext.getSocketFactory(),(X509TrustManager)trustManager[0]);

        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        // Host names are checked by the default HttpsURLConnection verifier, so the certificate
        // must match the requested host.
        mBuilder.hostnameVerifier(new  HostnameVerifier(){
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });
        //OkHttpClient
        OkHttpClient mOkClient = mBuilder
                .connectTimeout(ShopConfig.CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(ShopConfig.READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(ShopConfig.WRITE_TIMEOUT, TimeUnit.SECONDS).build();
        // restAdapter
        Retrofit mAdapter = new Retrofit.Builder()
                .baseUrl("https://api.shopservice.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(mOkClient)
                .build();
        // create returns a dynamic proxy for the interface; no request is built until one of its
        // methods is called.
        apiEndPoint = mAdapter.create(ShopApi.EndPoint.class);
    }

    /**
     * initRetrofit touches no field but apiEndPoint, so it can run before presenter and context
     * are stored; both are first read only when a request method or callback runs.
     */
    public Shop_API(Context context, ShopPresenter presenter) {
        this.initRetrofit();
        this.presenter = presenter;
        this.context = context;
    }

    /**
     * Sends the registration body to the fixed path /register/. No isSuccessful check is needed
     * here: Retrofit leaves body() null for non-2xx responses, so those responses and empty 2xx
     * bodies both report no_data.
     */
    private void registerUser(RequestRegister account) {
        String path = "/register/";
        Call<ShopResponse<ShopUser>> requestReg = apiEndPoint.requestRegister(path, account);
        requestReg.enqueue(new Callback<ShopResponse<ShopUser>>() {
            @Override
            public void onResponse(Call<ShopResponse<ShopUser>> call, retrofit2.Response<ShopResponse<ShopUser>> response) {
                if (response.body() != null) {
                    // The whole ShopResponse goes to the presenter unchanged, so any code or
                    // message inside it is for the presenter to interpret.
                    presenter.onRegisterResult(response.body());
                } else {
                    presenter.onRegisterFailure(context.getString(R.string.no_data));
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<ShopUser>> call, Throwable t) {
                // Called for transport problems such as timeouts, refused connections or TLS
                // failures, never for HTTP error statuses.
                presenter.onRegisterFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Asks whether banners changed since the given version for the account. Both values are joined
     * into the path as is, e.g. version 3 and account 0812 give
     * /banners/synchronize/version/3/account/0812.
     */
    private void getBanners(String account, String version)
    {
        String url = "/banners/synchronize/version/"+version+"/account/"+account;
        Call<ShopResponse<BannerAd>> requestBan = apiEndPoint.getBanners(url);
        requestBan.enqueue(new Callback<ShopResponse<BannerAd>>() {
            @Override
            public void onResponse(Call<ShopResponse<BannerAd>> call, retrofit2.Response<ShopResponse<BannerAd>> response) {
                if (response.isSuccessful()) {
                    if (response.body()!= null) {
                        // The body's own code field decides, not the HTTP status. "200" maps to 0
                        // and updates the banners. "204" maps to 1, and any other string stays -1;
                        // both of those fall to onBannersNoUpdate.
                        int result = -1;
                        switch (response.body().code)
                        {
                            case "200" : result = 0; break;
                            case "204" : result = 1; break;
                        }
                        switch (result)
                        {
                            case 0 :
                                presenter.onUpdateBanners(response.body());
                                break;
                            default:
                                presenter.onBannersNoUpdate();
                                break;
                        }
                    } else {
                        // A 2xx response whose body did not parse to an object is reported as no
                        // data rather than as a network problem.
                        presenter.onBannersFailure(context.getString(R.string.no_data));
                    }
                } else {
                    // Only status 400 has its error body parsed; every other non-2xx status
                    // reports the generic connection-failure string.
                    switch (response.code()) {
                        case 400:
                            Gson gson = new Gson();
                            // Gson reads the error stream directly. hasErrors guards the
                            // first-element access: when Errors is null or its list is empty,
                            // errorCode becomes the empty string and the switch takes the default
                            // branch.
                            Errors errorResoponse = gson.fromJson(response.errorBody().charStream(), Errors.class);
                            String errorCode = hasErrors(errorResoponse) ? errorResoponse.errors.get(0).code : "";
                            String message = hasErrors(errorResoponse) ? errorResoponse.errors.get(0).message : null;
                            switch (errorCode) {
                                // Error code "2003" is the only one given its own text; every
                                // other code, including the empty string, gives "Error
                                // Validation".
                                case "2003":
                                    presenter.onBannersFailure("Failed to validate version");
                                    break;
                                default:
                                    presenter.onBannersFailure("Error Validation");
                                    break;
                            }
                            break;
                        default:
                            presenter.onBannersFailure(context.getString(R.string.connect_server_failure));
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<BannerAd>> call, Throwable t) {
                // Transport failures share the connection-failure string with non-400 HTTP errors,
                // so the presenter cannot tell the two apart from the message.
                presenter.onBannersFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Follows the same steps as getBanners against
     * /categories/synchronize/version/{version}/account/{account}, reporting through the category
     * callbacks.
     */
    private void getCategories(String account, String version)
    {
        String url = "/categories/synchronize/version/"+version+"/account/"+account;
        Call<ShopResponse<Category>> requestCat = apiEndPoint.getCategories(url);
        requestCat.enqueue(new Callback<ShopResponse<Category>>() {
            @Override
            public void onResponse(Call<ShopResponse<Category>> call, retrofit2.Response<ShopResponse<Category>> response) {
                if (response.isSuccessful()) {
                    if (response.body()!= null) {
                        int result = -1;
                        // The body code "200" is the only value that leads to onUpdateCategories;
                        // "204", an unknown code and anything else all mean no update.
                        switch (response.body().code)
                        {
                            case "200" : result = 0; break;
                            case "204" : result = 1; break;
                        }
                        switch (result)
                        {
                            case 0 :
                                presenter.onUpdateCategories(response.body());
                                break;
                            default:
                                presenter.onCategoriesNoUpdate();
                                break;
                        }
                    } else {
                        presenter.onCategoriesFailure(context.getString(R.string.no_data));
                    }
                } else {
                    // As with banners, only 400 is inspected, and error code "2003" selects the
                    // version-validation message.
                    switch (response.code()) {
                        case 400:
                            Gson gson = new Gson();
                            Errors errorResoponse = gson.fromJson(response.errorBody().charStream(), Errors.class);
                            String errorCode = hasErrors(errorResoponse) ? errorResoponse.errors.get(0).code : "";
                            String message = hasErrors(errorResoponse) ? errorResoponse.errors.get(0).message : null;
                            switch (errorCode) {
                                case "2003":
                                    presenter.onCategoriesFailure("Failed to validate version");
                                    break;
                                default:
                                    presenter.onCategoriesFailure("Error Validation");
                                    break;
                            }
                            break;
                        default:
                            presenter.onCategoriesFailure(context.getString(R.string.connect_server_failure));
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<Category>> call, Throwable t) {
                presenter.onCategoriesFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Synchronises subcategories in the same way, e.g. version 7 and account 0812 give
     * /subcategories/synchronize/version/7/account/0812.
     */
    private void getSubCategories(String account, String version)
    {
        String url = "/subcategories/synchronize/version/"+version+"/account/"+account;
        Call<ShopResponse<SubCategory>> requestSubCat = apiEndPoint.getSubCategories(url);
        requestSubCat.enqueue(new Callback<ShopResponse<SubCategory>>() {
            @Override
            public void onResponse(Call<ShopResponse<SubCategory>> call, retrofit2.Response<ShopResponse<SubCategory>> response) {
                if (response.isSuccessful()) {
                    if (response.body()!= null) {
                        int result = -1;
                        // A 2xx status with body code "204" is treated as current data, not as a
                        // failure, so onSubCategoriesNoUpdate is called.
                        switch (response.body().code)
                        {
                            case "200" : result = 0; break;
                            case "204" : result = 1; break;
                        }
                        switch (result)
                        {
                            case 0 :
                                presenter.onUpdateSubCategories(response.body());
                                break;
                            default:
                                presenter.onSubCategoriesNoUpdate();
                                break;
                        }
                    } else {
                        presenter.onSubCategoriesFailure(context.getString(R.string.no_data));
                    }
                } else {
                    switch (response.code()) {
                        case 400:
                            Gson gson = new Gson();
                            // If the error body is empty, Gson returns null. hasErrors absorbs
                            // that case, and the branch ends at "Error Validation".
                            Errors errorResoponse = gson.fromJson(response.errorBody().charStream(), Errors.class);
                            String errorCode = hasErrors(errorResoponse) ? errorResoponse.errors.get(0).code : "";
                            String message = hasErrors(errorResoponse) ? errorResoponse.errors.get(0).message : null;
                            switch (errorCode) {
                                case "2003":
                                    presenter.onSubCategoriesFailure("Failed to validate version");
                                    break;
                                default:
                                    presenter.onSubCategoriesFailure("Error Validation");
                                    break;
                            }
                            break;
                        default:
                            presenter.onSubCategoriesFailure(context.getString(R.string.connect_server_failure));
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<SubCategory>> call, Throwable t) {
                presenter.onSubCategoriesFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Synchronises the product list against
     * /products/synchronize/version/{version}/account/{account}, using the same code mapping as
     * the other synchronise methods.
     */
    private void getProduct(String account, String version)
    {
        String url = "/products/synchronize/version/"+version+"/account/"+account;

        Call<ShopResponse<Product>> requestProd = apiEndPoint.getProducts(url);
        requestProd.enqueue(new Callback<ShopResponse<Product>>() {
            @Override
            public void onResponse(Call<ShopResponse<Product>> call, retrofit2.Response<ShopResponse<Product>> response) {
                if (response.isSuccessful()) {
                    if (response.body()!= null) {
                        int result = -1;
                        // For example, HTTP 200 with body code "200" calls onUpdateProducts with
                        // the full response, while HTTP 200 with body code "204" calls
                        // onProductsNoUpdate.
                        switch (response.body().code)
                        {
                            case "200" : result = 0; break;
                            case "204" : result = 1; break;
                        }
                        switch (result)
                        {
                            case 0 :
                                presenter.onUpdateProducts(response.body());
                                break;
                            default:
                                presenter.onProductsNoUpdate();
                                break;
                        }
                    } else {
                        presenter.onProductsFailure(context.getString(R.string.no_data));
                    }
                } else {
                    // Status 400 with error code "2003" reports a version-validation failure. Any
                    // other status, such as 500, reports the connection-failure string.
                    switch (response.code()) {
                        case 400:
                            Gson gson = new Gson();
                            Errors errorResoponse = gson.fromJson(response.errorBody().charStream(), Errors.class);
                            String errorCode = hasErrors(errorResoponse) ? errorResoponse.errors.get(0).code : "";
                            String message = hasErrors(errorResoponse) ? errorResoponse.errors.get(0).message : null;
                            switch (errorCode) {
                                case "2003":
                                    presenter.onProductsFailure("Failed to validate version");
                                    break;
                                default:
                                    presenter.onProductsFailure("Error Validation");
                                    break;
                            }
                            break;
                        default:
                            presenter.onProductsFailure(context.getString(R.string.connect_server_failure));
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<Product>> call, Throwable t) {
                presenter.onProductsFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Synchronises providers through /providers/synchronize/version/{version}/account/{account}
     * and reports through the provider callbacks.
     */
    private void getProviders(String account, String version)
    {
        String url = "/providers/synchronize/version/"+version+"/account/"+account;
        Call<ShopResponse<Provider>> requestProv = apiEndPoint.getProviders(url);
        requestProv.enqueue(new Callback<ShopResponse<Provider>>() {
            @Override
            public void onResponse(Call<ShopResponse<Provider>> call, retrofit2.Response<ShopResponse<Provider>> response) {
                if (response.isSuccessful()) {
                    if (response.body()!= null) {
                        int result = -1;
                        // Only "200" in the body updates; the intermediate result value just folds
                        // every other code into the no-update branch.
                        switch (response.body().code)
                        {
                            case "200" : result = 0; break;
                            case "204" : result = 1; break;
                        }
                        switch (result)
                        {
                            case 0 :
                                presenter.onUpdateProviders(response.body());
                                break;
                            default:
                                presenter.onProvidersNoUpdate();
                                break;
                        }
                    } else {
                        presenter.onProvidersFailure(context.getString(R.string.no_data));
                    }
                } else {
                    // A 400 response without error entries still reaches the presenter, as "Error
                    // Validation", because errorCode defaults to the empty string.
                    switch (response.code()) {
                        case 400:
                            Gson gson = new Gson();
                            Errors errorResoponse = gson.fromJson(response.errorBody().charStream(), Errors.class);
                            String errorCode = hasErrors(errorResoponse) ? errorResoponse.errors.get(0).code : "";
                            String message = hasErrors(errorResoponse) ? errorResoponse.errors.get(0).message : null;
                            switch (errorCode) {
                                case "2003":
                                    presenter.onProvidersFailure("Failed to validate version");
                                    break;
                                default:
                                    presenter.onProvidersFailure("Error Validation");
                                    break;
                            }
                            break;
                        default:
                            presenter.onProvidersFailure(context.getString(R.string.connect_server_failure));
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<Provider>> call, Throwable t) {
                presenter.onProvidersFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Synchronises number prefixes through
     * /prefixes/synchronize/version/{version}/account/{account}, following the same steps and
     * callbacks as the other synchronise methods.
     */
    private void getPrefixes(String account, String version)
    {
        String url = "/prefixes/synchronize/version/"+version+"/account/"+account;
        Call<ShopResponse<Prefix>> requestPrefix = apiEndPoint.getPrefixes(url);
        requestPrefix.enqueue(new Callback<ShopResponse<Prefix>>() {
            @Override
            public void onResponse(Call<ShopResponse<Prefix>> call, retrofit2.Response<ShopResponse<Prefix>> response) {
                if (response.isSuccessful()) {
                    if (response.body()!= null) {
                        int result = -1;
                        // The same code mapping applies: "200" updates, and everything else counts
                        // as no update.
                        switch (response.body().code)
                        {
                            case "200" : result = 0; break;
                            case "204" : result = 1; break;
                        }
                        switch (result)
                        {
                            case 0 :
                                presenter.onUpdatePrefixes(response.body());
                                break;
                            default:
                                presenter.onPrefixesNoUpdate();
                                break;
                        }
                    } else {
                        presenter.onPrefixesFailure(context.getString(R.string.no_data));
                    }
                } else {
                    // Non-400 failures report connect_server_failure, the same text that onFailure
                    // uses below.
                    switch (response.code()) {
                        case 400:
                            Gson gson = new Gson();
                            Errors errorResoponse = gson.fromJson(response.errorBody().charStream(), Errors.class);
                            String errorCode = hasErrors(errorResoponse) ? errorResoponse.errors.get(0).code : "";
                            String message = hasErrors(errorResoponse) ? errorResoponse.errors.get(0).message : null;
                            switch (errorCode) {
                                case "2003":
                                    presenter.onPrefixesFailure("Failed to validate version");
                                    break;
                                default:
                                    presenter.onPrefixesFailure("Error Validation");
                                    break;
                            }
                            break;
                        default:
                            presenter.onPrefixesFailure(context.getString(R.string.connect_server_failure));
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<Prefix>> call, Throwable t) {
                presenter.onPrefixesFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Sends the checkout request to /checkout/. Here the mapping differs from the synchronise
     * methods: body code "205" is the special case, and "200" or any other code goes to
     * onCheckoutResult.
     */
    private void checkout(RequestCheckout check)
    {
        String path = "/checkout/";
        Call<ShopResponse<Checkout>> requestReg = apiEndPoint.checkout(path, check);
        requestReg.enqueue(new Callback<ShopResponse<Checkout>>() {
            @Override
            public void onResponse(Call<ShopResponse<Checkout>> call, retrofit2.Response<ShopResponse<Checkout>> response) {
                if (response.isSuccessful()) {
                    if (response.body()!= null) {
                        int result = -1;
                        switch (response.body().code)
                        {
                            case "205" : result = 0; break;
                            case "200" : result = 1; break;
                        }
                        switch (result)
                        {
                            case 0 :
                                // A fresh ProductPrice carries the price the client asked for,
                                // taken from response.productPrice, and the server's newPrice. For
                                // example, a request at 10000 with a new price of 10500 passes
                                // both numbers to onCheckoutPriceChanged instead of a checkout
                                // result.
                                ProductPrice productPrice = new ProductPrice();
                                productPrice.requestPrice = response.body().response.productPrice;
                                productPrice.newPrice = response.body().response.newPrice;
                                presenter.onCheckoutPriceChanged(productPrice);
                                break;
                            default:
                                presenter.onCheckoutResult(response.body());
                                break;
                        }
                    } else {
                        presenter.onCheckoutFailure(context.getString(R.string.no_data));
                    }
                } else {
                    // One Gson instance serves both the 400 and 422 branches.
                    Gson gson = new Gson();
                    switch (response.code()) {
                        case 400:
                            Errors errorResoponse = gson.fromJson(response.errorBody().charStream(), Errors.class);
                            // With error entries, codes "1000" and "3004" get fixed English
                            // messages and any other code passes the server's own message through.
                            // Without entries, a fixed system-error string is used.
                            if(hasErrors(errorResoponse))
                            {
                                String errorCode = errorResoponse.errors.get(0).code;
                                String errorMessage = errorResoponse.errors.get(0).message;
                                switch (errorCode)
                                {
                                    case "1000" : presenter.onCheckoutFailure("Invalid Account Number!"); break;
                                    case "3004" : presenter.onCheckoutFailure("Product Price Modified!"); break;
                                    default:
                                        presenter.onCheckoutFailure(errorMessage);
                                }
                            }
                            else
                            {
                                presenter.onCheckoutFailure("Terjadi Kesalahan Sistem!");
                            }
                            break;
                        // A 404 status is reported as the product being unavailable.
                        case 404:
                            presenter.onCheckoutFailure(context.getString(R.string.product_unavailable));
                            break;
                        case 422:
                            // A 422 body is read as a single error: the top-level code and message
                            // of Errors, not its list, and only the message reaches the presenter.
                            Errors errorResoponse1 = gson.fromJson(response.errorBody().charStream(), Errors.class);
                            String code = errorResoponse1.code; String errorMessage = errorResoponse1.message;
                            presenter.onCheckoutFailure(errorMessage);
                            break;
                        default:
                            // Every other status, such as 500, gives the connection-failure
                            // string.
                            presenter.onCheckoutFailure(context.getString(R.string.connect_server_failure));
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<Checkout>> call, Throwable t) {
                presenter.onCheckoutFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Sends the payment for one transaction; the path embeds trxID, e.g. trxID T1 gives
     * /checkout/T1/payment/.
     */
    private void requestPayment(String trxID, RequestPayment payment)
    {
        String path = "/checkout/"+trxID+"/payment/";
        Call<ShopResponse<PaymentDetail>> requestPayment = apiEndPoint.requestPayment(path, payment);
        requestPayment.enqueue(new Callback<ShopResponse<PaymentDetail>>() {
            @Override
            public void onResponse(Call<ShopResponse<PaymentDetail>> call, retrofit2.Response<ShopResponse<PaymentDetail>> response) {
                if (response.isSuccessful()) {
                    if (response.body()!= null) {
                        presenter.onPaymentResult(response.body());
                    } else {
                        presenter.onPaymentFailure(context.getString(R.string.no_data));
                    }
                } else {
                    // No error body is read here, so every non-2xx status collapses to the
                    // connection-failure string.
                    presenter.onPaymentFailure(context.getString(R.string.connect_server_failure));
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<PaymentDetail>> call, Throwable t) {
                presenter.onPaymentFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Posts to /checkout/{trxID}/cancel/. Only a 2xx response produces a callback,
     * onPaymentCancelled, and the body is never examined.
     */
    private void cancelPayment(String trxID, RequestPayment payment)
    {
        String path = "/checkout/"+trxID+"/cancel/";
        Call<ShopResponse<PurchaseResult>> cancel = apiEndPoint.cancelPayment(path, payment);
        cancel.enqueue(new Callback<ShopResponse<PurchaseResult>>() {
            @Override
            public void onResponse(Call<ShopResponse<PurchaseResult>> call, retrofit2.Response<ShopResponse<PurchaseResult>> response) {
                if (response.isSuccessful()) {
                    presenter.onPaymentCancelled();
                }
            }

            // A transport failure here invokes nothing on the presenter.
            @Override
            public void onFailure(Call<ShopResponse<PurchaseResult>> call, Throwable t) {

            }
        });
    }

    /**
     * Confirms the transaction at /checkout/{trxId}/confirm/. A parsed 2xx body goes to
     * onPurchaseResult; an empty one reports no_data.
     */
    private void confirmPayment(String trxId, RequestPayment payment)
    {
        String path = "/checkout/"+trxId+"/confirm/";
        Call<ShopResponse<PurchaseResult>> confirmPayment = apiEndPoint.confirmPayment(path, payment);
        confirmPayment.enqueue(new Callback<ShopResponse<PurchaseResult>>() {
            @Override
            public void onResponse(Call<ShopResponse<PurchaseResult>> call, retrofit2.Response<ShopResponse<PurchaseResult>> response) {
                if (response.isSuccessful()) {
                    if (response.body()!= null) {
                        presenter.onPurchaseResult(response.body());
                    } else {
                        presenter.onPurchaseFailure(context.getString(R.string.no_data));
                    }
                } else {
                    // Statuses map to distinct resource strings: 403 to balance_exceeds, 404 to
                    // product_unavailable and 401 to invalid_password. Any status not listed, for
                    // example 500, reports the connection-failure string.
                    switch (response.code()) {
                        case 400:
                            Gson gson = new Gson();
                            Errors errorResoponse = gson.fromJson(response.errorBody().charStream(), Errors.class);
                            // Within 400, codes "1000" and "3004" get the same fixed texts as in
                            // checkout. Any other code, or a body with no entries, which leaves
                            // errorCode empty, gives "Error 400".
                            String errorCode = hasErrors(errorResoponse) ? errorResoponse.errors.get(0).code : ""; String message = hasErrors(errorResoponse) ? errorResoponse.errors.get(0).message : null;
                            switch (errorCode)
                            {
                                case "1000" : presenter.onPurchaseFailure("Invalid Account Number!"); break;
                                case "3004" : presenter.onPurchaseFailure("Product Price Modified!"); break;
                                default:
                                    presenter.onPurchaseFailure("Error 400");
                                    break;
                            }
                            break;
                        case 403:
                            presenter.onPurchaseFailure(context.getString(R.string.balance_exceeds));
                            break;
                        case 404:
                            presenter.onPurchaseFailure(context.getString(R.string.product_unavailable));
                            break;
                        case 401:
                            presenter.onPurchaseFailure(context.getString(R.string.invalid_password));
                            break;
                        default:
                            presenter.onPurchaseFailure(context.getString(R.string.connect_server_failure));
                            break;

                    }
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<PurchaseResult>> call, Throwable t) {
                presenter.onPurchaseFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Fetches the full history for the account at /transaction/history/{account}; the ShopResponse
     * with its list goes to the presenter as is.
     */
    private void getHistories(String account)
    {
        String url = "/transaction/history/"+account;
        Call<ShopResponse<List<Histories>>> requestHist = apiEndPoint.getHistories(url);
        requestHist.enqueue(new Callback<ShopResponse<List<Histories>>>() {
            @Override
            public void onResponse(Call<ShopResponse<List<Histories>>> call, retrofit2.Response<ShopResponse<List<Histories>>> response) {
                if (response.isSuccessful()) {
                    if (response.body()!= null) {
                        presenter.onHistoriesResult(response.body());
                    } else {
                        presenter.onHistoriesFailure(context.getString(R.string.no_data));
                    }
                } else {
                    // No error body is parsed, so every non-2xx status reports the
                    // connection-failure string.
                    presenter.onHistoriesFailure(context.getString(R.string.connect_server_failure));
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<List<Histories>>> call, Throwable t) {
                presenter.onHistoriesFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Calls the same endpoint method as getHistories with one more path segment: number 0812 and
     * keyword pulsa give /transaction/history/0812/pulsa. Results go to the separate search
     * callbacks.
     */
    private void getSearchHistories(String number, String keyword)
    {
        String url = "/transaction/history/"+number+"/"+keyword;
        Call<ShopResponse<List<Histories>>> requestSearchHist = apiEndPoint.getHistories(url);
        requestSearchHist.enqueue(new Callback<ShopResponse<List<Histories>>>() {
            @Override
            public void onResponse(Call<ShopResponse<List<Histories>>> call, retrofit2.Response<ShopResponse<List<Histories>>> response) {
                if (response.isSuccessful()) {
                    if (response.body()!= null) {
                        presenter.onSearchHistoriesResult(response.body());
                    } else {
                        presenter.onSearchHistoriesFailure(context.getString(R.string.no_data));
                    }
                } else {
                    presenter.onSearchHistoriesFailure(context.getString(R.string.connect_server_failure));
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<List<Histories>>> call, Throwable t) {
                presenter.onSearchHistoriesFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Requests the receipt at /transaction/receipt/{trxID}.
     */
    private void getReceipt(String account,String trxID)
    {
        String url = "/transaction/receipt/"+trxID;
        Call<ShopResponse<ShopReceipt>> requestReceipt = apiEndPoint.requestReceipt(url);
        requestReceipt.enqueue(new Callback<ShopResponse<ShopReceipt>>() {
            @Override
            public void onResponse(Call<ShopResponse<ShopReceipt>> call, retrofit2.Response<ShopResponse<ShopReceipt>> response) {
                if (response.isSuccessful()) {
                    if (response.body()!= null) {
                        // The info field is serialised back into a Gson tree and read as a JSON
                        // array. Its text form, e.g. [{"k":"v"}], is passed on with trxID, so the
                        // presenter receives raw JSON rather than objects.
                        Gson gson = new GsonBuilder().create();
                        JsonArray myCustomArray = gson.toJsonTree(response.body().response.info).getAsJsonArray();
                        if (myCustomArray.isJsonArray()) {
                            String info = myCustomArray.toString();
                            presenter.onReceiptResult(trxID, info);
                        } else {
                            presenter.onReceiptFailure("Error Parsing Data!");
                        }
                    } else {
                        presenter.onReceiptFailure(context.getString(R.string.no_data));
                    }
                } else {
                    // Unlike most handlers, a non-2xx status here reports network_failure, and
                    // connect_server_failure is kept for transport failures.
                    presenter.onReceiptFailure(context.getString(R.string.network_failure));
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<ShopReceipt>> call, Throwable t) {
                presenter.onReceiptFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Polls the transaction status at /transaction/status/{trxID} and passes the whole
     * ShopNotification response to the presenter.
     */
    private void getStatus(String account,String trxID)
    {
        String url = "/transaction/status/"+trxID;
        Call<ShopResponse<ShopNotification>> requestStatus = apiEndPoint.requestStatus(url);
        requestStatus.enqueue(new Callback<ShopResponse<ShopNotification>>() {
            @Override
            public void onResponse(Call<ShopResponse<ShopNotification>> call, retrofit2.Response<ShopResponse<ShopNotification>> response) {
                if (response.isSuccessful()) {
                    if (response.body()!= null) {
                        presenter.onStatusResult(response.body());

                    } else {
                        presenter.onStatusFailure(context.getString(R.string.no_data));
                    }
                } else {
                    // As in getReceipt, a non-2xx status reports network_failure, not
                    // connect_server_failure.
                    presenter.onStatusFailure(context.getString(R.string.network_failure));
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<ShopNotification>> call, Throwable t) {
                presenter.onStatusFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Reads the account's favourites from /transaction/favourite/{account}.
     */
    private void getFavourites(String account)
    {
        String url = "/transaction/favourite/"+account;
        Call<ShopResponse<List<Favourit>>> requestFavourites = apiEndPoint.getFavourites(url);
        requestFavourites.enqueue(new Callback<ShopResponse<List<Favourit>>>() {
            @Override
            public void onResponse(Call<ShopResponse<List<Favourit>>> call, retrofit2.Response<ShopResponse<List<Favourit>>> response) {
                if (response.isSuccessful()) {
                    if (response.body()!= null) {
                        presenter.onAllFavouriteResult(response.body());
                    } else {
                        presenter.onAllFavouritesFailure(context.getString(R.string.no_data));
                    }
                } else {
                    // A 400 body is parsed, but the inner switch has only a default branch, so
                    // every error code reports "Error 400".
                    switch (response.code()) {
                        case 400:
                            Gson gson = new Gson();
                            Errors errorResoponse = gson.fromJson(response.errorBody().charStream(), Errors.class);
                            String errorCode = hasErrors(errorResoponse) ? errorResoponse.errors.get(0).code : "";
                            String message = hasErrors(errorResoponse) ? errorResoponse.errors.get(0).message : null;
                            switch (errorCode) {
                                default:
                                    presenter.onAllFavouritesFailure("Error 400");
                                    break;
                            }
                            break;
                        default:
                            presenter.onAllFavouritesFailure(context.getString(R.string.connect_server_failure));
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<List<Favourit>>> call, Throwable t) {
                presenter.onAllFavouritesFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Sends the new favourite to the same path that getFavourites reads; the endpoint method, not
     * the path, tells the two requests apart.
     */
    private void addFavourite(String account, RequestFavourite level)
    {
        String url = "/transaction/favourite/"+account;
        Call<ShopResponse<Favourit>> requestAddFavourites = apiEndPoint.requestAddFavourite(url, level);
        requestAddFavourites.enqueue(new Callback<ShopResponse<Favourit>>() {
            @Override
            public void onResponse(Call<ShopResponse<Favourit>> call, retrofit2.Response<ShopResponse<Favourit>> response) {
                if (response.isSuccessful()) {
                    if (response.body()!= null) {
                        presenter.onFavouriteResult(response.body());
                    } else {
                        presenter.onFavouriteFailure(context.getString(R.string.no_data));
                    }
                } else {
                    // Failure mapping matches getFavourites: "Error 400" for status 400 and
                    // connect_server_failure for any other status.
                    switch (response.code()) {
                        case 400:
                            Gson gson = new Gson();
                            Errors errorResoponse = gson.fromJson(response.errorBody().charStream(), Errors.class);
                            String errorCode = hasErrors(errorResoponse) ? errorResoponse.errors.get(0).code : "";
                            String message = hasErrors(errorResoponse) ? errorResoponse.errors.get(0).message : null;
                            switch (errorCode) {
                                default:
                                    presenter.onFavouriteFailure("Error 400");
                                    break;
                            }
                            break;
                        default:
                            presenter.onFavouriteFailure(context.getString(R.string.connect_server_failure));
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<Favourit>> call, Throwable t) {
                presenter.onFavouriteFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Removes a favourite through the shared favourite path, sending the RequestFavourite that
     * identifies it.
     */
    private void removeFavourite(String account, RequestFavourite request)
    {
        String url = "/transaction/favourite/"+account;
        Call<ShopResponse<Favourit>> requestRemoveFavourites = apiEndPoint.requestRemoveFavourite(url,request);
        requestRemoveFavourites.enqueue(new Callback<ShopResponse<Favourit>>() {
            @Override
            public void onResponse(Call<ShopResponse<Favourit>> call, retrofit2.Response<ShopResponse<Favourit>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Success needs both a 2xx status and body code "200". Any other body code
                        // reports a failure that names request.favId, e.g. "Cannot Remove
                        // favourite with ID: 17".
                        if (response.body().code.equals("200")) {
                            presenter.onFavouriteRemoved();
                        } else {
                            presenter.onFavouriteFailure("Cannot Remove favourite with ID: " + request.favId);
                        }
                    } else {
                        presenter.onFavouriteFailure(context.getString(R.string.no_data));
                    }
                } else {
                    // HTTP-level failures are reported through onFavouriteFailure, the same
                    // callback that addFavourite uses.
                    switch (response.code()) {
                        case 400:
                            Gson gson = new Gson();
                            Errors errorResoponse = gson.fromJson(response.errorBody().charStream(), Errors.class);
                            String errorCode = hasErrors(errorResoponse) ? errorResoponse.errors.get(0).code : "";
                            String message = hasErrors(errorResoponse) ? errorResoponse.errors.get(0).message : null;
                            switch (errorCode) {
                                default:
                                    presenter.onFavouriteFailure("Error 400");
                                    break;
                            }
                            break;
                        default:
                            presenter.onFavouriteFailure(context.getString(R.string.connect_server_failure));
                    }
                }
            }

                @Override
                public void onFailure (Call < ShopResponse < Favourit >> call, Throwable t){
                    presenter.onFavouriteFailure(context.getString(R.string.connect_server_failure));
                }
        });
    }

    /**
     * Builds the URL from ShopApi.BASE_URL_BONUS and the user id stored in ShopPreference, so the
     * request takes no account argument.
     */
    private void getBonus()
    {
        String url = ShopApi.BASE_URL_BONUS + "/bonus/account/" + ShopPreference.getInstance(context).getUserId();
        Call<ShopResponse<Bonus>> requestBonus = apiEndPoint.getBonus(url);
        requestBonus.enqueue(new Callback<ShopResponse<Bonus>>() {
            @Override
            public void onResponse(Call<ShopResponse<Bonus>> call, retrofit2.Response<ShopResponse<Bonus>> response) {
                // The three checks short-circuit, so body and response are dereferenced only when
                // present; a 2xx with no payload is reported like a connection failure.
                if (response.isSuccessful() && response.body() != null && response.body().response != null) {
                    Bonus bonus = response.body().response;
                    // Both downline counts are written to preferences before onBonusResult. That
                    // callback carries no arguments, so the stored values are the only result it
                    // delivers.
                    ShopPreference.getInstance(context).setTotalDownline(bonus.totalDownline1, bonus.totalDownline2);
                    presenter.onBonusResult();
                } else {
                    presenter.onBonusFailure(context.getString(R.string.connect_server_failure));
                }
            }

            @Override
            public void onFailure(Call<ShopResponse<Bonus>> call, Throwable t) {
                presenter.onBonusFailure(context.getString(R.string.connect_server_failure));
            }
        });
    }

    /**
     * Each onHit method below passes its arguments straight to the private method for the same
     * request. They return as soon as the call is enqueued, before any presenter callback runs.
     */
    @Override
    public void onHitRegister(RequestRegister account) {
        registerUser(account);
    }

    @Override
    public void onHitBanners(String account, String version) {
        getBanners(account, version);
    }

    @Override
    public void onHitCategories(String account, String version) {
        getCategories(account, version);
    }

    @Override
    public void onHitSubCategories(String account, String version) {
        getSubCategories(account, version);
    }

    @Override
    public void onHitProducts(String account, String version) {
        getProduct(account, version);
    }

    @Override
    public void onHitProviders(String account, String version) {
        getProviders(account, version);
    }

    @Override
    public void onHitPrefixes(String account, String version) {
        getPrefixes(account, version);
    }

    /**
     * Starts the purchase flow; a price change is reported through onCheckoutPriceChanged rather
     * than through the failure callback.
     */
    @Override
    public void onHItCheckout(RequestCheckout checkout) {
        checkout(checkout);
    }

    @Override
    public void onHItRequestPayment(String trxID, RequestPayment request) {
        requestPayment(trxID, request);
    }

    /**
     * Confirmation results and all its HTTP-status failures arrive through the purchase callbacks,
     * not the payment ones.
     */
    @Override
    public void onHItConfirmPayment(String trxID, RequestPayment request) {
        confirmPayment(trxID, request);
    }

    /**
     * The presenter hears back only on a 2xx response, through onPaymentCancelled.
     */
    @Override
    public void onHItCancelPayment(String trxID, RequestPayment request) {
        cancelPayment(trxID, request);
    }

    @Override
    public void onHItCheckStatus(String account, String trxID) {
        getStatus(account, trxID);
    }

    @Override
    public void onHItReceipt(String account, String trxID) {
        getReceipt(account, trxID);
    }

    /**
     * Full-history results come back through onHistoriesResult; search results use their own
     * callbacks.
     */
    @Override
    public void onHItHistories(String account) {
        getHistories(account);
    }

    @Override
    public void onHItSearchHistories(String number, String keyword) { getSearchHistories(number, keyword); }

    @Override
    public void onHItGetFavourites(String account) {
        getFavourites(account);
    }

    @Override
    public void onHItAddFavourite(String account, RequestFavourite newFavourite) {
        addFavourite(account, newFavourite);
    }

    @Override
    public void onHItRemoveFavourite(String account, RequestFavourite request) {removeFavourite(account, request); }

    /**
     * Takes no account; getBonus reads the user id from ShopPreference.
     */
    @Override
    public void onHItGetBonus() {
        getBonus();
    }

    /**
     * Initialising the factory with a null KeyStore loads the platform's system CA store, and the
     * first X509TrustManager it returns is used. Algorithm and keystore errors are wrapped in
     * CertificateException so that checkServerTrusted can rethrow them within its declared
     * exception type.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new CertificateException(e);
        }
        // Reached only if the factory returns no X509 trust manager at all.
        throw new CertificateException("No default X509TrustManager");
    }

    /**
     * True only for a non-null Errors with a non-empty list, so every errors.get(0) in this class
     * runs only after this check has passed.
     */
    static boolean hasErrors(Errors errors) {
        return errors != null && errors.errors != null && !errors.errors.isEmpty();
    }
}
