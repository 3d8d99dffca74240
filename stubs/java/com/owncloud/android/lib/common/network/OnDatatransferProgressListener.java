// Stand-in for ownCloud library's transfer progress listener.
package com.owncloud.android.lib.common.network;

public interface OnDatatransferProgressListener {
    void onTransferProgress(long progressRate, long totalTransferredSoFar, long totalToTransfer, String fileAbsoluteName);
}
