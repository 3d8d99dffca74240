/*
 * Keeps the local contact table in step with the device phone book and the XMPP server. While
 * online, syncContactFromAll turns the phone book and the table into number-to-name maps and
 * passes unknown numbers to Act_Home.syncToServer. It inserts the numbers that come back, sends
 * them presence subscriptions and refreshes avatars; the group step after that runs even offline.
 * syncContactLocalAndDB only reconciles names and deletions between phone book and table. Numbers
 * are normalized by stripping punctuation and replacing a leading 0 with the stored phone code, so
 * both maps share keys.
 */
package com.draritor.ownNgobrol2.core.events;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.GroupIQ_GetGroupList;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.NgobrolGroupProvider;
import com.draritor.ownNgobrol2.core.events.ngobrolID.SyncAvatar;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Chats;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;
import com.draritor.ownNgobrol2.service.XmppService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;

public class SyncContact {

    private static final String TAG = SyncContact.class.getSimpleName();
    private static SyncContact instance;

    private Context context;
    private static SyncAvatar syncAvatar;
    /**
     * Reused by each subscribeTo call, which only changes its recipient before sending.
     */
    private static Presence presence;


    public static SyncContact getInstance() {
        return instance;
    }

    public SyncContact(Context ctx) {
        this.context = ctx;
        this.instance = this;
        // Reuses an existing SyncAvatar when there is one, otherwise makes a new one.
        this.syncAvatar = SyncAvatar.getInstance();
        if (null == this.syncAvatar) {
            this.syncAvatar = new SyncAvatar();
        }
        presence = new Presence(Presence.Type.subscribe);

    }


    public synchronized void syncContactFromAll() {

        // Server-side sync runs only while connected; the group step below runs either way.
        if (null != XmppService.xmppCore && XmppService.isOnlineToServer()) {
            HashMap<String, String> phoneContact = fetchLocalContact(context.getContentResolver());  // All Contact Phone Book
            HashMap<String, String> dbContact = fetchNgobrolContactDB(); // Contacts in DB

            // difference of contact Phone Book & Sync Contact in DB
            // OUTPUT:
            // result = List number in phone book which is Ngobrol2 Subscriber
            HashMap<String, String> resultserver = compareMaps(phoneContact, dbContact);
            // difference of List Number in phone book & List Sync Contact in DB
            // difference of List Number in server & !Sync Contact in DB
            // result = List number in phone book which is Ngobrol2 Subscriber but not registered in DB
            compareMaps(phoneContact, resultserver, dbContact);
        }

        // The full group list is requested until the preference says it was fetched; after that,
        // each stored group's details are refreshed in turn.
        if (!App.getContext().pref.isGroupListFetched()) {
            getGroupListAll();
        } else {
            // update group list
            updateGroupList();
        }
    }

    public void syncContactLocalAndDB() {
        HashMap<String, String> local = fetchLocalContact(context.getContentResolver());
        HashMap<String, String> dbNgobrol = fetchNgobrolContactDB();

        // For each stored contact, a number still in the phone book under another name takes the
        // phone-book name, and a number gone from the phone book is deleted; a table entry {6281:
        // Ann} with a phone-book entry {6281: Anna} is renamed to Anna.
        for (String ph : dbNgobrol.keySet()) {
            if (null != local.get(ph)) {
                if (!local.get(ph).equals(dbNgobrol.get(ph))) {
                    App.getContext().dbContact.updateLocalNameContact(local.get(ph), ph);
                }
            } else if (!local.containsKey(ph)) {
                App.getContext().dbContact.deleteContact(ph);
            }
        }
        updateViewHome();
        App.getContext().dbChat.close();
    }

    /**
     * Returns the phone-book numbers missing from the table that the server reports as registered,
     * mapped to their phone-book names; the user's own number is never sent. With no Act_Home
     * instance the server is not asked and the result is empty.
     */
    private synchronized HashMap<String, String> compareMaps(
            Map<String, String> phoneContact, Map<String, String> dbContact) throws NullPointerException {
        HashMap<String, String> resultServer = new HashMap<String, String>();
        List<String> userList = new ArrayList<>();
        // iterator untuk mencari perbedaan kontak sync dengan server
        for (String phone : phoneContact.keySet()) {
            if (!dbContact.containsKey(phone)) {
                if (!phone.equals(App.getContext().pref.getUsername()))
                    userList.add(phone);
            }
        }
        // proses memilih / memfilter kontak - kontak yang sudah terdaftar di server
        List<String> usersExistFromServer = new ArrayList<>();
        if (null != Act_Home.getInstance()) {
            usersExistFromServer = Act_Home.syncToServer(userList);
        }

        for (String phone : usersExistFromServer) {
            if (!dbContact.containsKey(phone)) {
                resultServer.put(phone, phoneContact.get(phone));
            }
        }

        return resultServer;
    }

