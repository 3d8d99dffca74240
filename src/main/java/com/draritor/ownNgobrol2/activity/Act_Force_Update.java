package com.draritor.ownNgobrol2.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;

/**
 * Shown by the splash while the server demands a newer version (Pref force update). The only way on
 * is the market page from Pref.getMarketUrl; the check runs again here, and once the flag is
 * cleared the home screen opens.
 */
public class Act_Force_Update extends Act_Base {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_force_update);

        findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(App.getContext().pref.getMarketUrl())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Act_Force_Update.this, App.getContext().pref.getMarketUrl(), Toast.LENGTH_LONG).show();
                }
            }
        });
        App.getContext().getUpdate().checkUpdate2(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!App.getContext().pref.isForceUpdate()) {
            startActivity(new Intent(this, Act_Home.class));
            finish();
        }
    }

    /**
     * Back leaves the app instead of returning to the splash.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
