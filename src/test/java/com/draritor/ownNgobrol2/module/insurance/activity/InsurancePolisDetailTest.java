/*
 * Sets up two paid purchases and registers only the B1234XYZ one through Policies. It then opens
 * that policy from the list and checks the detail screen and its download link.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsurancePolisDetailTest {

    @Test
    public void showsARegisteredPolicyFromTheListAndOpensItsFile() throws Exception {
        Policies.start();
        String account = Policies.account();
        String trx = Policies.buy(account, "MTRSTD", "B1234XYZ");
        Policies.buy(account, "MTRPLUS", "D55AB");
        Policies.register(account, trx, "B1234XYZ");
        Activity list = Policies.openFromShop("Polis Saya");
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.list_data);
        Policies.await("policies", () -> rows.getChildCount() == 2);
        // Rows show the plate spaced as B 1234 XYZ, though it was bought as B1234XYZ.
        Policies.tap(rows, "B 1234 XYZ");

        Activity detail = LaunchApp.start(LaunchApp.nextStarted(5000));
        String texts = LaunchApp.describe(detail);
        // The policy number is expected as PMT plus 13 digits and the expiry date is only
        // pattern-matched; the personal and vehicle data are those Policies.register sent, with 17
        // May 1990 shown as 17 Mei, 1990.
        assertTrue(texts, texts.matches("(?s).*Asuransi Motor Standar\\s+Perlindungan 1 tahun\\s+Nomor polis\\s+PMT\\d{13}\\s+"
                + "Berlaku sampai\\s+\\d+ \\w+, \\d{4}\\s+Aktif\\s+Data pribadi\\s+Rina Wati\\s+17 Mei, 1990\\s+rina@mail.example.*"
                + "Data kendaraan\\s+B 1234 XYZ\\s+Honda\\s+Beat\\s+2021\\s+AT\\s+Merah.*"));
        // The label is found by its text, and its parent receives the click as the view expected
        // to handle it.
        TextView download = Policies.find(detail.getWindow().getDecorView(), TextView.class, "Unduh polis");
        ((android.view.View) download.getParent()).performClick();
        Intent view = LaunchApp.nextStarted(5000);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://api.backend.example/insurances/policy/" + trx + ".pdf", view.getDataString());
    }
}
