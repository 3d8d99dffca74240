/*
 * Responds to connectivity broadcasts by updating the home screen's network indicator and
 * reconnecting XMPP. On the UI thread it first shows the connecting state, then after 2 s sets the
 * network flag and progress state: 1 when a network is connected, with an XMPP connect attempt,
 * and 2 when not. A true EXTRA_NO_CONNECTIVITY extra then sets state 3 in either case.
 */
package com.draritor.ownNgobrol2.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Home;

public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Broadcasts that carry no extras are ignored.
        if (intent.getExtras() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // Connectivity is read once at receive time and not checked again after the delay.
            final boolean connected = networkInfo != null && networkInfo.isConnected();
            // With no live home activity there is no UI to update, and no XMPP reconnect is
            // attempted either.
            if (Act_Home.getInstance() != null) {
                Act_Home.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Act_Home.getInstance().connectingNetwork();
                        // The activity is checked again after the 2 s delay because it may be gone
                        // by then.
                        App.getContext().handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Act_Home.getInstance() != null) {
                                    if (connected) {
                                        Act_Home.getInstance().setIsNetwork(true);
                                        Act_Home.getInstance().setProgressBarConnection(1);
                                        if (XmppService.xmppCore != null) {
                                            XmppService.xmppCore.connect();
                                        }
                                    } else {
                                        Act_Home.getInstance().setIsNetwork(false);
                                        Act_Home.getInstance().setProgressBarConnection(2);
                                    }
                                    // This runs after the branch above, so it can override state 1
                                    // with 3 even after a connect attempt.
                                    if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                                        Act_Home.getInstance().setIsNetwork(false);
                                        Act_Home.getInstance().setProgressBarConnection(3);
                                    }
                                }
                            }
                        }, 2000);
                    }
                });
            }
        }

    }


}
