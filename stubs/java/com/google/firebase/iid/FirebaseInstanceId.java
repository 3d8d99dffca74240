// Stand-in for Firebase Instance ID: the token is made locally (a random UUID kept for the process), and a new
// token is announced to the app's FirebaseInstanceIdService through the INSTANCE_ID_EVENT intent, as FCM does.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Returns the current token, making (and announcing) a new one when there is none. */
    public String getToken() {
        synchronized (this) {
            if (token != null) return token;
            token = UUID.randomUUID().toString().replace("-", "");
        }
        announceRefresh();
        return token;
    }

    /** Drops the token; the next getToken makes a new one. */
    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }

    private void announceRefresh() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (app == null) return;
        Context context = app.getApplicationContext();
        Intent intent = new Intent(FirebaseInstanceIdService.ACTION).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services != null && !services.isEmpty()) {
            intent.setClassName(context, services.get(0).serviceInfo.name);
        }
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            Log.w("FirebaseInstanceId", "token refresh not delivered: " + e);
        }
    }
}
