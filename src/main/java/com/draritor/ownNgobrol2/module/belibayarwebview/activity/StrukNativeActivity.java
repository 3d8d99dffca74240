/*
 * Shows a transaction receipt built from Intent extras and lets the user save it as a JPEG
 * screenshot or as a PDF. onCreate looks up the views, renders the optional chartTable JSON as
 * title/value text rows, and fills the fixed fields from extras while copying them into the *Pdf
 * fields. It then bundles those fields plus the parsed JSON into strukNatifModel, which the
 * save-PDF menu item hands to PdfManager. The screenshot menu item captures the scroll content
 * minus the button area. Both the back button and system back start the home activity.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.general.utils.ScreenshotUtils;
import com.draritor.ownNgobrol2.module.pdf.PdfManager;
import com.draritor.ownNgobrol2.module.pdf.StrukNatifModel;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

public class StrukNativeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built once in onCreate by createPdfContent and reused each time save-PDF is chosen, so it
     * holds the values the extras had when the activity was created.
     */
    StrukNatifModel strukNatifModel;
    private TextView
            tvTglTransaksi,
            tvIdTransaksi,
            tvAccNo,
            tvTotalAmount,
            tvPaymentStatus,
            tvBillerStatus,
            tvPeriodeTitle,
            tvPeriodeValue,
            tvinformasi,
            tvPesanBiller;
    private TextView title, info;
    /**
     * Parsed chartTable. It stays null when the extra is "-" or "[]" or when parsing fails, and is
     * then passed to the model as null.
     */
    private JSONObject jsonObject;
    private LinearLayout layoutInfo, layButtonStruk, layStrukWithoutButton;
    private LinearLayout rootLayout;
    private FrameLayout layoutScreenshot;
    private ImageView imgScreenshot;
    /**
     * Set in showScreenshot from the platform short animation time and used for both the fade-in
     * and the fade-out.
     */
    private int animationDuration;
    private ScrollView svStruk;
    //pdf content
    private String tglTransaksiPdf,
            idTransaksiPdf,
            accountNumberPdf,
            periodePdf,
            totalPembayaranPdf,
            paymentStatusPdf,
            billerStatusPdf,
            informasiPdf,
            pesanBillerPdf;
    /**
     * Not shown on screen; it is only passed through to PdfManager along with the model.
     */
    private String productSubGroup;
    Button bBackStruk;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belibayar_checkout_struk_wv);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // initControls must run first because the next two calls write into the views it looks up.
        // createPdfContent must run last because it reads the *Pdf fields and jsonObject those
        // calls fill.
        initControls();
        parsingChartTable();
        getExtraIntentAndSetToStruk();
        createPdfContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_struk, menu);

        MenuItem screenshotItem = menu.findItem(R.id.action_screenshot);
        // The returned action providers are ignored, so these lookups have no effect on the menu.
        MenuItemCompat.getActionProvider(screenshotItem);
        MenuItem savePDfItem = menu.findItem(R.id.action_savepdf);
        MenuItemCompat.getActionProvider(savePDfItem);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_screenshot:

                // Uses the trimmed capture of the scroll content. The whole-layout variant
                // takeScreenshot is not reached from here.
                takeScreenshot2();

                break;
            case R.id.action_savepdf:
                createPdfFile(strukNatifModel);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void parsingChartTable() {
        // Neither getExtras() nor the chartTable string is null-checked, so the Intent must carry
        // this extra.
        String chartTable = getIntent().getExtras().getString("chartTable");

        // "-" and "[]" mean there is no table, and nothing is added to layoutInfo.
        if (!chartTable.equals("-") && !chartTable.equals("[]")) {
            try {
                jsonObject = new JSONObject(getIntent().getExtras().getString("chartTable"));

                Iterator iterator = jsonObject.keys();

                LayoutInflater inflater = LayoutInflater.from(this);

                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // The cast expects every value to be a JSON string. Any other type throws, the
                    // catch below stops the loop, and the rows already added stay on screen.
                    String value = (String) jsonObject.get(key);

                    TextView tvtitle = new TextView(this);
                    TextView tvinfo = new TextView(this);

                    tvtitle.setText(key);
                    tvinfo.setText(value);

                    tvtitle.setTextSize(14);
                    tvinfo.setTextSize(12);

                    // dynamic layout
                    LinearLayout.LayoutParams lina = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lina.setMargins(0, 6, 0, 0);

                    LinearLayout.LayoutParams lina2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lina2.setMargins(0, 14, 0, 0);

                    // Keys starting with "noTitle" show only their value, with 14 px margins above
                    // and below. Distinct keys such as "noTitle1" and "noTitle2" therefore give
                    // separate untitled lines.
                    if (key.startsWith("noTitle")) {
                        LinearLayout.LayoutParams linaSpace = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        linaSpace.setMargins(0, 14, 0, 14);
                        tvtitle.setVisibility(View.GONE);
                        tvinfo.setLayoutParams(linaSpace);
                    } else {
                        // Titled rows get a 14 px gap above the title and 6 px between the title
                        // and its value.
                        tvtitle.setLayoutParams(lina2);
                        tvinfo.setLayoutParams(lina);
                    }

                    layoutInfo.addView(tvtitle);
                    layoutInfo.addView(tvinfo);
                    // The container becomes visible only once a row has been added. With zero keys
                    // it keeps the visibility set in the layout.
                    layoutInfo.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    private void initControls() {
        tvTglTransaksi = (TextView) findViewById(R.id.tv_tgl_transaksi);
        tvIdTransaksi = (TextView) findViewById(R.id.tv_id_transaksi);
        tvAccNo = (TextView) findViewById(R.id.tv_acc_no);
        tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        tvPaymentStatus = (TextView) findViewById(R.id.tv_payment_status);
        tvBillerStatus = (TextView) findViewById(R.id.tv_biller_status);
        tvinformasi = (TextView) findViewById(R.id.tv_informasi);
        tvPeriodeTitle = (TextView) findViewById(R.id.tv_periode_title);
        tvPeriodeValue = (TextView) findViewById(R.id.tv_periode_value);

        bBackStruk = (Button) findViewById(R.id.b_back_struk);
        tvPesanBiller = (TextView) findViewById(R.id.info_biller);

        layoutInfo = (LinearLayout) findViewById(R.id.lay_info_struk);
        rootLayout = (LinearLayout) findViewById(R.id.linearLayout3);
        layoutScreenshot = (FrameLayout) findViewById(R.id.layout_screenshot);
        imgScreenshot = (ImageView) findViewById(R.id.iv_screenshot);
        svStruk = (ScrollView) findViewById(R.id.sv_struk);
        layButtonStruk = (LinearLayout) findViewById(R.id.lay_button_struk);
        layStrukWithoutButton = (LinearLayout) findViewById(R.id.lay_info_struk_without_button);

        bBackStruk.setOnClickListener(this);
    }

    private void getExtraIntentAndSetToStruk() {
        String trxTime = getIntent().getStringExtra("trxTime");
        String trxID = getIntent().getStringExtra("trxID");
        String accountNumber = getIntent().getStringExtra("accountNumber");
        String totalAmount = getIntent().getStringExtra("totalAmount");
        String paymentStatus = getIntent().getStringExtra("paymentStatus");
        String billerStatus = getIntent().getStringExtra("billerStatus");
        String informasi = getIntent().getStringExtra("informasi");
        productSubGroup = getIntent().getStringExtra("productSubGroup");

        if (informasi != null) {
            // Turns literal backslash-n and escaped slashes into real text. For example,
            // "a\\nb\\/c" becomes "a", a line break, then "b/c".
            informasi = informasi.replace("\\n", System.getProperty("line.separator"));
            informasi = informasi.replace("\\/", "/");
            informasiPdf = informasi;
        }

        String pesanBiller = getIntent().getStringExtra("pesanBiller");

        // The period is shown only when it is present, not empty and not "0". Otherwise its views
        // keep the layout visibility and periodePdf stays null.
        if (getIntent().getStringExtra("period") != null &&
                !getIntent().getStringExtra("period").equals("") &&
                !getIntent().getStringExtra("period").equals("0")
                ) {

            String periode = getIntent().getStringExtra("period");

            tvPeriodeTitle.setVisibility(View.VISIBLE);
            tvPeriodeValue.setVisibility(View.VISIBLE);

            tvPeriodeValue.setText(periode);

            periodePdf = periode;
        }

        tvTglTransaksi.setText(trxTime);
        tvIdTransaksi.setText(trxID);
        tvAccNo.setText(accountNumber);
        tvTotalAmount.setText(totalAmount);

        if (paymentStatus != null) {
            tvPaymentStatus.setText(paymentStatus);
            paymentStatusPdf = paymentStatus;

        } else {
            // INVISIBLE hides the text but keeps its space in the layout.
            tvPaymentStatus.setVisibility(View.INVISIBLE);
        }

        tvBillerStatus.setText(billerStatus);

        if (informasi != null) {
            tvinformasi.setText(informasi);
            informasiPdf = informasi;
        }

        // The literal string "null" is treated as absent, just like null and "".
        if (pesanBiller != null && (!pesanBiller.equals("null") && !pesanBiller.equals(""))) {
            tvPesanBiller.setText(pesanBiller);
            tvPesanBiller.setVisibility(View.VISIBLE);
            pesanBillerPdf = pesanBiller;

        }

        // These are copied even when null. paymentStatusPdf is overwritten here with the raw
        // extra, so a missing status reaches the model as null.
        tglTransaksiPdf = trxTime;
        idTransaksiPdf = trxID;
        accountNumberPdf = accountNumber;
        totalPembayaranPdf = totalAmount;
        paymentStatusPdf = paymentStatus;
        billerStatusPdf = billerStatus;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back_struk:
                // Starts the home activity without finishing this one.
                Intent intent = new Intent(this, Act_Home.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: super is not called, so this activity is not
        // finished here.
        Intent intent = new Intent(this, Act_Home.class);
        startActivity(intent);
    }

    /**
     * Captures the whole root layout, buttons included.
     */
    private void takeScreenshot() {

        Bitmap screenshot = ScreenshotUtils.getScreenShot(rootLayout);

        if (screenshot != null) {
            File saveFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString());
            // save bitmap to file
            File imageFile = ScreenshotUtils.store(screenshot, "ngobrol_trxid_" + tvIdTransaksi.getText() + " .jpg", saveFile);

            // ScreenshotUtils keeps a shared status flag that reflects whether store succeeded. It
            // is reset after a success so the next capture starts from false.
            if (ScreenshotUtils.getStatus()) {
                Toast.makeText(this, R.string.screenshot_success, Toast.LENGTH_LONG).show();
                ScreenshotUtils.setStatus(false);
                showScreenshot(imageFile);
                MediaScannerConnection.scanFile(this, new String[]{imageFile.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                screenshot.recycle();
            } else {
                Toast.makeText(this, R.string.failed_screenshot, Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, R.string.failed_screenshot, Toast.LENGTH_SHORT).show();
        }
    }

    private void takeScreenshot2() {

        // Width of the scroll view's single child, which is the full content width rather than the
        // visible viewport.
        int widthRootLayout = svStruk.getChildAt(0).getWidth();
        int heightCut = 0;

        // exclude the button area from the captured receipt
        for (int i = 0; i < layButtonStruk.getChildCount(); i++) {
            // Adds up the heights of every child in the button container.
            View v = layButtonStruk.getChildAt(i);
            int tinggi = v.getHeight();
            heightCut += tinggi;
        }

        View button1 = findViewById(R.id.b_screenshot);
        ViewGroup.MarginLayoutParams p1 = (ViewGroup.MarginLayoutParams) button1.getLayoutParams();
        int topMargin1 = p1.topMargin;
        int bottomMargin1 = p1.bottomMargin;

        View button2 = findViewById(R.id.b_back_struk);
        ViewGroup.MarginLayoutParams p2 = (ViewGroup.MarginLayoutParams) button2.getLayoutParams();
        int topMargin2 = p2.topMargin;

        // Counts the screenshot button's top and bottom margins and the back button's top margin.
        // Example: children of 48 and 48 px with margins of 16, 8 and 16 give a cut of 136;
        // content 1200 px high then yields a 1064 px capture.
        int totalMarginTop = topMargin1 + bottomMargin1 + topMargin2;

        heightCut = heightCut + totalMarginTop;

        int heightRootLay = svStruk.getChildAt(0).getHeight();
        // Cutting from the bottom relies on the buttons sitting at the end of the scroll content.
        int heightStruk = heightRootLay - heightCut;


        // Height is passed before width.
        Bitmap screen2 = ScreenshotUtils.getScreenShotCustomSize(svStruk, heightStruk, widthRootLayout);

        if (screen2 != null) {
            // Saves into the public Pictures directory. The file name comes from the displayed
            // transaction ID, with a space before ".jpg".
            File saveFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString());
            // save bitmap to file
            File imageFile = ScreenshotUtils.store(screen2, "ngobrol_trxid_" + tvIdTransaksi.getText() + " .jpg", saveFile);

            if (ScreenshotUtils.getStatus()) {
                Toast.makeText(this, R.string.screenshot_success, Toast.LENGTH_LONG).show();
                ScreenshotUtils.setStatus(false);
                showScreenshot(imageFile);
                // The media scan lets gallery apps see the new JPEG.
                MediaScannerConnection.scanFile(this, new String[]{imageFile.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                // The bitmap is recycled only on the success path.
                screen2.recycle();
            } else {
                Toast.makeText(this, R.string.failed_screenshot, Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, R.string.failed_screenshot, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the saved image in an overlay that fades in, stays for two seconds, then fades out.
     */
    private void showScreenshot(File imageFile) {
        Uri uri = null;
        if (imageFile != null) {
            uri = Uri.fromFile(imageFile);
        }

        // Short animation duration from resources
        animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        if (uri != null) {
            // A null file leaves any earlier image in the view, but the overlay still animates.
            imgScreenshot.setImageURI(uri);
        }

        layoutScreenshot.setAlpha(0f);
        layoutScreenshot.setVisibility(View.VISIBLE);
        layoutScreenshot
                .animate()
                .alpha(1f)
                .setDuration(animationDuration)
                .setListener(null);

        // The Handler posts back to the main thread. About 2000 ms after the fade-in starts, the
        // fade-out begins, and its end listener sets GONE so the overlay no longer takes space or
        // touches.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutScreenshot.animate()
                        .alpha(0f)
                        .setDuration(animationDuration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                layoutScreenshot.setVisibility(View.GONE);
                            }
                        });
            }
        }, 2000);
    }

    private void createPdfFile(StrukNatifModel strukNatifModel) {
        PdfManager pdfManager = new PdfManager();
        pdfManager.createPdfFile(this, "STRUK PEMBELIAN", strukNatifModel, productSubGroup, 1);
    }

    private void createPdfContent() {
        // Arguments must follow the StrukNatifModel constructor order. Any field that the earlier
        // steps never set is passed as null.
        strukNatifModel = new StrukNatifModel(
                tglTransaksiPdf, //tanggal transaksi
                idTransaksiPdf, //id transaksi
                accountNumberPdf, //account number
                periodePdf, //periode
                totalPembayaranPdf, //total pembayaran
                paymentStatusPdf, //payment status
                billerStatusPdf, //biller status
                informasiPdf, //informasi
                pesanBillerPdf, //pesan dari biller
                jsonObject //json object
        );
    }

}
