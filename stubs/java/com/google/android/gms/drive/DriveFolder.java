// Stand-in for Drive's DriveFolder: query and create files in a folder of the local stand-in drive.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Works at once on a local folder, not through a service: queryChildren reads each <id>.meta and
 * returns matches newest-modified first, and createFile moves the written contents to a
 * random-UUID id, failing with INTERNAL_ERROR if nothing was written.
 */
public class DriveFolder {

    public static final class DriveFileResult implements Result {
        private final Status status;
        private final DriveFile file;

        DriveFileResult(Status status, DriveFile file) {
            this.status = status;
            this.file = file;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public DriveFile getDriveFile() {
            return file;
        }
    }

    private final File dir;

    DriveFolder(File dir) {
        this.dir = dir;
    }

    /** Matching children, newest modified first. */
    public PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient client, Query query) {
        DriveApi.appFolderDir(client);
        List<Metadata> found = new ArrayList<>();
        File[] metas = dir.listFiles((d, name) -> name.endsWith(".meta"));
        if (metas != null) {
            for (File f : metas) {
                Metadata m = Metadata.read(dir, f.getName().substring(0, f.getName().length() - 5));
                if (m != null && query.matches(m)) found.add(m);
            }
        }
        Collections.sort(found, (a, b) -> b.getModifiedDate().compareTo(a.getModifiedDate()));
        return new PendingResult<>(new DriveApi.MetadataBufferResult(new Status(Status.SUCCESS), new MetadataBuffer(found)));
    }

    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet, DriveContents contents) {
        DriveApi.appFolderDir(client);
        String id = UUID.randomUUID().toString();
        File target = new File(dir, id);
        Status status;
        if (contents == null || !contents.commitTo(target)) {
            status = new Status(Status.INTERNAL_ERROR, "no contents written");
        } else {
            try {
                Metadata.write(dir, id, changeSet);
                status = new Status(Status.SUCCESS);
            } catch (IOException e) {
                target.delete();
                status = new Status(Status.INTERNAL_ERROR, e.toString());
            }
        }
        return new PendingResult<>(new DriveFileResult(status,
                status.isSuccess() ? new DriveFile(new DriveId(dir, id)) : null));
    }
}
