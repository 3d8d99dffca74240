/*
 * Drives the settings screen end to end under Robolectric. It turns on quiet hours around the
 * current hour and checks that a chat push goes silent. It then runs a backup through the account
 * picker, makes one attempt fail by moving the chat database file away, and lets the next succeed.
 * Finally it wipes the chats and preferences, so that the restore screen of a fresh onboarding
 * finds the backup and reads it back. openItem and pickTime settle the main looper after clicking,
 * so later lookups see the screen or dialog they opened; pushRings reports whether the newest
 * notification carries a sound.
 */
package com.draritor.ownNgobrol2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Clicks the row at position in the settings list. The adapter builds the row view so
     * performItemClick gets a real view, and position doubles as the item id.
     */
    private static void openItem(Activity settings, int position) {
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        LaunchApp.settle();
    }

    /** Picks a time in the dialog the quiet-hours time text opens. */
    private static void pickTime(Activity settings, int id, int hour) {
        settings.findViewById(id).performClick();
        LaunchApp.settle();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The minute is fixed at 30, so a window from (hour−1):30 to (hour+1):30 contains the
        // current time whatever the current minute is.
        dialog.updateTime(hour, 30);
        LaunchApp.press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** Whether a chat push arriving now makes a sound. */
    private static boolean pushRings(Context context, String from) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels earlier notifications so the last entry read below belongs to this push; that
        // entry's sound field decides the answer.
        nm.cancelAll();
        HomeFixture.push(from, "Ping");
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        return shown.get(shown.size() - 1).sound != null;
    }

    @Test
    public void quietHoursSilencePushesAndABackupIsWhatRestoreReadsBack() throws Exception {
        // The account name is derived from the new phone, so it differs on each run.
        String me = HomeFixture.newPhone(), friend = HomeFixture.newPhone(), mail = me + "@gmail.example";
        HomeFixture.loggedIn(me, "Ani");
        App.getContext().dbChat.newChat(friend);
        App.getContext().dbChat.recentChat(friend);

        Act_Home home = (Act_Home) LaunchApp.start(new Intent(App.getContext(), Act_Home.class));
        Act_Settings settings = (Act_Settings) HomeFixture.drawer(home, 1);

        // quiet hours from an hour ago to an hour ahead
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Ringing before quiet hours are set shows that the later silent push is due to the
        // setting.
        assertTrue(pushRings(settings, friend));
        // Row 2 opens the quiet-hours panel; row 3, further down, opens the backup panel.
        openItem(settings, 2);
        ((CheckBox) settings.findViewById(R.id.enableButton)).setChecked(true);
        // Adding 23 and taking mod 24 is hour minus one without going negative: at hour 0 the
        // start is 23, at hour 14 it is 13.
        pickTime(settings, R.id.startTime, (hour + 23) % 24);
        pickTime(settings, R.id.endTime, (hour + 1) % 24);
        settings.findViewById(R.id.setButton).performClick();
        LaunchApp.settle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("enableQuietHours", false));
        assertFalse(pushRings(settings, friend));

        // backup: no account chosen yet, so the picker comes first
        settings = (Act_Settings) HomeFixture.drawer(home, 1);
        openItem(settings, 3);
        settings.findViewById(R.id.btn_backup).performClick();
        assertEquals("Please choose your Google account first", ShadowToast.getTextOfLatestToast());
        // The backup click started the account picker for a result; answering it with an account
        // name acts as the user choosing one.
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, mail));
        LaunchApp.settle();
        TextView lastBackup = (TextView) settings.findViewById(R.id.time_backup);
        // "-" is the last-backup text while no backup has succeeded.
        assertEquals("-", lastBackup.getText().toString());

        // while the chats cannot be read, nothing is uploaded and the backup says it failed
        App.getContext().dbChat.close();
        File db = settings.getDatabasePath("db_ngobrol_chat.db"), away = new File(db.getPath() + ".away");
        assertTrue(db.renameTo(away));
        settings.findViewById(R.id.btn_backup).performClick();
        HomeFixture.await("the failed backup", 10000, () -> ShadowDialog.getLatestDialog().isShowing()
                && LaunchApp.describe(ShadowDialog.getLatestDialog()).contains("Error adding file to Drive"));
        LaunchApp.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The file is moved back before the second attempt, and the failed attempt must not have
        // changed the last-backup text.
        assertTrue(away.renameTo(db));
        assertEquals("-", lastBackup.getText().toString());

        settings.findViewById(R.id.btn_backup).performClick();
        // A successful upload shows as the last-backup text changing away from "-".
        HomeFixture.await("the upload", 10000, () -> !"-".equals(lastBackup.getText().toString()));

        // a new install: chats and settings gone; after the code check the restore screen finds the backup
        App.getContext().dbChat.close();
        App.getContext().deleteDatabase("db_ngobrol_chat.db");
        PreferenceManager.getDefaultSharedPreferences(settings).edit().clear().commit();
        assertFalse(App.getContext().dbChat.isExistOnRecentChat(friend));
        App.getContext().dbChat.close();

        // Onboarding starts the restore screen as a freshly activated phone would.
        Onboarding.freshProcess();
        Act_RestoreDB restore = (Act_RestoreDB) LaunchApp.start(Onboarding.activate(me));
        Button find = (Button) restore.findViewById(R.id.btn_findBackup_or_restore);
        find.performClick();
        picker = shadowOf(restore).getNextStartedActivityForResult().intent;
        shadowOf(restore).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, mail));
        // The find button's text changes to the restore label once a backup is found for the
        // chosen account.
        HomeFixture.await("the backup found", 10000,
                () -> restore.getString(R.string.restore).equals(find.getText().toString()));
        // Drains every activity started so far, so the next one looked up is the screen the
        // restore opens.
        while (shadowOf(restore.getApplication()).getNextStartedActivity() != null) {
            // the account pickers started so far
        }
        find.performClick();
        Intent next = LaunchApp.nextStarted(5000);
        assertNotNull(next);
        // A finished restore moves on to the publish screen, and the friend's recent chat is back
        // in the database.
        assertEquals(Act_Publish.class.getName(), next.getComponent().getClassName());
        assertTrue(App.getContext().dbChat.isExistOnRecentChat(friend));
    }
}
