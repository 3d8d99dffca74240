package com.draritor.ownNgobrol2.module.insurance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.GregorianCalendar;

/**
 * Fills the policy registration form for the D55AB purchase field by field. Typed fields and
 * picked lists each open a child activity whose result Policies.answer hands back. The birth date
 * comes from a date dialog, and four photos go through a permission prompt and a picker. The test
 * then checks two refusals by the form, one by the server, the final submission and what the
 * server stored.
 */
@RunWith(RobolectricTestRunner.class)
public class InsurancePolisRegisterTest {

    /**
     * The open register form; type, pick and photo all act on it, so it must be set before any of
     * them is called.
     */
    private Activity form;

    /**
     * Opens the field's input screen, types the text and taps done, so the form receives it as an
     * activity result.
     */
    private void type(int field, String text) {
        Policies.answer(form, field, input -> {
            ((EditText) input.findViewById(R.id.inputText)).setText(text);
            input.findViewById(R.id.btnDone).performClick();
        });
    }

    private void pick(int field, String item) {
        // The field stays disabled until its choices are ready, and a disabled view ignores the
        // click that would open the list.
        Policies.await("choices for " + item, () -> form.findViewById(field).isEnabled());
        Policies.answer(form, field, list -> Policies.tap((RecyclerView) list.findViewById(R.id.list_selection), item));
    }

