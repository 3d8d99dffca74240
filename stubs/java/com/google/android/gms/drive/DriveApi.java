// Stand-in for the Drive API of Play services. The "drive" is a local folder: the system property
// ngobrol.drive.dir, else <java.io.tmpdir>/ngobrol-drive; each account has <account>/appfolder in it, where a
// file is stored as <id> (content) and <id>.meta (title, mimeType, description, created, modified).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.util.UUID;

public class DriveApi {

    public static final class MetadataBufferResult implements Result {
        private final Status status;
        private final MetadataBuffer buffer;

        MetadataBufferResult(Status status, MetadataBuffer buffer) {
            this.status = status;
            this.buffer = buffer;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public MetadataBuffer getMetadataBuffer() {
            return buffer;
        }

        /** The buffer holds plain objects here, so there is nothing to free. */
        public void release() {
        }
    }

    public static final class DriveContentsResult implements Result {
        private final Status status;
        private final DriveContents contents;

        DriveContentsResult(Status status, DriveContents contents) {
            this.status = status;
            this.contents = contents;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public DriveContents getDriveContents() {
            return contents;
        }
    }

    DriveApi() {
    }

    public DriveFolder getAppFolder(GoogleApiClient client) {
        return new DriveFolder(appFolderDir(client));
    }

    /** New, empty contents to write and then pass to DriveFolder.createFile. */
    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        File staged = new File(appFolderDir(client), ".new-" + UUID.randomUUID());
        return new PendingResult<>(new DriveContentsResult(new Status(Status.SUCCESS), new DriveContents(staged, true)));
    }

    static File appFolderDir(GoogleApiClient client) {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        String root = System.getProperty("ngobrol.drive.dir");
        File base = root != null ? new File(root) : new File(System.getProperty("java.io.tmpdir"), "ngobrol-drive");
        File dir = new File(new File(base, client.getAccountName().replaceAll("[^A-Za-z0-9@._-]", "_")), "appfolder");
        dir.mkdirs();
        return dir;
    }
}
