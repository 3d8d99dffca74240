/*
 * Feeds data messages straight into MyFirebaseMessagingService.onMessageReceived and reads back
 * the newest notification from the shadow NotificationManager. It checks the notified text for
 * plain, sticker and picture content, and that a notification inside quiet hours is silent. It
 * also checks that a tap leads to Act_Chatroom for the sender. Finally, a multiple-login message
 * with a forged resource must leave the login state and password unchanged.
 */
package com.draritor.ownNgobrol2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.fragment.chat.ChatSession;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Pushed messages notify (silently in quiet hours); a tap opens the chat; a forged kick is ignored. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Created once home is set up, and used by push for every message.
     */
    private MyFirebaseMessagingService fcm;

    private Notification push(String from, String content) {
        Map<String, String> data = new HashMap<>();
        data.put("jid", from + "@" + ConfigCore.SERVICE_NAME);
        // JSONObject.quote escapes the content, so contents that are themselves JSON stay one
        // string value.
        data.put("body", "{\"id\":\"m1\",\"type\":\"personal\",\"content\":" + org.json.JSONObject.quote(content) + "}");
        fcm.onMessageReceived(new RemoteMessage(data));
        return last();
    }

    private static Notification last() {
        List<Notification> all = shadowOf((NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The last element of all posted notifications; throws when none was posted.
        return all.get(all.size() - 1);
    }

    private static String text(Notification n) {
        // String.valueOf turns a missing text into "null" rather than throwing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void pushedMessagesNotifyAndOpenTheChat() throws Exception {
        String ani = ChatSession.newPhone();
        ChatSession.home(ChatSession.newPhone(), () -> App.getContext().dbContact.newContact("Ani", "", ani));
        fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        Notification hello = push(ani, "Halo, sudah sampai?");
        assertEquals("Ani : Halo, sudah sampai?", text(hello));
        assertNotNull(hello.sound);
        assertEquals("Ani : sent a sticker", text(push(ani, ":ns#000701#:")));
        assertEquals("Ani : share a picture", text(push(ani, "{\"type\":\"img\",\"content\":\"1.jpg\"}")));
        // a picture broadcast whose image cannot be fetched still notifies, and the next text is not taken for a picture
        push(ani, "Tunggu");
        push(ani, "{\"type\":\"img\",\"image_path\":\"https://media.service.example/missing.jpg\"}");
        // Waits, since the picture notification may come later than push returns; after it, the
        // text Sudah must still be shown as text.
        ChatSession.until("the picture notified", () -> text(last()).equals("Ani : share a picture"));
        assertEquals("Ani : Sudah", text(push(ani, "Sudah")));

        // The quiet window runs from the hour before to the hour after now, wrapping at midnight:
        // at hour 0 it is 23 to 1.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putBoolean("enableQuietHours", true)
                .putInt("startHourQuiet", (hour + 23) % 24).putInt("endHourQuiet", (hour + 1) % 24).apply();
        assertNull("quiet hours", push(ani, "Sst").sound);

        Intent tap = shadowOf(hello.contentIntent).getSavedIntent();
        LaunchApp.start(tap);
        // The tap's intent starts one activity, which in turn starts the chat room taken from
        // LaunchApp.nextStarted.
        LaunchApp.start(LaunchApp.nextStarted(5000));
        assertEquals(ani, Act_Chatroom.currentChatId);

        Map<String, String> kick = new HashMap<>();
        kick.put(ConfigCore.FCM_KEYNAME_MULTIPLELOGIN, "true");
        kick.put(ConfigCore.FCM_KEYNAME_RESOURCE, "{\"code\":\"123456\",\"unique\":\"forged\",\"resourceName\":\"tablet\"}");
        fcm.onMessageReceived(new RemoteMessage(kick));
        assertFalse(App.getContext().pref.isMultipleLogin());
        assertEquals(ChatSession.PASSWORD, App.getContext().pref.getPassword());
    }
}
