/*
 * Runs the profile publishing screen as activation leaves it. An empty name is refused, and an
 * avatar is picked through the chooser, then rotated and cropped. Name and status are then
 * published, and Home must open with the user row stored. The cropper is launched as a real
 * activity from the intent the screen asked for, and its result is handed back through
 * ShadowActivity.receiveResult. This is how the screen's result path gets exercised.
 */
package com.draritor.ownNgobrol2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class Act_PublishTest {

    private final Pref pref = App.getContext().pref;

    @Test
    public void nameStatusAndCroppedAvatarAreSavedThenHomeOpens() throws Exception {
        Onboarding.freshProcess();
        // what activation left: the number, its code and the chat password; the splash's grants
        String phone = Onboarding.newPhone();
        pref.setPhone(phone);
        pref.setPhoneCode("62");
        pref.setPassword("secret");
        // With both permissions already granted, the avatar tap below leads straight to the
        // chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity publish = LaunchApp.start(new Intent(RuntimeEnvironment.getApplication(), Act_Publish.class));

        publish.findViewById(R.id.btn_publish).performClick(); // no name yet
        // An empty name only changes the name box background to bg_name_empty.
        assertEquals(R.drawable.bg_name_empty,
                shadowOf(publish.findViewById(R.id.input_name_box).getBackground()).getCreatedFromResId());
        // The clock moves 2 s ahead so any delayed navigation would have fired. Nothing may then
        // start within 500 ms.
        Onboarding.advance(2000);
        assertNull(LaunchApp.nextStarted(500));

        // the avatar: a picture from the gallery, then the cropper
        File picture = new File(publish.getCacheDir(), "holiday.png");
        // A 300×200 picture gives the cropper a non-square input to rotate and crop.
        Bitmap wide = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity host = shadowOf(publish);
        publish.findViewById(R.id.avatar).performClick();
        ShadowActivity.IntentForResult pick = host.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // The file URI is handed back as the gallery pick; the screen then asks for the crop,
        // which is read next.
        host.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = host.getNextStartedActivityForResult();
        Activity cropper = LaunchApp.start(crop.intent);
        cropper.findViewById(R.id.menu_rotate).performClick();
        cropper.findViewById(R.id.menu_crop).performClick();
        // Settles until the cropper finishes, for at most 10 s times LaunchApp.SLOW.
        for (long end = System.currentTimeMillis() + 10000 * LaunchApp.SLOW; !cropper.isFinishing() && System.currentTimeMillis() < end; ) {
            LaunchApp.settle();
        }
        assertEquals(12345, shadowOf(cropper).getResultCode());
        // The cropper's result code is passed back unchanged, with no data intent.
        host.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), null);
        // The stored avatar must be 512 wide, and the small copy in app_user/user_small must
        // decode.
        assertEquals(512, ImageCoder.loadUserAvatar().getWidth());
        assertNotNull(BitmapFactory.decodeFile(publish.getApplicationInfo().dataDir + "/app_user/user_small"));

        ((EditText) publish.findViewById(R.id.name)).setText("Sari");
        ((EditText) publish.findViewById(R.id.status)).setText("Di kantor");
        publish.findViewById(R.id.btn_publish).performClick();
        assertFalse(publish.findViewById(R.id.btn_publish).isEnabled()); // a second tap would publish twice
        // Moves the clock 1.5 s so the publish step can finish and start Home.
        Onboarding.advance(1500);
        assertEquals(Act_Home.class.getName(), LaunchApp.nextStarted(5000).getComponent().getClassName());
        assertTrue(pref.isLoggedIn());
        assertTrue(pref.isAvatar());
        assertEquals("Sari", pref.getName());
        // The row is read straight from the user table by phone. Besides name and status, the
        // wallet must start at 1000000. try-with-resources closes the cursor.
        try (Cursor user = App.getContext().dbUser.getReadableDatabase().rawQuery(
                "SELECT name, status, wallet FROM TABLE_USER WHERE phone = ?", new String[]{phone})) {
            assertTrue(user.moveToFirst());
            assertEquals("Sari", user.getString(0));
            assertEquals("Di kantor", user.getString(1));
            assertEquals(1000000, user.getInt(2));
        }
    }
}
