/*
 * Shows a payment receipt built from intent extras and prints it on a Bluetooth printer as an
 * image. Text fields, an optional map of chart rows and an optional preformatted chart string fill
 * the layout. The print button walks a fixed order. It checks that an adapter exists, asks for
 * Bluetooth to be enabled if needed, opens BTDeviceListActivity to pick a printer, and connects
 * through BluetoothService. Then it draws the scroll view's content into a bitmap and sends it as
 * printer command bytes. mService and mHandler are shared across these steps: the service reports
 * its state back through the handler. Request codes 1 and 2 tie each started activity to its
 * result.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.ralretra.printstruk.config.Command;
import com.ralretra.printstruk.config.PrinterCommand;
import com.ralretra.printstruk.service.BluetoothService;
import com.ralretra.printstruk.ui.PrintPicture;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintStrukActivity extends AppCompatActivity {

    /**
     * These fields hold the receipt values read from intent extras in GetDetailDataStruk.
     */
    private String s_trxid;
    private String s_trxdate;
    private String s_bill_product;
    private String s_acc_number;
    private String s_total_amount;
    private String s_bill_status;
    private String s_chart_string;


    /**
     * mBluetoothAdapter is null when the device has no Bluetooth adapter, which printStruk checks
     * first.
     */
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * mService is created lazily on the first print attempt or after Bluetooth is enabled. It
     * stays null until then, which is why onResume and onDestroy check it.
     */
    private BluetoothService mService = null;
    private String mConnectedDeviceName = null;
    private TextView txt_trxid, txt_trxdate, txt_bill_product, txt_acc_number, txt_total_amount, txt_bill_status,
            txt_chart_table;
    private LinearLayout layChartTable;
    private Button buttonPrint;
    private HashMap<String, Object> s_detail_chart;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    switch (msg.arg1) {
                        case 3:
                            Log.d("WKO", "STRUK SIAP DI PRINT");
                            break;
                        case 2:
                            Log.d("WKO", "Connecting...");
                            break;
                        default:
                            break;
                    }
                    break;
                case 4:
                    mConnectedDeviceName = msg.getData().getString("device_name");
                    Toast.makeText(getApplicationContext(), "Connected to "
                            + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(getApplicationContext(), msg.getData()
                            .getString("toast"), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 6:    //蓝牙已断开连接
                    Toast.makeText(getApplicationContext(), "Device connection was lost", Toast.LENGTH_SHORT).show();
                    break;
                case 7:     //无法连接设备
                    Toast.makeText(getApplicationContext(), "Unable to connect device", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printstruk);

        ButterKnife.bind(this);
        // Runtime permission requests exist only from API 23 (M), so older versions skip the
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStoragePermission();
        }

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        Init();
    }

    /**
     * convertToHashMap expects a JSON array of one-key objects and keeps each object's first key
     * with its value read as an int. For example, [{"a":1},{"b":2}] gives {a=1, b=2}. A repeated
     * key keeps the later value. A parse error or non-numeric value stops the loop, and the map
     * collected so far is returned.
     */
    public HashMap<String, Object> convertToHashMap(String jsonString) {
        HashMap<String, Object> myHashMap = new HashMap<String, Object>();
        try {
            JSONArray jArray = new JSONArray(jsonString);
            for(int i =0 ;i<jArray.length();i++){
                JSONObject jObject = jArray.getJSONObject(i);

                String keyString = (String) jObject.names().get(0);
                myHashMap.put(keyString, jObject.getInt(keyString));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return myHashMap;
    }

    /**
     * Each map entry becomes two TextViews, key then value, appended to layChartTable. Values are
     * cast to String, so the map must hold String values. HashMap iteration order is unspecified,
     * so rows need not appear in the order they were added. An empty map leaves the container's
     * visibility unchanged.
     */
    private void parsingChartTable(HashMap<String, Object> detailChart){
        for (Map.Entry<String, Object> entry : detailChart.entrySet()) {
            String key = entry.getKey();
            String value = (String) entry.getValue();

            TextView title = new TextView(this);
            TextView info = new TextView(this);

            title.setText(key);
            info.setText(value);

            title.setTextSize(18);
            info.setTextSize(18);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(30, 0, 0, 0);
            LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsTitle.setMargins(30, 0, 0, 0);

            // Keys starting with "noTitle" still add both views but hide them with GONE, so they
            // take no space.
            if (key.startsWith("noTitle")){
                LinearLayout.LayoutParams paramsInfo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsInfo.setMargins(0, 14, 0, 14);
                title.setVisibility(View.GONE);
                info.setVisibility(View.GONE);
                info.setLayoutParams(paramsInfo);
            }else {
                title.setLayoutParams(paramsTitle);
                info.setLayoutParams(params);
            }

            layChartTable.addView(title);
            layChartTable.addView(info);
            layChartTable.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Init binds the views, sets up the toolbar with an up button and the print listener, then
     * fills the views. It must run after setContentView.
     */
    private void Init() {

        txt_trxid = (TextView) findViewById(R.id.txt_trxID);
        txt_trxdate = (TextView) findViewById(R.id.txt_trxtime);
        txt_bill_product = (TextView) findViewById(R.id.txt_Billproduct);
        txt_acc_number = (TextView) findViewById(R.id.txt_AccNumber);
        txt_total_amount = (TextView) findViewById(R.id.txt_totalAmount);
        txt_bill_status = (TextView) findViewById(R.id.txt_billstatus);
        buttonPrint = (Button) findViewById(R.id.btn_print);
        txt_chart_table = (TextView) findViewById(R.id.s_chartTable_string);
        layChartTable = (LinearLayout) findViewById(R.id.lay_detail_chart_table);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        buttonPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printStruk();
            }
        });
        GetDetailDataStruk();
    }

    /**
     * A missing extra leaves its TextView empty, since setText(null) shows nothing.
     */
    private void GetDetailDataStruk() {
        s_trxid = getIntent().getStringExtra("trxid");
        s_trxdate = getIntent().getStringExtra("tvdate");
        s_bill_product = getIntent().getStringExtra("tvDetail");
        s_acc_number = getIntent().getStringExtra("tvAccount");
        s_total_amount = getIntent().getStringExtra("tvTotalPayment");
        s_bill_status = getIntent().getStringExtra("tvStatus");
        s_chart_string = getIntent().getStringExtra("tvchart");

        // The unchecked cast needs the extra to be a HashMap with String keys and String values,
        // as parsingChartTable requires.
        if (getIntent().getSerializableExtra("chartTable_object") != null){
            s_detail_chart = (HashMap<String, Object>) getIntent().getSerializableExtra("chartTable_object");
            parsingChartTable(s_detail_chart);
        }

        // The preformatted chart string is shown only when the extra is present.
        if (s_chart_string != null){
            txt_chart_table.setText(s_chart_string);
            txt_chart_table.setVisibility(View.VISIBLE);
        }

        txt_trxid.setText(s_trxid);
        txt_trxdate.setText(s_trxdate);
        txt_bill_product.setText(s_bill_product);
        txt_acc_number.setText(s_acc_number);
        txt_total_amount.setText(s_total_amount);
        txt_bill_status.setText(s_bill_status);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The toolbar's up arrow is routed to the back-key behaviour.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Printing proceeds in stages. With no adapter it shows a toast. With Bluetooth off it asks to
     * enable it, and the result for code 2 continues to the device list. With Bluetooth on it
     * makes sure a service exists, then prints at once if the state is 3. Otherwise it opens the
     * device list under code 1, whose result connects and then prints.
     */
    private void printStruk() {
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "Something wrong with device bluetooth!", Toast.LENGTH_SHORT).show();
        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, 2);

            } else {
                if (mService == null) {
                    mService = new BluetoothService(this, mHandler);
                }
                // Jika sudah konek
                if (mService.getState() == 3) {
                    printImage();
                } else {
                    Intent serverIntent = new Intent(PrintStrukActivity.this,
                            BTDeviceListActivity.class);
                    startActivityForResult(serverIntent, 1);
                }
            }
        }
    }

    /**
     * The bitmap is drawn from the scroll view's first child, so that child must already be laid
     * out. A zero width or height makes Bitmap.createBitmap throw.
     */
    private void printImage()
    {

        // gambar mau di print
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrview);
        View view = scrollView.getChildAt(0);
        // Draws the scroll view's child at its full size, so the whole receipt is captured, not
        // just the part on screen.
        int iHeight = scrollView.getChildAt(0).getHeight();
        int iWidth = scrollView.getChildAt(0).getWidth();
        Bitmap mBitmap = getBitmapFromView(view, iHeight, iWidth);

        byte[] sendData = null;
        // The width 384 and mode 0 are passed to PrintPicture.POS_PrintBMP, whose returned bytes
        // are what gets sent.
        int nPaperWidth = 384;
        int nMode = 0;
        if (mBitmap != null) {
            sendData = PrintPicture.POS_PrintBMP(mBitmap, nPaperWidth, nMode);
            // The sequence is an init command, the image bytes, three line feeds and a closing
            // printer init. Each part is checked and sent separately through SendDataByte.
            SendDataByte(Command.ESC_Init);
            SendDataByte(sendData);
            SendDataByte(Command.LF);
            SendDataByte(Command.LF);
            SendDataByte(Command.LF);
            SendDataByte(PrinterCommand.POS_Set_PrtInit());
        }

    }

    /**
     * The bitmap is totalWidth by totalHeight in ARGB_8888, which uses 4 bytes per pixel. A child
     * 720 wide and 1500 tall needs 720 × 1500 × 4 = 4,320,000 bytes. The view's background is
     * painted first, or white if it has none, then the view itself.
     */
    public Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {
        Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null) {
            bgDrawable.draw(canvas);
        }
        else{
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);

        return returnedBitmap;
    }

    /**
     * This needs mService to be non-null. Every caller reaches it only after the service has been
     * created.
     */
    private void SendDataByte(byte[] data) {

        if (mService.getState() != 3) {
            Toast.makeText(this, R.string.not_connected,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        mService.write(data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {

                    String address = data.getExtras().getString(BTDeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    if (BluetoothAdapter.checkBluetoothAddress(address)) {
                        BluetoothDevice device = mBluetoothAdapter
                                .getRemoteDevice(address);
                        if (mService == null)
                            mService = new BluetoothService(this, mHandler);
                        mService.connect(device);
                        // Printing starts 2 seconds after connect(), or later while the state is
                        // still 2 (connecting). If the state is not 3 then, every chunk is
                        // dropped with a toast.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mService.getState() == 2) {
                                    new Handler().postDelayed(this, 500);
                                    return;
                                }
                                printImage();
                            }
                        }, 2000);
                    }
                }
                break;

            // For request 2, accepting the enable prompt replaces any existing service with a new
            // one and opens the device list. Declining does nothing.
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    mService = new BluetoothService(this, mHandler);
                    Intent serverIntent = new Intent(PrintStrukActivity.this,
                            BTDeviceListActivity.class);
                    startActivityForResult(serverIntent, 1);
                }

                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mService != null) {
            if (mService.getState() == 0) {
                mService.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        if (mService != null)
            mService.stop();
        super.onDestroy();
    }

    /**
     * READ_EXTERNAL_STORAGE is requested with code 101 when it is not granted. Both rationale
     * branches make the same request, so no explanation is shown first.
     */
    private void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) { // Permission not yet granted. Use requestPermissions().
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        101);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        101);
            }
        }
    }

}
