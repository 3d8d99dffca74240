// Stand-in for Drive's DriveId: the id of a file in the local stand-in drive folder.
package com.google.android.gms.drive;

import java.io.File;

public class DriveId {
    final File folder;
    final String id;

    DriveId(File folder, String id) {
        this.folder = folder;
        this.id = id;
    }

    public DriveFile asDriveFile() {
        return new DriveFile(this);
    }

    @Override
    public String toString() {
        return "DriveId:" + id;
    }
}
