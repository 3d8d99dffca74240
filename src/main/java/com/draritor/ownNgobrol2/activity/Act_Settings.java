/*
 * Builds the preference list in code and, on a tap, swaps it for the quiet-hours or backup
 * fragment. Each swap goes onto the back stack, so back or the up arrow restores the list. The
 * account chosen in the backup flow comes back through onActivityResult and goes to the
 * GoogleAccountListener last registered through setGoogleAccountListener; with none registered the
 * result is dropped. Everything runs on the framework fragment manager, since the list is a
 * framework PreferenceFragment.
 */
package com.draritor.ownNgobrol2.activity;

import android.accounts.AccountManager;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.preference.SwitchPreference;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.core.listener.GoogleAccountListener;
import com.draritor.ownNgobrol2.fragment.Fragment_BackupDB;
import com.draritor.ownNgobrol2.fragment.Fragment_Quiet_Hours;

/**
 * Settings: notification sound and vibration (read by the notification code from the default
 * preferences as ringtone_chat and switch_vibrate), quiet hours and the chat backup to Drive. The
 * two last open as fragments over the list; back returns to it.
 */
public class Act_Settings extends Act_Base {

    /**
     * Holds a single listener: a new registration replaces the old one, and until a fragment
     * registers one, account results are ignored.
     */
    private GoogleAccountListener googleAccountListener;

    public void setGoogleAccountListener(GoogleAccountListener listener) {
        this.googleAccountListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.home_nav_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The list is added only on first creation; after a recreation the restored fragment and
        // back stack are reused.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.container, new SettingsList()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // With a sub-screen open, this pops it back to the list; on the list itself, it closes
            // the activity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fragment_BackupDB starts the account picker from this activity, so its answer arrives here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four conditions must hold: the matching request code, an OK result, a data intent
        // and a registered listener. Cancelling the picker gives RESULT_CANCELED, so nothing
        // happens.
        if (requestCode == Key.REQ_ACC_PICK && resultCode == RESULT_OK && data != null
                && googleAccountListener != null) {
            String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            // A missing or empty account name is ignored, so the listener only ever receives a
            // non-empty email.
            if (email != null && email.length() > 0) {
                googleAccountListener.onAccountChange(email);
            }
        }
    }

    /**
     * Replaces the list in the container and records the transaction on the back stack, so the
     * list comes back when the sub-screen is popped.
     */
    private void open(android.app.Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Static so the system can recreate it without an outer instance; it reaches the activity only
     * through getActivity() cast to Act_Settings, so it must be hosted by this activity.
     */
    public static class SettingsList extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());

            // The chosen sound's URI is stored as a string under this key in the default shared
            // preferences.
            RingtonePreference ringtone = new RingtonePreference(getActivity());
            ringtone.setKey("ringtone_chat");
            ringtone.setTitle(R.string.settings_ringtone);
            ringtone.setRingtoneType(RingtoneManager.TYPE_NOTIFICATION);
            screen.addPreference(ringtone);

            SwitchPreference vibrate = new SwitchPreference(getActivity());
            vibrate.setKey("switch_vibrate");
            vibrate.setTitle(R.string.settings_vibrate);
            // Vibration stays off until the user switches it on.
            vibrate.setDefaultValue(false);
            screen.addPreference(vibrate);

            // These two preferences have no key, so they store nothing and only open their
            // fragment.
            Preference quietHours = new Preference(getActivity());
            quietHours.setTitle(R.string.settings_quiet_hours);
            quietHours.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ((Act_Settings) getActivity()).open(new Fragment_Quiet_Hours());
                    return true;
                }
            });
            screen.addPreference(quietHours);

            Preference backup = new Preference(getActivity());
            backup.setTitle(R.string.settings_backup);
            backup.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ((Act_Settings) getActivity()).open(new Fragment_BackupDB());
                    return true;
                }
            });
            screen.addPreference(backup);

            setPreferenceScreen(screen);
        }
    }
}
