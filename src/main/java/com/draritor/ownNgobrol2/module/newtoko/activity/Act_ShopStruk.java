/*
 * Shows a receipt for one shop transaction and lets the user save it as an image, open an editor,
 * or print it on a Bluetooth printer. onCreate reads the History extra and fills the header and
 * amounts. The info list comes from the JSON already in history.productInfo, or from the shared
 * presenter, whose answer reaches onReceiptResult and goes through the same loadInfo path.
 * Printing follows a chain of activity results: enable Bluetooth if needed, pick a device,
 * connect, then send the rendered scroll view as a bitmap. mService and mHandler are shared across
 * that chain.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.module.belibayarwebview.activity.BTDeviceListActivity;
import com.draritor.ownNgobrol2.module.newtoko.adapter.BillInfoAdapter;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.draritor.ownNgobrol2.ui.Monetary;
import com.ralretra.printstruk.config.Command;
import com.ralretra.printstruk.config.PrinterCommand;
import com.ralretra.printstruk.service.BluetoothService;
import com.ralretra.printstruk.ui.PrintPicture;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.ShopView;
import com.ralretra.shop.model.response.BillInfo;
import com.ralretra.shop.model.response.History;

import java.util.ArrayList;
import java.util.List;

public class Act_ShopStruk extends Act_Base implements ShopView.ReceiptView {

  /**
   * onCreate reads the same "history" key back as a Serializable, and editStruk passes the object
   * on under that key.
   */
  public static Intent getStartIntent(Context context, History history) {
    Intent intent = new Intent(context, Act_ShopStruk.class);
    intent.putExtra("history", history);
    return intent;
  }

  @Bind(R.id.toolbar) Toolbar toolbar;
  @Bind(R.id.scrview) NestedScrollView scrollView;
  @Bind(R.id.headerBrandName) TextView headerBrandName;
  @Bind(R.id.trxDate) TextView trxDate;
  @Bind(R.id.trxId) TextView trxId;
  @Bind(R.id.trxStatus) TextView trxStatus;
  @Bind(R.id.detailProductName) TextView productName;
  @Bind(R.id.detailProductPrice) TextView productPrice;
  @Bind(R.id.listInfo) RecyclerView listInfo;
  @Bind(R.id.billSubtotal) TextView billSubtotal;
  @Bind(R.id.billServiceFee) TextView billServiceFee;
  @Bind(R.id.billTotal) TextView billTotal;
  @Bind(R.id.wordingBottom) TextView wordingBottomText;

  private AlertDialog.Builder alertprintDialog;

  private BillInfoAdapter billInfoAdapter;
  private List<BillInfo> detailInfo;

  private History history;
  private Shop_Presenter shopPresenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shop_struk);
    ButterKnife.bind(this);

    toolbar.setTitle(R.string.activity_struk);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // The runtime request applies only on Android 6.0 and later; earlier versions grant storage
    // access at install time.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) checkStoragePermission();

    // The presenter comes from a shared getInstance. Registering this screen as its receipt view
    // routes onReceiptResult and onReceiptFailure here.
    shopPresenter = Shop_Presenter.getInstance(this);
    shopPresenter.setReceiptView(this);

    history = (History) getIntent().getSerializableExtra("history");
    if (history == null) {
      history = new History();
    }

    detailInfo = new ArrayList<>();
    // The adapter receives the transaction and product ids at construction. Its rows arrive later,
    // through setData in loadInfo.
    billInfoAdapter = new BillInfoAdapter(this, history.trxId, history.productId);
    listInfo.setHasFixedSize(true);
    listInfo.setAdapter(billInfoAdapter);
    headerBrandName.setText(getResources().getString(R.string.app_name));

    // Stored JSON is used directly. A null or empty string makes the presenter fetch the receipt
    // by transaction id instead.
    if (history.productInfo != null && history.productInfo.length() > 0) {
      loadInfo();
    } else {
      shopPresenter.onRequestReceipt(history.trxId);
    }

    trxDate.setText(Key.DATE_AND_TIME.format(history.trxDate));
    trxId.setText(history.trxId);
    trxStatus.setText(history.trxStatusName);
    productName.setText(history.productName);
    productPrice.setText(Monetary.showRupiah(history.productPrice));
    billSubtotal.setText(Monetary.showRupiah(history.productPrice));
    billServiceFee.setText(Monetary.showRupiah(history.serviceFee));
    billTotal.setText(Monetary.showRupiah(history.totalAmount));

    // A null adapter means the device has no Bluetooth. printStruk checks for that before any
    // print attempt.
    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    // The dialog is built once and shown from the print menu item; confirming runs printStruk.
    alertprintDialog = new AlertDialog.Builder(this)
        .setTitle(R.string.cetak_struk)
        .setIcon(R.drawable.ic_dialog_print)
        .setMessage(R.string.cetak)
        .setCancelable(true)
        .setPositiveButton(R.string.ya, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            printStruk();
          }
        })
        .setNegativeButton(R.string.batal, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
          }
        });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_shop_struk, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
      case R.id.action_save:
        saveStruk();
        return true;
      case R.id.action_edit:
        editStruk();
        return true;
      case R.id.action_print:
        alertprintDialog.show();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void saveStruk() {
    // The millisecond timestamp gives each saved image its own name, STRUK_ followed by the
    // current time in milliseconds.
    String imagename = "STRUK_" + System.currentTimeMillis();
    ShopConfig.saveImage(this, scrollView, imagename);
    Toast.makeText(this, "Menyimpan struk sebagai gambar", Toast.LENGTH_LONG).show();
  }

  private void editStruk() {
    Intent i = new Intent(this, Act_ShopStrukEditor.class);
    i.putExtra("history", history);
    startActivity(i);
  }

  private void printStruk() {
    // There are three outcomes. With no Bluetooth, an error toast is shown. With Bluetooth off,
    // the user is asked to enable it, and onActivityResult continues under REQUEST_ENABLE_BT. With
    // Bluetooth on, the receipt prints over an existing connection, or the device picker opens.
    if (mBluetoothAdapter != null) {
      if (!mBluetoothAdapter.isEnabled()) {
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
      } else {
        // The service is created lazily and reused across prints, so a connection made earlier
        // stays usable.
        if (mService == null)
          mService = new BluetoothService(this, mHandler);
        // Print right away when already connected, otherwise pick a device first
        if (mService.getState() == STATE_CONNECTED) {
          print();
        } else {
          Intent serverIntent = new Intent(this, BTDeviceListActivity.class);
          startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
        }
      }
    } else {
      Toast.makeText(this, "Something wrong with device bluetooth!", Toast.LENGTH_SHORT).show();
    }
  }

  private void print() {
    // The receipt is sent as a picture of the scroll view, not as text. A null bitmap sends
    // nothing.
    Bitmap mBitmap = ShopConfig.getImage(scrollView);
    int nPrintWidth, nMode;
    nMode = 0;
    nPrintWidth = 384;

    if (mBitmap != null) {
      byte[] data = PrintPicture.POS_PrintBMP(mBitmap, nPrintWidth, nMode);
      // Each send checks the connection separately. If the link drops partway, every remaining
      // part shows not_connected and is skipped. The order is init, image, the three LF sends,
      // then the printer reset.
      SendDataByte(Command.ESC_Init);
      SendDataByte(data);
      SendDataByte(Command.LF);
      SendDataByte(Command.LF);
      SendDataByte(Command.LF);
      SendDataByte(PrinterCommand.POS_Set_PrtInit());
    }
  }

  private void loadInfo() {
    List<String> wordingInfo = new ArrayList<>();
    // Gson parses productInfo as a JSON array of BillInfo. Malformed JSON makes fromJson throw,
    // while a null result or an empty array adds no rows.
    List<BillInfo> data = new Gson().fromJson(history.productInfo, new TypeToken<List<BillInfo>>() {
    }.getType());
    if (data != null && data.size() > 0) {
      for (BillInfo i : data) {
        // Types 100 and above are dropped, type 9 becomes footer wording, and every other type
        // becomes a detail row. For example, types 1, 9 and 150 give one row, one wording line and
        // nothing.
        if (i.type < 100) {
          if (i.type == 9) {
            wordingInfo.add(i.value);
          } else {
            detailInfo.add(i);
          }
        }
      }
      billInfoAdapter.setData(detailInfo);
    }
    // Only the first type 9 value is shown. When there is none, the default wording string fills
    // the footer.
    if (wordingInfo.size() == 0) {
      wordingInfo.add(getString(R.string.wording_default));
    }

    wordingBottomText.setText(wordingInfo.get(0));
  }

  /**
   * The permission is requested only when it is not yet granted. onCreate does not wait for the
   * user's answer.
   */
  private void checkStoragePermission() {
    if (ContextCompat.checkSelfPermission(
        this,
        android.Manifest.permission.READ_EXTERNAL_STORAGE) !=
        PackageManager.PERMISSION_GRANTED) {

      // No rationale is shown; the permission is requested either way
      if (ActivityCompat.shouldShowRequestPermissionRationale(
          this,
          android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
      }

      ActivityCompat.requestPermissions(
          this,
          new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
          101);

      return;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case REQUEST_CONNECT_DEVICE:
        // When BTDeviceListActivity returns with a device to connect
        if (resultCode == Activity.RESULT_OK) {
          // The picker returns the chosen address in an extra. An address that fails
          // checkBluetoothAddress is ignored without feedback.
          String address = data.getExtras()
              .getString(BTDeviceListActivity.EXTRA_DEVICE_ADDRESS);
          if (BluetoothAdapter.checkBluetoothAddress(address)) {
            // Get the BluetoothDevice object
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
            // Attempt to connect to the device
            if (mService == null)
              mService = new BluetoothService(this, mHandler);
            // The service is reused if printStruk already made one; otherwise it is created here
            // with the shared handler.
            mService.connect(device);
            // Printing starts 2 seconds after the connect attempt, or later while the link is
            // still being made. If it is not up then, every send shows not_connected and nothing
            // is printed.
            mHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                // Reposting this same runnable repeats the check every 500 ms for as long as the
                // service reports STATE_CONNECTING.
                if (mService.getState() == BluetoothService.STATE_CONNECTING) {
                  mHandler.postDelayed(this, 500);
                  return;
                }
                print();
              }
            }, 2000);
          }
        }
        break;
      case REQUEST_ENABLE_BT:
        // When the request to enable Bluetooth returns
        if (resultCode == Activity.RESULT_OK) {
          // Bluetooth is now enabled, so set up a session
          mService = new BluetoothService(this, mHandler);
          Intent serverIntent = new Intent(this, BTDeviceListActivity.class);
          startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
        }
        break;
    }
  }

  @Override public void onBackPressed() {
    // Finishing directly also serves the toolbar's up arrow, which onOptionsItemSelected routes
    // here.
    finish();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Returning from the picker or the enable prompt resumes this screen. The service is started
    // here only when it already exists.
    if (mService != null) {
      // Only if the state is STATE_NONE, do we know that we haven't started already
      if (mService.getState() == STATE_NONE) {
        // Start the Bluetooth services
        mService.start();
      }
    }
  }

  @Override
  protected void onDestroy() {
    // Pending print retries are removed before the service stops, so none runs against a stopped
    // service or unbound views.
    mHandler.removeCallbacksAndMessages(null);
    ButterKnife.unbind(this);
    if (mService != null) mService.stop();
    super.onDestroy();
  }

  /**
   * Precondition: mService is set. Each caller reaches this method only after printStruk or
   * onActivityResult has created it.
   */
  private void SendDataByte(byte[] data) {

    if (mService.getState() != STATE_CONNECTED) {
      Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
      return;
    }
    mService.write(data);
  }

  // Member fields
  private BluetoothAdapter mBluetoothAdapter = null;
  private BluetoothService mService = null;

  @Override
  public void onReceiptResult(String info) {
    // Storing the fetched JSON on history lets editStruk pass it on with the rest of the
    // transaction. loadInfo then parses it like stored info.
    history.productInfo = info;
    loadInfo();
  }

  /**
   * After a failed request, the list stays empty and the footer keeps its layout text.
   */
  @Override public void onReceiptFailure(String message) {

  }

  // Connection states reported by BluetoothService.getState()
  private static final int STATE_NONE = 0;
  /**
   * These values are compared against BluetoothService.getState() results, so they must match the
   * service's own state numbers.
   */
  private static final int STATE_CONNECTED = 3;

  // Message types sent from the BluetoothService Handler
  private static final int MESSAGE_STATE_CHANGE = 1;
  private static final int MESSAGE_DEVICE_NAME = 4;
  private static final int MESSAGE_TOAST = 5;
  private static final int MESSAGE_DISCONNECTED = 6;
  private static final int MESSAGE_UNABLE_CONNECT = 7;

  // Name of the connected device
  private String mConnectedDeviceName = null;

  /**
   * Request codes that route onActivityResult: 1 after the device picker and 2 after the
   * enable-Bluetooth prompt.
   */
  private static final int REQUEST_CONNECT_DEVICE = 1;
  private static final int REQUEST_ENABLE_BT = 2;

  @SuppressLint("HandlerLeak")
  private final Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // State changes arrive here but are ignored. Only the device name, toast, disconnect and
        // connect-failure messages show anything.
        case MESSAGE_STATE_CHANGE:
          break;
        case MESSAGE_DEVICE_NAME:
          // save the connected device's name
          mConnectedDeviceName = msg.getData().getString("device_name");
          Toast.makeText(getApplicationContext(), "Connected to " + mConnectedDeviceName,
              Toast.LENGTH_SHORT).show();
          break;
        case MESSAGE_TOAST:
          Toast.makeText(getApplicationContext(), msg.getData().getString("toast"),
              Toast.LENGTH_SHORT).show();
          break;
        case MESSAGE_DISCONNECTED:
          Toast.makeText(getApplicationContext(), "Device connection was lost", Toast.LENGTH_SHORT)
              .show();
          break;
        case MESSAGE_UNABLE_CONNECT:
          Toast.makeText(getApplicationContext(), "Unable to connect device", Toast.LENGTH_SHORT)
              .show();
          break;
      }
    }
  };
}
