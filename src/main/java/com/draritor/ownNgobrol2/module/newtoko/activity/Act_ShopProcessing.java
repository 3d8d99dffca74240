/*
 * Shows a short summary of one shop transaction, passed in as a serialized History extra. After
 * two seconds the screen replaces itself with the detail screen for that transaction id. onCreate
 * binds the views and records this screen in a static slot. It then reads the history, schedules
 * the hand-off and fills the icon and amount fields. Back presses are ignored while it waits.
 * onDestroy cancels any pending hand-off and clears the static slot.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.newtoko.utils.PhoneUtils;
import com.draritor.ownNgobrol2.ui.Monetary;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.model.response.History;

import de.hdodenhof.circleimageview.CircleImageView;

public class Act_ShopProcessing extends Act_Base {
  @SuppressLint("StaticFieldLeak")
  private static Act_ShopProcessing instance;

  /**
   * Returns the most recently created screen until it is destroyed, or null otherwise.
   */
  public static Act_ShopProcessing getInstance() {
    return instance;
  }

  private History history;
  private final Handler handler = new Handler();
  @Bind(R.id.paymentIcon) CircleImageView icon;
  @Bind(R.id.paymentTitle) TextView title;
  @Bind(R.id.paymentSubscriberId) TextView subscriberId;
  @Bind(R.id.paymentSubtotal) TextView subtotal;
  @Bind(R.id.paymentServiceFee) TextView serviceFee;
  @Bind(R.id.paymentTransferCode) TextView transferCode;
  @Bind(R.id.paymentTotalAmount) TextView total;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shop_processing);
    ButterKnife.bind(this);
    // A newer screen overwrites this slot. onDestroy clears it only while it still refers to this
    // screen, so a newer screen stays reachable.
    instance = this;

    history = (History) getIntent().getSerializableExtra("history");
    if (history == null) {
      // An empty History keeps the view setup below from dereferencing null.
      history = new History();
    }

    // The task runs on the main thread 2000 ms later. onDestroy removes it, so a screen destroyed
    // earlier never starts the detail screen.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        Intent i = new Intent(Act_ShopProcessing.this, Act_ShopDetailHistory.class);
        i.putExtra("trxid", history.trxId);
        startActivity(i);
        finish();
      }
    }, 2000);

    // The signature ties cached icons to the categories version in ShopPreference. A new version
    // therefore makes Glide fetch the icon again instead of reusing its disk cache.
    Glide.with(this)
        .load(history.productIcon)
        .signature(new StringSignature(ShopPreference.getInstance(this).getCategoriesVersion()))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .centerCrop()
        .into(icon);
    title.setText(history.productName);
    subscriberId.setText(PhoneUtils.startWithZero(history.subscriberId));
    subtotal.setText(Monetary.showRupiah(history.subtotal));
    serviceFee.setText(Monetary.showRupiah(history.serviceFee));
    total.setText(Monetary.showRupiah(history.totalAmount));
  }

  @Override
  public void onBackPressed() {
    // Swallowing back keeps the user on this screen until the timed hand-off finishes it.
    return;
  }

  @Override
  protected void onDestroy() {
    // Passing null removes every callback and message on this handler, including the pending
    // hand-off.
    handler.removeCallbacksAndMessages(null);
    if (instance == this) {
      instance = null;
    }
    ButterKnife.unbind(this);
    super.onDestroy();
  }

}
