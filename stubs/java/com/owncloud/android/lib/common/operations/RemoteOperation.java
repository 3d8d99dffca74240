// Stand-in for ownCloud library's RemoteOperation: run synchronously with execute(client), or on a background
// thread with execute(client, listener, handler), the result going to the listener through the handler.
package com.owncloud.android.lib.common.operations;

import android.os.Handler;

import com.owncloud.android.lib.common.OwnCloudClient;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class RemoteOperation {
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private volatile Call currentCall;

    protected abstract RemoteOperationResult run(OwnCloudClient client);

    public RemoteOperationResult execute(OwnCloudClient client) {
        return run(client);
    }

    public Thread execute(final OwnCloudClient client, final OnRemoteOperationListener listener, final Handler handler) {
        final RemoteOperation self = this;
        Thread thread = new Thread(() -> {
            final RemoteOperationResult result = run(client);
            if (listener == null) return;
            if (handler != null) {
                handler.post(() -> listener.onRemoteOperationFinish(self, result));
            } else {
                listener.onRemoteOperationFinish(self, result);
            }
        }, getClass().getSimpleName());
        thread.start();
        return thread;
    }

    /** Sends a request through the client; a cancel() in the meantime aborts it. */
    protected Response perform(OwnCloudClient client, Request.Builder request) throws IOException {
        Call call = client.newCall(request);
        currentCall = call;
        if (cancelled.get()) call.cancel();
        return call.execute();
    }

    protected void cancelTransfer() {
        cancelled.set(true);
        Call call = currentCall;
        if (call != null) call.cancel();
    }

    protected boolean isCancelled() {
        return cancelled.get();
    }
}