    // procedure compare returned value of online contact with contact from phone book
    private HashMap<String, String> compareMaps(
            Map<String, String> phoneContact, Map<String, String> serverContact, Map<String, String> contactInDB) throws NullPointerException {
        // Each number in serverContact that is in the phone book, not in the table and not the
        // logged-in user is inserted with the default status, removed from the outer-contact
        // table, given a small-avatar fetch and sent a subscribe request; the returned map holds
        // only those inserted entries.
        HashMap<String, String> resultCompareMaps = new HashMap<String, String>();

        // iterator untuk mencari perbedaan kontak server dengan kontak sync
        for (String ph : serverContact.keySet()) {
            if (phoneContact.containsKey(ph)) {
                if (!contactInDB.containsKey(ph) && !ph.equals(XmppCore.getUsername())) {
                    resultCompareMaps.put(ph, serverContact.get(ph));
                    App.getContext().dbContact.
                            newContact(serverContact.get(ph), ConfigCore.STATUS_DEFAULT, ph);
                    if (App.getContext().dbOuterContact.isOuterContact(ph)) {
                        App.getContext().dbOuterContact.deleteContact(ph);
                    }
                        /*
                            SYNC AVATAR PROFILE
                         */
                    if (null != syncAvatar) {
                        syncAvatar.getSmallAvatar(ph);
                    }
                    // perintah untuk membuat kontak yang sukses disimpan dalam db menjadi friends
                    subscribeTo(ph);
                }
            }
            if (contactInDB.containsKey(ph) && serverContact.containsKey(ph)) {
                // handling sync new profile picture for exist user
                if (null != syncAvatar) {
                    syncAvatar.getSmallAvatar(ph);
                }
            }
        }
        updateViewHome();
        // syncing avatar profile for exist contact
        for (String ph : contactInDB.keySet()) {
            if (null != syncAvatar) {
                syncAvatar.getSmallAvatar(ph);
                syncAvatar.getStatus(ph);
            }
        }
        return resultCompareMaps;
    }

