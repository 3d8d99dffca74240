/*
 * Shows the contact list as a filterable picker and acts on the contact the user taps. onCreate
 * reads whether the host wants the number back; onCreateView builds the adapter over the contact
 * list held by Fragment_Contacts and attaches a click handler, and the options menu wires the
 * search box to that adapter's filter. A tap either posts the phone number on the default EventBus
 * and closes the host activity, or records a new and recent chat for that number, marks it current
 * and opens Act_Chatroom before closing the host. The list, adapter and contact list are static
 * and shared across instances, which onDestroyView takes into account.
 */
package com.draritor.ownNgobrol2.fragment.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.adapter.ListNewChatAdapter;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;
import com.draritor.ownNgobrol2.model.Contact;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.PostItem;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;

import de.greenrobot.event.EventBus;

import java.util.List;

public class Fragment_NewChat extends Fragment {
    /**
     * These fields are static, so every instance shares them; the view and adapter are cleared
     * when the view of the fragment that set them is destroyed.
     */
    public static RecyclerView listContacts;

    public static ListNewChatAdapter adapter;
    public static List<Contact> contactList;
    /** This instance's adapter; the static one may belong to another instance. */
    private ListNewChatAdapter ownAdapter;
    /**
     * Phone of the last tapped contact. It is only overwritten when ownAdapter is set, so a tap
     * with no adapter reuses the previous number, which is null on the first tap.
     */
    String selectedPhone;

    /**
     * Chooses between handing the number back and opening a chat; it is false unless the arguments
     * carry return_number set to true.
     */
    private Boolean returnNumber = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so onCreateOptionsMenu runs and the search box gets wired to the filter.
        setHasOptionsMenu(true);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            returnNumber = bundle.getBoolean("return_number", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_newchat, container, false);
        ButterKnife.bind(this, rootView);

        // contactList refers to whatever list Fragment_Contacts holds at the moment this view is
        // built.
        contactList = Fragment_Contacts.getInstance().contactList;
        adapter = new ListNewChatAdapter(getActivity(), contactList);
        // Keeping this instance's adapter separately lets the click handler, the search handler
        // and onDestroyView use it even after another instance has replaced the static adapter.
        ownAdapter = adapter;

        LinearLayoutManager lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        listContacts = (RecyclerView) rootView.findViewById(R.id.list_contacts);
        listContacts.setLayoutManager(lm);
        listContacts.setHasFixedSize(true);
        listContacts.setAdapter(adapter);

        ItemClickSupport.addTo(listContacts).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (ownAdapter != null) {
                    // position indexes the items the adapter is showing, so the number is looked
                    // up through that adapter rather than read from contactList.
                    selectedPhone = ownAdapter.getItemAtPosition(position).getPhone();
                }

                Log.d("Fragment_NewChat", "returnNumber ++++++++++ >> " + String.valueOf(returnNumber));
                if(returnNumber) {
                    PostItem mPostItem = new PostItem();
                    mPostItem.setPhoneNumber(selectedPhone);
                    // Any subscriber for PostItem on the default bus receives the number;
                    // finishing the activity right after returns the user to the screen that asked
                    // for it.
                    EventBus.getDefault().post(mPostItem);
                    getActivity().finish();
                } else {
                    // The chat records and the current chat id for this number are set before
                    // Act_Chatroom starts, so they are in place when it opens; targetId and
                    // roomtype tell it which personal chat to show.
                    App.getContext().dbChat.newChat(selectedPhone);
                    App.getContext().dbChat.recentChat(selectedPhone);

                    App.getContext().pref.setCurrentChatId(selectedPhone);
                    Intent intent = new Intent(getActivity(), Act_Chatroom.class);
                    intent.putExtra("roomtype", "chat_personal");
                    intent.putExtra("targetId", selectedPhone);
                    startActivityForResult(intent, 1);
                    getActivity().finish();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only this instance's view and adapter are cleared; a newer instance keeps its own.
        if (adapter == ownAdapter) {
            listContacts = null;
            adapter = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_group, menu);
        MenuItem search = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) search.getActionView();
        search(searchView);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke refilters this instance's adapter. Returning true marks the
                // change as handled, while submit returns false and leaves the query to the
                // SearchView's default handling.
                ownAdapter.getFilter().filter(s);
                return true;
            }
        });
    }

}
