/*
 * Shows a preview of a checkout passed in through the launching Intent and forwards it to the
 * payment screen. onCreate binds the views and sets up the toolbar with an up arrow. It then fills
 * the icon, title, subscriber id and an info list from the Checkout, and wires the checkout
 * button. The button starts Act_ShopPayment with the same Checkout and the incoming subIdHint
 * extra, then finishes this screen.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.newtoko.adapter.BillPreviewAdapter;
import com.ralretra.shop.model.response.Checkout;

import de.hdodenhof.circleimageview.CircleImageView;

public class Act_ShopBillPreview extends Act_Base {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.item_icon)
    CircleImageView billIcon;
    @Bind(R.id.item_title)
    TextView billTitle;
    @Bind(R.id.subscriberId)
    TextView subscriberId;

    @Bind(R.id.btnCheckout)
    FrameLayout btnCheckout;

    @Bind(R.id.listInfo)
    RecyclerView listInfo;

    /**
     * Set once in onCreate and never null afterwards, because a missing extra is replaced with an
     * empty Checkout.
     */
    private Checkout checkout;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ok;
        switch (item.getItemId()) {
            // The toolbar up arrow goes through onBackPressed, which here just finishes the
            // activity.
            case android.R.id.home:
                onBackPressed();
                ok = true;
                break;
            default:
                ok = super.onOptionsItemSelected(item);
        }
        return ok;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_bill_preview);

        // Must follow setContentView, since the bound views are looked up in the inflated layout,
        // and every later view call relies on them.
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.activity_billing_preview);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        BillPreviewAdapter adapter = new BillPreviewAdapter(this);
        listInfo.setHasFixedSize(true);
        listInfo.setAdapter(adapter);

        // Read under the key "checkout", the same key used when it is passed on to Act_ShopPayment
        // below.
        checkout = (Checkout) getIntent().getSerializableExtra("checkout");
        if (checkout == null) {
            checkout = new Checkout();
        }

        Glide.with(this)
                .load(checkout.productIcon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(billIcon);
        billTitle.setText(checkout.productName);
        subscriberId.setText(checkout.subscriberId);
        adapter.setData(checkout.info);

        btnCheckout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(Act_ShopBillPreview.this, Act_ShopPayment.class);
                // Relays the hint from this activity's own Intent, so if it was never supplied
                // here, null is passed on.
                intent.putExtra("subIdHint", getIntent().getStringExtra("subIdHint"));
                intent.putExtra("checkout", checkout);
                startActivity(intent);
                // Finishing takes the preview off the back stack, so going back from the payment
                // screen does not return here.
                finish();
            }
        });
    }

    @Override public void onBackPressed() {
        finish();
    }

    @Override protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
