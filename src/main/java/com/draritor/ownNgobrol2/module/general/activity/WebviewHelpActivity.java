/*
 * Shows one bundled HTML help page, chosen by the "help_no" intent extra. onCreate sets up the
 * toolbar with a fixed title and a home button, then loads the matching asset file into the
 * WebView. The home button is handled in onOptionsItemSelected by going back.
 */
package com.draritor.ownNgobrol2.module.general.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.draritor.ownNgobrol2.R;

public class WebviewHelpActivity extends AppCompatActivity{

    Toolbar toolbar;
    private int helpNo;
    WebView wvHelp;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_help);

        // If the extra is absent, helpNo is 0.
        helpNo = getIntent().getIntExtra("help_no",0);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Bantuan");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        wvHelp = (WebView) findViewById(R.id.wv_help);
        // Only the values 4 to 7 map to pages. Any other value, including the default 0, leaves
        // the WebView with nothing loaded.
        switch (helpNo){
            case 4:
                wvHelp.loadUrl("file:///android_asset/helpContent/caraMelakukanTransaksi.html");
                break;
            case 5:
                wvHelp.loadUrl("file:///android_asset/helpContent/daftarUdinWallet.html");
                break;
            case 6:
                wvHelp.loadUrl("file:///android_asset/helpContent/setupDownline.html");
                break;
            case 7:
                wvHelp.loadUrl("file:///android_asset/helpContent/tarikTunai.html");
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for home so the event counts as handled; every other item is passed to
        // super and its result is returned.
        boolean status = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                status =true;
                break;
            default:
                status = super.onOptionsItemSelected(item);
        }
        return status;
    }
}
