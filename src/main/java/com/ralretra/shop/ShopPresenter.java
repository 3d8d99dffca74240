/*
 * Declares the contract between the shop screens and the code that does their work. View setters
 * attach one listener per screen from ShopView. Request methods such as onRegisterUser,
 * onRequestCheckout or onCheckStatus start an operation from a phone, an id or a request model.
 * The remaining methods report outcomes: result callbacks receive data wrapped in ShopResponse,
 * failure callbacks receive a String message, and no-update callbacks carry no payload. The
 * interface fixes no call order, so the implementation alone decides when each attached view hears
 * about an outcome.
 */
package com.ralretra.shop;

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

public interface ShopPresenter {
    /**
     * Each setter takes one ShopView interface whose methods mirror a group of calls below; for
     * example, onFetchBanners, onUpdateBanners, onBannersFailure and onBannersNoUpdate line up
     * with BannerView's four methods.
     */
    void setRegisterView(ShopView.RegisterView view);
    void setBannerView(ShopView.BannerView view);
    void setCategoryView(ShopView.CategoryView view);
    void setProductView(ShopView.ProductView view);
    void setProviderView(ShopView.ProviderView view);
    void setPrefixesView(ShopView.PrefixView view);
    void setBonusView(ShopView.BonusView view);
    void setFavouriteView(ShopView.FavouriteView view);
    void setHistoryView(ShopView.HistoryView view);
    void setSearchHistoryView(ShopView.SearchHistoryView view);
    void setCheckoutView(ShopView.CheckoutView view);
    void setPaymentView(ShopView.PaymentView view);
    void setPurchaseView(ShopView.PurchaseView view);
    void setReceiptView(ShopView.ReceiptView view);
    void setStatusView(ShopView.StatusView view);
    void onRegisterUser(RequestRegister request);
    void onRequestReceipt(String id);
    /**
     * dest is a plain String passed next to the request model; the interface sets no format for
     * it.
     */
    void onRequestPayment(String dest, RequestPayment request);
    void onRequestSearchHistories(String phone);
    void onCheckStatus(String id);
    /**
     * Although the parameter is named throwable, failures here and in the other failure callbacks
     * arrive as a String message, not a Throwable, so callers pass the text and not the exception.
     */
    void onProductsFailure(String throwable);
    /**
     * The no-update callbacks take no arguments, which keeps "nothing changed" apart from both a
     * result carrying data and a failure carrying a message.
     */
    void onProductsNoUpdate();
    void onProvidersNoUpdate();
    void onUpdateProducts(ShopResponse<Product> product);
    void onRemoveFavourite(RequestFavourite request);
    void onBonusFailure(String throwable);
    void onFetchPrefixes();
    void onFetchCategories();
    void onFetchBanners();
    /**
     * The purchase id and the pin both travel as plain Strings.
     */
    void onConfirmPurchase(String id, String pin);
    void onPrefixesNoUpdate();
    void onCategoriesFailure(String throwable);
    void onCategoriesNoUpdate();
    void onProvidersFailure(String throwable);
    void onBonusResult();
    void onCheckBonus();
    void onAddFavourite(RequestFavourite request);
    void onFavouriteFailure(String throwable);
    void onStatusFailure(String throwable);
    void onPurchaseFailure(String throwable);
    /**
     * The presenter receives a whole ProductPrice model, but CheckoutView.onCheckoutPriceChanged
     * takes a single long. An implementation that forwards this change therefore has to reduce the
     * model to one price value.
     */
    void onCheckoutPriceChanged(ProductPrice productPrice);
    void onRequestHistories();
    void onRequestCheckout(RequestCheckout request);
    void onPaymentCancelled();
    /**
     * Reports a checkout problem as an int code, unlike onCheckoutFailure, which carries a
     * message.
     */
    void onCheckoutError(int errorCode);
    /**
     * An overload without an id sits next to one that takes a purchase id, so callers choose
     * between the two by whether they have that id.
     */
    void onCancelPurchase();
    void onCancelPurchase(String id);
    void onCancelPayment(String id);
    void onBannersFailure(String throwable);
    void onUpdatePrefixes(ShopResponse<Prefix> prefixRemote);
    void onPrefixesFailure(String throwable);
    void onUpdateBanners(ShopResponse<BannerAd> bannerAdRemote);
    void onBannersNoUpdate();
    void onFetchProducts();
    void onUpdateProviders(ShopResponse<Provider> providerRemote);
    void onFetchProviders();
    void onUpdateCategories(ShopResponse<Category> categoryRemote);
    void onUpdateSubCategories(ShopResponse<SubCategory> subCategoryRemote);
    void onSubCategoriesNoUpdate();
    void onSubCategoriesFailure(String throwable);
    void onFetchSubCategories();
    void onRegisterResult(ShopResponse<ShopUser> shopRegisterRemote);
    void onRegisterFailure(String throwable);
    void onCancelRequestPayment();
    void onCancelRequestCheckout();
    void fetchAllFavourite();
    /**
     * The payload is a ShopResponse wrapping a List, whereas onFavouriteResult below wraps a
     * single Favourit.
     */
    void onAllFavouriteResult(ShopResponse<List<Favourit>> favouritRemote);
    void onAllFavouritesFailure(String message);
    void onFavouriteResult(ShopResponse<Favourit> favouriteResponse);
    void onFavouriteRemoved();
    void onCheckoutResult(ShopResponse<Checkout> checkoutRemote);
    void onCheckoutFailure(String throwable);
    void onPaymentResult(ShopResponse<PaymentDetail> paymentDetailRemote);
    void onPaymentFailure(String throwable);
    void onPurchaseResult(ShopResponse<PurchaseResult> purchaseResultRemote);
    void onHistoriesResult(ShopResponse<List<Histories>> historiesRemote);
    void onHistoriesFailure(String throwable);
    void onStatusResult(ShopResponse<ShopNotification> shopNotificationRemote);
    /**
     * The receipt body comes as a raw String together with its id, while
     * ReceiptView.onReceiptResult takes only the receipt string.
     */
    void onReceiptResult(String id, String receiptRemote);
    void onReceiptFailure(String errorLocalized);
    void onSearchHistoriesResult(ShopResponse<List<Histories>> histories);
    void onSearchHistoriesFailure(String localizedMessage);
}
