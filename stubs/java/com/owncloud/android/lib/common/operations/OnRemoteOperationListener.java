// Stand-in for ownCloud library's OnRemoteOperationListener.
package com.owncloud.android.lib.common.operations;

public interface OnRemoteOperationListener {
    void onRemoteOperationFinish(RemoteOperation caller, RemoteOperationResult result);
}
