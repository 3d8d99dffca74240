// Stand-in for FinestWebView's activity: a title bar (back / forward icons, title, optional URL), an optional
// progress bar and a WebView showing the URL, set up from the Builder's options.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * This stub's screen is a plain title bar, a progress line and a WebView. It has none of the
 * library activity's menu, find bar or swipe-to-refresh, so options for those never reach it.
 */
public class FinestWebViewActivity extends Activity {
    private WebView webView;
    private TextView titleView;
    private TextView urlView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Bundle o = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        if (o.getInt("theme") != 0) setTheme(o.getInt("theme"));
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21 && o.containsKey("statusBarColor")) {
            getWindow().setStatusBarColor(o.getInt("statusBarColor"));
        }
        int titleColor = color(o, "titleColorRes", Color.BLACK);
        int iconColor = color(o, "iconDefaultColorRes", titleColor);
        float density = getResources().getDisplayMetrics().density;

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(color(o, "toolbarColorRes", Color.WHITE));
        bar.setMinimumHeight((int) (56 * density));
        if (o.getBoolean("showIconBack", true)) bar.addView(icon("\u2039", iconColor, v -> {
            if (webView.canGoBack()) webView.goBack(); else finish();
        }));
        if (o.getBoolean("showIconForward", true)) bar.addView(icon("\u203A", iconColor, v -> {
            if (webView.canGoForward()) webView.goForward();
        }));
        LinearLayout titles = new LinearLayout(this);
        titles.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setTextColor(titleColor);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        titleView.setText(o.getString("titleDefault", ""));
        titles.addView(titleView);
        urlView = new TextView(this);
        urlView.setTextColor(titleColor);
        urlView.setTextSize(12);
        urlView.setSingleLine(true);
        urlView.setVisibility(o.getBoolean("showUrl", true) ? View.VISIBLE : View.GONE);
        titles.addView(urlView);
        bar.addView(titles, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(o.getBoolean("showProgressBar", true) ? View.VISIBLE : View.GONE);
        if (progressBar.getProgressDrawable() != null) {
            progressBar.getProgressDrawable().setColorFilter(color(o, "progressBarColorRes", titleColor), PorterDuff.Mode.SRC_IN);
        }

        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(o.getBoolean("javaScriptEnabled", true));
        settings.setAllowContentAccess(o.getBoolean("allowContentAccess", true));
        if (Build.VERSION.SDK_INT >= 17) {
            settings.setMediaPlaybackRequiresUserGesture(o.getBoolean("mediaPlaybackRequiresUserGesture", true));
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                urlView.setText(url);
            }
        });
        final boolean titleFromHtml = o.getBoolean("updateTitleFromHtml", true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleFromHtml && title != null) titleView.setText(title);
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (3 * density)));
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        String url = o.getString("url");
        urlView.setText(url);
        if (url != null) webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) webView.destroy();
        super.onDestroy();
    }

    private int color(Bundle o, String key, int fallback) {
        return o.getInt(key) != 0 ? getResources().getColor(o.getInt(key)) : fallback;
    }

    private TextView icon(String glyph, int color, View.OnClickListener onClick) {
        TextView v = new TextView(this);
        v.setText(glyph);
        v.setTextSize(28);
        v.setTextColor(color);
        v.setGravity(Gravity.CENTER);
        v.setMinWidth((int) (48 * getResources().getDisplayMetrics().density));
        v.setOnClickListener(onClick);
        return v;
    }
}
