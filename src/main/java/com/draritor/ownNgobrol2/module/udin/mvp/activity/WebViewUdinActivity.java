package com.draritor.ownNgobrol2.module.udin.mvp.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.general.activity.WebviewHelpActivity;

/**
 * Opens the "intent_url" extra in the help web view screen: a help page ("isHelp") or the account
 * upgrade page ("isUpgrade"). Links stay inside the view.
 */
public class WebViewUdinActivity extends WebviewHelpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("isUpgrade", false)) {
            getSupportActionBar().setTitle(R.string.udin_upgrade_title);
        }
        WebView webView = (WebView) findViewById(R.id.wv_help);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("intent_url"));
    }
}
