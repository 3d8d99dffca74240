/*
 * Hosts a payment page in a WebView and turns its final redirect into this activity's result. The
 * result is set to canceled before anything loads. Each URL the view is about to load, or starts
 * loading, goes to handlePaymentResult, which reads its payment_status query parameter, sets the
 * result and finishes. Back first steps through the page history before leaving the screen.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draritor.ownNgobrol2.R;

/**
 * Shows a non-native payment page (extras "title" and "url"). The payment page ends by loading a
 * URL whose query holds payment_status: "success" returns RESULT_OK, any other value returns
 * RESULT_CANCELED, and so does leaving the page before that.
 */
public class Act_ShopWebview extends AppCompatActivity {

    private static final String PARAM_PAYMENT_STATUS = "payment_status";

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_webview);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // This default is set before any page loads, so leaving by back or up before a status URL
        // is seen reports RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);

        webView = (WebView) findViewById(R.id.wv_shop_payment);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Both callbacks check the URL. Returning true from shouldOverrideUrlLoading stops the
        // view from loading a status URL. onPageStarted also covers loads that never pass through
        // shouldOverrideUrlLoading, such as the first loadUrl.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handlePaymentResult(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                handlePaymentResult(url);
            }
        });

        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Finishes with the payment's result when the URL reports one; true when it did.
     */
    private boolean handlePaymentResult(String url) {
        // isFinishing stops a second handling when both callbacks see the same status URL.
        if (url == null || isFinishing()) return false;
        Uri uri = Uri.parse(url);
        // Opaque URIs such as mailto: are skipped, because getQueryParameter throws on a
        // non-hierarchical Uri.
        if (!uri.isHierarchical()) return false;
        String status = uri.getQueryParameter(PARAM_PAYMENT_STATUS);
        if (status == null) return false;
        // For example, ...?payment_status=SUCCESS gives RESULT_OK through the case-insensitive
        // match, while payment_status=failed gives RESULT_CANCELED.
        setResult("success".equalsIgnoreCase(status) ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
