// Stand-in for Drive's DriveContents: the bytes of a drive file, as a local file.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DriveContents {
    private final File file;
    private final boolean writable;

    DriveContents(File file, boolean writable) {
        this.file = file;
        this.writable = writable;
    }

    public OutputStream getOutputStream() {
        if (!writable) throw new IllegalStateException("contents opened read-only");
        try {
            return new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public InputStream getInputStream() {
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drops new contents that were never committed; read-only contents are left as they are. */
    public void discard(GoogleApiClient client) {
        if (writable) file.delete();
    }

    /** Moves new contents into place as a drive file; false when nothing was written. */
    boolean commitTo(File target) {
        return writable && file.isFile() && file.renameTo(target);
    }
}
