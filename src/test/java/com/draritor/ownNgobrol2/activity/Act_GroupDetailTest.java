/*
 * Exercises the group detail screen as an admin: rename with an avatar change, invite, promote,
 * kick and leave. Ana, a fixture member, builds the group through direct IQ requests. Her inbox
 * then records each update the screen sends, so each step asserts on ana.next(). Local state is
 * checked through DB_Group and the fixture's member roles.
 */
package com.draritor.ownNgobrol2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_Add;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_Create;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_SetAdmin;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.database.DB_Group;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Act_GroupDetailTest {
    private GroupFixture fx;

    @After
    public void close() throws ReflectiveOperationException {
        fx.close();
    }

    /** Taps the member row showing this name and picks the menu entry. */
    private static void memberMenu(Activity detail, String name, String entry) {
        // Scans rows from the top until one row's visible texts contain the name, so an earlier
        // row that also contains it would be picked. It then clicks every menu entry equal to the
        // given text.
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.list_member_group);
        int i = 0;
        while (!LaunchApp.texts(GroupFixture.row(list, i)).contains(name)) {
            i++;
        }
        GroupFixture.tapRow(list, i);
        // The row tap opens an AlertDialog whose list items are compared with the entry text using
        // equals.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int j = 0; j < menu.getCount(); j++) {
            if (entry.equals(menu.getItemAtPosition(j))) {
                menu.performItemClick(null, j, j);
            }
        }
        GroupFixture.waitFor(() -> true);
    }

    @Test
    public void adminRenamesChangesAvatarAddsPromotesKicksAndLeaves() throws Exception {
        fx = new GroupFixture("Ana", "Budi", "Cici", "Dedi");
        GroupFixture.Member ana = fx.members.get(0), budi = fx.members.get(1), cici = fx.members.get(2), dedi = fx.members.get(3);
        DB_Group db = App.getContext().dbGroup;
        // Ana made the group, with an avatar, with the user, Budi and Cici, and made the user an admin.
        GroupIQ_Create create = new GroupIQ_Create();
        create.setGroupName("Old");
        create.setGroupAvatar(ImageCoder.encodeToString(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888)));
        // ask returns the new group's id, which every later request uses.
        String id = ana.ask(create);
        GroupIQ_Add add = new GroupIQ_Add();
        add.setGroupID(id);
        add.setUsersListAdded(Arrays.asList(fx.me, budi.phone, cici.phone));
        ana.ask(add);
        // The group exists locally only once the add reaches this device, so the admin request
        // waits for it.
        GroupFixture.waitFor(() -> db.isGroupIDExists(id));
        GroupIQ_SetAdmin admin = new GroupIQ_SetAdmin();
        admin.setGroupID(id);
        admin.setUser(fx.me);
        ana.ask(admin);
        GroupFixture.waitFor(() -> "admin".equals(GroupFixture.members(id).get(fx.me)));
        // Clears what Ana received during setup, so each next() below returns a request the screen
        // sent.
        ana.inbox.clear();

        fx.home.viewPager.setCurrentItem(Act_Home.CONTACT_IDX_TAB);
        // Row 1 is used because row 0 holds the new-group tile, as in Act_CreateGroupTest.
        GroupFixture.tapRow(Fragment_Contacts.getInstance().listGroup, 1);
        fx.home.findViewById(R.id.pre_group_member).performClick();
        Activity detail = LaunchApp.start(LaunchApp.nextStarted(5000));
        assertTrue(LaunchApp.texts(detail.getWindow().getDecorView()).contains("Old"));
        GroupFixture.waitFor(() -> "1".equals(db.getStatusBigAvatarDownloaded(id)) // fetched on opening
                && ImageCoder.bigAvatarExist(id) && ImageCoder.smallAvatarExist(id));

        // Rename, first with a blank name, and a new avatar picked and cropped.
        detail.findViewById(R.id.btn_edit).performClick();
        EditText name = (EditText) detail.findViewById(R.id.edit_group_name);
        // A single space counts as empty, so the update is refused with a toast.
        name.setText(" ");
        detail.findViewById(R.id.btn_edit_update).performClick();
        assertEquals("Group name cannot empty", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.edit_group_ava).performClick();
        GroupFixture.pickAndCropAvatar(detail);
        name.setText("Team");
        detail.findViewById(R.id.btn_edit_update).performClick();
        String update = ana.next();
        // The update carries the new name and an avatar hash. The wait then requires the hash
        // stored locally to appear in that same message.
        assertTrue(update, update.contains("\"name\":\"Team\"") && update.contains("avahash"));
        assertEquals("Team", db.getGroupName(id));
        GroupFixture.waitFor(() -> update.contains("\"" + db.getGroupHash(id) + "\""));

        // Dedi is invited from the contacts.
        detail.findViewById(R.id.menu_add_group_member).performClick();
        RecyclerView invite = (RecyclerView) detail.findViewById(R.id.list_friend_to_invite);
        // Row 3 of the invite list is taken to be Dedi. The server confirms with an add naming his
        // phone, and Dedi gets a new_join.
        GroupFixture.row(invite, 3).findViewById(R.id.cb_invite).performClick();
        detail.findViewById(R.id.btn_invite).performClick();
        assertTrue(ana.next().contains("{\"info\":{\"add\":[\"" + dedi.phone + "\"]}}"));
        assertTrue(dedi.next().contains("new_join"));

        memberMenu(detail, "Budi", "Set Admin");
        assertTrue(ana.next().contains("{\"info\":{\"admin\":\"" + budi.phone + "\"}}"));
        memberMenu(detail, "Cici", "Remove User");
        assertTrue(ana.next().contains("{\"info\":{\"kick\":\"" + cici.phone + "\"}}"));
        // After both menu actions, Budi is admin, Dedi is a plain user and Cici is gone.
        Map<String, String> roles = GroupFixture.members(id);
        assertEquals("admin", roles.get(budi.phone));
        assertEquals("user", roles.get(dedi.phone));
        assertFalse(roles.containsKey(cici.phone));

        detail.findViewById(R.id.menu_leave_group).performClick();
        LaunchApp.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Leaving sends the leave request, drops the group and its members locally, and returns to
        // home.
        assertTrue(ana.next().contains("{\"info\":{\"leave\":\"" + fx.me + "\"}}"));
        assertFalse(db.isGroupIDExists(id));
        assertTrue(GroupFixture.members(id).isEmpty());
        // Read from the detail activity's shadow, because that activity started home itself.
        assertEquals(Act_Home.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
