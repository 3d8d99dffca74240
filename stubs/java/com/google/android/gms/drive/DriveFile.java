// Stand-in for Drive's DriveFile: open (read-only) and delete a file of the local stand-in drive.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;

/**
 * Unlike Drive, where write modes also exist, open here fails with INTERNAL_ERROR for any mode but
 * MODE_READ_ONLY, and works at once on local files, calling the progress listener a single time
 * with the full length.
 */
public class DriveFile {
    public static final int MODE_READ_ONLY = 268435456;

    public interface DownloadProgressListener {
        void onProgress(long bytesDownloaded, long bytesExpected);
    }

    private final DriveId driveId;

    DriveFile(DriveId driveId) {
        this.driveId = driveId;
    }

    public DriveId getDriveId() {
        return driveId;
    }

    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode, DownloadProgressListener listener) {
        DriveApi.appFolderDir(client);
        File file = new File(driveId.folder, driveId.id);
        Status status;
        if (mode != MODE_READ_ONLY) {
            status = new Status(Status.INTERNAL_ERROR, "only MODE_READ_ONLY is supported");
        } else if (!file.isFile()) {
            status = new Status(Status.INTERNAL_ERROR, "file not found: " + driveId);
        } else {
            status = new Status(Status.SUCCESS);
            if (listener != null) listener.onProgress(file.length(), file.length());
        }
        return new PendingResult<>(new DriveApi.DriveContentsResult(status,
                status.isSuccess() ? new DriveContents(file, false) : null));
    }

    public PendingResult<Status> delete(GoogleApiClient client) {
        DriveApi.appFolderDir(client);
        File file = new File(driveId.folder, driveId.id);
        boolean existed = file.isFile();
        boolean deleted = file.delete() & new File(driveId.folder, driveId.id + ".meta").delete();
        return new PendingResult<>(existed && deleted ? new Status(Status.SUCCESS)
                : new Status(Status.INTERNAL_ERROR, "cannot delete " + driveId));
    }
}
