package com.draritor.ownNgobrol2.module.general.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;

import java.util.Locale;

public class AboutActivity extends AppCompatActivity{

    TextView tvMessage, tvOurCrew, tvContent, tvVersion, tvCopyright, tvReserved;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tvContent = (TextView) findViewById(R.id.tv_content);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvMessage = (TextView) findViewById(R.id.tv_about);
        tvCopyright = (TextView) findViewById(R.id.tv_copyright);
        tvReserved = (TextView) findViewById(R.id.tv_reserved);
        tvOurCrew = (TextView) findViewById(R.id.tv_our_crew);

            tvContent.setText(Html.fromHtml(getResources().getString(R.string.app_name)));

        // LinkMovementMethod makes taps on the anchor span open its target; without it the link
        // text would not respond to taps.
        tvOurCrew.setClickable(true);
        tvOurCrew.setMovementMethod(LinkMovementMethod.getInstance());

        // The two-argument Html.fromHtml exists only from API 24, where flag 0 is the legacy mode;
        // older devices use the single-argument form.
        if(Build.VERSION.SDK_INT >= 24) {
            tvOurCrew.setText(Html.fromHtml("<a href='https://vendor.example/our-crew.html'>Our Crew</a", 0));
        } else {
            tvOurCrew.setText(Html.fromHtml("<a href='https://vendor.example/our-crew.html'>Our Crew</a"));
        }

        tvCopyright.setText(getString(R.string.copyright).replace("Ngobrol", getString(R.string.app_name)));


        tvMessage.setText(Html.fromHtml(getString(R.string.about_message).replace("Ngobrol", getString(R.string.app_name))));

        try {
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            // A versionName of "1.2" and a versionCode of 5 give "v1.2 (5)"; Locale.US keeps the
            // digits ASCII on every device locale.
            tvVersion.setText(String.format(Locale.US, "v%s (%d)", pInfo.versionName, pInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        getSupportActionBar().setTitle("Tentang");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){

            // Home is the up arrow enabled in onCreate; it behaves like the back key, and the
            // event still falls through to super.
            case android.R.id.home:

                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so the stay/slide_out_left pair replaces the default animation when
        // this screen is left.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_left);
    }

}
