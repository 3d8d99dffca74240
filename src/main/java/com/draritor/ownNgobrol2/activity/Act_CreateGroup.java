package com.draritor.ownNgobrol2.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.fragment.Fragment_CreateGroup;

/**
 * Hosts Fragment_CreateGroup. The back key and the up button go to the fragment's onBackPressed,
 * which asks before discarding a started form and calls this activity's onBackPressed to leave.
 */
public class Act_CreateGroup extends Act_Base {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_group);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.home_new_group);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new Fragment_CreateGroup()).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && Fragment_CreateGroup.getInstance() != null) {
            Fragment_CreateGroup.getInstance().onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && Fragment_CreateGroup.getInstance() != null) {
            Fragment_CreateGroup.getInstance().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
