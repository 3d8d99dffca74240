/*
 * Sends a file from the external-storage Ngobrol/Files folder to a user through XMPP file
 * transfer, using a shared FileTransferManager. The constructor stores the service and manager in
 * static fields and registers an incoming-transfer listener, so fileTransfer does nothing until an
 * instance has been created.
 */
package com.draritor.ownNgobrol2.core.events;

import android.os.Environment;

import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.core.listener.NgobrolFileListener;
import com.draritor.ownNgobrol2.service.XmppService;

import java.io.File;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;

public class NgobrolFileTransfer {

    private static final String TAG = "FileTransfer";
    private static FileTransferManager manager;
    private static XmppService context;


    public NgobrolFileTransfer(XmppService context, FileTransferManager manager){
        NgobrolFileTransfer.context = context;
        NgobrolFileTransfer.manager = manager;
        // Each construction adds one more listener to the manager.
        NgobrolFileTransfer.manager.addFileTransferListener(new NgobrolFileListener(this.context));
    }

    public void fileTransfer(final String user, final String filename) throws SmackException {
        String fileDir = Environment.getExternalStorageDirectory() + "/Ngobrol/Files/";
        if (null != context){
            // The JID is built as user@service/android, so only that resource is addressed; user
            // 5551 becomes 5551@<SERVICE_NAME>/android.
            String jid = user + "@" + ConfigCore.SERVICE_NAME + "/android";
            final OutgoingFileTransfer transfer = manager.
                    createOutgoingFileTransfer(jid);
            transfer.sendFile(new File(fileDir, filename), "File Transfer");
            if (transfer.getStatus().equals(FileTransfer.Status.refused) &&
                    transfer.getStatus().equals(FileTransfer.Status.error) &&
                    transfer.getStatus().equals(FileTransfer.Status.cancelled)){
                // do nothing
            }
        }
    }
}
