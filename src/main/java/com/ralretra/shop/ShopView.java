/*
 * Groups the callback interfaces that the shop screens implement to hear back from ShopPresenter,
 * one interface per feature. Most of them follow a start, success and failure pattern, and the
 * catalogue feeds add a no-update case. Failures always reach a view as a String message.
 */
package com.ralretra.shop;

import com.ralretra.shop.model.response.BannerAd;
import com.ralretra.shop.model.response.Category;
import com.ralretra.shop.model.response.Checkout;
import com.ralretra.shop.model.response.Favourit;
import com.ralretra.shop.model.response.PaymentDetail;
import com.ralretra.shop.model.response.PurchaseResult;
import com.ralretra.shop.model.response.ShopNotification;

import java.util.List;

/**
 * Declares no members of its own and is never instantiated in the code shown; it only serves as a
 * namespace for the nested interfaces.
 */
public abstract class ShopView {
    public interface RegisterView {
        void onRegister();
        void onRegistered();
        void onRegisterFailure(String message);
    }

    public interface BannerView {
        void onFetchBanners();
        /**
         * Banners and categories receive their item lists directly, while the product, provider
         * and prefix update callbacks carry no data.
         */
        void onUpdateBanners(List<BannerAd.BannerAdItem> banners);
        void onBannersFailure(String message);
        void onBannersNoUpdate();
    }

    public interface CategoryView {
        void onFetchCategories();
        void onUpdateCategories(List<Category.CategoryItem> categories);
        void onCategoriesFailure(String message);
        void onCategoriesNoUpdate();
    }

    public interface ProductView {
        void onFetchProduct();
        void onUpdateProduct();
        void onProductNoUpdate();
        void onProductFailure(String message);
    }

    public interface ProviderView {
        void onFetchProvider();
        void onUpdateProvider();
        void onProviderNoUpdate();
        void onProviderFailure(String message);
    }

    public interface PrefixView {
        void onFetchPrefix();
        void onUpdatePrefix();
        void onPrefixNoUpdate();
        void onPrefixFailure(String message);
    }

    public interface BonusView {
        void onCheckBonus();
        void onBonusResult();
        void onBonusFailure(String message);
    }

    public interface PurchaseView {
        void onPurchaseResult(PurchaseResult result);
        /**
         * onConfirmPurchase takes no arguments, although the presenter's onConfirmPurchase
         * receives an id and a pin.
         */
        void onConfirmPurchase();
        void onPurchaseFailure(String message);
    }

    public interface CheckoutView {
        void onRequestCheckout();
        void onCheckoutFailure(String message);
        /**
         * The changed price arrives as a long, derived from the ProductPrice that the presenter
         * receives.
         */
        void onCheckoutPriceChanged(long price);
        void onCheckoutResult(Checkout result);
    }


    public interface PaymentView {
        void onRequestPayment();
        void onPaymentResult(PaymentDetail payment);
        void onPaymentFailure(String message);
    }

    public interface ReceiptView {
        void onReceiptFailure(String message);
        void onReceiptResult(String receiptData);
    }

    public interface HistoryView {
        void onRequestHistories();
        void onHistoriesFailure(String message);
        /**
         * Takes no parameter, whereas the presenter's onHistoriesResult receives a list of
         * histories.
         */
        void onHistoriesResult();
    }

    public interface SearchHistoryView {
        void onRequestSearchHistories();
        void onSearchHistoriesFailure(String message);
        void onSearchHistoriesResult();
        /**
         * Reports an empty search result as its own case, apart from onSearchHistoriesResult; the
         * presenter has only one search-result callback, so the implementation must tell the two
         * cases apart.
         */
        void onSearchHistoryEmpty();
    }

    public interface StatusView {
        void onStatusFailure(String message);
        /**
         * The parameter named pendingPurchase is a ShopNotification unwrapped from the presenter's
         * onStatusResult response.
         */
        void onStatusResult(ShopNotification pendingPurchase);
    }


    public interface FavouriteView {
        void onFetchFavourites();
        void onAddFavourite();
        void onRemoveFavourite();
        void onAllFavouritesFailure(String message);
        void onAllFavouritesResult();
        /**
         * Delivers a single Favourit, while onAllFavouritesResult signals that the full list has
         * arrived without passing it.
         */
        void onFavouriteResult(Favourit favouriteResponse);
        void onFavouriteFailure(String message);
        void onFavouriteRemoved();
    }
}
