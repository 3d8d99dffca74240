/*
 * Shows a checkout screen for one PaymentDetail passed in the intent, lets the user pay or cancel,
 * and records the outcome. onCreate fills the views and picks the pay button's action from
 * paymentType. For type 1, the button confirms through the passcode screen (request 1) when
 * isNative, or confirms directly with an empty passcode. Shop_Presenter results arrive through the
 * PurchaseView callbacks. A native result is saved at once, while a non-native one opens a web
 * view (request 123) whose result decides between saving and cancelling. saveTransaction must run
 * before onTransactionFinish, because it sets the history that the processing screen receives.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.module.newtoko.adapter.InformationAdapter;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.draritor.ownNgobrol2.ui.Monetary;
import com.ralretra.shop.ShopView;
import com.ralretra.shop.model.Analytic;
import com.ralretra.shop.model.response.History;
import com.ralretra.shop.model.response.PaymentDetail;
import com.ralretra.shop.model.response.PurchaseResult;
import com.ralretra.shop.model.response.ShopNotification;
import com.ralretra.shop.view.LoadingDialog;

import de.hdodenhof.circleimageview.CircleImageView;

public class Act_ShopCheckout extends Act_Base implements ShopView.PurchaseView {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns the live checkout screen or
     * null when none exists.
     */
    @SuppressLint("StaticFieldLeak")
    private static Act_ShopCheckout instance;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    @Bind(R.id.paymentIcon)
    CircleImageView icon;

    @Bind(R.id.paymentTitle)
    TextView title;

    @Bind(R.id.paymentSubscriberId)
    TextView subscriberId;

    @Bind(R.id.paymentSubtotal)
    TextView subtotal;

    @Bind(R.id.paymentServiceFee)
    TextView serviceFee;

    @Bind(R.id.paymentTransferCode)
    TextView transferCode;

    @Bind(R.id.paymentTotalAmount)
    TextView total;

    @Bind(R.id.paymentTrxId)
    TextView trxId;

    @Bind(R.id.btnCopyTrxId)
    ImageView btnCopyTrxId;

    @Bind(R.id.paymentInfoName)
    TextView paymentInfoName;

    @Bind(R.id.paymentMethodIcon)
    ImageView paymentInfoIcon;

    @Bind(R.id.paymentInfoHolderName)
    TextView paymentInfoHolderName;

    @Bind(R.id.paymentInfoAccountNumber)
    TextView paymentInfoAccountNumber;

    @Bind(R.id.paymentInfoBankCode)
    TextView paymentInfoBankCode;

    @Bind(R.id.view_transfer_code)
    LinearLayout viewTransferCode;

    @Bind(R.id.view_bank_transfer)
    LinearLayout viewBankTransfer;

    @Bind(R.id.paymentInfoIcon)
    ImageView viewBankIcon;

    @Bind(R.id.viewAnnotation)
    LinearLayout viewInfo;

    @Bind(R.id.listInfo)
    RecyclerView listInfo;

    @Bind(R.id.cancelRequest)
    TextView cancelRequest;

    @Bind(R.id.termAndCondition)
    TextView termAndCondition;

    @Bind(R.id.btnPay)
    TextView btnPay;

    /**
     * These builders are built once and reused. The cancel dialog serves both the back action and
     * the cancel link. The passcode dialog gets a new title and message on each failure.
     */
    private AlertDialog.Builder alertCancelDialog;
    private AlertDialog.Builder alertPasscodeDialog;
    private LoadingDialog loadingDialog;
    private Shop_Presenter shopPresenter;
    /**
     * The detail comes from the "detail" extra. purchaseResult is kept from onPurchaseResult so
     * request 123 can still save or cancel it later. history is written by saveTransaction and
     * read by onTransactionFinish.
     */
    private PaymentDetail paymentDetail;
    private PurchaseResult purchaseResult;
    private History history;

    public static Act_ShopCheckout getInstance() {
        return instance;
    }

    /**
     * Always uses the trxId of the current detail. The outcome returns through onConfirmPurchase,
     * onPurchaseResult or onPurchaseFailure, because this activity registered itself with
     * setPurchaseView.
     */
    private void confirmPurchase(String passcode) {
        shopPresenter.onConfirmPurchase(paymentDetail.trxId, passcode);
    }

    /**
     * Sends the cancel request and closes the screen at once, without waiting for any reply.
     */
    private void cancelPayment() {
        shopPresenter.onCancelPurchase(paymentDetail.trxId);
        finish();
    }

    /**
     * Merges the purchase result (id, date, status) with the checkout detail (subscriber, product,
     * payment, amounts) into one History. It saves that History, then a notification and an
     * analytic entry, and finally keeps the History for onTransactionFinish.
     */
    private void saveTransaction(PurchaseResult purchaseResult) {

        History history = new History();
        history.trxId = purchaseResult.trxId;
        history.trxDate = purchaseResult.trxDate;
        history.trxStatusType = purchaseResult.trxStatusType;
        history.trxStatusName = purchaseResult.trxStatusName;
        // The subscriber hint comes from an intent extra rather than from the detail, so it is
        // null if the caller did not pass "subIdHint".
        history.subscriberIdHint = getIntent().getStringExtra("subIdHint");
        history.subscriberId = paymentDetail.subscriberId;
        history.subscriberName = paymentDetail.subscriberName;
        history.productId = paymentDetail.productId;
        history.productType = paymentDetail.productType;
        history.productIcon = paymentDetail.iconUrl;
        history.productName = paymentDetail.productName;
        history.productPrice = paymentDetail.productPrice;
        // The favourite flag and id are both looked up by the same triple of product id,
        // subscriber id and payment period.
        history.isFavourite = shopPresenter.database.isFavourite(
                paymentDetail.productId,
                paymentDetail.subscriberId,
                paymentDetail.paymentPeriod);
        history.favId = shopPresenter.database.getFavouriteId(
                paymentDetail.productId,
                paymentDetail.subscriberId,
                paymentDetail.paymentPeriod);
        history.paymentType = paymentDetail.paymentType;
        history.paymentTitle = paymentDetail.paymentName;
        history.paymentIcon = paymentDetail.paymentInfo.iconUrl;
        history.paymentName = paymentDetail.paymentInfo.name;
        history.subtotal = paymentDetail.subtotal;
        history.adminFee = paymentDetail.adminFee;
        history.serviceFee = paymentDetail.serviceFee;
        history.totalAmount = paymentDetail.total;
        history.period = paymentDetail.paymentPeriod;

        shopPresenter.database.saveHistory(history);

        ShopNotification notification = new ShopNotification();
        notification.trxId = purchaseResult.trxId;
        notification.trxDate = purchaseResult.trxDate;
        notification.trxStatusType = purchaseResult.trxStatusType;
        notification.trxStatusName = purchaseResult.trxStatusName;
        notification.prodName = paymentDetail.productName;
        notification.prodIconUrl = paymentDetail.iconUrl;
        notification.prodAmount = paymentDetail.total;
        notification.paymentDesc = purchaseResult.trxDesc;
        // listType 1 marks this notification as a purchase entry. setNotificationState(true) then
        // flags that there is something new to show.
        notification.listType = 1;

        shopPresenter.database.saveNotification(notification);

        shopPresenter.preference.setNotificationState(true);

        Analytic analytic = new Analytic();
        analytic.pageName = "checkout";
        analytic.itemName = history.paymentTitle + ", " + history.paymentName;
        // trxDate is a string parsed as a number before formatting. A non-numeric date makes
        // Long.valueOf throw NumberFormatException, and the analytic is then not saved.
        analytic.dateAndTIme = Key.DATE_AND_TIME.format(Long.valueOf(history.trxDate));
        analytic.timestamp = history.trxDate;

        shopPresenter.database.saveAnalytic(analytic);

        this.history = history;
    }

    /**
     * Finishes any live product, history and detail-history screens, then starts the processing
     * screen with the saved History and closes itself. If saveTransaction has not run, the
     * "history" extra is null.
     */
    public void onTransactionFinish() {

        if (Act_ShopProduct.getInstance() != null) {
            Act_ShopProduct.getInstance().finish();
        }

        if (Act_ShopHistory.getInstance() != null) {
            Act_ShopHistory.getInstance().finish();
        }

        if (Act_ShopDetailHistory.getInstance() != null) {
            Act_ShopDetailHistory.getInstance().finish();
        }

        Intent intent = new Intent(this, Act_ShopProcessing.class);
        intent.putExtra("history", history);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow is sent through onBackPressed, so it shows the cancel dialog
            // instead of leaving directly.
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
        setContentView(R.layout.activity_shop_checkout);
        ButterKnife.bind(this);
        // Published only after binding, so other screens reaching it through getInstance find its
        // views already set.
        instance = this;

        // The view is registered with the presenter before any button exists, so a purchase result
        // can always reach this activity.
        shopPresenter = Shop_Presenter.getInstance(this);
        shopPresenter.setPurchaseView(this);

        toolbar.setTitle(R.string.activity_checkout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // setCancelable(false) means the dialog can only be closed by its two buttons. "Yes"
        // cancels the transaction and closes the screen.
        alertCancelDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.confirmation)
                .setIcon(R.drawable.ic_dialog_warning)
                .setMessage(R.string.pembatalan_transaksi)
                .setCancelable(false)
                .setPositiveButton(R.string.ya_batal, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelPayment();
                    }
                })
                .setNegativeButton(R.string.tidak, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertPasscodeDialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_dialog_warning)
                .setCancelable(true)
                .setPositiveButton(R.string.tutup, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        loadingDialog = new LoadingDialog(this);

        // A missing extra is replaced by an empty PaymentDetail, so the field reads below do not
        // start from a null detail.
        paymentDetail = (PaymentDetail) getIntent().getSerializableExtra("detail");

        if (paymentDetail == null) {
            paymentDetail = new PaymentDetail();
        }

        // The Glide signature is the categories version string, so a new version string
        // invalidates the cached product icon. The payment icons below key on the product version
        // instead.
        Glide.with(this)
                .load(paymentDetail.iconUrl)
                .signature(new StringSignature(shopPresenter.preference.getCategoriesVersion()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(icon);

        title.setText(paymentDetail.productName);
        subtotal.setText(Monetary.showRupiah(paymentDetail.subtotal));
        serviceFee.setText(Monetary.showRupiah(paymentDetail.serviceFee));
        total.setText(Monetary.showRupiah(paymentDetail.total));
        trxId.setText(paymentDetail.trxId);
        btnCopyTrxId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cb.setText(paymentDetail.trxId);
                Toast.makeText(Act_ShopCheckout.this, R.string.text_copied_clipboard, Toast.LENGTH_SHORT).show();
            }
        });

        paymentInfoName.setText(paymentDetail.paymentName);

        Glide.with(this)
                .load(paymentDetail.paymentInfo.iconUrl)
                .signature(new StringSignature(shopPresenter.preference.getProductVersion()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(paymentInfoIcon);

        // paymentType chooses the button text and action. A type outside 1 to 4 leaves the button
        // with its layout text and no listener.
        switch (paymentDetail.paymentType) {
            case 1:
                // Prepaid products get the "buy" label and all others the "pay" label. The
                // comparison ignores case, so "PREPAID" matches too.
                btnPay.setText(paymentDetail.productType.equalsIgnoreCase("prepaid") ? R.string.beli_sekarang : R.string.bayar_sekarang);
                btnPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Native payments first collect a passcode, which returns through
                        // onActivityResult with request code 1. Others confirm immediately with an
                        // empty passcode.
                        if (paymentDetail.isNative) {
                            Intent intent = new Intent(Act_ShopCheckout.this, Act_ShopPasscode.class);
                            startActivityForResult(intent, 1);
                        } else {
                            confirmPurchase("");
                        }
                    }
                });
                break;

            case 2:
                btnPay.setText("Konfirmasi Pembayaran");
                btnPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (paymentDetail.isNative) {
                            Log.d("WXW", "Native Payment Checkout...");
                        } else {
                            Log.d("WXW", "Webview Payment Checkout...");
                        }
                    }
                });
                break;

            case 3:
                btnPay.setText("Konfirmasi Pembayaran");
                btnPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (paymentDetail.isNative) {
                            Log.d("WXW", "Native Payment Checkout...");
                        } else {
                            Log.d("WXW", "Webview Payment Checkout...");
                        }
                    }
                });

                // Type 3 alone reveals the transfer-code and bank-transfer panels and fills in the
                // holder name, account number and bank code. paymentCode is formatted as money,
                // the same way as the totals.
                viewTransferCode.setVisibility(View.VISIBLE);
                transferCode.setText(Monetary.showRupiah(paymentDetail.paymentCode));
                viewBankTransfer.setVisibility(View.VISIBLE);

                Glide.with(this)
                        .load(paymentDetail.paymentInfo.iconUrl)
                        .signature(new StringSignature(shopPresenter.preference.getProductVersion()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewBankIcon);

                paymentInfoHolderName.setText(paymentDetail.paymentInfo.holder);
                paymentInfoAccountNumber.setText(paymentDetail.paymentInfo.accountNumber);
                paymentInfoBankCode.setText(paymentDetail.paymentInfo.code);
                break;

            case 4:
                btnPay.setText(paymentDetail.productType.equalsIgnoreCase("prepaid") ? R.string.beli_sekarang : R.string.bayar_sekarang);
                btnPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (paymentDetail.isNative) {
                            Log.d("WXW", "Native Payment Checkout...");
                        } else {
                            Log.d("WXW", "Webview Payment Checkout...");
                        }
                    }
                });
                break;
        }

        subscriberId.setText(paymentDetail.subscriberId);

        // The information list is shown only when description is non-null and has at least one
        // entry, so an empty list keeps the section hidden.
        if (paymentDetail.description != null) {
            if (paymentDetail.description.size() > 0) {
                listInfo.setHasFixedSize(true);
                viewInfo.setVisibility(View.VISIBLE);
                listInfo.setAdapter(new InformationAdapter(paymentDetail.description));
            }
        }

        // OR-ing UNDERLINE_TEXT_FLAG into the existing flags keeps whatever paint flags the layout
        // already set.
        cancelRequest.setPaintFlags(cancelRequest.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        cancelRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertCancelDialog.show();
            }
        });

        termAndCondition.setPaintFlags(termAndCondition.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        termAndCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Posting defers the scroll until after layout, when the content height is known. The
        // screen first jumps to the bottom. After 500 ms, the handler below animates scrollY back
        // to 0 over 1000 ms, so the page returns to the top about 1.5 s after creation.
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofInt(nestedScrollView, "scrollY", 0);
                animator.setDuration(1000).start();
            }
        }, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the passcode screen, which returns the code in the "passcode" extra.
        // Request 123 is the payment web view. An OK result saves the purchaseResult kept from
        // onPurchaseResult, and any other result cancels the transaction.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    String passCode = data.getStringExtra("passcode");
                    confirmPurchase(passCode);
                }
                break;

            case 123:
                if (resultCode == Activity.RESULT_OK) {
                    saveTransaction(purchaseResult);
                    onTransactionFinish();
                } else {
                    cancelPayment();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; the user must confirm cancellation in the dialog, which also
        // cancels the transaction.
        alertCancelDialog.show();
    }

    @Override
    protected void onDestroy() {
        // The instance is cleared only if it still points to this activity, so a newer checkout
        // created before this one is destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * The loading dialog shown here is dismissed by onPurchaseResult or onPurchaseFailure.
     */
    @Override
    public void onConfirmPurchase() {
        loadingDialog.show();
    }

    @Override
    public void onPurchaseResult(final PurchaseResult purchaseResult) {
        loadingDialog.dismiss();
        this.purchaseResult = purchaseResult;
        // Native payments are saved and handed to the processing screen at once. Others open the
        // payment URL in a web view with request code 123 and finish later in onActivityResult.
        if (purchaseResult.payment.isNative) {
            saveTransaction(purchaseResult);
            onTransactionFinish();
        } else {
            Intent intent = new Intent(this, Act_ShopWebview.class);
            intent.putExtra("title", "Pembayaran: " + paymentDetail.paymentInfo.name);
            intent.putExtra("url", purchaseResult.payment.url);
            startActivityForResult(intent, 123);
        }
    }

    @Override
    public void onPurchaseFailure(String message) {
        loadingDialog.dismiss();
        // The same builder is reused, so each failure replaces the previous title and message
        // before showing a new dialog.
        alertPasscodeDialog
                .setTitle(paymentDetail.paymentInfo.name)
                .setMessage(message)
                .show();
    }
}
