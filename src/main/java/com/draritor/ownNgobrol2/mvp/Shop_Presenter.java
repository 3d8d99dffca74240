/*
 * Presents shop features to Android screens, sitting between view callbacks (ShopView), a network
 * connector and a local database plus preference store. Each feature follows the same path: a
 * screen registers its view, a request method sets an in-flight flag and calls the connector, the
 * connector later calls a result, no-update or failure method here, and that method clears the
 * flag, stores the data and reports to the view. Catalogue data (banners, categories,
 * sub-categories, products, providers, prefixes) is sent with a stored version and saved only when
 * the table row count matches what the server returned. Transaction flows (checkout, payment,
 * purchase, receipt, status, histories, favourites, bonus) fill in the user id from preferences
 * before calling the connector.
 */
package com.draritor.ownNgobrol2.mvp;

import android.annotation.SuppressLint;
import android.content.Context;

import com.draritor.ownNgobrol2.api.Shop_API;
import com.ralretra.shop.ShopApi;
import com.ralretra.shop.ShopDatabase;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.ShopPresenter;
import com.ralretra.shop.ShopView;
import com.ralretra.shop.model.ShopResponse;
import com.ralretra.shop.model.request.RequestCheckout;
import com.ralretra.shop.model.request.RequestFavourite;
import com.ralretra.shop.model.request.RequestPayment;
import com.ralretra.shop.model.request.RequestRegister;
import com.ralretra.shop.model.response.BannerAd;
import com.ralretra.shop.model.response.Category;
import com.ralretra.shop.model.response.Checkout;
import com.ralretra.shop.model.response.Favourit;
import com.ralretra.shop.model.response.Histories;
import com.ralretra.shop.model.response.History;
import com.ralretra.shop.model.response.PaymentDetail;
import com.ralretra.shop.model.response.Prefix;
import com.ralretra.shop.model.response.Product;
import com.ralretra.shop.model.response.ProductPrice;
import com.ralretra.shop.model.response.Provider;
import com.ralretra.shop.model.response.PurchaseResult;
import com.ralretra.shop.model.response.ShopNotification;
import com.ralretra.shop.model.response.ShopUser;
import com.ralretra.shop.model.response.SubCategory;

import java.util.List;

public class Shop_Presenter implements ShopPresenter {

    private static final String TAG = "ShopMVP";

    public ShopDatabase database;
    public ShopPreference preference;

    /**
     * Shared instance returned by getInstance; the constructor also writes it, so it points at the
     * most recently constructed presenter.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile Shop_Presenter instance;
    /**
     * Context given at construction and kept for the presenter's whole life, because the instance
     * is held in a static field.
     */
    private Context context;

    /**
     * Each onHit flag is true while a request of that kind is waiting for a connector callback,
     * and makes a second request of that kind a no-op until a result, no-update or failure
     * callback clears it.
     */
    private boolean onHitRegister;

    private boolean onHitBanner;

    private boolean onHitCategory;

    private boolean onHitSubCategory;

    private boolean onHitProvider;

    private boolean onHitPrefix;

    private boolean onHitProduct;

    private boolean onHitFavourite;

    private boolean onHitCheckout;

    private boolean onHitPayment;

    private boolean onHitPurchase;

    private boolean onHitHistory;

    private boolean onHitSearchHistory;

    private boolean onHitBonus;

    /**
     * View fields start as null and are only set by the matching set method; the request and
     * callback methods use them without a null check, so a screen must register its view before
     * starting that flow.
     */
    private ShopView.RegisterView viewRegister;

    private ShopView.BannerView viewBanner;

    private ShopView.CategoryView viewCategory;

    private ShopView.ProductView viewProduct;

    private ShopView.ProviderView viewProvider;

    private ShopView.PrefixView viewPrefix;

    private ShopView.CheckoutView viewCheckout;

    /**
     * Product price copied from the latest checkout request, kept so the price-changed callback
     * can check that the server's answer belongs to that request.
     */
    private long requestPrice;

    private ShopView.PaymentView viewPayment;

    private ShopView.PurchaseView viewPurchase;

    private ShopView.ReceiptView viewReceipt;

    private ShopView.StatusView viewStatus;

