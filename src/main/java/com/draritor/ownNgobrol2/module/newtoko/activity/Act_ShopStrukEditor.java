/*
 * Shows a receipt built from a History passed in the intent, and lets the user change its source
 * line and service fee through Act_ShopEditValue. The print menu opens a dialog that either saves
 * the receipt as an image and prints it, or only prints it. Printing renders the scroll view to a
 * bitmap and sends it over a BluetoothService. If Bluetooth is off, the request for it chains into
 * the device picker (request 2, then 1). A chosen device is connected and printed to after a
 * delay. mService and mHandler are shared by all of these paths, and the handler turns service
 * messages into logs and toasts.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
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
import com.draritor.ownNgobrol2.module.newtoko.adapter.EditStrukDetailAdapter;
import com.draritor.ownNgobrol2.ui.Monetary;
import com.ralretra.printstruk.config.Command;
import com.ralretra.printstruk.config.PrinterCommand;
import com.ralretra.printstruk.service.BluetoothService;
import com.ralretra.printstruk.ui.PrintPicture;
import com.ralretra.shop.ShopConfig;
import com.ralretra.shop.model.response.BillInfo;
import com.ralretra.shop.model.response.History;

import java.util.ArrayList;
import java.util.List;

public class Act_ShopStrukEditor extends Act_Base {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.scrview)
    NestedScrollView nestedScrollView;
    @Bind(R.id.strukLayout)
    LinearLayout strukLayout;
    @Bind(R.id.strukSource)
    TextView strukSource;
    @Bind(R.id.trxDate)
    TextView trxDate;
    @Bind(R.id.trxId)
    TextView trxId;
    @Bind(R.id.productName)
    TextView productName;
    @Bind(R.id.listInfo)
    RecyclerView listInfo;
    @Bind(R.id.subTotal)
    TextView billSubtotal;
    @Bind(R.id.serviceFee)
    TextView billServiceFee;
    @Bind(R.id.totalAmount)
    TextView billTotal;

    //view properties
    private AlertDialog.Builder alertprintDialog;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Created lazily by printStruk or onActivityResult, so it stays null until the user first
     * tries to print. onResume and onDestroy check it for null.
     */
    private BluetoothService mService = null;
    private String mConnectedDeviceName = null;

    private EditStrukDetailAdapter detailAdapter;
    private History history;
    /**
     * Holds only the BillInfo entries that loadInfo keeps. The same list is handed to the adapter.
     */
    private List<BillInfo> detailInfo;

    /**
     * Receives BluetoothService messages on the thread that built it, the main thread during
     * activity setup, so it can show toasts directly. Message codes that are not listed are
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // state change
                    switch (msg.arg1) {
                        case 2:
                            Log.d("WKO", "Connecting...");
                            break;
                        case 3:
                            Log.d("WKO","STRUK SIAP DI PRINT");
                            break;
                    }
                    break;
                case 4: // device name
                    mConnectedDeviceName = msg.getData().getString("device_name");
                    Toast.makeText(getApplicationContext(), "Connected to " + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                    break;
                case 5: // toast
                    Toast.makeText(getApplicationContext(), msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
                    break;
                case 6: // connection lost
                    Toast.makeText(getApplicationContext(), "Device connection was lost", Toast.LENGTH_SHORT).show();
                    break;
                case 7: // unable to connect
                    Toast.makeText(getApplicationContext(), "Unable to connect device", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Parses history.productInfo as a JSON list of BillInfo and keeps entries whose type is below
     * 100 and not 9. For example, types 1, 9, 150 and 20 keep 1 and 20. Gson returns null for a
     * null string, so an empty History just skips this. It appends without clearing, so a second
     * call would add duplicates. It needs detailInfo and detailAdapter to exist first.
     */
    private void loadInfo() {
        List<BillInfo> data = new Gson().fromJson(history.productInfo, new TypeToken<List<BillInfo>>() {
        }.getType());

        if (data != null && data.size() > 0) {
            for (BillInfo i :data ) {
                if (i.type<100 && i.type != 9) {
                    detailInfo.add(i);
                }
            }
            detailAdapter.setData(detailInfo);
        }
    }

    /**
     * Three outcomes: with no adapter it shows a toast; with Bluetooth off it asks to enable it
     * (result 2); otherwise it prints if connected or opens the device picker (result 1), which
     * prints later in onActivityResult.
     */
    private void printStruk(){
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, 2);
            } else {
                if (mService == null) mService = new BluetoothService(this, mHandler);
                // State 3 is the value the handler logs as ready to print, so only that state
                // prints straight away.
                if (mService.getState() == 3) {
                    print();
                } else {
                    Intent serverIntent = new Intent(this, BTDeviceListActivity.class);
                    startActivityForResult(serverIntent, 1);
                }
            }
        } else {
            Toast.makeText(this, "Something wrong with device bluetooth!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The background is set to white only while the bitmap is captured, then restored to the
     * editing colour, so the printed image has a plain background. Each SendDataByte checks the
     * connection on its own, so if the link drops partway through, the remaining parts show toasts
     * instead of being sent. The three line feeds advance the paper after the image.
     */
    private void print(){
        strukLayout.setBackgroundResource(R.color.white);
        Bitmap mBitmap = ShopConfig.getImage(nestedScrollView);
        strukLayout.setBackgroundResource(R.color.color_bg_struk_editing);
        int nMode = 0;
        int nPaperWidth = 384;
        if(mBitmap!=null) {
            byte[] data = PrintPicture.POS_PrintBMP(mBitmap, nPaperWidth, nMode);
            SendDataByte(Command.ESC_Init);
            SendDataByte(data);
            SendDataByte(Command.LF);
            SendDataByte(Command.LF);
            SendDataByte(Command.LF);
            SendDataByte(PrinterCommand.POS_Set_PrtInit());
        }
    }

    private void saveStruk () {
        strukLayout.setBackgroundResource(R.color.white);
        // The name comes from the current milliseconds, so each save gets a new name unless two
        // saves fall in the same millisecond.
        String imagename = "RESI_" + System.currentTimeMillis();
        ShopConfig.saveImage(this, nestedScrollView, imagename);
        strukLayout.setBackgroundResource(R.color.color_bg_struk_editing);
        Toast.makeText(this, "Menyimpan Resi sebagai gambar",Toast.LENGTH_SHORT).show();
    }

    /**
     * Saving comes first, so the image is stored even when printing then stops at the Bluetooth
     * prompts.
     */
    private void printAndSaveStruk(){
        saveStruk();
        printStruk();
    }

    /**
     * Both branches make the same request with code 101, so the rationale check does not change
     * what happens. Nothing is requested once the permission is held.
     */
    private void checkStoragePermission() {
        //Check for the External Storage read permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);

            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
            }
        }
    }

    /**
     * Expects mService to be non-null. print is only reached after printStruk or onActivityResult
     * has created it.
     */
    private void SendDataByte(byte[] data) {

        if (mService.getState() != 3) {
            Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        mService.write(data);
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        getMenuInflater().inflate(R.menu.menu_shop_struk_editor, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_print:
                // Each show builds a new dialog from the same builder and its three handlers.
                alertprintDialog.show();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_struk_editor);
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.activity_struk_editor);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Runtime permission checks apply only from Marshmallow on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Marshmallow+
            checkStoragePermission();
        }

        // Yes prints and saves, the negative button prints only, and the neutral button just
        // dismisses.
        alertprintDialog = new AlertDialog.Builder(this).setTitle(R.string.cetak_struk).setIcon(R.drawable.ic_dialog_print).setMessage(R.string.cetak_dan_simpan)
                .setCancelable(true).setPositiveButton(R.string.ya, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        printAndSaveStruk();
                    }
                }).setNegativeButton(R.string.cetak_saja, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        printStruk();
                    }
                }).setNeutralButton(R.string.batal, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        history = (History) getIntent().getSerializableExtra("history");
        // An empty History keeps the setText calls below from failing on a missing extra, though
        // its fields may still be null.
        if (history==null) history = new History();

        strukSource.setText("Aplikasi "+getResources().getString(R.string.app_name));
        trxDate.setText(Key.DATE_AND_TIME.format(history.trxDate));
        trxId.setText(history.trxId);
        productName.setText(history.productName);

        detailInfo = new ArrayList<>();
        detailAdapter = new EditStrukDetailAdapter(this);
        listInfo.setHasFixedSize(true);
        listInfo.setAdapter(detailAdapter);
        loadInfo();

        billSubtotal.setText(Monetary.showRupiah(history.productPrice));
        billServiceFee.setText(Monetary.showRupiah(history.serviceFee));
        // Opens the value editor with type 2 and the current fee as the hint. The result comes
        // back under 321.
        billServiceFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Act_ShopStrukEditor.this, Act_ShopEditValue.class);
                i.putExtra("hint",String.valueOf(history.serviceFee));
                i.putExtra("type",2);
                startActivityForResult(i, 321);
            }
        });

        billTotal.setText(Monetary.showRupiah(history.totalAmount));

        // Opens the value editor with type 1 and the shown source text. The result comes back
        // under 123.
        strukSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Act_ShopStrukEditor.this, Act_ShopEditValue.class);
                i.putExtra("hint",strukSource.getText().toString().trim());
                i.putExtra("type",1);
                startActivityForResult(i, 123);
            }
        });

        // This is null on devices without Bluetooth, which sends printStruk to its error toast.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 is a device chosen in the picker, 2 is Bluetooth enabled, 123 is the
        // edited source text, and 321 is the edited service fee.
        switch (requestCode) {
            case 1: // device chosen
                if (resultCode == Activity.RESULT_OK) {
                    String address = data.getExtras()
                            .getString(BTDeviceListActivity.EXTRA_DEVICE_ADDRESS);

                    // Checking the address format first avoids passing a malformed address to
                    // getRemoteDevice, which rejects it.
                    if (BluetoothAdapter.checkBluetoothAddress(address)) {
                        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                        // print() runs after 2000 ms, or later while the state is still 2
                        // (connecting). If it is not connected then, SendDataByte only shows
                        // toasts.
                        if (mService == null) mService = new BluetoothService(this, mHandler);
                        mService.connect(device);

                        // Example: connect at 0 ms; the state is still 2 at 2000 and 2500 ms and
                        // connected by 3000 ms, so print runs at 3000 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mService.getState() == 2) {
                                    new Handler().postDelayed(this, 500);
                                    return;
                                }
                                // strukLayout is null once onDestroy has unbound the views, so a
                                // print still pending after the activity is gone is skipped.
                                if (strukLayout != null) print();
                            }
                        }, 2000);
                    }
                }
                break;
            case 2: // bluetooth enabled
                if (resultCode == Activity.RESULT_OK) {
                    // This replaces any existing service with a new one before opening the picker.
                    mService = new BluetoothService(this, mHandler);
                    Intent serverIntent = new Intent(this, BTDeviceListActivity.class);
                    startActivityForResult(serverIntent, 1);
                }
                break;
            case 123:
                if (resultCode == Activity.RESULT_OK) {
                    strukSource.setText(data.getStringExtra("value"));
                }
                break;
            case 321:
                if (resultCode == Activity.RESULT_OK) {
                    // A missing value gives 0. The total is recomputed as productPrice plus the
                    // new fee, for example 50000 + 2500 = 52500. history.serviceFee is not
                    // changed, so the next edit's hint still shows the original fee.
                    long serviceFee = data.getLongExtra("value", 0);
                    long totlAmount = history.productPrice+serviceFee;
                    billServiceFee.setText(Monetary.showRupiah(serviceFee));
                    billTotal.setText(Monetary.showRupiah(totlAmount));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of using the default back behaviour.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mService != null)
            if (mService.getState() == 0) {
                mService.start();
            }
    }

    @Override
    protected void onDestroy() {
        // Unbinding first nulls the views, which the pending print task checks. Stopping the
        // service then ends any connection.
        ButterKnife.unbind(this);
        if (mService != null) mService.stop();
        super.onDestroy();
    }
}