    public synchronized void subscribeTo(String to) {
        // Addresses the shared presence to number@service, so 6281 becomes 6281@<SERVICE_NAME>;
        // while offline the recipient is still set but nothing is sent.
        presence.setTo(to + "@" + ConfigCore.SERVICE_NAME);
        if (XmppService.isOnlineToServer()) {
            if (null != XmppService.xmppCore.getXmppService()) {
                try {
                    XmppService.xmppCore.getConnection().sendStanza(presence);
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public HashMap<String, String> fetchLocalContact(ContentResolver cr) {
        HashMap<String, String> listLocalContact = new HashMap<>();

        // A null projection reads every column of every phone-number row, so a contact with two
        // numbers yields two entries.
        Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

        if (phones != null) {
            String name = "", phoneNumber = "";
            while (phones.moveToNext()) {
                try {
                    name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    String charToDel = "() -[]+";
                    // Deletes parentheses, spaces, hyphens, square brackets and plus signs;
                    // quoting keeps "-" and "[]" literal inside the character class. With phone
                    // code 62, "+62 812-3" becomes 628123 and "(0812) 3" becomes 08123 and then
                    // 628123.
                    String pat = "[" + Pattern.quote(charToDel) + "]";
                    phoneNumber = phoneNumber.replaceAll(pat, "");

                    if (phoneNumber.startsWith("0")) {
                        // replaceFirst swaps only the first 0, which startsWith has just shown is
                        // the leading one.
                        phoneNumber = phoneNumber.replaceFirst("0", App.getContext().pref.getPhoneCode());
                    }

                    // A duplicate number keeps the later name.
                    listLocalContact.put(phoneNumber, name);
                } catch (Exception e) {
                    // A row that fails, such as one with a null number, is logged and skipped.
                    e.printStackTrace();
                }
            }
            phones.close();
        }
        return listLocalContact;
    }

    private HashMap<String, String> fetchNgobrolContactDB() {
        HashMap<String, String> listNgobrolContact = new HashMap<>();
        Cursor c = App.getContext().dbContact.getContact();
        // Keys are stored phone numbers and values the stored names; a repeated phone keeps the
        // last row.
        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex("name"));
            String phone = c.getString(c.getColumnIndex("phone"));

            listNgobrolContact.put(phone, name);
        }
        c.close();
        return listNgobrolContact;
    }

    private synchronized void updateViewHome() {
        final Fragment_Chats fragmentChats = Fragment_Chats.getInstance();
        // The refresh is posted to the main looper so the fragment is touched only there; the
        // fragment is captured now but checked for visibility when the post runs.
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != fragmentChats) {
                    if (fragmentChats.isVisible()) {
                        Log.d("LHM", "getListChat() from [SyncContact] - updateViewHome");
                        fragmentChats.updateListChats(-1);
                    }
                }
            }
        });
    }

    public static String getLocalContactNameByNumber(Context context, String number) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String name = "";
        ContentResolver contentResolver = context.getContentResolver();
        Cursor contactLookup = contentResolver.query(uri, new String[]{ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        try {
            // Returns an empty string when nothing matches; with several matches the first row's
            // name is used.
            if (contactLookup != null && contactLookup.getCount() > 0) {
                contactLookup.moveToNext();
                name = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
        } finally {
            if (contactLookup != null) {
                contactLookup.close();
            }
        }

        return name;
    }

    /**
     * Same normalization as the map version, but keeps every number in row order, duplicates
     * included, and drops the names.
     */
    public static Collection<String> fetchLocalContact(Context context) {
        ContentResolver cr = context.getContentResolver();
        Collection<String> list = new ArrayList<>();

        Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

        if (phones != null) {
            String phoneNumber = "";
            while (phones.moveToNext()) {
                phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                String charToDel = "() -[]+";
                String pat = "[" + Pattern.quote(charToDel) + "]";
                phoneNumber = phoneNumber.replaceAll(pat, "");

                if (phoneNumber.startsWith("0")) {
                    phoneNumber = phoneNumber.replaceFirst("0", App.getContext().pref.getPhoneCode());
                }
                list.add(phoneNumber);
            }
            phones.close();
        }

        return list;
    }

    public static Collection<String> compareContact(Collection<String> list1, Collection<String> list2) {
        Collection<String> result = null;

        // Removes items in place from the caller's collections. When list1 is strictly larger, it
        // returns list1 minus list2; otherwise it trims list2 and returns null. list1 [a,b,c] with
        // list2 [b] gives [a,c]; two lists of size 2 give null.
        if (list1.size() > list2.size()) {
            list1.removeAll(list2);
            result = list1;
        } else {
            list2.removeAll(list1);
            result = null;
        }
        return result;
    }


    private synchronized boolean getGroupListAll() {

        boolean result = false;
        // Sends the group-list IQ to the group service; true once it is sent or a not-connected
        // error has been logged, false only when offline or there is no core.
        if (XmppService.isOnlineToServer()) {
            if (XmppService.xmppCore != null) {
                GroupIQ_GetGroupList iq = new GroupIQ_GetGroupList();
                iq.setTo(ConfigCore.GROUP_SERVICENAME);
                iq.setType(IQ.Type.get);
                try {
                    // The reply is not read here.
                    XmppService.xmppCore.getConnection().sendStanza(iq);
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
                result = true;
            }
        }
        return result;
    }

    private synchronized void updateGroupList() {
        Cursor c = App.getContext().dbGroup.getListGroup();
        while (c.moveToNext()) {
            String groupId = c.getString(c.getColumnIndex("g_id"));
            if (groupId != null) {
                App.getContext().getGroupDetail().fetchGroupDetail(groupId, false);
                // For each stored group id, requests details and spins until
                // NgobrolGroupProvider.done is set or the connection drops, then clears the flag
                // for the next group, so groups are fetched one at a time on the calling thread.
                while (true) {
                    if (NgobrolGroupProvider.done) break;

                    if (!XmppService.isOnlineToServer()) {
                        NgobrolGroupProvider.done = true;
                    }
                }
                NgobrolGroupProvider.done = false;
            }
        }
        c.close();
        // The contacts screen reloads its groups only if it currently exists.
        if (null != Fragment_Contacts.getInstance()) {
            Fragment_Contacts.getInstance().loadGroups();
        }
    }

}
