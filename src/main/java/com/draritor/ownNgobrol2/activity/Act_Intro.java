/*
 * Shows the intro slides in a pager with two indicators, plus a skip control that records the
 * intro as seen, opens the login screen and finishes. On devices whose manufacturer is in a
 * configured list, it first shows a dialog that cannot be dismissed by cancelling, asking the user
 * to enable autostart for push notifications.
 */
package com.draritor.ownNgobrol2.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.IntroPagerAdapter;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Dummy;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.ViewPagerIndicator;

import java.util.Arrays;

public class Act_Intro extends Act_Base {

    @Bind(R.id.pager_intro) ViewPager mViewPager;
    @Bind(R.id.indicator_slide) ImageView indicatorSlide;
    @Bind(R.id.indicator) ViewPagerIndicator indicator;
    @Bind(R.id.btn_login) TextView skipIntro;
    private IntroPagerAdapter introPagerAdapter;

    /**
     * Back sends the whole task to the background instead of finishing, so the intro cannot be
     * left with the back key.
     */
    @Override public void onBackPressed() {
        this.moveTaskToBack(true);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        ButterKnife.bind(this);
        // The adapter is built here but attached to the pager in onPostCreate, after the views are
        // bound.
        introPagerAdapter = new IntroPagerAdapter(this);
    }

    @Override protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        checkManufacturerAndPush();
        skipIntro.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The seen flag is saved before leaving, and finish removes the intro so that back
                // from login does not return to it.
                App.getContext().pref.setIsSawIntro(true);
                startActivity(new Intent(Act_Intro.this, Act_Login.class));
                Act_Intro.this.finish();
            }
        });

        mViewPager.setAdapter(introPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override public void onPageScrollStateChanged(int state) {

            }

            @Override public void onPageSelected(int position) {
                // The indicator image is chosen by page position, so Dummy.SLIDER_INDICATOR needs
                // an entry for every page the adapter provides.
                indicatorSlide.setImageResource(Dummy.SLIDER_INDICATOR[position]);
            }
        });

        indicator.setPager(mViewPager);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the activity is destroyed.
        ButterKnife.unbind(this);
    }

    private void checkManufacturerAndPush() {
        // The name is trimmed and lower-cased, so only lower-case entries in
        // ConfigCore.MANUFACTURER can match it.
        final String manufacturer = android.os.Build.MANUFACTURER.trim().toLowerCase();
        if (Arrays.asList(ConfigCore.MANUFACTURER).contains(manufacturer)) {
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setIcon(R.drawable.img_nochat2)
                    .setTitle("SECURITY CHECK!")
                    .setMessage("Please enable autostart from Security Apps to get push notification.\n")
                    .setNeutralButton("Enable Autostart", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent intent = new Intent();
                                // The target is one fixed component; when it is absent on the
                                // device, startActivity throws, and the catch shows a toast asking
                                // the user to enable autostart by hand.
                                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                                startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(App.getContext(), "Please Enable Autostart for push notification services by yourself", Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }
                    }).show();
        }
    }
}
