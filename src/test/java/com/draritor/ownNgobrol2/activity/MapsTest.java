/*
 * Checks location sharing in both directions inside one chat. The user logs in through
 * ChatSession, stores a peer as a contact, and gets a faked GPS last known position. First, a loc
 * body sent by the peer must be stored with its coordinates and description. Then a location sent
 * from Act_Maps must reach the peer, after an out-of-range latitude has been refused with a toast.
 */
package com.draritor.ownNgobrol2.activity;

import static com.draritor.ownNgobrol2.fragment.chat.ChatSession.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.fragment.chat.ChatSession;
import com.draritor.ownNgobrol2.model.BodyMessageJSON;
import com.draritor.ownNgobrol2.model.NgobrolChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A location picked on the map screen goes to the open chat as a loc body. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    @Test
    public void shareTheDevicesLocationInTheOpenChat() throws Exception {
        String me = ChatSession.newPhone();
        ChatSession.Peer dodi = new ChatSession.Peer();
        ChatSession.login(me);
        // The contact lets the chat list show the peer's conversation, which openFromChatList then
        // opens.
        App.getContext().dbContact.newContact("Dodi", "", dodi.phone);
        LocationManager lm = (LocationManager) App.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.2);
        here.setLongitude(106.8);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The shadow LocationManager hands this fix to Act_Maps, which is why its latitude field
        // starts as -6.2.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        // The Java escape "\\\\" becomes "\\" in JSON, which decodes to a single backslash, so the
        // stored content is -7.8\110.4.
        dodi.send(me, "d1", "{\"type\":\"loc\",\"content\":\"-7.8\\\\110.4\",\"description\":\"Rumah\"}");
        Act_Chatroom room = ChatSession.openFromChatList();
        // last("0") holds the peer's message here, and last("1") holds the user's own message
        // further down.
        until("his location", () -> ChatSession.last("0") != null);
        assertEquals("loc -7.8\\110.4 Rumah", ChatSession.last("0").typeChat + " " + ChatSession.last("0").content + " " + ChatSession.last("0").attachmentDesc);

        room.findViewById(R.id.attach_location).performClick();
        Act_Maps maps = (Act_Maps) LaunchApp.start(LaunchApp.nextStarted(5000));
        EditText lat = (EditText) maps.findViewById(R.id.maps_latitude);
        assertEquals("-6.2", lat.getText().toString());
        // 95 lies beyond the ±90 range of a latitude, so the send below must be refused with the
        // maps_invalid toast.
        lat.setText("95");
        maps.findViewById(R.id.maps_send).performClick();
        assertEquals(maps.getString(R.string.maps_invalid), ShadowToast.getTextOfLatestToast());
        lat.setText("-6.2");
        ((EditText) maps.findViewById(R.id.maps_description)).setText("Kantor");
        maps.findViewById(R.id.maps_send).performClick();

        // The body the peer received is parsed back with BodyMessageJSON, so type, content and
        // description are compared as sent.
        BodyMessageJSON body = BodyMessageJSON.convertFromJSON(dodi.next("loc").getBody());
        assertEquals("loc -6.2\\106.8 Kantor", body.type + " " + body.content + " " + body.description);
        NgobrolChat mine = ChatSession.last("1");
        // The stored own row is compared without its description, only type and content.
        assertEquals("loc -6.2\\106.8", mine.typeChat + " " + mine.content);
        // A count of one shows that the refused send stored nothing and the valid send stored
        // exactly one row.
        assertEquals(1, ChatSession.count("1"));
    }
}
