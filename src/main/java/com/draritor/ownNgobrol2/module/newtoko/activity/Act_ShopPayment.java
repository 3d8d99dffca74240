/*
 * Shows a checkout summary and a list of payment methods, sends the chosen method to the shop
 * presenter and, on success, opens the checkout detail screen. onCreate reads a Checkout from the
 * "checkout" extra, or uses an empty one, and fills the summary views. It then flattens
 * checkout.paymentList in the background into header and item rows for PaymentAdapter.
 * requestPayment saves an analytics record and passes the request to the presenter. The
 * PaymentView callbacks show a loading dialog, then either forward the result or only dismiss it.
 * isNative carries the chosen method's flag from the request to the result. Back cancels the
 * transaction before finishing.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.module.newtoko.adapter.PaymentAdapter;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.draritor.ownNgobrol2.ui.Monetary;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.ShopView;
import com.ralretra.shop.model.Analytic;
import com.ralretra.shop.model.request.RequestPayment;
import com.ralretra.shop.model.response.Checkout;
import com.ralretra.shop.model.response.PaymentDetail;
import com.ralretra.shop.view.LoadingDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class Act_ShopPayment extends Act_Base implements ShopView.PaymentView {

    /**
     * Holds the most recently created screen. It is set in onCreate and cleared in onDestroy.
     */
    private static Act_ShopPayment instance;

    @Bind(R.id.toolbar)             Toolbar toolbar;
    @Bind(R.id.item_icon)           CircleImageView detailIcon;
    @Bind(R.id.item_title)          TextView detailTitle;
    @Bind(R.id.item_subscriber_id)  TextView detailSubscriberId;
    @Bind(R.id.item_subscriber_name)TextView detailSubscriberName;
    @Bind(R.id.item_price)          TextView detailPrice;
    @Bind(R.id.list_payment)        RecyclerView listPayment;

    private Checkout checkout;
    private Shop_Presenter shopPresenter;
    private LoadingDialog loadingDialog;
    private PaymentAdapter paymentAdapter;
    private boolean isNative;

    /**
     * Returns null when no screen exists or after the current one is destroyed.
     */
    public static Act_ShopPayment getInstance() {
        return instance;
    }

    /**
     * Builds the rows off the main thread with a loader started by forceLoad. For each group it
     * adds one header row (viewType 1) holding id, name and isActive, then one row (viewType 2)
     * for each of the group's payment types, copying their fields. Example: group A with two types
     * and group B with one give five rows: A, A1, A2, B, B1.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadPayments() {
        new AsyncTaskLoader<List<Checkout.PaymentType>>(this) {
            @Override
            public List<Checkout.PaymentType> loadInBackground() {
                List<Checkout.PaymentType> paymentTypeList = new ArrayList<>();

                // Groups and the types within them keep their order from checkout.paymentList.
                for (int i = 0; i < checkout.paymentList.size(); i++) {
                    Checkout.PaymentType paymentTypeHeader = new Checkout.PaymentType();
                    paymentTypeHeader.viewType = 1;
                    paymentTypeHeader.id = checkout.paymentList.get(i).id;
                    paymentTypeHeader.name = checkout.paymentList.get(i).name;
                    paymentTypeHeader.isActive = checkout.paymentList.get(i).isActive;
                    paymentTypeList.add(paymentTypeHeader);

                    for (int j = 0; j < checkout.paymentList.get(i).paymentTypes.size(); j++) {
                        Checkout.PaymentType paymentTypeItem = new Checkout.PaymentType();
                        paymentTypeItem.viewType = 2;
                        paymentTypeItem.isNative = checkout.paymentList.get(i).paymentTypes.get(j).isNative;
                        paymentTypeItem.paymentUrl = checkout.paymentList.get(i).paymentTypes.get(j).paymentUrl;
                        paymentTypeItem.paymentType = checkout.paymentList.get(i).paymentTypes.get(j).paymentType;
                        paymentTypeItem.id = checkout.paymentList.get(i).paymentTypes.get(j).id;
                        paymentTypeItem.paymentAmount = checkout.paymentList.get(i).paymentTypes.get(j).paymentAmount;
                        paymentTypeItem.name = checkout.paymentList.get(i).paymentTypes.get(j).name;
                        paymentTypeItem.desc = checkout.paymentList.get(i).paymentTypes.get(j).desc;
                        paymentTypeItem.iconUrl = checkout.paymentList.get(i).paymentTypes.get(j).iconUrl;
                        paymentTypeItem.isActive = checkout.paymentList.get(i).paymentTypes.get(j).isActive;
                        paymentTypeItem.status = checkout.paymentList.get(i).paymentTypes.get(j).status;
                        paymentTypeList.add(paymentTypeItem);
                    }
                }
                return paymentTypeList;
            }

            @Override
            public void deliverResult(List<Checkout.PaymentType> result) {
                super.deliverResult(result);
                if (result.size() > 0) {
                    paymentAdapter.setData(result);
                }
            }
        }.forceLoad();
    }

    /**
     * Stores isNative here because onPaymentResult copies it onto the result. It also saves an
     * analytic record for page "payment" with the method's name, then sends the payment id and
     * amount under checkout.trxId.
     */
    public void requestPayment(Checkout.PaymentType paymentType) {
        // A single timestamp feeds both the formatted date and the raw value, so the two always
        // agree.
        long timestamp = System.currentTimeMillis();
        isNative = paymentType.isNative;

        Analytic analytic = new Analytic();
        analytic.pageName = "payment";
        analytic.itemName = paymentType.name;
        analytic.dateAndTIme = Key.DATE_AND_TIME.format(timestamp);
        analytic.timestamp = timestamp;
        shopPresenter.database.saveAnalytic(analytic);

        RequestPayment request = new RequestPayment();
        request.paymentId = paymentType.id;
        request.paymentAmount = paymentType.paymentAmount;
        shopPresenter.onRequestPayment(checkout.trxId, request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b;
        // The toolbar's up arrow takes the same path as back, so it also cancels the payment.
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            b = true;
            break;
        default:
            b = super.onOptionsItemSelected(item);
        }
        return b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_payment);
        ButterKnife.bind(this);
        // Set after binding, so getInstance only returns a screen whose views are already bound.
        instance = this;

        // setPaymentView registers this screen with the presenter as the PaymentView it reports
        // to.
        shopPresenter = Shop_Presenter.getInstance(this);
        shopPresenter.setPaymentView(this);

        toolbar.setTitle(R.string.activity_payment);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadingDialog = new LoadingDialog(this);
        // If the extra is missing, an empty Checkout is used so that later field reads do not hit
        // a null checkout.
        checkout = (Checkout) getIntent().getSerializableExtra("checkout");
        if (checkout == null) {
            checkout = new Checkout();
        }

        // The StringSignature built from the stored product version becomes part of Glide's cache
        // key. When the version changes, the icon is fetched again instead of read from the disk
        // cache.
        Glide.with(this).load(checkout.productIcon)
                .signature(new StringSignature(shopPresenter.preference.getProductVersion()))
                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(detailIcon);
        detailTitle.setText(checkout.productName);
        detailSubscriberId.setText(checkout.subscriberId);

        // The name row is hidden when the name is null or empty, and shown formatted otherwise.
        if (checkout.subscriberName != null && checkout.subscriberName.length() > 0) {
            detailSubscriberName.setVisibility(View.VISIBLE);
            detailSubscriberName.setText(ShopConfig.personNameFormat(checkout.subscriberName));
        } else {
            detailSubscriberName.setVisibility(View.GONE);
        }

        detailPrice.setText(Monetary.showRupiah(checkout.subtotal));

        paymentAdapter = new PaymentAdapter(this);
        // The adapter is attached before loading starts; its rows arrive later through
        // deliverResult.
        listPayment.setHasFixedSize(true);
        listPayment.setAdapter(paymentAdapter);
        loadPayments();
    }

    @Override
    public void onBackPressed() {
        // Cancels this transaction on the presenter before closing, for both hardware back and the
        // toolbar's up arrow.
        shopPresenter.onCancelPayment(checkout.trxId);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the static only if it still points here, so a newer screen created before this
        // one is destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPayment() {
        loadingDialog.show();
    }

    @Override
    public void onPaymentResult(PaymentDetail paymentDetail) {
        loadingDialog.dismiss();
        // An empty iconUrl falls back to the product icon. The result also takes its period from
        // the checkout and isNative from requestPayment.
        if (paymentDetail.iconUrl.length() < 1) {
            paymentDetail.iconUrl = checkout.productIcon;
        }
        paymentDetail.paymentPeriod = checkout.period;
        paymentDetail.isNative = isNative;

        // Passes on the subIdHint this screen received, unchanged, along with the detail.
        // Finishing afterwards means back from the checkout screen does not return here.
        Intent i = new Intent(this, Act_ShopCheckout.class);
        i.putExtra("subIdHint", getIntent().getStringExtra("subIdHint"));
        i.putExtra("detail", paymentDetail);
        startActivity(i);
        finish();
    }

    @Override
    public void onPaymentFailure(String message) {
        loadingDialog.dismiss();
    }
}
