/*
 * Shows a help screen made of a toolbar with an up arrow and a list whose labels come from a
 * string array resource. Tapping a row opens the same web view activity, passing a fixed page
 * address for that row and a help flag. The up arrow and the back key both close the screen with a
 * slide-out animation.
 */
package com.draritor.ownNgobrol2.activity;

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
import com.draritor.ownNgobrol2.adapter.ListHelpAdapter;
import com.draritor.ownNgobrol2.module.udin.mvp.activity.WebViewUdinActivity;

public class Act_Help extends Act_Base {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.list_help)
    ListView listHelp;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Binding must come after setContentView, because the views it looks up exist only once
        // the layout is inflated; until then toolbar and listHelp are null.
        ButterKnife.bind(this);

        //toolbar
        setSupportActionBar(toolbar);
        // The action bar configured here is the toolbar installed just above, so
        // setSupportActionBar must come first.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Bantuan");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The row labels and the switch below are matched only by position, so reordering the
        // array changes which page each row opens.
        ListHelpAdapter adapter = new ListHelpAdapter(this, getResources().getStringArray(R.array.menu_list_help));
        listHelp.setAdapter(adapter);
        // The listener is an anonymous inner class, so Act_Help.this is used as the context for
        // each intent.
        listHelp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cases 0 to 7 differ only in the address passed under intent_url; a row at
                // position 8 or beyond matches no case and does nothing.
                switch (position){

                    case 0:
                        Intent intentProfle = new Intent(Act_Help.this, WebViewUdinActivity.class);
                        intentProfle.putExtra("intent_url", "https://chatservice.example/hubungi-kami.html");
                        intentProfle.putExtra("isHelp", true);
                        startActivity(intentProfle);
                        break;

                    case 1:
                        Intent intentPrice = new Intent(Act_Help.this, WebViewUdinActivity.class);
                        intentPrice.putExtra("intent_url", "https://www.chatservice.example/pricelist");
                        intentPrice.putExtra("isHelp", true);
                        startActivity(intentPrice);
                        break;

                    case 2:
                        Intent intentFAQ = new Intent(Act_Help.this, WebViewUdinActivity.class);
                        intentFAQ.putExtra("intent_url", "https://www.chatservice.example/faq");
                        intentFAQ.putExtra("isHelp", true);
                        startActivity(intentFAQ);
                        break;

                    case 3:
                        Intent intentDownline = new Intent(Act_Help.this, WebViewUdinActivity.class);
                        intentDownline.putExtra("intent_url", "https://www.chatservice.example/downline");
                        intentDownline.putExtra("isHelp", true);
                        startActivity(intentDownline);
                        break;

                    case 4:
                        Intent intentCara = new Intent(Act_Help.this, WebViewUdinActivity.class);
                        intentCara.putExtra("intent_url", "https://chatservice.example/how-to-transaksi.html");
                        intentCara.putExtra("isHelp", true);
                        startActivity(intentCara);
                        break;

                    case 5:
                        Intent intentDaftar = new Intent(Act_Help.this, WebViewUdinActivity.class);
                        intentDaftar.putExtra("intent_url", "https://chatservice.example/daftar-udin.html");
                        intentDaftar.putExtra("isHelp", true);
                        startActivity(intentDaftar);
                        break;

                    case 6:
                        Intent intentSet = new Intent(Act_Help.this, WebViewUdinActivity.class);
                        intentSet.putExtra("intent_url", "https://chatservice.example/setup-downline.html");
                        intentSet.putExtra("isHelp", true);
                        startActivity(intentSet);
                        break;

                    case 7:
                        Intent intentTarik = new Intent(Act_Help.this, WebViewUdinActivity.class);
                        intentTarik.putExtra("intent_url", "https://chatservice.example/tarik-tunai.html");
                        intentTarik.putExtra("isHelp", true);
                        startActivity(intentTarik);
                        break;

                }
            }
        });
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home and is handled like the back
            // key; other items go to the base class.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override protected void onPause() {
        super.onPause();
        // Because this runs in onPause, the stay and slide-out-left animations replace the default
        // for whatever transition is pending, whether this screen is finishing or a help page is
        // opening above it.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_left);
    }
}
