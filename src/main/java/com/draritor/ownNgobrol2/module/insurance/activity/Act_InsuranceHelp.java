/*
 * Shows a list of insurance help topics read from a string-array resource, titled by the "title"
 * extra of the launching intent. Tapping a topic opens Act_InsuranceHelpDetail and passes the
 * topic's name as that screen's title, which the detail screen also uses to choose its entries.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.insurance.adapter.HelpAdapter;

public class Act_InsuranceHelp extends Act_Base {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.listInsuranceHelp)
    ListView listInsuranceHelp;

    private HelpAdapter adapter;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_help);
        // Binding must follow setContentView so that the toolbar and list fields exist before they
        // are used below.
        ButterKnife.bind(this);

        toolbar.setTitle( getIntent().getStringExtra("title") );
        setSupportActionBar(toolbar);
        // getSupportActionBar is set only after setSupportActionBar; the Up arrow enabled here is
        // handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adapter = new HelpAdapter(this, getResources().getStringArray(R.array.menu_list_help_insurance));
        listInsuranceHelp.setAdapter(adapter);
        listInsuranceHelp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(Act_InsuranceHelp.this, Act_InsuranceHelpDetail.class);
                // The name must exactly match a case in Act_InsuranceHelpDetail's switch, e.g.
                // "Cek Premi", for that screen to load its lists.
                intent.putExtra("title", adapter.getName(position));
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Releases the view fields bound in onCreate before the activity is torn down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

}
