/*
 * Sends a logged-out user to the splash screen. Otherwise it builds one target list, recent chats
 * first and then contacts, with a parallel roomTypes list so that one position gives both a target
 * and its room type. On a tap, the incoming intent's stream or text is checked and copied into an
 * Act_Chatroom intent. The chat is then registered as recent and current, and the share screen
 * closes.
 */
package com.draritor.ownNgobrol2.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.ListShareAdapter;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.model.Contact;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Share target for text and media from other apps (ACTION_SEND, ACTION_SEND_MULTIPLE). The user
 * picks a chat or a contact and the chat opens with the share extras, which Fragment_Chatroom sends.
 */
public class Act_Share extends Act_Base {

    /**
     * targets and roomTypes are filled in step and must stay the same length, because the click
     * handler indexes both with the same position.
     */
    private List<Contact> targets = new ArrayList<>();
    private List<String> roomTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes before setContentView, so no list is built for a logged-out user.
        if (!App.getContext().pref.isLoggedIn()) {
            startActivity(new Intent(this, Act_Splash.class));
            finish();
            return;
        }
        setContentView(R.layout.act_share);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.share_send_to);

        // Recent chats (personal and group) first, then the contacts not chatted with yet.
        Cursor recent = App.getContext().dbChat.getRecentChat();
        while (recent.moveToNext()) {
            String id = recent.getString(recent.getColumnIndex("id"));
            String roomType = recent.getString(recent.getColumnIndex("roomtype"));
            // Any room type other than chat_group is treated as personal.
            boolean group = "chat_group".equals(roomType);
            String name = group ? App.getContext().dbGroup.getGroupName(id) : App.getContext().dbContact.getUsername(id);
            String status = group ? "" : App.getContext().dbContact.getContactStatus(id);
            // A missing name falls back to the raw id, and group rows get an empty status.
            targets.add(new Contact(ImageCoder.loadSmallAvatar(id), name == null ? id : name, status, id));
            roomTypes.add(group ? "chat_group" : "chat_personal");
        }
        recent.close();
        Cursor c = App.getContext().dbContact.getContact();
        while (c.moveToNext()) {
            String phone = c.getString(c.getColumnIndex("phone"));
            // Contacts already listed from recent chats are skipped, so each id appears once; the
            // check is a linear scan, so the cost grows with the number of targets times the
            // number of contacts.
            if (isListed(phone)) {
                continue;
            }
            targets.add(new Contact(ImageCoder.loadSmallAvatar(phone), c.getString(c.getColumnIndex("name")),
                    c.getString(c.getColumnIndex("status")), phone));
            roomTypes.add("chat_personal");
        }
        c.close();

        RecyclerView list = (RecyclerView) findViewById(R.id.list_share);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ListShareAdapter(this, targets));
        ItemClickSupport.addTo(list).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                shareTo(targets.get(position).getPhone(), roomTypes.get(position));
            }
        });
    }

    /**
     * Compares against the phone field of every target, which holds the chat id for recent rows
     * and the phone number for contact rows.
     */
    private boolean isListed(String id) {
        for (Contact target : targets) {
            if (target.getPhone().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The share extras are read from this activity's own launching intent at the moment of the
     * tap.
     */
    private void shareTo(String targetId, String roomType) {
        Intent in = getIntent();
        String type = in.getType();
        Intent chat = new Intent(this, Act_Chatroom.class);
        chat.putExtra("roomtype", roomType);
        chat.putExtra(Key.TARGET_ID, targetId);
        chat.putExtra(Key.IS_FROM_SHARE, true);
        chat.putExtra(Key.TYPE_SHARE, type);

        Uri stream = null;
        if (Intent.ACTION_SEND_MULTIPLE.equals(in.getAction())) {
            // The chat takes one item per share; the first one is sent.
            ArrayList<Uri> streams = in.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (streams != null && !streams.isEmpty()) {
                stream = streams.get(0);
            }
        } else {
            stream = in.getParcelableExtra(Intent.EXTRA_STREAM);
        }
        String text = in.getStringExtra(Intent.EXTRA_TEXT);
        // The share is rejected when the MIME type is absent, or when there is no stream and it is
        // not text with EXTRA_TEXT; for example, image/png with no stream is rejected, while
        // text/plain with text passes.
        if (type == null || (stream == null && (text == null || !type.startsWith("text")))) {
            Toast.makeText(this, R.string.share_not_supported, Toast.LENGTH_SHORT).show();
            return;
        }
        // When both a stream and text are present, only the stream is passed on.
        if (stream != null) {
            chat.putExtra(Key.URI_SHARE, stream);
            if (type.startsWith("text")) {
                // A shared text file goes as a document.
                chat.putExtra(Key.TYPE_SHARE, "application/octet-stream");
            }
        } else {
            chat.putExtra(Key.TEXT_SHARE, text);
        }

        // The chat is created, moved into the recent list and stored as the current chat id before
        // the chatroom opens.
        App.getContext().dbChat.newChat(targetId);
        App.getContext().dbChat.recentChat(targetId);
        App.getContext().pref.setCurrentChatId(targetId);
        startActivity(chat);
        finish();
    }
}
