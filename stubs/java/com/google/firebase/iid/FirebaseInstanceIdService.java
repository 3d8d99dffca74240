// Stand-in for FirebaseInstanceIdService: started with the INSTANCE_ID_EVENT intent that FirebaseInstanceId sends
// when it makes a new token, it calls onTokenRefresh on a worker thread.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    static final String ACTION = "com.google.firebase.INSTANCE_ID_EVENT";

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent != null && ACTION.equals(intent.getAction())) {
            new Thread(() -> {
                try {
                    onTokenRefresh();
                } finally {
                    stopSelf(startId);
                }
            }, "FirebaseInstanceIdService").start();
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
