/*
 * Shows one stored shop transaction, looked up by the "trxid" extra, and lets the user repeat the
 * purchase, mark it as a favourite or unmark it, or open a chat with customer service. onCreate
 * registers the activity as checkout, favourite, receipt and status view on Shop_Presenter, and
 * results come back through the callbacks below. The transaction status decides what follows: 2
 * shows or fetches receipt detail, 3 and 4 stop, and any other value asks for a status check whose
 * result runs the same decision again. Favourite changes are saved through the presenter's
 * database and make onBackPressed return RESULT_OK. The isViewDestroyed flag makes several
 * callbacks skip UI work after onDestroy.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.databinding.ActivityShopDetailHistoryBinding;
import com.draritor.ownNgobrol2.module.newtoko.adapter.BillInfoAdapter;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.draritor.ownNgobrol2.mvvm.shop.VM_History;
import com.ralretra.shop.ShopView;
import com.ralretra.shop.model.request.RequestCheckout;
import com.ralretra.shop.model.request.RequestFavourite;
import com.ralretra.shop.model.response.BillInfo;
import com.ralretra.shop.model.response.Checkout;
import com.ralretra.shop.model.response.Favourit;
import com.ralretra.shop.model.response.History;
import com.ralretra.shop.model.response.ShopNotification;
import com.ralretra.shop.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class Act_ShopDetailHistory extends Act_Base implements
        ShopView.CheckoutView,
        ShopView.FavouriteView,
        ShopView.ReceiptView,
        ShopView.StatusView
{

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null when no instance is
     * alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static Act_ShopDetailHistory instance;

    /**
     * Comes from the presenter's database in onCreate, or is an empty History when nothing
     * matches. Callbacks change it in place, so it holds the latest status, favourite id and
     * receipt text.
     */
    private History                     history;
    /**
     * Reused for every repeat checkout. onCheckoutPriceChanged overwrites its price, so the
     * dialog's confirm button resends it at the new price.
     */
    private RequestCheckout             request;
    /**
     * Filled once from history in onCreate. favId is set only just before a removal request.
     */
    private RequestFavourite            requestFavourite;
    private Shop_Presenter              shopPresenter;

    private ActivityShopDetailHistoryBinding binding;
    private VM_History vmHistory;

    private BillInfoAdapter billInfoAdapter;
    /**
     * The same list is handed to the adapter each time; loadInfo clears and refills it.
     */
    private List<BillInfo> detailInfo;

    /**
     * Set by either favourite-success callback and read only by onBackPressed.
     */
    private boolean isFavouriteModified = false;

    private LoadingDialog loadingDialog;
    private AlertDialog.Builder alertPriceChanged;

    /**
     * Set at the start of onDestroy so presenter callbacks that arrive later skip dialogs and
     * navigation.
     */
    private boolean isViewDestroyed = false;

    public static Act_ShopDetailHistory getInstance() { return instance; }

    public static Intent getStartIntent(Context context, String trxid) {
        Intent i = new Intent(context, Act_ShopDetailHistory.class);
        i.putExtra("trxid", trxid);
        return i;
    }

    /**
     * Parses productInfo as a JSON array of BillInfo and drops entries of type 9. For example,
     * entries of types 1, 9, 2 give two rows. A null or empty result hides the section and leaves
     * the adapter's earlier rows untouched.
     */
    private void loadInfo() {
        Gson gson = new Gson();
        List<BillInfo> data = gson.fromJson(history.productInfo, new TypeToken<List<BillInfo>>(){}.getType());
        if (data != null && data.size() > 0) {
            detailInfo.clear();
            for (BillInfo i : data) {
                if (i.type != 9) {
                    detailInfo.add(i);
                }
            }
            binding.trxInfoLayout.setVisibility(View.VISIBLE);
            billInfoAdapter.setData(detailInfo);
        }
        else {
            binding.trxInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies only the status type and name, then rebinds the view model so the bound status views
     * refresh before the status-specific handling runs.
     */
    private void updateStatus(ShopNotification newState) {
        history.trxStatusType = newState.trxStatusType;
        history.trxStatusName = newState.trxStatusName;
        vmHistory.setHistory(history);
        binding.setVmHistory(vmHistory);

        updateUIbyStatus();
    }

    /**
     * Status 2 uses the success background and either requests the receipt when productInfo is
     * empty or parses it locally. 3 and 4 use the failed background with no further call. Every
     * other value uses the process background and calls onCheckStatus. Because onStatusResult
     * comes back here, a status that is still pending asks again.
     */
    private void updateUIbyStatus() {
        switch (history.trxStatusType) {
            case 2:
                binding.trxStatus.setBackgroundResource(R.drawable.bg_trx_status_success);
                if (history.productInfo == null || history.productInfo.length() < 1) {
                    shopPresenter.onRequestReceipt(history.trxId);
                }
                else {
                    loadInfo();
                }
                break;
            default:
                binding.trxStatus.setBackgroundResource(R.drawable.bg_trx_status_process);
                shopPresenter.onCheckStatus(history.trxId);
                break;
            case 3:
            case 4:
                binding.trxStatus.setBackgroundResource(R.drawable.bg_trx_status_failed);
                break;
        }
    }

    /**
     * The selected state marks a request in flight. onAddFavourite and onRemoveFavourite set it,
     * and result and failure callbacks clear it, so clicks made while it is set are ignored.
     * history.isFavourite chooses between remove and add.
     */
    private View.OnClickListener onClickHeaderFav() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!binding.headerFav.isSelected()) {
                    if (history.isFavourite) {
                        requestFavourite.favId = history.favId;
                        shopPresenter.onRemoveFavourite(requestFavourite);
                    }
                    else {
                        shopPresenter.onAddFavourite(requestFavourite);
                    }
                }
            }
        };
    }

    /**
     * Builds the checkout from the history, but takes the price from the presenter database's
     * current product price rather than from the history. A different server price comes back
     * through onCheckoutPriceChanged.
     */
    private View.OnClickListener onClickHeaderRepeat() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request.subscriber_id = history.subscriberId;
                request.product_id = history.productId;
                request.product_price = shopPresenter.database.getProductPrice(history.productId);
                request.period = history.period;

                shopPresenter.onRequestCheckout(request);
            }
        };
    }

    /**
     * The greeting carries the user's name from prefs and the transaction id. The CS chat is
     * created, marked recent and made current before Act_Chatroom opens with the greeting as its
     * "message" extra.
     */
    private View.OnClickListener onClickChatCS() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = "Halo, Nama saya " + App.getContext().pref.getName() + "\n" +
                        "ID Transaksi: " + history.trxId;

                App.getContext().dbChat.newChat(ConfigCore.NGOBROL_CS_NUMBER);
                App.getContext().dbChat.recentChat(ConfigCore.NGOBROL_CS_NUMBER);
                App.getContext().pref.setCurrentChatId(ConfigCore.NGOBROL_CS_NUMBER);

                Intent i = new Intent(Act_ShopDetailHistory.this, Act_Chatroom.class);
                i.putExtra("roomtype", "chat_personal");
                i.putExtra("targetId", ConfigCore.NGOBROL_CS_NUMBER);
                i.putExtra("message", text);
                startActivity(i);
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The up arrow goes through onBackPressed so the favourite result flag still applies.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        // All four callback kinds are registered before any request below can produce a result.
        shopPresenter = Shop_Presenter.getInstance(this);
        shopPresenter.setCheckoutView(this);
        shopPresenter.setFavouriteView(this);
        shopPresenter.setReceiptView(this);
        shopPresenter.setStatusView(this);

        // With no match, an empty History stands in, and updateUIbyStatus still runs on its
        // default values.
        history = shopPresenter.database.getHistory(getIntent().getStringExtra("trxid"));
        if (history == null) {
            history = new History();
        }
        vmHistory = new VM_History(this, history);

        detailInfo = new ArrayList<>();
        billInfoAdapter = new BillInfoAdapter(this, history.trxId, history.productId);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_shop_detail_history);
        binding.setVmHistory(vmHistory);

        // Activated mirrors the saved favourite state. Selected is kept separately as the
        // in-flight flag.
        binding.headerFav.setActivated(history.isFavourite);
        binding.headerFav.setOnClickListener(onClickHeaderFav());
        binding.headerRepeat.setOnClickListener(onClickHeaderRepeat());

        binding.btnChatCS.setOnClickListener(onClickChatCS());

        binding.listInfo.setHasFixedSize(true);
        binding.listInfo.setAdapter(billInfoAdapter);

        Toolbar toolbar = (Toolbar) binding.toolbarLayout.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.activity_detail_history);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        request = new RequestCheckout();
        requestFavourite = new RequestFavourite();
        requestFavourite.productId = history.productId;
        requestFavourite.subscriberId = history.subscriberId;
        requestFavourite.subscriberName = history.subscriberName;
        requestFavourite.period = history.period;

        loadingDialog = new LoadingDialog(this);

        // Not cancelable, so the user must choose. Confirming resends request with the price
        // stored by onCheckoutPriceChanged.
        alertPriceChanged = new AlertDialog
                .Builder(this)
                .setCancelable(false)
                .setMessage(R.string.perubahan_harga)
                .setPositiveButton(R.string.ya, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shopPresenter.onRequestCheckout(request);
                    }
                })
                .setNegativeButton(R.string.batal, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // Runs last because its branches use shopPresenter, binding and the adapter set up above.
        updateUIbyStatus();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK only when a favourite was added or removed. Otherwise no result is set.
        if (isFavouriteModified)
            setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        isViewDestroyed = true;
        loadingDialog.dismiss();
        // Cleared only if the field still points here, so a newer instance keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestCheckout() {
        if (isViewDestroyed) return;
        loadingDialog.show();
    }

    @Override
    public void onCheckoutResult(Checkout checkout) {
        // The dialog is dismissed before the destroyed check, so it closes in either case.
        loadingDialog.dismiss();
        if (isViewDestroyed) return;

        Intent i;
        // A "prepaid" product type, matched without regard to case, goes straight to payment. Any
        // other type goes to the bill preview. The history's icon is copied onto the checkout
        // before it goes into the intent.
        if (checkout.productType.equalsIgnoreCase("prepaid")) {
            i = new Intent(this, Act_ShopPayment.class);
        }
        else {
            i = new Intent(this, Act_ShopBillPreview.class);
        }
        i.putExtra("subIdHint", history.subscriberIdHint);
        checkout.productIcon = history.productIcon;
        i.putExtra("checkout", checkout);
        startActivity(i);
    }

    @Override
    public void onCheckoutPriceChanged(long newPrice) {
        loadingDialog.dismiss();
        if (isViewDestroyed) return;
        // Stores the new price so a confirm in alertPriceChanged retries with it.
        request.product_price = newPrice;
        alertPriceChanged.show();
    }

    @Override
    public void onCheckoutFailure(String message) {
        loadingDialog.dismiss();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAddFavourite() {
        // Marks the add request as in flight, which blocks further header clicks.
        binding.headerFav.setSelected(true);
    }

    @Override
    public void onFetchFavourites() {

    }

    @Override
    public void onAllFavouritesResult() {

    }

    @Override
    public void onRemoveFavourite() {
        // Marks the removal as in flight, the same way as an add.
        binding.headerFav.setSelected(true);
    }

    @Override
    public void onFavouriteResult(Favourit favourit) {
        // Clears the in-flight flag, shows the favourite as active, then saves the new favId both
        // on the history row and as a favourite record.
        binding.headerFav.setSelected(false);
        binding.headerFav.setActivated(true);
        history.isFavourite = true;
        history.favId = favourit.favId;
        shopPresenter.database.updateHistoryFav(
                history.productId,
                history.subscriberId,
                history.period,
                history.favId,
                history.isFavourite
        );
        favourit.productIcon = history.productIcon;
        shopPresenter.database.addFavourite(favourit);
        isFavouriteModified = true;
    }

    @Override
    public void onFavouriteRemoved() {
        binding.headerFav.setSelected(false);
        binding.headerFav.setActivated(false);
        // The favourite record is removed by its old id before favId is reset to 0, because after
        // the reset that id is gone.
        shopPresenter.database.removeFavourite(history.favId);
        history.isFavourite = false;
        history.favId = 0;
        shopPresenter.database.updateHistoryFav(
                history.productId,
                history.subscriberId,
                history.period,
                history.favId,
                history.isFavourite
        );
        isFavouriteModified = true;
    }

    @Override
    public void onFavouriteFailure(String message) {
        // Clears only the in-flight flag so the user can retry. The activated state stays as it
        // was.
        binding.headerFav.setSelected(false);
    }

    @Override
    public void onAllFavouritesFailure(String message) {

    }

    @Override
    public void onReceiptResult(String info) {
        // The receipt text is kept only on the in-memory history here, then parsed for display.
        history.productInfo = info;
        loadInfo();
    }

    @Override
    public void onReceiptFailure(String message) {

    }

    @Override
    public void onStatusResult(ShopNotification result) {
        // Status updates that arrive after onDestroy are dropped.
        if (isViewDestroyed) return;
        updateStatus(result);
    }

    @Override
    public void onStatusFailure(String message) {

    }

}