    private ShopView.HistoryView viewHistory;

    private ShopView.SearchHistoryView viewSearchHistory;

    private ShopView.FavouriteView viewFavourite;

    private ShopView.BonusView viewBonus;

    /**
     * Connector that performs the network calls; it receives this presenter and reports back
     * through its callback methods.
     */
    private ShopApi.Connector connector;

    /**
     * Double-checked lazy creation: the unsynchronized null test avoids locking once the instance
     * exists, and the second test inside the lock stops two threads from both constructing it.
     */
    public static Shop_Presenter getInstance(Context ctx) {
        if (instance == null) {
            synchronized (Shop_Presenter.class) {
                if (instance == null) {
                    instance = new Shop_Presenter(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * Public, so callers can also construct directly; the constructor always replaces the shared
     * instance with itself.
     */
    public Shop_Presenter(Context context) {
        instance = this;
        this.context = context;

        // Creates each table and the provider-prefix view before anything reads them; the
        // provider-prefix view is created after both the provider and prefix tables.
        database = ShopDatabase.getInstance(context);

        database.createShopBannersTable();

        database.createShopCategoriesTable();

        database.createShopSubCategoriesTable();

        database.createShopProductTable();

        database.createShopProviderTable();

        database.createShopPrefixTable();

        database.createProviderPrefixView();

        database.createShopHistoryTable();

        database.createShopNotificationTable();

        database.createShopFavouriteTable();

        database.createShopAnalyticsTable();

        database.createShopNumberHistories();

        database.createShopTempHistories();

        preference = ShopPreference.getInstance(context);

        // Connector is created last, once database and preference are assigned, because its
        // callbacks into this presenter use both.
        connector = new Shop_API(context, this);
    }

    @Override
    public void setRegisterView(ShopView.RegisterView registerView) {
        this.viewRegister = registerView;
    }

    @Override
    public void onRegisterUser(RequestRegister requestRegister) {
        // Guard against repeated taps: while a registration is pending, further calls do nothing
        // and the view is not told again.
        if (! onHitRegister) {
            onHitRegister = true;

            connector.onHitRegister(requestRegister);

            // View is told the request started right after the connector call, before any response
            // arrives.
            viewRegister.onRegister();
        }
    }

    @Override
    public void onRegisterResult(ShopResponse<ShopUser> shopResponse) {
        // Clearing the flag first lets the user register again even if storing the result fails.
        onHitRegister = false;

        // Stores the returned id and token and marks the user valid; the id later becomes the
        // account sent with every other request here.
        preference.setUserId(shopResponse.response.userId);
        preference.setUserToken(shopResponse.response.token);
        preference.setIsValidUser(true);

        viewRegister.onRegistered();
    }

    @Override
    public void onRegisterFailure(String message) {
        onHitRegister = false;
        viewRegister.onRegisterFailure(message);
    }


    @Override
    public void setBannerView(ShopView.BannerView bannerView) {
        this.viewBanner = bannerView;
    }

    @Override
    public void onFetchBanners() {
        // Sends the stored banner version so the server can answer with onBannersNoUpdate when
        // nothing changed.
        if (! onHitBanner) {
            onHitBanner = true;

            // hit API
            connector.onHitBanners(preference.getUserId(), preference.getBannersVersion());

            viewBanner.onFetchBanners();
        }
    }

    @Override
    public void onUpdateBanners(ShopResponse<BannerAd> shopResponse) {
        onHitBanner = false;

        BannerAd bannerAd = shopResponse.response;

        // Saves the received banners, then checks the table size against the list size, for
        // example 5 received and 5 stored passes.
        database.newBanners(bannerAd.banners);

        // Version is saved only on a match; with 5 received but 4 stored the old version stays, so
        // the next fetch sends the previous version again and the view gets a failure message
        // instead of the banners.
        if (database.getBannersCount() == bannerAd.banners.size()) {
            preference.setBannersVersion(bannerAd.version);
            viewBanner.onUpdateBanners(bannerAd.banners);
        }else{
            viewBanner.onBannersFailure("Cannot update Banners database!");
        }
    }

    @Override
    public void onBannersNoUpdate() {
        onHitBanner = false;
        viewBanner.onBannersNoUpdate();
    }

    @Override
    public void onBannersFailure(String message) {
        onHitBanner = false;
        viewBanner.onBannersFailure(message);
    }

    @Override
    public void setCategoryView(ShopView.CategoryView categoryView) {
        this.viewCategory = categoryView;
    }

    @Override
    public void onFetchCategories() {
        // Same version-and-count scheme as banners, applied to categories.
        if (! onHitCategory) {
            onHitCategory = true;

            // hit API
            connector.onHitCategories(preference.getUserId(), preference.getCategoriesVersion());

            viewCategory.onFetchCategories();
        }
    }

    @Override
    public void onUpdateCategories(ShopResponse<Category> shopResponse) {
        onHitCategory = false;

        Category category = shopResponse.response;

        database.newCategories(category.categories);

        if (database.getCategoriesCount() == category.categories.size()) {
            preference.setCategoriesVersion(category.version);
            viewCategory.onUpdateCategories(category.categories);
        }else{
            viewCategory.onCategoriesFailure("Cannot update Categories database!");
        }
    }

    @Override
    public void onCategoriesNoUpdate() {
        onHitCategory = false;
        viewCategory.onCategoriesNoUpdate();
    }

    @Override
    public void onCategoriesFailure(String message) {
        onHitCategory = false;
        viewCategory.onCategoriesFailure(message);
    }

    @Override
    public void onFetchSubCategories() {
        // Sub-categories have no view: this only starts the request, and the callbacks below only
        // update the database and version.
        if (! onHitSubCategory) {
            onHitSubCategory = true;

            connector.onHitSubCategories(preference.getUserId(), preference.getSubCategoriesVersion());
        }
    }

    @Override
    public void onUpdateSubCategories(ShopResponse<SubCategory> shopResponse) {
        onHitSubCategory = false;

        SubCategory subCategory = shopResponse.response;

        database.newSubCategories(subCategory.subCategories);

        // On a count mismatch nothing is reported; the stored version simply stays unchanged.
        if (database.getSubCategoriesCount() == subCategory.subCategories.size()) {
            preference.setSubCategoriesVersion(subCategory.version);
        }
    }

    @Override
    public void onSubCategoriesNoUpdate() {
        // No-update and failure only release the flag, since there is no view to inform.
        onHitSubCategory = false;
    }

    @Override
    public void onSubCategoriesFailure(String message) {
        onHitSubCategory = false;
    }

    @Override
    public void setProductView(ShopView.ProductView productView) {
        this.viewProduct = productView;
    }

    @Override
    public void onFetchProducts() {
        // Products, providers and prefixes repeat the banner pattern: request with stored version,
        // save, compare counts, then save the version and notify the view.
        if (! onHitProduct) {
            onHitProduct = true;

            connector.onHitProducts(preference.getUserId(), preference.getProductVersion());

            viewProduct.onFetchProduct();
        }
    }

    @Override
    public void onUpdateProducts(ShopResponse<Product> shopResponse) {
        onHitProduct = false;

        Product product = shopResponse.response;

        database.newProduct(product.products);

        if (database.getProductCount() == product.products.size()) {
            preference.setProductVersion(product.version);
            viewProduct.onUpdateProduct();
        }else{
            viewProduct.onProductFailure("Cannot update Products database!");
        }
    }

    @Override
    public void onProductsNoUpdate() {
        onHitProduct = false;
        viewProduct.onProductNoUpdate();
    }

    @Override
    public void onProductsFailure(String message) {
        onHitProduct = false;
        viewProduct.onProductFailure(message);
    }

    @Override
    public void setProviderView(ShopView.ProviderView providerView) {
        this.viewProvider = providerView;
    }

    @Override
    public void onFetchProviders() {
        if (! onHitProvider) {
            onHitProvider = true;

            connector.onHitProviders(preference.getUserId(), preference.getProviderVersion());

            viewProvider.onFetchProvider();
        }
    }

    @Override
    public void onUpdateProviders(ShopResponse<Provider> shopResponse) {
        onHitProvider = false;

        Provider provider = shopResponse.response;

        // Providers are written with saveProviders rather than a new-style call, but the count
        // check afterwards is the same.
        database.saveProviders(provider.providers);

        if (database.getProviderCount() == provider.providers.size()) {
            preference.setProviderVersion(provider.version);
            viewProvider.onUpdateProvider();
        }else{
            viewProvider.onProviderFailure("Cannot update Providers database!");

        }
    }

    @Override
    public void onProvidersNoUpdate() {
        onHitProvider = false;
        viewProvider.onProviderNoUpdate();
    }

    @Override
    public void onProvidersFailure(String message) {
        onHitProvider = false;
        viewProvider.onProviderFailure(message);
    }

    @Override
    public void setPrefixesView(ShopView.PrefixView prefixes) {
        this.viewPrefix = prefixes;
    }

    @Override
    public void onFetchPrefixes() {
        if (! onHitPrefix) {
            onHitPrefix = true;

            connector.onHitPrefixes(preference.getUserId(), preference.getPrefixVersion());

            viewPrefix.onFetchPrefix();
        }
    }

    @Override
    public void onUpdatePrefixes(ShopResponse<Prefix> shopResponse) {
        onHitPrefix = false;

        Prefix prefix = shopResponse.response;

        database.savePrefixes(prefix.prefixs);

        // Prefix list field is named prefixs in the response model; the count check compares
        // against it.
        if (database.getPrefixCount() == prefix.prefixs.size()) {
            preference.setPrefixVersion(prefix.version);
            viewPrefix.onUpdatePrefix();
        }else{
            viewPrefix.onPrefixFailure("Cannot update Prefixes database");
        }
    }

    @Override
    public void onPrefixesNoUpdate() {
        onHitPrefix = false;
        viewPrefix.onPrefixNoUpdate();
    }

    @Override
    public void onPrefixesFailure(String message) {
        onHitPrefix = false;
        viewPrefix.onPrefixFailure(message);
    }

    @Override
    public void setCheckoutView(ShopView.CheckoutView checkoutView) {
        this.viewCheckout = checkoutView;
    }

    @Override
    public void onRequestCheckout(RequestCheckout requestCheckout) {
        // Only one checkout may be pending; later calls are ignored until a result, price change,
        // failure or cancel clears the flag.
        if (! onHitCheckout) {
            onHitCheckout = true;

            // Remembered before sending so onCheckoutPriceChanged can match the server's reply to
            // this request.
            requestPrice = requestCheckout.product_price;

            // Account is always overwritten with the stored user id, whatever the caller put in
            // the request.
            requestCheckout.account = preference.getUserId();

            connector.onHItCheckout(requestCheckout);

            viewCheckout.onRequestCheckout();
        }
    }

    @Override
    public void onCheckoutResult(ShopResponse<Checkout> shopResponse) {
        onHitCheckout = false;
        viewCheckout.onCheckoutResult(shopResponse.response);
    }

    /**
     * Called when the server reports a different price for the requested product.
     */
    @Override
    public void onCheckoutPriceChanged(ProductPrice productPrice) {
        onHitCheckout = false;

        // For example, a request sent with price 10000 and a reply carrying requestPrice 10000 and
        // newPrice 10500 shows 10500 to the user; a reply whose requestPrice is 9000 does not
        // match and the view gets a failure instead.
        if (productPrice.requestPrice == requestPrice) {
            viewCheckout.onCheckoutPriceChanged(productPrice.newPrice);
        } else {
            viewCheckout.onCheckoutFailure("Request Price Modified!");
        }
    }

    @Override
    public void onCheckoutError(int code) {

    }

    @Override
    public void onCheckoutFailure(String message) {
        onHitCheckout = false;
        viewCheckout.onCheckoutFailure(message);
    }

    /**
     * Lets the screen drop a pending checkout without any view callback, so a new checkout can be
     * requested.
     */
    @Override
    public void onCancelRequestCheckout() {
        onHitCheckout = false;
    }

    @Override
    public void setPaymentView(ShopView.PaymentView paymentView) {
        this.viewPayment = paymentView;
    }

    @Override
    public void onRequestPayment(String trxId, RequestPayment requestPayment) {
        if (! onHitPayment) {
            onHitPayment = true;

            // Account comes from preferences, replacing any value the caller set.
            requestPayment.account = preference.getUserId();

            connector.onHItRequestPayment(trxId, requestPayment);

            viewPayment.onRequestPayment();
        }
    }

    @Override
    public void onCancelPayment(String trxId) {
        // Cancel is sent only when no payment request is pending; it builds a fresh request
        // holding just the account and does not set the flag.
        if (! onHitPayment) {
            RequestPayment request = new RequestPayment();

            request.account = preference.getUserId();

            connector.onHItCancelPayment(trxId, request);
        }
    }

    @Override
    public void onPaymentResult(ShopResponse<PaymentDetail> shopResponse) {
        onHitPayment = false;
        viewPayment.onPaymentResult(shopResponse.response);
    }

    @Override
    public void onPaymentFailure(String message) {
        onHitPayment = false;
        viewPayment.onPaymentFailure(message);
    }

    /**
     * Releases the payment flag without notifying the view.
     */
    @Override
    public void onCancelRequestPayment() {
        onHitPayment = false;
    }

    @Override
    public void setPurchaseView(ShopView.PurchaseView purchaseView) {
        this.viewPurchase = purchaseView;
    }

    @Override
    public void onConfirmPurchase(String trxId, String passcode) {
        // A confirmation is sent once until a result, failure or cancel clears the flag.
        if (! onHitPurchase) {
            onHitPurchase = true;

            RequestPayment request = new RequestPayment();

            request.account = preference.getUserId();

            // Passcode travels in the password field of the payment request together with the
            // account.
            request.password = passcode;

            connector.onHItConfirmPayment(trxId, request);

            viewPurchase.onConfirmPurchase();
        }
    }

    @Override
    public void onCancelPurchase(String trxId) {
        // Cancelling a purchase uses the same connector cancel call as cancelling a payment, and
        // is skipped while a confirmation is pending.
        if (! onHitPurchase) {
            RequestPayment request = new RequestPayment();

            request.account = preference.getUserId();

            connector.onHItCancelPayment(trxId, request);
        }
    }

    @Override
    public void onPurchaseResult(ShopResponse<PurchaseResult> shopResponse) {
        onHitPurchase = false;
        viewPurchase.onPurchaseResult(shopResponse.response);
    }

    @Override
    public void onPurchaseFailure(String message) {
        onHitPurchase = false;
        viewPurchase.onPurchaseFailure(message);
    }

    /**
     * Releases the purchase flag only; this overload with no argument is distinct from
     * onCancelPurchase(String), which contacts the server.
     */
    @Override
    public void onCancelPurchase() {
        onHitPurchase = false;
    }

    @Override
    public void setReceiptView(ShopView.ReceiptView receiptView) {
        this.viewReceipt = receiptView;
    }

    @Override
    public void onRequestReceipt(String trxId) {
        // Receipt and status requests have no in-flight flag, so each call reaches the connector.
        connector.onHItReceipt(preference.getUserId(), trxId);
    }

    @Override
    public void onReceiptResult(String trxId, String html) {
        // Only a non-null, non-empty receipt is stored against the transaction; an empty one
        // leaves the stored history unchanged.
        if (html != null && html.length() > 0) {
            database.updateHistoryInfo(trxId, html);
        }

        // View receives the html in every case, including null or empty.
        viewReceipt.onReceiptResult(html);
    }

    @Override
    public void onReceiptFailure(String message) {
        viewReceipt.onReceiptFailure(message);
    }

    @Override
    public void onPaymentCancelled() {

    }

    @Override
    public void setStatusView(ShopView.StatusView statusView) {
        this.viewStatus = statusView;
    }

    @Override
    public void onCheckStatus(String trxId) {
        connector.onHItCheckStatus(preference.getUserId(), trxId);
    }

    @Override
    public void onStatusResult(ShopResponse<ShopNotification> shopResponse) {
        ShopNotification statusUpdate = shopResponse.response;

        // Stored history row is updated from the notification before the view sees it, so a screen
        // reloading from the database shows the new status.
        database.updateHistoryStatus(statusUpdate);

        viewStatus.onStatusResult(statusUpdate);
    }

    @Override
    public void onStatusFailure(String message) {
        viewStatus.onStatusFailure(message);
    }

    @Override
    public void setHistoryView(ShopView.HistoryView historyView) {
        this.viewHistory = historyView;
    }

    @Override
    public void onRequestHistories() {
        if (! onHitHistory) {
            onHitHistory = true;

            connector.onHItHistories(preference.getUserId());

            viewHistory.onRequestHistories();
        }
    }

    @Override
    public void onHistoriesResult(ShopResponse<List<Histories>> shopResponse) {
        onHitHistory = false;

        // Null response marks that full history was not fetched; any non-null list, even empty,
        // marks it fetched.
        if (shopResponse.response != null) {

            List<Histories> temp = shopResponse.response;

            // Local histories are cleared only when the server returned at least one entry, so an
            // empty list keeps what is stored.
            if (temp.size() > 0) {

                database.clearHistories();

                for (int i = 0; i < temp.size(); i++) {
                    Histories histories = temp.get(i);

                    // Flattens the nested status, subscriber, product, favourite and payment
                    // objects of each entry into one History row before saving it.
                    History history = new History();
                    history.trxId = histories.trxId;
                    history.trxDate = histories.trxDate;

                    // status
                    history.trxStatusType = histories.status.type;
                    history.trxStatusName = histories.status.name;

                    // subscriber
                    history.subscriberIdHint = histories.subscriber.hint;
                    history.subscriberId = histories.subscriber.id;
                    history.subscriberName = histories.subscriber.name;

                    // product
                    history.productId = histories.product.id;
                    history.productType = histories.product.typName;
                    history.productIcon = histories.product.iconUrl;
                    history.productName = histories.product.name;
                    history.productPrice = histories.product.price;

                    // favourite
                    history.isFavourite = histories.favourite.status;
                    history.favId = histories.favourite.id;

                    // payment
                    history.paymentType = histories.payment.type;
                    history.paymentTitle = histories.payment.type_name;
                    history.paymentIcon = histories.payment.info.image;
                    history.paymentName = histories.payment.info.name;

                    // payment details
                    history.subtotal = histories.subtotal;
                    history.adminFee = histories.adminFee;
                    history.serviceFee = histories.serviceFee;
                    history.totalAmount = histories.total;

                    // period
                    history.period = histories.period;

                    database.saveHistory(history);
                }
            }

            preference.setFetchAllHistory(true);

        } else {
            preference.setFetchAllHistory(false);
        }

        // View is told in every non-failure case, whether or not anything was saved.
        viewHistory.onHistoriesResult();
    }

    @Override
    public void onHistoriesFailure(String message) {
        onHitHistory = false;
        viewHistory.onHistoriesFailure(message);
    }

    @Override
    public void setSearchHistoryView(ShopView.SearchHistoryView searchHistoryView) {
        this.viewSearchHistory = searchHistoryView;
    }

    @Override
    public void onRequestSearchHistories(String query) {
        if (! onHitSearchHistory) {
            onHitSearchHistory = true;

            connector.onHItSearchHistories(preference.getUserId(), query);

            viewSearchHistory.onRequestSearchHistories();
        }
    }

    @Override
    public void onSearchHistoriesResult(ShopResponse<List<Histories>> shopResponse) {
        onHitSearchHistory = false;

        // Temporary search table is always cleared first, so each search shows only its own
        // results and an empty result list leaves it empty.
        database.clearShopTempHistories();

        if (shopResponse.response != null) {

            List<Histories> temp = shopResponse.response;

            if (temp.size() > 0) {

                // Same flattening as in onHistoriesResult, but rows go to the temporary table, so
                // the main history is untouched by searches.
                for (int i = 0; i < temp.size(); i++) {
                    Histories histories = temp.get(i);

                    History history = new History();
                    history.trxId = histories.trxId;
                    history.trxDate = histories.trxDate;

                    // status
                    history.trxStatusType = histories.status.type;
                    history.trxStatusName = histories.status.name;

                    // subscriber
                    history.subscriberIdHint = histories.subscriber.hint;
                    history.subscriberId = histories.subscriber.id;
                    history.subscriberName = histories.subscriber.name;

                    // product
                    history.productId = histories.product.id;
                    history.productType = histories.product.typName;
                    history.productIcon = histories.product.iconUrl;
                    history.productName = histories.product.name;
                    history.productPrice = histories.product.price;

                    // favourite
                    history.isFavourite = histories.favourite.status;
                    history.favId = histories.favourite.id;

                    // payment
                    history.paymentType = histories.payment.type;
                    history.paymentTitle = histories.payment.type_name;
                    history.paymentIcon = histories.payment.info.image;
                    history.paymentName = histories.payment.info.name;

                    // payment details
                    history.subtotal = histories.subtotal;
                    history.adminFee = histories.adminFee;
                    history.serviceFee = histories.serviceFee;
                    history.totalAmount = histories.total;

                    // period
                    history.period = histories.period;

                    database.newTempHistories(history);
                }
            }

            // Non-null response reports a result even when the list had no entries; only a null
            // response reports an empty search.
            viewSearchHistory.onSearchHistoriesResult();

        } else {
            viewSearchHistory.onSearchHistoryEmpty();
        }
    }

    @Override
    public void onSearchHistoriesFailure(String message) {
        onHitSearchHistory = false;
        viewSearchHistory.onSearchHistoriesFailure(message);
    }

    @Override
    public void setFavouriteView(ShopView.FavouriteView favouriteView) {
        this.viewFavourite = favouriteView;
    }

    @Override
    public void onAddFavourite(RequestFavourite requestFavourite) {
        // Add and remove share one flag, so while either is pending the other is also ignored.
        if (! onHitFavourite) {
            onHitFavourite = true;

            connector.onHItAddFavourite(preference.getUserId(), requestFavourite);

            viewFavourite.onAddFavourite();
        }
    }

    @Override
    public void onRemoveFavourite(RequestFavourite requestFavourite) {
        if (! onHitFavourite) {
            onHitFavourite = true;

            connector.onHItRemoveFavourite(preference.getUserId(), requestFavourite);

            viewFavourite.onRemoveFavourite();
        }
    }

    /**
     * No in-flight guard here, and the matching result and failure callbacks do not touch
     * onHitFavourite.
     */
    @Override
    public void fetchAllFavourite() {
        connector.onHItGetFavourites(preference.getUserId());

        viewFavourite.onFetchFavourites();
    }

    @Override
    public void onAllFavouriteResult(ShopResponse<List<Favourit>> shopResponse) {
        List<Favourit> temp = shopResponse.response;

        // Stored favourites are replaced only when the server returns at least one; an empty list
        // keeps the local ones.
        if (temp.size() > 0) {
            database.clearFavourites();

            for (int i = 0; i < temp.size(); i++) {

                Favourit fav = temp.get(i);

                database.addFavourite(fav);
            }
        }
        viewFavourite.onAllFavouritesResult();
    }

    @Override
    public void onFavouriteResult(ShopResponse<Favourit> shopResponse) {
        // Result of a single add clears the shared flag; onFavouriteRemoved does the same for a
        // remove.
        onHitFavourite = false;
        viewFavourite.onFavouriteResult(shopResponse.response);
    }

    @Override
    public void onFavouriteRemoved() {
        onHitFavourite = false;
        viewFavourite.onFavouriteRemoved();
    }

    @Override
    public void onAllFavouritesFailure(String message) {
        viewFavourite.onAllFavouritesFailure(message);
    }

    @Override
    public void onFavouriteFailure(String message) {
        onHitFavourite = false;
        viewFavourite.onFavouriteFailure(message);
    }

    @Override
    public void setBonusView(ShopView.BonusView bonusView) {
        this.viewBonus = bonusView;
    }

    @Override
    public void onCheckBonus() {
        // Only one bonus check runs at a time until a result or failure clears the flag.
        if (! onHitBonus) {
            onHitBonus = true;

            // Unlike the other requests, the user id is not passed to the connector here.
            connector.onHItGetBonus();

            viewBonus.onCheckBonus();
        }
    }

    @Override
    public void onBonusResult() {
        onHitBonus = false;
        viewBonus.onBonusResult();
    }

    @Override
    public void onBonusFailure(String message) {
        onHitBonus = false;
        viewBonus.onBonusFailure(message);
    }
}
