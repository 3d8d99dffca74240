/*
 * Exercises attachments in a one-to-one chat against a live file server reached over WebDAV. The
 * first test sends a missing URI, then a 3000-byte document and a 1500-byte video with a caption.
 * Each must reach the server under the user's folder and reach the contact as a JSON body. The
 * second test uploads a document to the peer's folder, delivers its JSON body, then taps to
 * download it and taps again to open it. file() writes filler files in the cache dir, pick()
 * answers the room's picker intent, and served() counts the bytes the server returns.
 */
package com.draritor.ownNgobrol2.core.listener;

import static com.draritor.ownNgobrol2.fragment.chat.ChatSession.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.fragment.chat.ChatSession;
import com.draritor.ownNgobrol2.model.BodyMessageJSON;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.resources.files.CreateRemoteFolderOperation;
import com.owncloud.android.lib.resources.files.UploadRemoteFileOperation;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/** Picked files go up to the file server, then to the contact as a JSON body naming them; received ones download on tap. */
@RunWith(RobolectricTestRunner.class)
// Key fixes its media folders in the first test's storage, FileProvider follows each test's:
// the test that opens a downloaded file runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AttachmentTest {

    /**
     * Writes size bytes of 'x' to a cache file of that name, replacing any earlier one, so the
     * server's byte count can be compared with size.
     */
    static File file(String name, int size) throws Exception {
        File f = new File(App.getContext().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            byte[] b = new byte[size];
            Arrays.fill(b, (byte) 'x');
            out.write(b);
        }
        return f;
    }

    /** Answers the picker the chat room opened, as the user choosing a file there. */
    static void pick(Activity room, int button, Uri chosen) {
        // The click must start the picker for a result before it can be answered; a null chosen
        // URI gives a result intent with no data.
        room.findViewById(button).performClick();
        Intent picker = shadowOf(room).getNextStartedActivityForResult().intent;
        shadowOf(room).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(chosen));
    }

    /** The bytes the file server holds under the path. */
    static int served(String path) throws Exception {
        // Basic auth uses the app's configured server credentials; a missing file makes
        // getInputStream throw and fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(ConfigCore.OWNCLOUD_SERVER_NAME + "/remote.php/webdav" + path).openConnection();
        c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString(
                (ConfigCore.OWNCLOUD_USERNAME + ":" + ConfigCore.OWNCLOUD_PASSWORD).getBytes()));
        try (InputStream in = c.getInputStream()) {
            int n = 0;
            while (in.read() >= 0) n++;
            return n;
        }
    }

    @Test
    public void documentAndVideoAreUploadedThenSent() throws Exception {
        String me = ChatSession.newPhone();
        ChatSession.Peer eka = new ChatSession.Peer();
        ChatSession.login(me);
        App.getContext().dbContact.newContact("Eka", "", eka.phone);
        eka.send(me, "e1", "Kirim laporannya ya");
        Act_Chatroom room = ChatSession.openFromChatList();

        pick(room, R.id.attach_doc, null);
        // A picker result without a URI is refused with this toast and sends nothing.
        assertEquals("uri cannot be retrieved, please report to us", ShadowToast.getTextOfLatestToast());

        pick(room, R.id.attach_doc, Uri.fromFile(file("laporan.pdf", 3000)));
        // eka.next waits for the body naming the type; description is the original file name, and
        // fileSize is 2 for the 3000-byte file.
        BodyMessageJSON doc = BodyMessageJSON.convertFromJSON(eka.next("\"doc\"").getBody());
        assertEquals("laporan.pdf 2", doc.description + " " + doc.fileSize);
        // The remote path is /<me>/DOC_<me>_<content>, where content is the name the body carries.
        assertEquals(3000, served("/" + me + "/DOC_" + me + "_" + doc.content));
        // The outgoing row's mediaInfo becomes "success" once the upload is recorded.
        until("shown as uploaded", () -> "success".equals(ChatSession.last("1").mediaInfo));

        // a video gets a caption on the description screen first
        pick(room, R.id.attach_video, Uri.fromFile(file("liburan.mp4", 1500)));
        // Picking a video starts the description screen for a result instead of sending at once;
        // its result is handed back to the room by hand.
        Intent describe = shadowOf(room).getNextStartedActivityForResult().intent;
        Activity desc = LaunchApp.start(describe);
        ((EditText) desc.findViewById(R.id.input_description_photo)).setText("Liburan");
        desc.findViewById(R.id.btn_send_photo).performClick();
        shadowOf(room).receiveResult(describe, shadowOf(desc).getResultCode(), shadowOf(desc).getResultIntent());
        BodyMessageJSON vid = BodyMessageJSON.convertFromJSON(eka.next("\"vid\"").getBody());
        assertEquals("Liburan", vid.description);
        assertEquals(1500, served("/" + me + "/VID_" + me + "_" + vid.content));
        // Two outgoing rows, the document and the video; the refused null pick added none.
        assertEquals(2, ChatSession.count("1"));
    }

    @Test
    public void aReceivedDocumentDownloadsOnTap() throws Exception {
        String me = ChatSession.newPhone();
        ChatSession.Peer eka = new ChatSession.Peer();
        ChatSession.login(me);
        App.getContext().dbContact.newContact("Eka", "", eka.phone);
        // Eka's app uploads the file to her folder first
        OwnCloudClient client = App.getContext().getCloudInstance().cloudClient;
        // Creates the peer's folder, with parents, and uploads under the DOC_<peer>_<content> name
        // that the receiver rebuilds from the body.
        new CreateRemoteFolderOperation("/" + eka.phone, true).execute(client);
        new UploadRemoteFileOperation(file("nota.pdf", 2048).getPath(), "/" + eka.phone + "/DOC_" + eka.phone + "_500.pdf", "application/pdf").execute(client);
        eka.send(me, "e1", "{\"type\":\"doc\",\"content\":\"500.pdf\",\"description\":\"nota.pdf\",\"fileSize\":\"2\"}");
        Act_Chatroom room = ChatSession.openFromChatList();

        RecyclerView list = (RecyclerView) room.findViewById(R.id.list_chat);
        until("the document row", () -> list.getChildCount() == 1);
        // The first tap starts the download; mediaInfo turns "saved" once the file is written.
        list.getChildAt(0).findViewById(R.id.view_chat_content).performClick();
        until("downloaded", () -> "saved".equals(ChatSession.last("0").mediaInfo));
        // the library writes <folder><remote path>, as CloudListener.isInsideDir expects
        assertEquals(2048, new File(Key.BASE_DIR_DOC_DOWNLOAD + "/" + eka.phone, "DOC_" + eka.phone + "_500.pdf").length());
        until("the saved file opened", () -> {  // found; this device has no PDF viewer
            list.getChildAt(0).findViewById(R.id.view_chat_content).performClick();
            return "There is no application to open this file".equals(ShadowToast.getTextOfLatestToast());
        });
    }
}
