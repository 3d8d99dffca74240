/*
 * Hosts the contact picker fragment under a toolbar and passes the caller's return_number flag,
 * which defaults to false, into the fragment's arguments.
 */
package com.draritor.ownNgobrol2.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_NewChat;

/**
 * Contact picker hosting Fragment_NewChat. With the "return_number" extra the pick is handed back
 * to the caller (as a PostItem) instead of opening a chat.
 */
public class Act_NewChat extends Act_Base {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_chat);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.home_new_chat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores the existing one with its arguments, and adding it again would stack a second
        // copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putBoolean("return_number", getIntent().getBooleanExtra("return_number", false));
            Fragment_NewChat fragment = new Fragment_NewChat();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like back, so the activity is left the same way from the toolbar arrow or
            // the system back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
