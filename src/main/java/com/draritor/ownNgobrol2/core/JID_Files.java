package com.draritor.ownNgobrol2.core;

import android.content.Context;

import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The private file kept per JID (phone number) in the app_jid folder, holding the login server's
 * reply for that number.
 */
public class JID_Files {

    private File file;

    public JID_Files(Context context, String jid) {
        file = new File(context.getDir("jid", Context.MODE_PRIVATE), jid);
    }

    /**
     * Replaces the file's content; false when it cannot be written.
     */
    public boolean writeFile(String content) {
        return ImageCoder.writeFile(content, file.getAbsolutePath());
    }

    /**
     * Base64 of the MD5 of the file's content, or null when the file cannot be read.
     */
    public String getBase64MD5JIDFile() {
        byte[] content = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int off = 0, n;
            while (off < content.length && (n = in.read(content, off, content.length - off)) > 0) {
                off += n;
            }
            return ImageCoder.generateHashFromString(new String(content));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
