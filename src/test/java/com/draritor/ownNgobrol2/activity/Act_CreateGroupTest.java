/*
 * Creates a group through the contacts tab and checks the result locally, on the server side and
 * in the new chat. A GroupFixture built for each test supplies the user's phone and member
 * accounts with inboxes, and it is closed after each test. The steps follow the screen's order:
 * avatar, name, invite, remove, create, confirm.
 */
package com.draritor.ownNgobrol2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class Act_CreateGroupTest {
    private GroupFixture fx;

    @After
    public void close() throws ReflectiveOperationException {
        fx.close();
    }

    @Test
    public void createsAGroupWithTheInvitedContactsOnceItHasAName() throws Exception {
        // The expected members below assume the invite list shows these contacts in this order.
        fx = new GroupFixture("Ana", "Budi", "Cici");
        fx.home.viewPager.setCurrentItem(Act_Home.CONTACT_IDX_TAB);
        GroupFixture.tapRow(Fragment_Contacts.getInstance().listGroup, 0); // the "new group" tile
        Act_CreateGroup create = (Act_CreateGroup) LaunchApp.start(LaunchApp.nextStarted(5000));

        create.findViewById(R.id.new_group_ava).performClick();
        GroupFixture.pickAndCropAvatar(create);
        EditText name = (EditText) create.findViewById(R.id.new_group_name);
        name.setText("   ");
        create.findViewById(R.id.invite_member).performClick();
        RecyclerView contacts = (RecyclerView) create.findViewById(R.id.list_contacts);
        GroupFixture.tapRow(contacts, 0);
        GroupFixture.tapRow(contacts, 1);
        GroupFixture.tapRow(contacts, 2);
        create.findViewById(R.id.btn_done).performClick();
        // Cici is removed again, the second quick tap landing while her row is on its way out
        View remove = GroupFixture.row((RecyclerView) create.findViewById(R.id.list_invited), 2).findViewById(R.id.item_remove);
        // Two clicks land on the same view. The member map checked later holds only Ana and Budi,
        // so the second click must not remove another row.
        remove.performClick();
        remove.performClick();
        assertFalse(create.findViewById(R.id.btn_create).isEnabled()); // a blank name is no name

        name.setText("Trip");
        create.findViewById(R.id.btn_create).performClick();
        LaunchApp.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // peek leaves the intent queued, so nextStarted below still returns it.
        GroupFixture.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent room = LaunchApp.nextStarted(1000);
        assertEquals(Act_Chatroom.class.getName(), room.getComponent().getClassName());
        // The chat room intent carries the new group's id, which every following check uses.
        String groupId = room.getStringExtra("targetId");

        assertEquals("Trip", App.getContext().dbGroup.getGroupName(groupId));
        assertTrue(ImageCoder.bigAvatarExist(groupId) && ImageCoder.smallAvatarExist(groupId));
        // Expected roles by phone: the creating user is admin, the two remaining invitees are
        // users, and Cici is absent.
        Map<String, String> expected = new TreeMap<>();
        expected.put(fx.me, "admin");
        expected.put(fx.members.get(0).phone, "user");
        expected.put(fx.members.get(1).phone, "user");
        assertEquals(expected, GroupFixture.members(groupId));
        for (int i = 0; i < 2; i++) { // the invited are told by the server, with every member
            String invitation = fx.members.get(i).next();
            assertTrue(invitation, invitation.contains("\"new_join\"") && invitation.contains(fx.me)
                    && invitation.contains(fx.members.get(1 - i).phone) && invitation.contains("Trip"));
        }
        // Cici was removed before the group was created, so her inbox received no invitation.
        assertTrue(fx.members.get(2).inbox.isEmpty());
        // Starting the room from the captured intent opens the same group.
        Activity chat = LaunchApp.start(room); // the new group's chat: what is sent reaches its members
        ((EditText) chat.findViewById(R.id.input_message)).setText("hi all");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("hi all", fx.members.get(0).next());
        assertEquals("hi all", fx.members.get(1).next());
    }
}
