/*
 * Shows the sub-topics of one insurance help topic and opens each one in Act_WebView. The "title"
 * extra labels the toolbar and also selects, by exact match, the pair of string arrays that
 * supplies the visible names and their URLs. The names feed a HelpAdapter, and a tap looks up the
 * URL at the same position.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_WebView;
import com.draritor.ownNgobrol2.module.insurance.adapter.HelpAdapter;

public class Act_InsuranceHelpDetail extends AppCompatActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.listInsuranceHelp)
    ListView listInsuranceHelp;

    /**
     * list holds the displayed names and listUrl the page for each name; they are parallel, so
     * index i of one pairs with index i of the other.
     */
    private String[] list, listUrl;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_help);
        ButterKnife.bind(this);

        toolbar.setTitle( getIntent().getStringExtra("title") );
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Matching is exact and case-sensitive, and a switch on a null title throws
        // NullPointerException.
        switch (getIntent().getStringExtra("title")) {
            case "Cek Premi":
                list = getResources().getStringArray(R.array.menu_list_help_insurance_cekpremi);
                listUrl = getResources().getStringArray(R.array.menu_list_help_insurance_url_cekpremi);
                break;

            case "Pasar Polis":
                list = getResources().getStringArray(R.array.menu_list_help_insurance_pasarpolis);
                listUrl = getResources().getStringArray(R.array.menu_list_help_insurance_url_pasarpolis);
                break;

        }

        HelpAdapter adapter = new HelpAdapter(this, list);
        listInsuranceHelp.setAdapter(adapter);
        listInsuranceHelp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(Act_InsuranceHelpDetail.this, Act_WebView.class);
                // The web screen reuses the topic title, not the name of the tapped entry.
                intent.putExtra("title", getIntent().getStringExtra("title"));
                // This needs listUrl to have at least as many entries as list; e.g. tapping row 2
                // opens listUrl[2].
                intent.putExtra("url", listUrl[position]);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

}
