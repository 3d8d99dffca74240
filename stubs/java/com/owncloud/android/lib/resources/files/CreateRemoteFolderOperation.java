// Stand-in for ownCloud library's CreateRemoteFolderOperation: WebDAV MKCOL, creating missing parents first when
// createFullPath is set.
package com.owncloud.android.lib.resources.files;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.common.operations.RemoteOperationResult.ResultCode;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class CreateRemoteFolderOperation extends RemoteOperation {
    private final String remotePath;
    private final boolean createFullPath;

    public CreateRemoteFolderOperation(String remotePath, boolean createFullPath) {
        this.remotePath = remotePath;
        this.createFullPath = createFullPath;
    }

    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        try {
            int status = mkcol(client, remotePath);
            if (status == 409 && createFullPath) {
                String parent = parentOf(remotePath);
                if (parent != null) {
                    RemoteOperationResult parentResult = new CreateRemoteFolderOperation(parent, true).execute(client);
                    if (parentResult.isSuccess() || parentResult.getCode() == ResultCode.FOLDER_ALREADY_EXISTS) {
                        status = mkcol(client, remotePath);
                    }
                }
            }
            ResultCode code = status == 405 ? ResultCode.FOLDER_ALREADY_EXISTS
                    : status == 409 ? ResultCode.FILE_NOT_FOUND : RemoteOperationResult.codeOf(status);
            return new RemoteOperationResult(code, status, remotePath);
        } catch (IOException e) {
            return new RemoteOperationResult(e, remotePath);
        }
    }

    private int mkcol(OwnCloudClient client, String path) throws IOException {
        try (Response response = perform(client, new Request.Builder().url(client.getWebdavUrl(path)).method("MKCOL", null))) {
            return response.code();
        }
    }

    private static String parentOf(String path) {
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        int slash = p.lastIndexOf('/');
        return slash > 0 ? p.substring(0, slash) : null;
    }
}
