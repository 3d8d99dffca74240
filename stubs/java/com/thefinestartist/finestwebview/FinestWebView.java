// Stand-in for FinestWebView: the Builder collects the options and show(url) opens FinestWebViewActivity (which
// the app's manifest must declare, as with the library). Options for menus and swipe-refresh, which the
// stand-in's screen does not have, are accepted and left unused.
package com.thefinestartist.finestwebview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class FinestWebView {

    public static class Builder {
        private final Context context;
        private final Bundle options = new Bundle();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder theme(int theme) {
            options.putInt("theme", theme);
            return this;
        }

        public Builder statusBarColor(int color) {
            options.putInt("statusBarColor", color);
            return this;
        }

        public Builder toolbarColorRes(int colorRes) {
            options.putInt("toolbarColorRes", colorRes);
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            options.putInt("titleColorRes", colorRes);
            return this;
        }

        public Builder iconDefaultColorRes(int colorRes) {
            options.putInt("iconDefaultColorRes", colorRes);
            return this;
        }

        public Builder progressBarColorRes(int colorRes) {
            options.putInt("progressBarColorRes", colorRes);
            return this;
        }

        public Builder titleDefault(String title) {
            options.putString("titleDefault", title);
            return this;
        }

        public Builder updateTitleFromHtml(boolean update) {
            options.putBoolean("updateTitleFromHtml", update);
            return this;
        }

        public Builder showUrl(boolean show) {
            options.putBoolean("showUrl", show);
            return this;
        }

        public Builder showProgressBar(boolean show) {
            options.putBoolean("showProgressBar", show);
            return this;
        }

        public Builder showIconBack(boolean show) {
            options.putBoolean("showIconBack", show);
            return this;
        }

        public Builder showIconForward(boolean show) {
            options.putBoolean("showIconForward", show);
            return this;
        }

        public Builder webViewAllowContentAccess(boolean allow) {
            options.putBoolean("allowContentAccess", allow);
            return this;
        }

        public Builder webViewJavaScriptEnabled(boolean enabled) {
            options.putBoolean("javaScriptEnabled", enabled);
            return this;
        }

        public Builder webViewMediaPlaybackRequiresUserGesture(boolean requires) {
            options.putBoolean("mediaPlaybackRequiresUserGesture", requires);
            return this;
        }

        /**
         * In this stub the colour is dropped, because the screen has no swipe-to-refresh.
         * FinestWebView's activity uses it to colour its pull-to-refresh indicator.
         */
        public Builder swipeRefreshColorRes(int colorRes) {
            return this;
        }

        /**
         * This setting and the showMenu options below are accepted but ignored here, because this
         * stub's activity has no menu. FinestWebView's activity uses them to colour its overflow
         * menu and to show or hide the refresh, find, share, copy-link and open-with entries.
         */
        public Builder menuColorRes(int colorRes) {
            return this;
        }

        public Builder showMenuRefresh(boolean show) {
            return this;
        }

        public Builder showMenuFind(boolean show) {
            return this;
        }

        public Builder showMenuShareVia(boolean show) {
            return this;
        }

        public Builder showMenuCopyLink(boolean show) {
            return this;
        }

        public Builder showMenuOpenWith(boolean show) {
            return this;
        }

        public void show(String url) {
            Intent intent = new Intent(context, FinestWebViewActivity.class)
                    .putExtra("url", url)
                    .putExtras(options);
            if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
