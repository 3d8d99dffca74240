/*
 * Declares the Shop service's hosts and path fragments, and two contracts. EndPoint is a Retrofit
 * interface: each method gets its complete address through @Url and returns a model wrapped in
 * ShopResponse. Connector is the set of triggers, one for each operation, whose arguments are
 * plain strings or the same request models that EndPoint sends. The path constants are fragments,
 * not full addresses.
 */
package com.ralretra.shop;

import com.ralretra.shop.model.ShopResponse;
import com.ralretra.shop.model.request.RequestCheckout;
import com.ralretra.shop.model.request.RequestFavourite;
import com.ralretra.shop.model.request.RequestPayment;
import com.ralretra.shop.model.request.RequestRegister;
import com.ralretra.shop.model.response.BannerAd;
import com.ralretra.shop.model.response.Bonus;
import com.ralretra.shop.model.response.Category;
import com.ralretra.shop.model.response.Checkout;
import com.ralretra.shop.model.response.Favourit;
import com.ralretra.shop.model.response.Histories;
import com.ralretra.shop.model.response.PaymentDetail;
import com.ralretra.shop.model.response.Prefix;
import com.ralretra.shop.model.response.Product;
import com.ralretra.shop.model.response.Provider;
import com.ralretra.shop.model.response.PurchaseResult;
import com.ralretra.shop.model.response.ShopNotification;
import com.ralretra.shop.model.response.ShopReceipt;
import com.ralretra.shop.model.response.ShopUser;
import com.ralretra.shop.model.response.SubCategory;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * A representation of the Shop service api.
 */
public abstract class ShopApi {

    /**
     * There are two separate hosts, one for core requests and one for bonus requests.
     * BONUS_PAGE_URL extends the bonus host with a /bonus/ path.
     */
    public static final String BASE_URL = "https://core.shop.example";
    public static final String BASE_URL_BONUS = "https://bonus.shop.example";
    public static final String BONUS_PAGE_URL = "https://bonus.shop.example/bonus/";
    /**
     * These are rooted paths that end in a slash, so appending an id or another segment needs no
     * extra separator.
     */
    public static final String REGISTER_URL = "/register/";
    public static final String PRODUCTS_URL = "/products/synchronize/";
    public static final String CATEGORIES_URL = "/categories/synchronize/";
    public static final String SUBCATEGORIES_URL = "/subcategories/synchronize/";
    public static final String PROVIDERS_URL = "/providers/synchronize/";
    public static final String PREFIXES_URL = "/prefixes/synchronize/";
    public static final String BANNER_URL = "/banners/synchronize/";
    public static final String CHECKOUT_URL = "/checkout/";
    public static final String TRANSACTION_URL = "/transaction/";
    public static final String REQUEST_HISTORY = "history/";
    public static final String REQUEST_FAVOURITE = "favourite/";
    public static final String REQUEST_STATUS = "status/";
    public static final String REQUEST_RECEIPT = "receipt/";
    public static final String REQUEST_PAYMENT = "/payment/";
    public static final String REQUEST_CONFIRM = "/confirm/";
    public static final String REQUEST_CANCEL = "/cancel/";

    public interface EndPoint {

        /**
         * The header fixes the JSON content type for the body that the configured Retrofit
         * converter writes from RequestRegister.
         */
        @Headers("Content-Type: application/json")
        @POST
        Call<ShopResponse<ShopUser>> requestRegister(
                @Url String url,
                @Body RequestRegister request
        );

        /**
         * The synchronize calls from getProducts through getBanners each return a single model
         * inside ShopResponse, not a list.
         */
        @GET
        Call<ShopResponse<Product>> getProducts(
                @Url String url
        );

        @GET
        Call<ShopResponse<Category>> getCategories(
                @Url String url
        );

        @GET
        Call<ShopResponse<SubCategory>> getSubCategories(
                @Url String url
        );

        @GET
        Call<ShopResponse<Provider>> getProviders(
                @Url String url
        );

        @GET
        Call<ShopResponse<Prefix>> getPrefixes(
                @Url String url
        );

        @GET
        Call<ShopResponse<BannerAd>> getBanners(
                @Url String url
        );

        @Headers("Content-Type: application/json")
        @POST
        Call<ShopResponse<Checkout>> checkout(
                @Url String url,
                @Body RequestCheckout request
        );

        /**
         * Unlike the synchronize calls, histories and favourites come back as a List inside
         * ShopResponse.
         */
        @GET
        Call<ShopResponse<List<Histories>>> getHistories(
                @Url String url
        );

        @GET
        Call<ShopResponse<List<Favourit>>> getFavourites(
                @Url String url
        );

        @Headers("Content-Type: application/json")
        @POST
        Call<ShopResponse<Favourit>> requestAddFavourite(
                @Url String url,
                @Body RequestFavourite request
        );

        @HTTP(method = "DELETE", hasBody = true)
        Call<ShopResponse<Favourit>> requestRemoveFavourite(
                @Url String url,
                @Body RequestFavourite request
        );

        @GET
        Call<ShopResponse<ShopNotification>> requestStatus(
                @Url String url
        );

        @GET
        Call<ShopResponse<ShopReceipt>> requestReceipt(
                @Url String url
        );

        /**
         * Requesting, confirming and cancelling a payment all send the same RequestPayment type,
         * and confirm and cancel share the PurchaseResult reply.
         */
        @Headers("Content-Type: application/json")
        @POST
        Call<ShopResponse<PaymentDetail>> requestPayment(
                @Url String url,
                @Body RequestPayment request
        );

        @Headers("Content-Type: application/json")
        @POST
        Call<ShopResponse<PurchaseResult>> confirmPayment(
                @Url String url,
                @Body RequestPayment request
        );

        @Headers("Content-Type: application/json")
        @POST
        Call<ShopResponse<PurchaseResult>> cancelPayment(
                @Url String url,
                @Body RequestPayment request
        );

        /**
         * A full address under BASE_URL_BONUS, not a path.
         */
        @GET
        Call<ShopResponse<Bonus>> getBonus(
                @Url String url
        );

    }

    /**
     * Triggers that start the EndPoint requests, one for each operation.
     */
    public interface Connector {

        /**
         * Register and checkout take only a request model, while the favourite and payment
         * triggers pair an id with one.
         */
        public void onHitRegister(RequestRegister request);

        public void onHitProducts(String id, String value);

        public void onHitPrefixes(String id, String value);

        public void onHitCategories(String id, String value);

        public void onHitSubCategories(String id, String value);

        public void onHitProviders(String id, String value);

        public void onHitBanners(String id, String value);

        public void onHItCheckout(RequestCheckout request);

        public void onHItHistories(String id);

        public void onHItSearchHistories(String id, String value);

        public void onHItGetFavourites(String id);

        public void onHItAddFavourite(String id, RequestFavourite request);

        public void onHItRemoveFavourite(String id, RequestFavourite request);

        public void onHItCheckStatus(String id, String value);

        public void onHItReceipt(String id, String value);

        public void onHItRequestPayment(String id, RequestPayment request);

        public void onHItConfirmPayment(String id, RequestPayment request);

        public void onHItCancelPayment(String id, RequestPayment request);

        /**
         * This trigger takes no arguments, so the address later passed to getBonus has to be fixed
         * by the implementation.
         */
        public void onHItGetBonus();

    }

}
