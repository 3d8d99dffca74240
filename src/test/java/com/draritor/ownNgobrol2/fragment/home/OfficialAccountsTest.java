/*
 * Checks that official accounts are replaced by the server's list. Two accounts are stored before
 * the home screen starts. Selecting the contacts tab brings the server's list in. The account no
 * longer served is dropped, and the remaining one takes the server's name and status. Its picture
 * is saved in the avatar folder. Tapping its row shows a preview card, and that card opens a
 * detail screen showing it as an official account.
 */
package com.draritor.ownNgobrol2.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_ContactDetail;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.HomeFixture;
import com.draritor.ownNgobrol2.database.DB_Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OfficialAccountsTest {

    @Test
    public void theServersOfficialAccountsReplaceTheStoredOnesAndOpenTheirDetail() throws Exception {
        HomeFixture.loggedIn(HomeFixture.newPhone(), "Ani");
        DB_Contact db = App.getContext().dbContact;
        String cs = "6280000000000", gone = "6280000000099", img = "https://api.service.example/stub/img/x.png";
        db.insertNewOfficialAccountContact(0, "CS lama", "Closed", cs, img, img);
        db.insertNewOfficialAccountContact(1, "Promo", "Ended", gone, img, img);

        Act_Home home = (Act_Home) LaunchApp.start(new Intent(App.getContext(), Act_Home.class));
        home.getTabLayout().getTabAt(Act_Home.CONTACT_IDX_TAB).select();
        Fragment_Contacts contacts = Fragment_Contacts.getInstance();
        // Removal of the account the server no longer lists is the sign that the list was
        // replaced.
        HomeFixture.await("the server's list", 10000, () -> !db.isOfficialAccountContact(gone));
        LaunchApp.settle();
        // Only the account the server still lists remains.
        assertEquals(1, contacts.officialAccountList.size());
        // The stored name is replaced by the server's.
        assertEquals("Ngobrol CS", db.getOfficialAccountUsername(cs));
        assertEquals("Customer service", contacts.officialAccountList.get(0).getStatus());
        String data = App.getContext().getApplicationInfo().dataDir;
        // The picture is saved as ava_t_ plus the phone, under the app_avatar folder.
        HomeFixture.await("the account's picture", 10000, () -> new File(data + "/app_avatar/ava_t_" + cs).exists());
        assertFalse(new File(data + "ava_" + cs).exists()); // every copy stays in the avatar folder

        RecyclerView list = (RecyclerView) home.findViewById(R.id.list_contact_official_account);
        // The list must already be laid out, or no holder exists for position 0.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        String card = LaunchApp.texts(home.findViewById(R.id.contact_preview));
        assertTrue(card, card.contains("Ngobrol CS") && card.contains("Customer service"));
        // The preview card's detail button starts the detail screen.
        home.findViewById(R.id.pre_detail).performClick();
        Act_ContactDetail detail = (Act_ContactDetail) LaunchApp.start(LaunchApp.nextStarted(3000));
        String shown = LaunchApp.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Customer service"));
        // An official account is not marked as outside the contacts.
        assertFalse(shown, shown.contains(detail.getString(R.string.status_not_in_contact)));
    }
}
