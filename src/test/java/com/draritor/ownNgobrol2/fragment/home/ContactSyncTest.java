/*
 * Checks the first contact sync against the phone book. Budi, Citra and Dedi are registered
 * accounts, and only Budi stays online. The phone book holds local and international forms of
 * their numbers, an unregistered number and the user's own. After the first sync, only Budi and
 * Citra are listed. Budi's presence status and avatar arrive. Phone book entries added later
 * appear, and an unregistered one is still left out.
 */
package com.draritor.ownNgobrol2.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.HomeFixture;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.database.DB_Contact;
import com.draritor.ownNgobrol2.model.Contact;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {

    @Test
    public void firstRunFindsRegisteredPhoneBookEntriesWithPresenceAvatarAndLaterAdditions() throws Exception {
        String me = HomeFixture.newPhone(), budi = HomeFixture.newPhone(), citra = HomeFixture.newPhone(),
                dedi = HomeFixture.newPhone();
        // Budi stays connected so his presence and avatar can reach the app; Citra and Dedi go
        // offline at once.
        XMPPTCPConnection budiOnline = HomeFixture.otherUser(budi, "Budi", "At work", true);
        HomeFixture.otherUser(citra, "Citra", "Sleeping", false).disconnect();
        HomeFixture.otherUser(dedi, "Dedi", "Hi", false).disconnect();
        // local and international forms, an unregistered number and the user's own entry
        HomeFixture.PhoneBook.install("Budi Santoso", "0" + budi.substring(2, 5) + "-" + budi.substring(5),
                "Citra", "+" + citra.substring(0, 2) + " (" + citra.substring(2, 5) + ") " + citra.substring(5),
                "Nobody", "0811 000 000", "Me", me);
        HomeFixture.loggedIn(me, "Ani");

        Act_Home home = HomeFixture.startHome(new Intent(RuntimeEnvironment.getApplication(), Act_Home.class));
        // The first-user flag clearing marks the first sync as done.
        HomeFixture.await("the first contact sync", 30000, () -> !App.getContext().pref.isFirstUser());
        Fragment_Contacts contacts = Fragment_Contacts.getInstance();
        // Nobody is unregistered and Me is the user's own entry, so neither is listed.
        assertEquals("[Budi Santoso, Citra]", names(contacts.contactList));
        assertEquals("2", ((TextView) home.findViewById(R.id.contact_counter)).getText().toString());

        DB_Contact db = App.getContext().dbContact;
        HomeFixture.await("Budi's presence status", 20000, () -> "At work".equals(db.getContactStatus(budi)));
        HomeFixture.await("Budi's avatar", 20000, () -> ImageCoder.smallAvatarExist(budi));
        // Citra was offline from the start, and she has no avatar.
        assertFalse(ImageCoder.smallAvatarExist(citra));

        // Dedi's local form drops the 62 and adds 0, for example 08123456789; he is found without
        // a manual sync.
        HomeFixture.PhoneBook.add("Dedi", "0" + dedi.substring(2));
        HomeFixture.await("Dedi from the phone book", 20000, () -> db.isContact(dedi));
        HomeFixture.PhoneBook.add("Eko", "0811 999 999");
        // Eko is not registered, so after this manual sync the list grows only to three.
        home.syncContacts(true, "contacts", null);
        HomeFixture.await("the refreshed list", 20000, () -> contacts.contactList.size() == 3);
        assertEquals("[Budi Santoso, Citra, Dedi]", names(contacts.contactList));
        budiOnline.disconnect();
    }

    /**
     * List.toString gives the bracketed, comma-separated form the assertions compare.
     */
    private static String names(List<Contact> list) {
        List<String> names = new ArrayList<>();
        for (Contact c : list) {
            names.add(c.getName());
        }
        return names.toString();
    }
}
