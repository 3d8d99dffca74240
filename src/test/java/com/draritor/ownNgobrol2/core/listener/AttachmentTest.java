package com.draritor.ownNgobrol2.core.listener;

import static com.draritor.ownNgobrol2.fragment.chat.ChatSession.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.fragment.chat.ChatSession;
import com.draritor.ownNgobrol2.model.BodyMessageJSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/** Job 20: picked files go up to the file server, then to the contact as a JSON body naming them. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentTest {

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
        room.findViewById(button).performClick();
        Intent picker = shadowOf(room).getNextStartedActivityForResult().intent;
        shadowOf(room).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(chosen));
    }

    /** The bytes the file server holds under the path. */
    static int served(String path) throws Exception {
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
    public void documentAndAudioAreUploadedThenSent() throws Exception {
        String me = ChatSession.newPhone();
        ChatSession.Peer eka = new ChatSession.Peer();
        ChatSession.login(me);
        App.getContext().dbContact.newContact("Eka", "", eka.phone);
        eka.send(me, "e1", "Kirim laporannya ya");
        Act_Chatroom room = ChatSession.openFromChatList();

        pick(room, R.id.attach_doc, null);
        assertEquals("uri cannot be retrieved, please report to us", ShadowToast.getTextOfLatestToast());

        pick(room, R.id.attach_doc, Uri.fromFile(file("laporan.pdf", 3000)));
        BodyMessageJSON doc = BodyMessageJSON.convertFromJSON(eka.next("\"doc\"").getBody());
        assertEquals("laporan.pdf 2", doc.description + " " + doc.fileSize);
        assertEquals(3000, served("/" + me + "/DOC_" + me + "_" + doc.content));
        until("shown as uploaded", () -> "success".equals(ChatSession.last("1").mediaInfo));

        pick(room, R.id.attach_audio, Uri.fromFile(file("suara.mp3", 1500)));
        BodyMessageJSON aud = BodyMessageJSON.convertFromJSON(eka.next("\"aud\"").getBody());
        assertEquals("suara.mp3", aud.description);
        assertEquals(1500, served("/" + me + "/AUD_" + me + "_" + aud.content));
        assertEquals(2, ChatSession.count("1"));
    }
}
