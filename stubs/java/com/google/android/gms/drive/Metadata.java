// Stand-in for Drive's Metadata: what the local stand-in drive keeps about a file, read from <id>.meta.
package com.google.android.gms.drive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Properties;

/**
 * Gives only the title and the created and modified dates, unlike Drive's Metadata, which also
 * gives MIME type, description and more; a missing date reads as time zero.
 */
public class Metadata {
    private final DriveId driveId;
    private final Properties props;

    private Metadata(DriveId driveId, Properties props) {
        this.driveId = driveId;
        this.props = props;
    }

    public DriveId getDriveId() {
        return driveId;
    }

    public String getTitle() {
        return props.getProperty("title");
    }

    public Date getCreatedDate() {
        return new Date(Long.parseLong(props.getProperty("created", "0")));
    }

    public Date getModifiedDate() {
        return new Date(Long.parseLong(props.getProperty("modified", "0")));
    }

    static Metadata read(File dir, String id) {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(new File(dir, id + ".meta"))) {
            p.load(in);
        } catch (IOException e) {
            return null;
        }
        return new Metadata(new DriveId(dir, id), p);
    }

    static void write(File dir, String id, MetadataChangeSet changeSet) throws IOException {
        Properties p = new Properties();
        if (changeSet != null) p.putAll(changeSet.values);
        String now = Long.toString(System.currentTimeMillis());
        p.setProperty("created", now);
        p.setProperty("modified", now);
        try (OutputStream out = new FileOutputStream(new File(dir, id + ".meta"))) {
            p.store(out, null);
        }
    }
}
