// Stand-in for ownCloud library's RemoteFile: one entry of a WebDAV folder listing.
package com.owncloud.android.lib.resources.files;

/**
 * Holds only path, size, MIME type and folder flag; the library's RemoteFile also carries ETag and
 * modification time.
 */
public class RemoteFile {
    private final String remotePath;
    private final long length;
    private final String mimeType;
    private final boolean folder;

    RemoteFile(String remotePath, long length, String mimeType, boolean folder) {
        this.remotePath = remotePath;
        this.length = length;
        this.mimeType = mimeType;
        this.folder = folder;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public long getLength() {
        return length;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isFolder() {
        return folder;
    }
}
