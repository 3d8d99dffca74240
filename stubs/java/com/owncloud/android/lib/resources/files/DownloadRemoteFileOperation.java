// Stand-in for ownCloud library's DownloadRemoteFileOperation: WebDAV GET of a remote file into
// <localFolderPath><remotePath>, reporting progress as the bytes are read.
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.operations.RemoteOperationResult.ResultCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Request;
import okhttp3.Response;

public class DownloadRemoteFileOperation extends RemoteOperation {
    private final String remotePath;
    private final String localFolderPath;
    private final Set<OnDatatransferProgressListener> listeners = new CopyOnWriteArraySet<>();

    public DownloadRemoteFileOperation(String remotePath, String localFolderPath) {
        this.remotePath = remotePath;
        this.localFolderPath = localFolderPath;
    }

    public void addDatatransferProgressListener(OnDatatransferProgressListener listener) {
        listeners.add(listener);
    }

    public void cancel() {
        cancelTransfer();
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        File target = new File(localFolderPath + (remotePath.startsWith("/") ? "" : "/") + remotePath);
        String name = target.getAbsolutePath();
        try (Response response = perform(client, new Request.Builder().url(client.getWebdavUrl(remotePath)).get())) {
            int status = response.code();
            if (status != 200) return new RemoteOperationResult(RemoteOperationResult.codeOf(status), status, name);
            target.getParentFile().mkdirs();
            long total = response.body().contentLength();
            long received = 0;
            byte[] buffer = new byte[8192];
            int n;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                while ((n = in.read(buffer)) != -1) {
                    if (isCancelled()) throw new InterruptedIOException("download cancelled");
                    out.write(buffer, 0, n);
                    received += n;
                    for (OnDatatransferProgressListener l : listeners) {
                        l.onTransferProgress(n, received, total, name);
                    }
                }
            } catch (IOException e) {
                target.delete();
                throw e;
            }
            return new RemoteOperationResult(ResultCode.OK, status, name);
        } catch (IOException e) {
            if (isCancelled()) return new RemoteOperationResult(ResultCode.CANCELLED, -1, name);
            return new RemoteOperationResult(e, name);
        }
    }
}
