/*
 * Edits the user's name, status and avatar from the profile screen reached through the home
 * drawer. A blank name must be refused on update. A valid set must land in Pref and on the server,
 * which SyncAvatar reads back per phone. Each field is typed through the latest AlertDialog, and
 * the update is done once the screen finishes.
 */
package com.draritor.ownNgobrol2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.events.ngobrolID.SyncAvatar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /** Types into the edit dialog on screen and presses its button. */
    private static void answer(String text) {
        // Only the most recent dialog is used, so each call must follow the tap that opened its
        // dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText(text);
        LaunchApp.press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void nameStatusAndAvatarReachTheServerAndAnEmptyNameIsRefused() throws Exception {
        String me = HomeFixture.newPhone();
        Pref pref = HomeFixture.loggedIn(me, "Ani");
        Act_Home home = HomeFixture.startHome(new Intent(App.getContext(), Act_Home.class));
        HomeFixture.await("the first sync", 30000, () -> !pref.isFirstUser());
        Act_EditProfile edit = (Act_EditProfile) HomeFixture.drawer(home, 0);
        assertEquals("Ani", ((TextView) edit.findViewById(R.id.edit_name)).getText().toString());

        edit.findViewById(R.id.btn_edit_name).performClick();
        // A name of two spaces counts as empty: it is turned down only when update is tapped.
        answer("  ");
        edit.findViewById(R.id.btn_update).performClick();
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(LaunchApp.texts(refused.getWindow().getDecorView()).contains("Please provide your display name."));
        // Closes the refusal, then answers the name dialog that is on screen again.
        LaunchApp.press(refused, DialogInterface.BUTTON_POSITIVE);
        answer("Ani Wijaya");
        edit.findViewById(R.id.btn_edit_status).performClick();
        answer("Di kantor");
        edit.findViewById(R.id.edit_ava).performClick();
        HomeFixture.pickAvatar(edit, Color.BLUE);

        edit.findViewById(R.id.btn_update).performClick();
        // Waits up to 15 s, the time the upload takes, for the screen to finish.
        HomeFixture.await("the upload", 15000, edit::isFinishing);
        assertEquals("Ani Wijaya", pref.getName());
        // Server-side nickname and avatar hash, read back through SyncAvatar.
        assertEquals("Ani Wijaya", SyncAvatar.getInstance().getNickname(me));
        assertNotNull(SyncAvatar.getInstance().getAvaHashServer(me));
        // the id component answers the status the app last announced
        pref.setStatus("-");
        SyncAvatar.getInstance().getStatus(me);
        // Because Pref was set to "-" just before, this value can only have come from the
        // getStatus call.
        assertEquals("Di kantor", pref.getStatus());
    }
}
