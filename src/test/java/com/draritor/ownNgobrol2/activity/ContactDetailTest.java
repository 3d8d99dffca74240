/*
 * Checks that a sender who is not in the phone book can be opened from the chat title, and shows
 * the profile fetched for him. Adding him through the system insert screen must make him a contact
 * with his status. His card on the contacts tab must then open the same detail under the
 * phone-book name. A second account connected through HomeFixture.otherUser plays him, and
 * HomeFixture.await polls each asynchronous step.
 */
package com.draritor.ownNgobrol2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.database.DB_Contact;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {

    @Test
    public void aStrangersDetailShowsTheirProfileAndAddingThemMakesAContact() throws Exception {
        String me = HomeFixture.newPhone(), budi = HomeFixture.newPhone();
        // Budi's account stays connected for the whole test and is closed at the end.
        XMPPTCPConnection budiOnline = HomeFixture.otherUser(budi, "Budi", "At work", false);
        // The phone book holds only the user's own number, so Budi starts out as a stranger.
        HomeFixture.PhoneBook.install("Me", me);
        HomeFixture.loggedIn(me, "Ani");
        Act_Home home = HomeFixture.startHome(new Intent(App.getContext(), Act_Home.class));
        HomeFixture.await("the first sync", 30000, () -> !App.getContext().pref.isFirstUser());

        // Budi wrote first: his chat is open, and its title leads to his detail
        Activity chat = LaunchApp.start(new Intent(home, Act_Chatroom.class)
                .putExtra("roomtype", "chat_personal").putExtra("targetId", budi));
        chat.findViewById(R.id.toolbar_text).performClick();
        Act_ContactDetail detail = (Act_ContactDetail) LaunchApp.start(LaunchApp.nextStarted(3000));
        // A stranger's detail must show the not-in-contact status text.
        assertTrue(LaunchApp.texts(detail.getWindow().getDecorView())
                .contains(detail.getString(R.string.status_not_in_contact)));
        View fetching = detail.findViewById(R.id.waitingProgressBar);
        // The profile request is done when the progress bar hides; his nickname must then be in
        // the outer-contact table.
        HomeFixture.await("his profile", 20000, () -> fetching.getVisibility() != View.VISIBLE);
        assertEquals("Budi", App.getContext().dbOuterContact.getOuterContactNickname(budi));

        detail.findViewById(R.id.fabContactDetail).performClick();
        Intent insert = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The button asks the system to insert a contact, prefilled with Budi's number.
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(budi, insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        // His entry goes into the phone book first. The test waits for the contact table to list
        // him, and only then returns RESULT_OK, so the screen finds him when it reacts.
        HomeFixture.PhoneBook.add("Budi Santoso", budi);
        DB_Contact db = App.getContext().dbContact;
        HomeFixture.await("Budi in the contacts", 20000, () -> db.isContact(budi));
        shadowOf(detail).receiveResult(insert, Activity.RESULT_OK, null);
        HomeFixture.await("his status", 20000, () -> "At work".equals(db.getContactStatus(budi)));

        // back on the contacts tab his card opens the same detail, now as a contact
        home.getTabLayout().getTabAt(Act_Home.CONTACT_IDX_TAB).select();
        // A direct reload of the contact list, then a wait until it holds just Budi.
        Fragment_Contacts.getInstance().loadContacts("contacts", null, false, 0);
        HomeFixture.await("the list", 10000, () -> Fragment_Contacts.getInstance().contactList.size() == 1);
        View tab = Fragment_Contacts.getInstance().getView();
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.list_contact);
        // The list section can be collapsed, and its arrow expands it before a row is tapped.
        if (list.getVisibility() != View.VISIBLE) {
            tab.findViewById(R.id.arrow_excoll_contact).performClick();
            LaunchApp.settle();
        }
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A tap on the card shows a preview, whose pre_detail view opens the detail.
        home.findViewById(R.id.pre_detail).performClick();
        detail = (Act_ContactDetail) LaunchApp.start(LaunchApp.nextStarted(3000));
        String shown = LaunchApp.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("At work"));
        // As a contact, the title shows his phone-book name, not the nickname from his profile.
        assertEquals("Budi Santoso", ((CollapsingToolbarLayout) detail.findViewById(R.id.collapsing_toolbar))
                .getTitle().toString());
        budiOnline.disconnect();
    }
}
