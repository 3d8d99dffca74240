/*
 * Shows a checkout web page and turns a cash-out page's embedded payment data into a native
 * confirmation screen. onCreate reads the target URI and a form-encoded parameter string from the
 * launching Intent, POSTs the string to that URI, and pulls the trxid value out of the same
 * string. After each page load, MyWebViewClient injects script that passes the page markup to the
 * HTMLOUT bridge. When chooseUri, the last URL seen in onPageStarted, is a cash-out address,
 * getDataOnHtml parses JSON from that markup and starts PaymentConfirmationActivity with it and
 * the Intent extras. The loading overlay is shown on page start and hidden on finish, on errors
 * and for chosen URLs.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.PostPaymentUdinItem;
import com.draritor.ownNgobrol2.module.general.localdata.Ngobrol2Pref;

import java.io.UnsupportedEncodingException;

public class WebViewActivity extends AppCompatActivity{
    private static final String TAG = "WebViewAct";
    Toolbar toolbar;
    WebView webView;
    /**
     * Copied from Intent extras in onCreate and forwarded unchanged to
     * PaymentConfirmationActivity; each is null when its extra is absent.
     */
    String uri, productSubGroup, productSubgroupID, accountNumber, itemtype, periode, passcode;
    /**
     * Set to 1 or 2 in onPageStarted for two checkout addresses; any other URL leaves the previous
     * value in place.
     */
    int pageNum = 0;
    Gson gson;
    private FrameLayout loading;
    Ngobrol2Pref ngobrol2Pref;
    /**
     * Holds the most recent URL passed to onPageStarted, and processHTML reads it to decide
     * whether to parse. It starts empty, so no cash-out address can match before the first page
     * starts.
     */
    private String chooseUri = "";
    private EditText etPassCode;
    /**
     * trxID stays null unless the params extra carries a trxid pair.
     */
    String passCode, trxID;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ngobrol2Pref = new Ngobrol2Pref(this);
        gson = new Gson();
        loading = (FrameLayout) findViewById(R.id.loading_frame);
        loading.setVisibility(View.VISIBLE);
        // Replaces this thread's StrictMode policy with one that permits every operation, so
        // StrictMode flags nothing done on this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        //initialize the toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar just installed the toolbar, and the title and up-arrow calls below
        // rely on it being present.
        if (getSupportActionBar() != null){
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        //change the title text
        getSupportActionBar().setTitle("Check Out");

        //put an arrow to the toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);

        // Extends MyWebViewClient rather than WebViewClient, so its onPageStarted and
        // onPageFinished handling still runs alongside these overrides.
        webView.setWebViewClient(new MyWebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.d(TAG, "onReceivedError webView " + error.toString());
            }

            // Refuse the page on an SSL certificate error and tell the user why
            @Override
            public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError error) {
                // handler.cancel() stops the load. The overlay is hidden here because the
                // cancelled page may not reach the step that normally hides it.
                handler.cancel();
                loading.setVisibility(View.GONE);
                Log.d(TAG, "onReceivedSslError webView " + error.toString());
                final AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
                String message = "SSL Certificate error.";
                // Only four primary errors get a specific text. Any other, for example
                // SSL_DATE_INVALID or SSL_INVALID, keeps the generic "SSL Certificate error."
                // message.
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";
                        break;
                }
                builder.setTitle("SSL Certificate Error");
                builder.setMessage(message);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // Any key event that reaches the client hides the overlay; whether the key is
                // handled is still decided by the default implementation.
                loading.setVisibility(View.GONE);
                return super.shouldOverrideKeyEvent(view, event);
            }
        });

        //Memastikan nggak ada cache
        webView.clearCache(true);
        // Clearing history before the first load means Back cannot return to a page from an
        // earlier session of this WebView.
        webView.clearHistory();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        // All extras are read before the POST, so the fields exist by the time a page finishes and
        // the bridge may need them.
        uri = getIntent().getStringExtra("intent_uri");
        String params = getIntent().getStringExtra("params");
        productSubGroup = getIntent().getStringExtra("intent_productSubgroup");
        productSubgroupID = getIntent().getStringExtra("intent_productSubgroupID");
        accountNumber = getIntent().getStringExtra("intent_accountNumber");
        itemtype = getIntent().getStringExtra("intent_itemtype");
        periode = getIntent().getStringExtra("intent_periode");
        passcode = getIntent().getStringExtra("intent_passcode");

        Log.d(TAG, "Trying to reach " + uri + " with parameter " + params);

        byte[] postData = null;
        // The POST needs both the URI and the parameters. If either is missing nothing is loaded,
        // and the overlay made visible above stays shown.
        if( params!=null && uri!=null) {
            try {
                // UTF-8 is a charset every Java platform must support.
                postData = params.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // postUrl sends postData as the body of a POST request, so params must already be
            // form-encoded, e.g. "a=1&trxid=X".
            webView.postUrl(uri, postData);
        }

        // onJsAlert confirms any page alert without displaying it and leaves the screen. Returning
        // true tells the WebView the alert was handled, so no default dialog appears.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                onBackPressed();
                return true;
            }
        });

        // The name "HTMLOUT" must match the window.HTMLOUT object called by the script injected in
        // onPageFinished.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

        if (params != null) {
            // Trace for "amount=5000&trxid=ABC1": splitting on '&' gives ["amount=5000",
            // "trxid=ABC1"], the second splits on '=' into ["trxid", "ABC1"], and trxID becomes
            // "ABC1". The key is matched regardless of case, and if several trxid pairs appear the
            // last one wins.
            String params2[] = params.split("&");
            for(int i=0; i<params2.length; i++){
                String params3[] = params2[i].split("=");
                if(params3[0].equalsIgnoreCase("trxid")){
                    trxID = params3[1];
                }
            }
        }

        Log.d(TAG, "WebViewAct parsing trxid " + trxID);
    }

    //intercept and print data
    class MyJavaScriptInterface
    {
        @JavascriptInterface
        public void processHTML(String html)
        {
            Log.d("MyJavaScriptInterface", "current uri" + chooseUri);
            // Three addresses must equal chooseUri exactly, while the fourth only has to occur
            // inside it, so a query string or fragment is accepted only for that one.
            if (chooseUri.equals("https://wallet.chatpay.example/index.php/Udin_Pay/cash_out") || chooseUri.equals("https://stagingudin.chatpay.example/index.php/Udin_Pay/cash_out")
                    || chooseUri.equals("https://udin.chatpay.example/index.php/Udin_Pay/cash_out") || chooseUri.contains("https://stagingudinv3.chatpay.example/index.php/Udin_Pay/cash_out")){
            getDataOnHtml(gson, html);
            Log.d("MyJavaScriptInterface 1", "html data stagingudin or wallet == " + html);
            }
            Log.d("MyJavaScriptInterface 2", "html data general == " + html);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like Back and reports the item as handled; other items go
        // to the default handling.
        boolean superValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                superValue = super.onOptionsItemSelected(item);
        }
        return superValue;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back walks the WebView's own history first and closes the activity only when no
                // earlier page remains. Only ACTION_DOWN is consumed, and every other key falls
                // through to the default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (webView.canGoBack()){
                        webView.goBack();
                    } else {
                        finish();
                    }

                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Gson maps the text after the '#' to PostPaymentUdinItem, whose URL and DATA fields (nominal,
     * sess, info, MID) become extras for the confirmation screen.
     */
    private void getDataOnHtml (Gson gson, String html){
        Log.d("getNominalFromWeb html", "rina getDataOnHtml is calling " + html);
        // the payment JSON follows the first '#' in the page content
        String[] data2 = html.split("#");
        try {
            // data2[1] is the text between the first and second '#', so the JSON must not itself
            // contain '#'. With no '#' at all, the index throws and the catch below ends the
            // method without starting any screen.
            String postData = data2[1];
            Log.d("getNominalFromWeb", postData);
            PostPaymentUdinItem nominal = gson.fromJson(postData, PostPaymentUdinItem.class);
            String paymentamount = nominal.getDATA().getNominal();
            String sessionid = nominal.getDATA().getSess();
            String info = nominal.getDATA().getInfo();
            String mid = nominal.getDATA().getMID();
            String urlPaymentConfirm = nominal.getURL();

            // Combines the payment fields read from the page with the product and account extras
            // from onCreate and the trxID parsed from params.
            Intent intent = new Intent(this, PaymentConfirmationActivity.class);
            intent.putExtra("nominal", paymentamount);
            intent.putExtra("sessionid", sessionid);
            intent.putExtra("info", info);
            intent.putExtra("mid", mid);
            intent.putExtra("productSubGroup", productSubGroup);
            intent.putExtra("productSubgroupID", productSubgroupID);
            intent.putExtra("accountNumber", accountNumber);
            intent.putExtra("itemtype", itemtype);
            intent.putExtra("trxID", trxID);
            intent.putExtra("period", periode);
            intent.putExtra("passcode", passcode);
            intent.putExtra("urlPaymentConfirm", urlPaymentConfirm);
            startActivity(intent);
            // The overlay is hidden only after the confirmation screen has been started; a failure
            // earlier in the try leaves it as it was.
            loading.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Called from the up arrow, the JavaScript alert handler and the URL checks in
        // MyWebViewClient.
        super.onBackPressed();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loading.setVisibility(View.GONE);
            // Loading a javascript: URL runs the script in the current page. It hands the root
            // element's markup to processHTML through the HTMLOUT bridge added in onCreate.
            webView.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            Log.d(TAG, "WebViewActonPageFinished uri chatpay" + view.getUrl());
            if (url.contains("https://wallet.chatpay.example/index.php/Udin_Pay/cash_out") || uri.contains("https://stagingudin.chatpay.example/index.php/Udin_Pay/cash_out") || uri.contains("https://stagingudinv3.chatpay.example/index.php/Udin_Pay/cash_out")){
                loading.setVisibility(View.GONE);
            }
        }

        @Override

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start shows the overlay, and the URL checks below hide it again for
            // particular pages.
            loading.setVisibility(View.VISIBLE);
            Log.d(TAG, "onPageStarted webview url uri chatpay" + url);
            // Reaching this address closes the web screen through onBackPressed.
            if (url.contains("http://app.shoppay.example/?mc=")) {
                loading.setVisibility(View.GONE);
                onBackPressed();
            }
            if (url.contains("http://staging.shoppay.example/jswitch/checkout")) {
                loading.setVisibility(View.GONE);
            }
            if (url.contains("https://dev.chatpay.example/udin/pay/returnUrl")) {
                loading.setVisibility(View.GONE);
                // The message asks "Are you sure you want to cancel the transaction?". Pressing OK
                // dismisses the dialog and leaves the screen.
                new AlertDialog.Builder(WebViewActivity.this)
                        .setMessage("Apakah anda yakin akan membatalkan transaksi?")
                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                onBackPressed();
                            }
                        })
                        .show();
            }
            // Recorded on every page start, so processHTML compares against the latest URL that
            // began loading.
            chooseUri = url;
            //cek halaman yang akan dibuka
            if (url.contains("http://corepay.shoppay.example/jswitch/checkout")){
                loading.setVisibility(View.GONE);
                pageNum = 1;
            } else if (url.contains("https://mandiriecash.com/ecommgateway/payment.html")){
                pageNum = 2;
            }
        }
    }
}