    /** Takes a photo for a slot: the host grants the camera once, then the picker gives a JPEG. */
    private void photo(int frame, int done) throws Exception {
        form.findViewById(frame).performClick();
        LaunchApp.settle();
        // Only the first photo meets an ungranted camera permission; granting it on the
        // application makes the check pass for the later ones.
        if (form.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
            shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            // The recorded request's code and permissions are passed back as granted, as the
            // system dialog would.
            form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        Intent picker = LaunchApp.nextStarted(5000);
        // Naming the file by the frame id keeps each slot's photo separate in the cache directory.
        File jpeg = new File(form.getCacheDir(), "photo" + frame + ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            // A 64 by 48 bitmap compressed to JPEG at quality 90 serves as the picked photo.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        // The slot's done marker shows only once the upload finishes, so the next step waits for
        // it.
        Policies.await("upload of photo " + frame, () -> form.findViewById(done).getVisibility() == View.VISIBLE);
    }

    @Test
    public void registersAPolicyFromTheListWithFormListsDateAndFourPhotos() throws Exception {
        Policies.start();
        String account = Policies.account();
        Policies.buy(account, "MTRSTD", "B1234XYZ");
        Policies.buy(account, "MTRPLUS", "D55AB");
        Activity list = Policies.openFromShop("Polis Saya");
        Policies.await("policies", () -> ((RecyclerView) list.findViewById(R.id.list_data)).getChildCount() == 2);
        Policies.tap((RecyclerView) list.findViewById(R.id.list_data), "D 55 AB");
        form = LaunchApp.start(LaunchApp.nextStarted(5000));
        assertTrue(LaunchApp.describe(form).contains("Asuransi Motor Plus"));

        type(R.id.input_nama, "Rina Wati");
        // This malformed email passes the form but is refused by the server further down.
        type(R.id.input_email, "rina.example");
        type(R.id.input_mobilephone, "081234567890");
        type(R.id.input_job, "Guru");
        type(R.id.input_city, "Bandung");
        type(R.id.input_alamat, "Jl. Merdeka 10");
        type(R.id.input_identitas_nomor, "3273011705900001");
        form.findViewById(R.id.input_ttl).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is May: 17 May 1990.
        Policies.find(date.getWindow().getDecorView(), DatePicker.class, null).updateDate(1990, 4, 17);
        LaunchApp.press(date, DialogInterface.BUTTON_POSITIVE);
        // Brand, series and year are picked in this order, and each list is waited for before it
        // is opened.
        pick(R.id.input_merk, "Yamaha");
        pick(R.id.input_seri, "NMAX");
        pick(R.id.input_tahun, "2022");
        form.findViewById(R.id.rbManual).performClick();
        type(R.id.input_warna, "Hitam");
        // Typed in lower case; the server record below holds MH3SE123.
        type(R.id.input_norangka, "mh3se123");
        photo(R.id.input_identitas, R.id.edit_identitas);
        form.findViewById(R.id.view_identitas).performClick();
        Activity preview = LaunchApp.start(LaunchApp.nextStarted(5000));
        assertTrue(LaunchApp.describe(preview).contains("Foto Kartu Identitas"));
        assertTrue(((ImageView) preview.findViewById(R.id.image_preview)).getDrawable() != null);
        photo(R.id.input_stnk, R.id.edit_stnk);
        photo(R.id.input_norangka_img, R.id.edit_norangka);
        photo(R.id.input_kendaraan, R.id.edit_kendaraan);

        // The engine number is still empty: the form marks it and sends nothing.
        form.findViewById(R.id.btn_register).performClick();
        assertEquals("Mohon mengisi data registrasi dengan benar!", ShadowToast.getTextOfLatestToast());
        type(R.id.input_nomesin, "e3k4567");
        form.findViewById(R.id.btn_register).performClick();
        LaunchApp.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The server refuses the mistyped email; the form stays open for a correction.
        Policies.await("refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Register Failed"));
        assertEquals("Register Failed: Email atau jenis identitas tidak valid", ShadowToast.getTextOfLatestToast());
        // A server refusal must leave the form open with its other entries kept, so only the email
        // is typed again.
        assertFalse(form.isFinishing());
        type(R.id.input_email, "rina@mail.example");
        // A removed photo counts as missing until a new one is uploaded.
        form.findViewById(R.id.remove_kendaraan).performClick();
        form.findViewById(R.id.btn_register).performClick();
        assertEquals("Mohon mengisi data registrasi dengan benar!", ShadowToast.getTextOfLatestToast());
        photo(R.id.input_kendaraan, R.id.edit_kendaraan);
        form.findViewById(R.id.btn_register).performClick();
        LaunchApp.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The form finishing is the sign that the server accepted the registration.
        Policies.await("registration", form::isFinishing);

        // What the form sent, as the server keeps it: each field under its key, upper-case frame
        // and engine numbers, KTP, manual transmission, the birth date in milliseconds.
        JsonObject sent = Policies.call("GET", "https://api.backend.example/insurances/subscribe/category/6/account/"
                + account, null).getAsJsonArray("response").get(0).getAsJsonObject();
        // The record was fetched with a plain GET, since Policies.call sets no method when the
        // body is null; dob must equal midnight of 17 May 1990 in the default time zone, the date
        // the picker set.
        assertEquals(JsonParser.parseString("{'name':'Rina Wati','email':'rina@mail.example','mobile_number':'081234567890',"
                + "'dob':'" + new GregorianCalendar(1990, 4, 17).getTimeInMillis() + "','occupation':'Guru','city':'Bandung',"
                + "'address':'Jl. Merdeka 10','id_type':1,'id_number':'3273011705900001'}"), sent.get("customer"));
        assertEquals(JsonParser.parseString("{'registration_plate':'D55AB','brand':'Yamaha','series':'NMAX','year':2022,"
                + "'transmission':'MT','color':'Hitam','frame_number':'MH3SE123','engine_number':'E3K4567'}"), sent.get("vehicle"));

        Activity again = Policies.openFromShop("Polis Saya");
        Policies.await("policies", () -> ((RecyclerView) again.findViewById(R.id.list_data)).getChildCount() == 2);
        String rows = LaunchApp.describe(again);
        // After registration D 55 AB shows a PMT policy number, while B 1234 XYZ, never
        // registered, still shows -.
        assertTrue(rows, rows.matches("(?s).*D 55 AB\\s+PMT\\d{13}.*B 1234 XYZ\\s+-.*"));
    }
}
