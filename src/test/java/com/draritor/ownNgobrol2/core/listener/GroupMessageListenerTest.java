/*
 * Builds a group on the server with GroupFixture, whose members drive it by IQs while the app
 * under test is the member fx.me. It checks what the app stores for each step: the invitation with
 * its roles, a text sent twice, a rename with an avatar, an add, a kick, and the last admin
 * leaving. Last comes the user's own removal, which deletes the group, its members and its chat.
 * chat() reads the stored rows, and lastRows polls until the newest ones match, because listener
 * events land asynchronously.
 */
package com.draritor.ownNgobrol2.core.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.activity.GroupFixture;
import com.draritor.ownNgobrol2.activity.GroupFixture.Member;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_Add;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_Create;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_Kick;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_Leave;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_Update;
import com.draritor.ownNgobrol2.database.DB_Group;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/** What the app stores when other members write in a group and change it. */
@RunWith(RobolectricTestRunner.class)
public class GroupMessageListenerTest {
    private GroupFixture fx;
    private final DB_Group db = App.getContext().dbGroup;

    @After
    public void close() throws ReflectiveOperationException {
        fx.close();
    }

    /** The group chat's rows as "sender: text", info lines without a sender. */
    private static List<String> chat(String id) {
        List<String> rows = new ArrayList<>();
        // Column 2 is read as the sender and may be null on info rows; column 5 is the text. A
        // null cursor gives an empty list.
        Cursor c = App.getContext().dbChat.getChat(id);
        while (c != null && c.moveToNext()) {
            rows.add((c.getString(2) == null ? "" : c.getString(2) + ": ") + c.getString(5));
        }
        return rows;
    }

    /** Waits until the chat's newest rows are these. */
    private static void lastRows(String id, String... rows) {
        GroupFixture.waitFor(() -> {
            List<String> all = chat(id);
            // Compares only the tail: with rows a, b, c stored, lastRows(id, "b", "c") passes
            // while lastRows(id, "a") keeps waiting.
            return all.size() >= rows.length && all.subList(all.size() - rows.length, all.size()).equals(Arrays.asList(rows));
        });
    }

    @Test
    public void messagesAndEachChangeByOthersReachTheGroupAsStored() throws Exception {
        fx = new GroupFixture("Ana", "Budi", "Cici", "Dedi");
        Member ana = fx.members.get(0), budi = fx.members.get(1), cici = fx.members.get(2), dedi = fx.members.get(3);
        GroupIQ_Create create = new GroupIQ_Create();
        create.setGroupName("Plan");
        String id = ana.ask(create);
        GroupIQ_Add add = new GroupIQ_Add();
        add.setGroupID(id);
        add.setUsersListAdded(Arrays.asList(fx.me, budi.phone, cici.phone));
        ana.ask(add);
        Map<String, String> roles = new TreeMap<>();
        roles.put(ana.phone, "admin");
        roles.put(fx.me, "user");
        roles.put(budi.phone, "user");
        roles.put(cici.phone, "user");
        // Ana is admin as creator; the invitation counts as handled once the stored roles match.
        GroupFixture.waitFor(() -> roles.equals(GroupFixture.members(id))); // the invitation
        assertEquals("Plan", db.getGroupName(id));
        assertEquals(true, db.isNewGroup(id));

        Message text = new Message(ConfigCore.GROUP_SERVICENAME, Message.Type.groupchat);
        // The stanza id carries the group id, and the thread is the message id that the receipts
        // echo.
        text.setStanzaId(id);
        text.setThread("m1");
        text.setBody("halo");
        ana.conn.sendStanza(text);
        ana.conn.sendStanza(text); // sent again, as a resend does: answered, stored once
        // Both receipts must arrive, each within 10 × SLOW seconds, before the stored rows are
        // checked.
        for (int i = 0; i < 2; i++) {
            assertEquals("m1", ana.receipts.poll(10 * LaunchApp.SLOW, TimeUnit.SECONDS));
        }
        assertEquals(Arrays.asList(ana.phone + ": halo"), chat(id));

        GroupIQ_Update rename = new GroupIQ_Update();
        rename.setGroupID(id);
        rename.setGroupName("Plan B");
        rename.setAvatar("aW1n");
        ana.ask(rename);
        // One update with both a name and an avatar gives two info lines, the name first.
        lastRows(id, "Ana changes group name to Plan B", "Ana changes group avatar -- Open Group Details");
        assertEquals("Plan B", db.getGroupName(id));

        // The same add IQ is reused with only Dedi in its list.
        add.setUsersListAdded(Arrays.asList(dedi.phone));
        ana.ask(add);
        lastRows(id, "Ana added Dedi");
        GroupIQ_Kick kick = new GroupIQ_Kick();
        kick.setGroupID(id);
        kick.setUser(cici.phone);
        ana.ask(kick);
        lastRows(id, "Ana removed Cici");
        // The last admin leaves: the server hands admin on to the first member left, Budi.
        GroupIQ_Leave leave = new GroupIQ_Leave();
        leave.setGroupID(id);
        ana.ask(leave);
        lastRows(id, "Ana left", "Budi became an admin");
        roles.remove(ana.phone);
        roles.remove(cici.phone);
        roles.put(budi.phone, "admin");
        roles.put(dedi.phone, "user");
        assertEquals(roles, GroupFixture.members(id));

        // Budi, now admin, removes the user; the app then drops the group, its members and its
        // chat.
        kick.setUser(fx.me);
        budi.ask(kick);
        GroupFixture.waitFor(() -> !App.getContext().dbChat.isExistOnRecentChat(id)); // cleared last
        assertFalse(db.isGroupIDExists(id));
        assertEquals(0, GroupFixture.members(id).size());
        assertEquals(0, chat(id).size());
    }
}
