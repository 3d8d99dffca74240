/*
 * Searches groups, contacts and recent chat messages for the text typed in the toolbar SearchView,
 * and shows each kind in its own collapsible RecyclerView with a title and a count. Every text
 * change calls queryFilter, which cancels any running AsyncTask and starts a new one. That task
 * reads the group, contact and chat stores off the main thread into task-local lists, and
 * onPostExecute copies them into the lists the adapters were built on and reveals the sections
 * that have hits. The groups, contacts and chats lists are shared by the adapters, the click
 * listeners and the task, and are changed only on the main thread. Tapping a result records it as
 * the current chat, opens Act_Chatroom and closes this screen.
 */
package com.draritor.ownNgobrol2.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.home.ContactAdapter;
import com.draritor.ownNgobrol2.adapter.home.GroupAdapter;
import com.draritor.ownNgobrol2.adapter.home.RecentChatAdapter;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.model.Contact;
import com.draritor.ownNgobrol2.model.DimensionUtils;
import com.draritor.ownNgobrol2.model.Group;
import com.draritor.ownNgobrol2.model.NgobrolRecentChat;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;

import java.util.ArrayList;

public class Act_SearchResults extends Act_Base {

    private final String TAG = "LogX " + Act_SearchResults.class.getSimpleName();

    /**
     * The bound fields stay package-private because the view binder in this package assigns them
     * directly; bind fills them in onCreate and unbind nulls them in onDestroy.
     */
    @Bind(R.id.toolbarInSearchAct)
    Toolbar toolbar;
    @Bind(R.id.list_search_group)
    LinearLayout titleListSearchGroup;
    @Bind(R.id.list_search_contact)
    LinearLayout titleListSearchContact;
    @Bind(R.id.list_search_chat)
    LinearLayout titleListSearchChat;
    @Bind(R.id.group_listview)
    RecyclerView groupListView;
    @Bind(R.id.contact_listview)
    RecyclerView contactListView;
    @Bind(R.id.chat_listview)
    RecyclerView chatListView;
    @Bind(R.id.line_divider_group_with_contact)
    View groupWithContactDivider;
    @Bind(R.id.line_divider_contact_with_chat)
    View contactWithChatDivider;

    @Bind(R.id.group_count)
    TextView filteredGroupCount;
    @Bind(R.id.contact_count)
    TextView filteredContactCount;
    @Bind(R.id.chat_count)
    TextView filteredChatCount;
    @Bind(R.id.header_group_list)
    RelativeLayout headerGroupList;
    @Bind(R.id.header_contact_list)
    RelativeLayout headerContactList;
    @Bind(R.id.header_chat_list)
    RelativeLayout headerChatList;
    @Bind(R.id.group_arrow)
    ImageView groupArrow;
    @Bind(R.id.contact_arrow)
    ImageView contactArrow;
    @Bind(R.id.chat_arrow)
    ImageView chatArrow;

    /**
     * These three lists are the exact instances passed to the adapters in init. Results are shown
     * by clearing and refilling them and then calling notifyDataSetChanged; assigning a new list
     * here would leave the adapters showing the old one. A position clicked in a list indexes into
     * the same list.
     */
    private ArrayList<Group> groups;
    private ArrayList<Contact> contacts;
    private ArrayList<NgobrolRecentChat> chats;

    private GroupAdapter groupAdapter;
    private ContactAdapter contactAdapter;
    private RecentChatAdapter chatAdapter;

    /**
     * Holds the most recent search task so it can be cancelled when the text changes again, when
     * the text is cleared, or in onDestroy; at most one task is kept.
     */
    private AsyncTask<Void, Void, Void> queryTask;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound after setContentView and before setSupportActionBar, which needs the
        // bound toolbar.
        setContentView(R.layout.activity_search_results);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // handleIntent runs before init; it ends in showResults, which uses none of the lists or
        // adapters that init creates.
        handleIntent(getIntent());

