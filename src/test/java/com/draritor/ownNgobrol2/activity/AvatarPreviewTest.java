/*
 * Checks the avatar preview reached from the edit-profile avatar menu. It must first show the
 * avatar saved on disk, then the newly picked bitmap held in AvatarReserver. After the avatar is
 * removed, the same tap must skip the menu and open the picker. HomeFixture builds the logged-in
 * state and drives the popup and the picker.
 */
package com.draritor.ownNgobrol2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.model.AvatarReserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AvatarPreviewTest {

    /** The picture the preview screen opened from the avatar menu shows. */
    private static Bitmap preview(Act_EditProfile edit) {
        // Taps the avatar and chooses the view item, then starts the intent launched within 3 s.
        // The bitmap is read back from the circle view, so that view must hold a BitmapDrawable.
        edit.findViewById(R.id.edit_ava).performClick();
        HomeFixture.popupItem("Lihat foto");
        Activity preview = LaunchApp.start(LaunchApp.nextStarted(3000));
        return ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.preview_ava_circle)).getDrawable())
                .getBitmap();
    }

    @Test
    public void theProfileAvatarPreviewShowsTheSavedThenTheNewlyPickedPicture() throws Exception {
        HomeFixture.loggedIn(HomeFixture.newPhone(), "Ani");
        // the avatar Act_Publish saved
        Bitmap saved = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        saved.eraseColor(Color.RED);
        // The avatar file goes to app_user/user, and setIsAvatar(true) makes the profile screen
        // load it.
        ImageCoder.saveBitmap(saved, new File(App.getContext().getApplicationInfo().dataDir + "/app_user/user"),
                Bitmap.CompressFormat.PNG);
        App.getContext().pref.setIsAvatar(true);

        Act_Home home = (Act_Home) LaunchApp.start(new Intent(App.getContext(), Act_Home.class));
        Act_EditProfile edit = (Act_EditProfile) HomeFixture.drawer(home, 0);
        // Width 512 shows that the file written above is the one previewed.
        assertEquals(512, preview(edit).getWidth());

        edit.findViewById(R.id.edit_ava).performClick();
        HomeFixture.popupItem("Ganti foto");
        HomeFixture.pickAvatar(edit, Color.BLUE);
        // assertSame needs the preview to show the very bitmap object AvatarReserver holds after
        // the pick, not a copy loaded again.
        assertSame(AvatarReserver.getInstance().getAvatar(), preview(edit));

        // a removed avatar has nothing to preview: a tap goes straight to the picker
        edit.findViewById(R.id.edit_ava).performClick();
        HomeFixture.popupItem("Hapus foto");
        // The intent from the removal is discarded, so the check below sees only what the next tap
        // starts.
        HomeFixture.lastStarted(edit);
        edit.findViewById(R.id.edit_ava).performClick();
        assertEquals(Intent.ACTION_CHOOSER, HomeFixture.lastStarted(edit).getAction());
    }
}
