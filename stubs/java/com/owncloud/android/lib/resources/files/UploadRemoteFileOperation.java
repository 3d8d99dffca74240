// Stand-in for ownCloud library's UploadRemoteFileOperation: WebDAV PUT of a local file, reporting progress as the
// bytes are written.
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.network.OnDatatransferProgressListener;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.operations.RemoteOperationResult.ResultCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class UploadRemoteFileOperation extends RemoteOperation {
    private final String localPath;
    private final String remotePath;
    private final String mimeType;
    private final Set<OnDatatransferProgressListener> listeners = new CopyOnWriteArraySet<>();

    public UploadRemoteFileOperation(String localPath, String remotePath, String mimeType) {
        this.localPath = localPath;
        this.remotePath = remotePath;
        this.mimeType = mimeType;
    }

    public void addDatatransferProgressListener(OnDatatransferProgressListener listener) {
        listeners.add(listener);
    }

    public void cancel() {
        cancelTransfer();
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        final File file = new File(localPath);
        if (!file.isFile()) return new RemoteOperationResult(ResultCode.LOCAL_FILE_NOT_FOUND, -1, localPath);
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return mimeType == null ? null : MediaType.parse(mimeType);
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = file.length();
                long sent = 0;
                byte[] buffer = new byte[8192];
                int n;
                try (InputStream in = new FileInputStream(file)) {
                    while ((n = in.read(buffer)) != -1) {
                        if (isCancelled()) throw new InterruptedIOException("upload cancelled");
                        sink.write(buffer, 0, n);
                        sent += n;
                        for (OnDatatransferProgressListener l : listeners) {
                            l.onTransferProgress(n, sent, total, file.getAbsolutePath());
                        }
                    }
                }
            }
        };
        try (Response response = perform(client, new Request.Builder().url(client.getWebdavUrl(remotePath)).put(body))) {
            int status = response.code();
            // 409 Conflict: the parent folder does not exist
            ResultCode code = status == 409 ? ResultCode.FILE_NOT_FOUND : RemoteOperationResult.codeOf(status);
            return new RemoteOperationResult(code, status, file.getAbsolutePath());
        } catch (IOException e) {
            if (isCancelled()) return new RemoteOperationResult(ResultCode.CANCELLED, -1, file.getAbsolutePath());
            return new RemoteOperationResult(e, file.getAbsolutePath());
        }
    }
}