        init();
    }

    private void init()
    {
        groups = new ArrayList<>();
        contacts = new ArrayList<>();
        chats = new ArrayList<>();

        groupAdapter = new GroupAdapter(this, groups);
        contactAdapter = new ContactAdapter(this, contacts, true);
        chatAdapter = new RecentChatAdapter(this, chats);

        groupListView.setAdapter(groupAdapter);
        // Groups scroll sideways in a single row, while contacts and chats below are vertical
        // lists.
        groupListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        groupListView.setHasFixedSize(true);
        groupListView.setNestedScrollingEnabled(false);

        contactListView.setAdapter(contactAdapter);
        contactListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        contactListView.setHasFixedSize(true);
        contactListView.setNestedScrollingEnabled(false);

        chatListView.setAdapter(chatAdapter);
        chatListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        chatListView.setHasFixedSize(true);
        chatListView.setNestedScrollingEnabled(false);

        headerGroupList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the section. A visible list is hidden and its arrow turns to 180
                // degrees; otherwise the list is shown and the arrow turns back to 0, over 100 ms.
                // rotation sets an absolute angle, so repeated taps alternate between the two
                // states instead of adding turns. The contact and chat headers below repeat this
                // with their own list and arrow.
                if (groupListView.getVisibility() == View.VISIBLE) {
                    groupListView.setVisibility(View.GONE);
                    groupArrow.animate().rotation(180).setDuration(100).start();
                }
                else {
                    groupListView.setVisibility(View.VISIBLE);
                    groupArrow.animate().rotation(0).setDuration(100).start();
                }
            }
        });

        headerContactList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactListView.getVisibility() == View.VISIBLE) {
                    contactListView.setVisibility(View.GONE);
                    contactArrow.animate().rotation(180).setDuration(100).start();
                }
                else {
                    contactListView.setVisibility(View.VISIBLE);
                    contactArrow.animate().rotation(0).setDuration(100).start();
                }
            }
        });

        headerChatList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatListView.getVisibility() == View.VISIBLE) {
                    chatListView.setVisibility(View.GONE);
                    chatArrow.animate().rotation(180).setDuration(100).start();
                }
                else {
                    chatListView.setVisibility(View.VISIBLE);
                    chatArrow.animate().rotation(0).setDuration(100).start();
                }
            }
        });

        /*  menangani logic onClick item daftar grup    */
        ItemClickSupport.addTo(groupListView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                        // position comes from the RecyclerView and indexes groups, the list behind
                        // groupAdapter, so it matches the tapped row as long as the list has not
                        // been refilled since it was drawn.
                        String groupId = groups.get(position).getId();

                        // The chat id is saved and passed to the chat store's newChat and
                        // recentChat before the room opens. For a group the id is the group id;
                        // the contact handler below uses the phone number instead.
                        App.getContext().pref.setCurrentChatId(groupId);
                        App.getContext().dbChat.newChat(groupId);
                        App.getContext().dbChat.recentChat(groupId);

                        Intent intent = new Intent(Act_SearchResults.this, Act_Chatroom.class);
                        intent.putExtra("roomtype", "chat_group");
                        intent.putExtra("targetId", groupId);
                        startActivity(intent);
                        // Finishing removes the search screen, so leaving the chat room does not
                        // return to these results.
                        finish();
                    }
                }
        );

        /*  menangani logic onClick item daftar kontak  */
        ItemClickSupport.addTo(contactListView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                        // mendapatkan phone (personal chat id) tujuan dari item di list
                        String cPhone = contacts.get(position).getPhone();

                        App.getContext().pref.setCurrentChatId(cPhone);
                        App.getContext().dbChat.newChat(cPhone);
                        App.getContext().dbChat.recentChat(cPhone);

                        // menjalankan pada chat room pada target tersebut
                        Intent intent = new Intent(Act_SearchResults.this, Act_Chatroom.class);
                        intent.putExtra("roomtype", "chat_personal");
                        intent.putExtra("targetId", cPhone);
                        startActivity(intent);
                        finish();

                        /*  tutup KeyboardIME jika masih terbuka    */
                        View view = getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                }
        );

        /*  menangani logic onClick item daftar chat    */
        ItemClickSupport.addTo(chatListView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                        // A row counts as a group chat when it carries a member id. queryFilter
                        // builds each chat item with memberID taken from the memberid column and
                        // labels it chat_group exactly when that value is non-null, so this test
                        // agrees with it.
                        boolean isGroupChat = (chats.get(position).memberId != null);
                        NgobrolRecentChat item = chats.get(position);
                        String id = item.targetId;
                        String content = item.content;
                        String timestamp = item.timestamp;

                        App.getContext().pref.setCurrentChatId(id);
                        App.getContext().dbChat.newChat(id);
                        App.getContext().dbChat.recentChat(id);

                        // menjalankan pada chat room pada target tersebut
                        Intent intent = new Intent(Act_SearchResults.this, Act_Chatroom.class);
                        intent.putExtra("roomtype", isGroupChat ? "chat_group" : "chat_personal");
                        // Besides the target id, the matched message's content and timestamp
                        // travel as extras, so the opened room receives which message the search
                        // hit.
                        intent.putExtra("searchChatContent", content);
                        intent.putExtra("searchChatTimestamp", timestamp);

                        intent.putExtra("targetId", id);
                        startActivity(intent);
                        finish();
                    }
                }
        );

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to an already running instance goes through the same handling as the
        // launch intent in onCreate.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Only ACTION_SEARCH intents are handled, and any other action leaves the screen as it is.
        // getStringExtra returns null when the sender put no query.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            Toast.makeText(this, "handle intent for action search", Toast.LENGTH_SHORT).show();
            String query = intent.getStringExtra(SearchManager.QUERY);
            showResults(query);
        }
    }

    /**
     * Only shows the query in a toast; the result lists are filled by queryFilter from the text
     * listener, not from here.
     */
    private void showResults(String query)
    {
        Toast.makeText(this, "query : " + query, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_results, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final MenuItem searchMenu = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchMenu.getActionView();
        // Opens the search field expanded and focused, widens it to the x value from
        // DimensionUtils.getDisplay, and forces the soft keyboard up so typing can start at once.
        searchView.setIconified(false);
        searchView.setMaxWidth(DimensionUtils.getDisplay(this).x);
        searchView.onActionViewExpanded();
        searchView.requestFocus();

        InputMethodManager mgr = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE);
        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);

        // Links the view to this activity's searchable configuration, so a submitted query is sent
        // as an ACTION_SEARCH intent that handleIntent receives.
        searchView.setSearchableInfo( searchManager.getSearchableInfo(getComponentName() ) );

        // handle searching
        searchView.setOnQueryTextListener( new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Returning false leaves submit to SearchView's default handling, which launches
                // the search intent set up above.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Each change that leaves text in the field reruns the full search. Clearing the
                // field instead cancels the pending task, empties all three lists and hides every
                // section title, so nothing from the last query stays on screen.
                if ( newText.length() != 0 )
                {
                    queryFilter( newText );
                }
                else
                {
                    if ( queryTask != null ) {
                        queryTask.cancel( true );
                        queryTask = null;
                    }
                    groups.clear();
                    contacts.clear();
                    chats.clear();
                    groupAdapter.notifyDataSetChanged();
                    contactAdapter.notifyDataSetChanged();
                    chatAdapter.notifyDataSetChanged();
                    titleListSearchGroup.setVisibility(View.GONE);
                    titleListSearchContact.setVisibility(View.GONE);
                    titleListSearchChat.setVisibility(View.GONE);

                }
                return true;
            }
        } );

        return true;
    }

    void queryFilter(final String query)
    {
        // Titles are hidden first so counts from the previous query are not shown while the new
        // search runs; onPostExecute shows them again only for sections with hits.
        titleListSearchGroup.setVisibility( View.GONE );
        titleListSearchContact.setVisibility( View.GONE );
        titleListSearchChat.setVisibility( View.GONE );

        // cancel(true) makes isCancelled return true inside the old task, which stops at its next
        // row check. AsyncTask skips onPostExecute for a cancelled task, so a superseded search
        // never writes into the shared lists.
        if ( queryTask != null ) {
            queryTask.cancel(true);
            queryTask = null;
        }

        queryTask = new AsyncTask<Void, Void, Void>()
        {
            // Results collect in these task-local lists on the background thread; the shared lists
            // are touched only in onPreExecute and onPostExecute, which run on the main thread.
            private final ArrayList<Group> foundGroups = new ArrayList<>();
            private final ArrayList<Contact> foundContacts = new ArrayList<>();
            private final ArrayList<NgobrolRecentChat> foundChats = new ArrayList<>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                groups.clear();
                contacts.clear();
                chats.clear();
                groupAdapter.notifyDataSetChanged();
                contactAdapter.notifyDataSetChanged();
                chatAdapter.notifyDataSetChanged();
            }

            @Override
            protected Void doInBackground(Void... params)
            {
                Cursor c;

                // menjalankan query pada group seperti nama group yang mengandung query
                c = App.getContext().dbGroup.getGroupsWithQuery( query );
                while ( c.moveToNext() )
                {
                    // Cancellation is checked once per row. On cancel the partial results are
                    // dropped, the cursor is closed and the task ends.
                    if ( isCancelled() ) {
                        foundGroups.clear();
                        c.close();
                        return null;
                    }
                    String groupId = c.getString( c.getColumnIndex( "g_id" ) );
                    String groupName = c.getString( c.getColumnIndex( "g_name" ) );
                    String groupIsNew = c.getString( c.getColumnIndex( "g_new" ) );
                    Bitmap db_ava = ImageCoder.loadSmallAvatar( groupId );
                    // The group counts as new only when g_new is exactly "1"; "0" or any other
                    // text gives false.
                    foundGroups.add( new Group( db_ava, groupId, groupName, groupIsNew.equals( "1" ) ) );
                }
                c.close();

                // menjalankan query pada kontak, misalnya nama kontak mengandung keyword query
                c = App.getContext().dbContact.getContactsWithQuery( query );
                if ( c != null )
                {
                    while ( c.moveToNext() )
                    {
                        if ( isCancelled() ) {
                            foundContacts.clear();
                            c.close();
                            return null;
                        }
                        String phone = c.getString( c.getColumnIndex( "phone" ) );
                        String name = c.getString( c.getColumnIndex( "name" ) );
                        String status = c.getString( c.getColumnIndex( "status" ) );
                        Bitmap bm_ava = ImageCoder.loadSmallAvatar( phone );
                        foundContacts.add( new Contact( bm_ava, name, status, phone ) );
                        Log.d( TAG, "name related with query : " + query + " : " + name );
                    }
                    c.close();
                }

                // menyiapkan daftar id dari recent chat
                ArrayList<String> phones = new ArrayList<>();
                c = App.getContext().dbChat.getRecentChat();
                if ( c != null )
                {
                    while ( c.moveToNext() )
                    {
                        String phone = c.getString( c.getColumnIndex( "id" ) );
                        phones.add( phone );
                        Log.d( TAG, "phone : " + phone );
                    }
                    c.close();
                }

                // melakukan query pada daftar chat (apakah berisi teks dengan keyword query)
                for ( String phone : phones )
                {
                    // One message query runs per recent chat id, so n recent chats cost n queries.
                    // Matches are appended in the order of the recent chat ids, then in each
                    // cursor's row order: ids A and B with two hits and one hit give A1, A2, B1.
                    c = App.getContext().dbChat.getChatsWithQuery( phone, query );
                    {
                        if ( c != null )
                        {
                            while ( c.moveToNext() )
                            {
                                if ( isCancelled() ) {
                                    foundChats.clear();
                                    c.close();
                                    return null;
                                }
                                String id = c.getString( c.getColumnIndex( "id" ) );
                                String memberID = c.getString( c.getColumnIndex( "memberid" ) );
                                String type = c.getString( c.getColumnIndex( "type" ) );
                                String content = c.getString( c.getColumnIndex( "content" ) );
                                String timestamp = c.getString( c.getColumnIndex( "timestamp" ) );
                                // The room type follows memberID: non-null gives chat_group and
                                // null gives chat_personal, the same test the chat click handler
                                // uses.
                                foundChats.add( new NgobrolRecentChat(id, memberID, memberID != null ? "chat_group" : "chat_personal", type, content, timestamp) );
                                Log.d( TAG, "content related with query " + query + " : " + content + " timestamp : " + timestamp);
                            }
                            c.close();
                        }
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if ( groupAdapter != null && contactAdapter != null && chatAdapter != null )
                {
                    groupAdapter.turnOffAppearMotion();
                    contactAdapter.turnOffAppearMotion();
                    chatAdapter.turnOffAppearMotion();

                    // Each shared list is cleared and refilled rather than replaced, so the
                    // adapter keeps the instance it holds.
                    groups.clear();
                    groups.addAll( foundGroups );
                    contacts.clear();
                    contacts.addAll( foundContacts );
                    chats.clear();
                    chats.addAll( foundChats );

                    groupAdapter.notifyDataSetChanged();
                    contactAdapter.notifyDataSetChanged();
                    chatAdapter.notifyDataSetChanged();

                    int groupCounter = groupAdapter.getItemCount();
                    int contactCounter = contactAdapter.getItemCount();
                    int chatCounter = chatAdapter.getItemCount();

                    // A section title is shown only when that section has hits, and the divider
                    // under a section only when the next section has hits too. For example, 2
                    // groups, 0 contacts and 3 chats show the group and chat titles and hide
                    // groupWithContactDivider, while the contact title stays hidden from the start
                    // of queryFilter.
                    if ( groupCounter > 0 ) {
                        titleListSearchGroup.setVisibility( View.VISIBLE );
                        // Concatenating with "" turns the int into text; passing the bare int
                        // would make setText treat it as a string resource id.
                        filteredGroupCount.setText( "" + groupCounter );
                        groupWithContactDivider.setVisibility( contactCounter > 0 ? View.VISIBLE : View.GONE );
                    }

                    if ( contactCounter > 0 ) {
                        titleListSearchContact.setVisibility( View.VISIBLE );
                        filteredContactCount.setText( "" + contactCounter );
                        contactWithChatDivider.setVisibility( chatCounter > 0 ? View.VISIBLE : View.GONE );
                    }

                    if ( chatCounter > 0 ) {
                        titleListSearchChat.setVisibility( View.VISIBLE );
                        filteredChatCount.setText( "" + chatCounter );
                    }
                }
            }
        }.execute( new Void[0] );
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Reports the search item as handled and every other item, including the toolbar's up
        // button, as not handled here.
        return id == R.id.action_search;

    }

    @Override
    protected void onResume() {
        super.onResume();
        if ( searchView != null )
        {
            // Reruns the current query when the screen returns, so the lists show what the stores
            // hold at that moment.
            if ( searchView.getQuery().toString().length() > 0 )
                queryFilter( searchView.getQuery().toString() );
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both the enter and exit animations are set to R.anim.stay whenever the screen pauses.
        overridePendingTransition( R.anim.stay, R.anim.stay );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the task before its callbacks could reach views that ButterKnife.unbind
        // is about to null out, because cancelled tasks skip onPostExecute.
        if ( queryTask != null ) {
            queryTask.cancel( true );
            queryTask = null;
        }
        ButterKnife.unbind( this );
    }
}
